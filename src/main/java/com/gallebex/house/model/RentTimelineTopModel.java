/*
 * Wraps a topic list response: data holds a DataBean whose list gives RentTimelineTopDetailModel
 * entries.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈话题列表
 */
public class RentTimelineTopModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries no pagination, unlike the paged list models.
     */
    public static class DataBean implements Serializable {

        public List<RentTimelineTopDetailModel> list;
    }
}

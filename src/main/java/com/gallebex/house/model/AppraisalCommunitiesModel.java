package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 估价小区列表
 */
public class AppraisalCommunitiesModel extends HouseBaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
    }

    public static class ListBean implements Serializable {

    }
}

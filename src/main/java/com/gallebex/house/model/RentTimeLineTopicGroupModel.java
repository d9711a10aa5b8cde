/*
 * Extends HouseBaseResponse with data as a list of DataBean groups, each made of a title and a
 * list of Data topics.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈话题分组
 */
public class RentTimeLineTopicGroupModel extends HouseBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<Data> list;
        public String title;
    }

    public static class Data implements Serializable {

        public String name;
        /**
         * Reads false until set; nothing here keeps only one topic selected.
         */
        public boolean isSelect;
        public String id;
    }
}

/*
 * Wraps a list of category entries on top of HouseBaseResponse, each a public long id with a
 * String name.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯分类
 */
public class NewCategoriesModel extends HouseBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Defaults to 0 when absent.
         */
        public long id;
        public String name;
    }
}

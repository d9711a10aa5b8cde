/*
 * Response wrapper with a list of DataBean entries, each a public int id and a title string.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 装修分类
 */
public class HomeFurnishTypeModel extends HouseBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * An int here, unlike the String ids in the other models of this package.
         */
        public int id;
        public String title;
    }
}

/*
 * Extends HouseBaseResponse with data as a list of Data options, each giving a name, a day and a
 * price.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈置顶价格
 */
public class RTLPayInfoModel extends HouseBaseResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * day and price are Strings, so they need parsing before any arithmetic.
     */
    public static class Data implements Serializable {

        public String name;
        public String day;
        public String price;
    }
}

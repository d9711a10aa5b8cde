/*
 * Extends HouseBaseResponse with data holding a DataBean made of an int status and a String msg.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 操作结果
 */
public class ResultDataModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * When unset, status reads 0 and msg reads null.
     */
    public static class DataBean implements Serializable {

        public int status;
        public String msg;
    }
}

/*
 * Extends HouseBaseResponse with data as a plain String, read and written without checks and null
 * until set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

/**
 * 发布结果（data 为新帖 id）
 */
public class ResultBean extends HouseBaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Response whose data is a list of AreaBean entries, the selectable type that carries a checked
 * flag.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

/**
 * 城市 / 区域
 */
public class AreaModel extends HouseBaseResponse {

    private List<AreaBean> data;

    public List<AreaBean> getData() {
        return data;
    }

    public void setData(List<AreaBean> data) {
        this.data = data;
    }
}

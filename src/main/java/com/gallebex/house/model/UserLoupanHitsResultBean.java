/*
 * Stores `data` as a list of this package's top-level `DataBean`, not a nested class; the list is
 * null unless set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

/**
 * 楼盘浏览记录（按天分组）
 */
public class UserLoupanHitsResultBean extends HouseBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}

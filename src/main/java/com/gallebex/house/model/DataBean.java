/*
 * Groups NewHouseModel.ListBean entries under one date string; both fields start null and are
 * stored unchecked.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 浏览记录：某一天浏览过的楼盘
 */
public class DataBean implements Serializable {

    /**
     * Free-form text; nothing here parses or checks its format.
     */
    private String date;
    private List<NewHouseModel.ListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<NewHouseModel.ListBean> getList() {
        return list;
    }

    public void setList(List<NewHouseModel.ListBean> list) {
        this.list = list;
    }
}

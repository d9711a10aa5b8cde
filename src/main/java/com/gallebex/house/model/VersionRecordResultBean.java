/*
 * Wraps `HouseBaseResponse` with a `data` field whose `DataBean` declares no members, so `data`
 * carries nothing beyond being null or not.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 版本记录
 */
public class VersionRecordResultBean extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

    }
}

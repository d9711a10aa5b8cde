/*
 * Wraps a map search response: data holds a DataBean whose list gives DataBeanItem markers, each
 * with an id, an avatar and String coordinates.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈地图找房
 */
public class RTLFindRoomNewMapModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<DataBeanItem> list;
    }

    /**
     * lat and lng are Strings and need parsing before use on a map.
     */
    public static class DataBeanItem implements Serializable {

        public String id;
        public String avatar;
        public String lat;
        public String lng;
    }
}

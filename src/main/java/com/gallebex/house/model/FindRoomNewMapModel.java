package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 地图找房
 */
public class FindRoomNewMapModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public int type;
        /** Buildings (type 1) or areas (types 2, 3): the map screen maps each item onto its bean. */
        public List<Object> data;
    }

    public static class DataBeanItem implements Serializable {

        public String name;
        public String count;
        public double lat;
        public double lng;
    }
}

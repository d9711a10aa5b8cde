/*
 * Carries one section's details in `data`, next to the `HouseBaseResponse` fields.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 圈子信息
 */
public class SectionInfoModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String id;
        public String title;
        public String icon;
        public String banner;
        public String users;
        /**
         * `isFavorite` and `isadmin` are Strings while `isForum` is an int. Checks therefore
         * differ: compare text for the first two and a number for the last.
         */
        public String isFavorite;
        public String isadmin;
        public int isForum;
    }
}

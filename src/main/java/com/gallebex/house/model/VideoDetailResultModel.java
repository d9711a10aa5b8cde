/*
 * Carries a video's author, title, state flags and `zans` count in `data`, beside the
 * `HouseBaseResponse` fields.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 视频详情
 */
public class VideoDetailResultModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String avatar;
        public String username;
        public String title;
        /**
         * `isSupport` and `isCollection` are booleans that default to false, and `zans` is an int
         * that defaults to 0.
         */
        public boolean isSupport;
        public boolean isCollection;
        public int zans;
    }
}

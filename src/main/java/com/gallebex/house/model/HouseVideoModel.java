/*
 * Wraps a list of video entries and a totalsize count on top of HouseBaseResponse. Each
 * ResponseBean holds five Strings: a title, a louPanName, a video string, a time string and a hit
 * count, each behind a get/set pair.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘视频列表
 */
public class HouseVideoModel extends HouseBaseResponse {

    /**
     * The same list reference goes in and comes out, and it is null until set.
     */
    private List<ResponseBean> response;
    /**
     * Not derived from response, and 0 if never set.
     */
    private int totalsize;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public static class ResponseBean implements Serializable {

        private String title;
        private String louPanName;
        private String video;
        private String addTimeStr;
        /**
         * Stored as a String, so any numeric use needs parsing first, and null or non-digit text
         * would make that parse fail.
         */
        private String hitCount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public void setAddTimeStr(String addTimeStr) {
            this.addTimeStr = addTimeStr;
        }

        public String getHitCount() {
            return hitCount;
        }

        public void setHitCount(String hitCount) {
            this.hitCount = hitCount;
        }
    }
}

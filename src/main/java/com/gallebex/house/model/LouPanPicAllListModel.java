/*
 * Wraps a list of picture entries plus a totalsize count on top of HouseBaseResponse. Each
 * ResponseBean holds a prePicPath string and a videoUrl string.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘全部图片
 */
public class LouPanPicAllListModel extends HouseBaseResponse {

    private List<ResponseBean> response;
    /**
     * Defaults to 0 when never set, and is not tied to response.size().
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

        /**
         * Both strings may be null independently, so an entry can carry a picture path, a video
         * URL, both or neither.
         */
        private String prePicPath;
        private String videoUrl;

        public String getPrePicPath() {
            return prePicPath;
        }

        public void setPrePicPath(String prePicPath) {
            this.prePicPath = prePicPath;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}

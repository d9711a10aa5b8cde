/*
 * Wraps a list of article entries and a totalsize count on top of HouseBaseResponse. Each
 * ResponseBean holds an int newsId and five strings: title, author, hits, an image and a time,
 * each with a get/set pair.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 相关资讯
 */
public class NewSorderModel extends HouseBaseResponse {

    private List<ResponseBean> response;
    /**
     * Independent of response.size(), and 0 when never set.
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

        private int newsId;
        private String title;
        private String docAuthor;
        /**
         * A String here, unlike NewListResultModel's int hitsCount, so it must be parsed before
         * any numeric use.
         */
        private String hits;
        private String showImg;
        private String timeStr;

        public int getNewsId() {
            return newsId;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDocAuthor() {
            return docAuthor;
        }

        public void setDocAuthor(String docAuthor) {
            this.docAuthor = docAuthor;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getShowImg() {
            return showImg;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }
}

/*
 * Response for a paged list of building reviews. Its data pairs a pagination block with review
 * rows. Each row carries the building, the review text and time, reply and support counts, image
 * URLs and the author's user info. The nested types are plain holders with no logic. A row's
 * support flag can be read through both isSupport and getSupport, and both return the same field.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘点评列表
 */
public class AreaContentListModel extends HouseBaseResponse {

    /**
     * Null until set, so callers reach the rows only through getData().getList() after checking
     * each step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Author shown on a review row. It holds only a nickname and an avatar URL, both strings.
     */
    public static class UserInfoBean implements Serializable {

        private String nickName;
        private String avatarUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * Page wrapper: one pagination block plus the rows of that page.
     */
    public static class DataBean implements Serializable {

        private PaginationBean pagination;
        /**
         * Holds ListBean, the top-level nested row type, not a type nested inside DataBean.
         */
        private List<ListBean> list;

        public PaginationBean getPagination() {
            return pagination;
        }

        public void setPagination(PaginationBean pagination) {
            this.pagination = pagination;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this response.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Four int counters describing the page. Each is 0 until set, and no setter checks the
         * others for consistency.
         */
        public static class PaginationBean implements Serializable {

            /**
             * The whole result count, kept apart from pageSize. A caller that wants a page count
             * must divide them itself, for example total 45 with pageSize 10 gives 5 pages when
             * rounded up.
             */
            private int total;
            private int start;
            private int current;
            private int pageSize;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getCurrent() {
                return current;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }
        }
    }

    /**
     * One review row. It mixes numeric and string fields, so check each type before comparing or
     * summing.
     */
    public static class ListBean implements Serializable {

        /**
         * A long, while louPanId is an int, so the two ids are not interchangeable types.
         */
        private long commentId;
        private int louPanId;
        private String louPanName;
        /**
         * Cover image value for the building, kept as a raw string.
         */
        private String fengMian;
        private String areaName;
        /**
         * Price text for display. It is a String, not a number.
         */
        private String showPrice;
        private String commentContent;
        /**
         * A long timestamp. Its unit is not fixed by this class.
         */
        private long addTime;
        /**
         * The reply count is a String, but supportCount is an int, so only the support count can
         * be incremented directly.
         */
        private String replyNum;
        private int supportCount;
        /**
         * A single boolean that backs both isSupport and getSupport.
         */
        private boolean support;
        /**
         * Another boolean flag on the row. It is false until set and is independent of support.
         */
        private boolean checkZK;
        /**
         * May be null or empty. Check it before indexing into the image list.
         */
        private List<String> imgArr;
        /**
         * Nested author record, null if the payload has none.
         */
        private UserInfoBean userInfo;

        public long getCommentId() {
            return commentId;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public int getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(int louPanId) {
            this.louPanId = louPanId;
        }

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public String getFengMian() {
            return fengMian;
        }

        public void setFengMian(String fengMian) {
            this.fengMian = fengMian;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(String replyNum) {
            this.replyNum = replyNum;
        }

        public int getSupportCount() {
            return supportCount;
        }

        public void setSupportCount(int supportCount) {
            this.supportCount = supportCount;
        }

        /**
         * Reads the same field as getSupport, so either accessor reflects setSupport immediately.
         */
        public boolean isSupport() {
            return support;
        }

        public void setSupport(boolean support) {
            this.support = support;
        }

        public boolean isCheckZK() {
            return checkZK;
        }

        public void setCheckZK(boolean checkZK) {
            this.checkZK = checkZK;
        }

        /**
         * Returns the live list rather than a copy.
         */
        public List<String> getImgArr() {
            return imgArr;
        }

        public void setImgArr(List<String> imgArr) {
            this.imgArr = imgArr;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * A second boolean accessor for support, with the get prefix instead of is.
         */
        public boolean getSupport() {
            return support;
        }
    }
}

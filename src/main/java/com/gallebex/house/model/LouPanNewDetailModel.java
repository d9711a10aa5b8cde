/*
 * Holds one page of results: a list of ResponseBean items plus a separate total count, added on
 * top of HouseBaseResponse. Each item carries counters, int flags, an optional nested LoupanBean,
 * a list of NewsImagesListBean entries and three fields typed only as Object. Every class is a
 * bare property holder, and each getter returns exactly what was last stored. No field is checked,
 * converted or kept in step with another.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class LouPanNewDetailModel  extends HouseBaseResponse{


    /**
     * The getter returns this same list object, not a copy, so changes a caller makes to it show
     * up in the model. It stays null until setResponse runs.
     */
    private List<ResponseBean> response;
    /**
     * Not derived from response.size() and not tied to any item's own totalCount, so the three
     * numbers can all differ; unset it reads 0.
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

    /**
     * One item of the list. Each int field reads 0 and each reference field reads null until its
     * setter is called, so a missing number and a real 0 look the same here.
     */
    public static class ResponseBean {

        private int id;
        private int typeId;
        /**
         * addDate, addDate2 and addDateStr are three separate strings; none is computed from
         * another, so each must be set on its own and they can disagree.
         */
        private String addDate2;
        private String addDate;
        private String addDateStr;
        private String dynamicTitle;
        private String comment;
        private int istoday;
        /**
         * thisloupanIds and lpids are both kept as single raw strings; no splitting into separate
         * ids happens in this class.
         */
        private String thisloupanIds;
        /**
         * Typed as Object, so whatever was stored comes back unchanged and callers must check its
         * runtime type with instanceof before casting; the same holds for zanUserList and
         * videoList.
         */
        private Object expertUser;
        private int isGuanzhu;
        /**
         * Null unless setLoupan was called, so reading its fields needs a null check first.
         */
        private LoupanBean loupan;
        /**
         * plCount, zanCount and totalCount are independent ints; nothing here sums, bounds or
         * updates one when another changes.
         */
        private int plCount;
        private Object zanUserList;
        private int zanCount;
        private int totalCount;
        /**
         * isZan, isTop and istoday are plain ints, not booleans, so any value passes through and
         * no range is enforced.
         */
        private int isZan;
        private int isTop;
        private int tuiJian;

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getTuiJian() {
            return tuiJian;
        }

        public void setTuiJian(int tuiJian) {
            this.tuiJian = tuiJian;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * A different type from LouPanExpertuserModel.ResponseBean.LoupanBean despite the same
         * simple name, with its own field names such as loupanId, so mixing the two needs
         * qualified names.
         */
        public static class LoupanBean {
            private int isnew;
            private String loupanName;
            /**
             * price, totalPrice and priceAvgAndUnitStr are all Strings, so any numeric use such as
             * comparing prices needs the caller to parse them first.
             */
            private String price;
            private String priceAvgAndUnitStr;
            private String region;
            private String saletel;
            private String slaestatus;
            private String totalPrice;
            /**
             * iscollection and isnew are plain ints passed through as set, with no limit to 0 or
             * 1.
             */
            private int iscollection;
            /**
             * Not linked to the enclosing item's lpids or thisloupanIds strings, so the id here
             * and those strings can disagree.
             */
            private int loupanId;
            private String districtName;
            private String fenmian;

            public int getIscollection() {
                return iscollection;
            }

            public void setIscollection(int iscollection) {
                this.iscollection = iscollection;
            }

            public String getSlaestatus() {
                return slaestatus;
            }

            public void setSlaestatus(String slaestatus) {
                this.slaestatus = slaestatus;
            }

            public String getLoupanName() {
                return loupanName;
            }

            public void setLoupanName(String loupanName) {
                this.loupanName = loupanName;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getPriceAvgAndUnitStr() {
                return priceAvgAndUnitStr;
            }

            public void setPriceAvgAndUnitStr(String priceAvgAndUnitStr) {
                this.priceAvgAndUnitStr = priceAvgAndUnitStr;
            }

            public int getLoupanId() {
                return loupanId;
            }

            public void setLoupanId(int loupanId) {
                this.loupanId = loupanId;
            }

            public int getIsnew() {
                return isnew;
            }

            public void setIsnew(int isnew) {
                this.isnew = isnew;
            }

            public String getFenmian() {
                return fenmian;
            }

            public void setFenmian(String fenmian) {
                this.fenmian = fenmian;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getDistrictName() {
                return districtName;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public String getSaletel() {
                return saletel;
            }

            public void setSaletel(String saletel) {
                this.saletel = saletel;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getAddDate2() {
            return addDate2;
        }

        public void setAddDate2(String addDate2) {
            this.addDate2 = addDate2;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getAddDateStr() {
            return addDateStr;
        }

        public void setAddDateStr(String addDateStr) {
            this.addDateStr = addDateStr;
        }

        public String getDynamicTitle() {
            return dynamicTitle;
        }

        public void setDynamicTitle(String dynamicTitle) {
            this.dynamicTitle = dynamicTitle;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getIstoday() {
            return istoday;
        }

        public void setIstoday(int istoday) {
            this.istoday = istoday;
        }

        public String getThisloupanIds() {
            return thisloupanIds;
        }

        public void setThisloupanIds(String thisloupanIds) {
            this.thisloupanIds = thisloupanIds;
        }

        public Object getExpertUser() {
            return expertUser;
        }

        public void setExpertUser(Object expertUser) {
            this.expertUser = expertUser;
        }

        public int getIsGuanzhu() {
            return isGuanzhu;
        }

        public void setIsGuanzhu(int isGuanzhu) {
            this.isGuanzhu = isGuanzhu;
        }

        public LoupanBean getLoupan() {
            return loupan;
        }

        public void setLoupan(LoupanBean loupan) {
            this.loupan = loupan;
        }

        public int getPlCount() {
            return plCount;
        }

        public void setPlCount(int plCount) {
            this.plCount = plCount;
        }

        public Object getZanUserList() {
            return zanUserList;
        }

        public void setZanUserList(Object zanUserList) {
            this.zanUserList = zanUserList;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }
        /**
         * Declared after the methods above, which has no effect on how these fields are stored or
         * read.
         */
        private String lpids;
        /**
         * Holds instances of the outer-level NewsImagesListBean; the getter returns this same
         * list, and it is null when never set.
         */
        private List<NewsImagesListBean> newsImagesList;
        private Object videoList;

        public String getLpids() {
            return lpids;
        }

        public void setLpids(String lpids) {
            this.lpids = lpids;
        }

        public List<NewsImagesListBean> getNewsImagesList() {
            return newsImagesList;
        }

        public void setNewsImagesList(List<NewsImagesListBean> newsImagesList) {
            this.newsImagesList = newsImagesList;
        }

        public Object getVideoList() {
            return videoList;
        }

        public void setVideoList(Object videoList) {
            this.videoList = videoList;
        }
    }

    /**
     * Declared in the outer class, not inside ResponseBean, so code outside this class refers to
     * it as LouPanNewDetailModel.NewsImagesListBean.
     */
    public static class NewsImagesListBean {

        private String imageUrl;
        private String preImageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPreImageUrl() {
            return preImageUrl;
        }
    }
}

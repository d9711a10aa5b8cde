/*
 * Holds a list of entries plus a count. The outer object pairs totalsize with a list of
 * ResponseBean items. Each item carries its own ids, date strings, texts, counters and int flags,
 * an optional embedded LoupanBean, and lists of NewsImagesListBean images and VideoListBean
 * videos. Nothing here computes or checks values: every getter returns the stored field or its
 * Java default. Unlike the beans in LoupanExtModel, none of these classes declares Serializable
 * here.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class LoupanNewListModel extends HouseBaseResponse {

    /**
     * Stored as given and not derived from response. Nothing ties it to the list's size, and an
     * unset value reads 0.
     */
    private int totalsize;
    /**
     * Null until set, so callers must check it before iterating. The getter hands back the list
     * reference itself, not a copy.
     */
    private List<ResponseBean> response;

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    /**
     * One entry in the list. Besides its own fields it may embed one LoupanBean and two media
     * lists, each null until set.
     */
    public static class ResponseBean {

        private int isTop;

        /**
         * A boolean field named with a capital C, reached through isCheckZK and setCheckZK.
         * Because the setter parameter checkZK differs only in case, the assignment below needs no
         * this qualifier. The field defaults to false.
         */
        private boolean CheckZK;


        public boolean isCheckZK() {
            return CheckZK;
        }

        public void setCheckZK(boolean checkZK) {
            CheckZK = checkZK;
        }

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

        /**
         * tuiJian is declared after its accessors and reads 0 until set.
         */
        private int tuiJian;


        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * totalCount is per entry and separate from the outer totalsize. Neither is computed from
         * the other.
         */
        private int totalCount;

        private int id;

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

        private int typeId;
        /**
         * addDate2, addDate and addDateStr are three independent Strings. No conversion links
         * them, so each must be set on its own.
         */
        private String addDate2;
        private String addDate;
        private String addDateStr;
        private String dynamicTitle;
        private String comment;
        private int istoday;
        /**
         * thisloupanIds here and lpids below are plain Strings. Nothing in this class splits or
         * parses them into ids; the caller must do that.
         */
        private String thisloupanIds;
        private Object expertUser;
        private int isGuanzhu;
        /**
         * May be null when the entry carries no embedded LoupanBean, so readers check it before
         * calling its getters.
         */
        private LoupanBean loupan;
        private int plCount;
        /**
         * zanUserList is an Object, and zanCount is a separate int not computed from it. isZan is
         * another int with no range check.
         */
        private Object zanUserList;
        private int zanCount;
        private int isZan;
        private String lpids;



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


        public String getLpids() {
            return lpids;
        }

        public void setLpids(String lpids) {
            this.lpids = lpids;
        }


        /**
         * videoList is declared here, and its accessors appear further down.
         */
        private List<VideoListBean> videoList;

        /**
         * Field names here differ from those in LoupanExtModel.ResponseBean (loupanName vs
         * louPanName, fenmian vs fengMian, loupanId vs id). No code in these files converts
         * between the two types.
         */
        public static class LoupanBean {

            private int loupanId;
            private String loupanName;
            private String region;
            private String districtName;
            private String fenmian;
            private String price;
            private String totalPrice;
            private String saletel;
            private String priceAvgAndUnitStr;
            private int isnew;
            /**
             * slaestatus is a String, and its accessors use the same spelling.
             */
            private String slaestatus;
            private int iscollection;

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

        public List<NewsImagesListBean> getNewsImagesList() {
            return newsImagesList;
        }

        public void setNewsImagesList(List<NewsImagesListBean> newsImagesList) {
            this.newsImagesList = newsImagesList;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * newsImagesList is null until set. Its getter returns the list itself, so caller changes
         * show here.
         */
        private List<NewsImagesListBean> newsImagesList;

        /**
         * Holds two image URLs as Strings, imageUrl and preImageUrl. Neither is validated or
         * derived from the other.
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

            public void setPreImageUrl(String preImageUrl) {
                this.preImageUrl = preImageUrl;
            }
        }

        /**
         * width and height are ints that read 0 when unset. A ratio from them needs floating-point
         * division and a zero check: 1280/720 in int arithmetic gives 1, while 1280.0/720 gives
         * about 1.78, and a height of 0 would divide by zero.
         */
        public static class VideoListBean {

            private int width;
            private int height;
            /**
             * duration is a String, not a number, so any arithmetic on it needs parsing by the
             * caller.
             */
            private String duration;
            private String sourceUrl;
            private String picPath;
            /**
             * picTpye is an int spelled as shown in both the field and its accessors, and reads 0
             * until set.
             */
            private int picTpye;

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }

            public void setSourceUrl(String sourceUrl) {
                this.sourceUrl = sourceUrl;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public int getPicTpye() {
                return picTpye;
            }

            public void setPicTpye(int picTpye) {
                this.picTpye = picTpye;
            }
        }
    }
}

/*
 * Holds an Integer totalsize and a list of ResponseBean records, each with scalar fields, a list
 * of tag strings and its own list of NewsListBeanX records. Both record classes are non-static
 * inner classes of this model, so creating either needs an enclosing HomeFollowHouseModel
 * instance. Every field is a reference type, so unset values are null rather than 0 or false. No
 * method does more than read or write its field, and nothing checks totalsize against the length
 * of the list.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HomeFollowHouseModel extends HouseBaseResponse {


    /**
     * Nullable Integer, while HomeBuildCountModel and HomeHouseModel keep totalsize as int; unbox
     * only after a null check, and note that nothing here ties it to response.size().
     */
    private Integer totalsize;
    /**
     * Null until set; each element is a ResponseBean, an inner class that can only exist alongside
     * an instance of this model.
     */
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    public Integer getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(Integer totalsize) {
        this.totalsize = totalsize;
    }

    /**
     * Inner, not static: constructing one outside this class needs an enclosing instance, as in
     * model.new ResponseBean(), and each record keeps a hidden reference to that instance.
     */
    public class ResponseBean {

        private String louPanName;
        private Integer louPanId;
        private String address;
        /**
         * Integer here but double in HomeHouseModel.Response, so a value such as 85.5 fits there
         * and not here; null means unset.
         */
        private Integer smallArea;
        private Integer bigArea;
        private String louPanType;
        /**
         * A String here, not the double used in HomeHouseModel.Response; parse it first, for
         * example Double.parseDouble("12000") gives 12000.0, before any arithmetic.
         */
        private String priceAvg;
        private String priceUnit;
        private String smallPicPath;
        /**
         * Boolean, so it has three states: true, false, or null when unset; if (getIsTuiJian())
         * throws NullPointerException on null, while Boolean.TRUE.equals(getIsTuiJian()) does not.
         */
        private Boolean isTuiJian;
        private Integer collectionCount;
        private String regionName;
        /**
         * Object, unlike regionName beside it; its runtime type depends on whatever fills it, so
         * check with instanceof before casting to String.
         */
        private Object districtName;
        private Integer commentNum;
        /**
         * Nested records of NewsListBeanX, a class declared on the outer model rather than inside
         * ResponseBean; null until set.
         */
        private List<NewsListBeanX> newsList;
        /**
         * Spelled taglist with a lower-case l in the field and its accessors, while
         * HomeHouseModel.Response spells its list tagList; keep each spelling as it is when
         * editing either class.
         */
        private List<String> taglist;

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public Integer getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(Integer louPanId) {
            this.louPanId = louPanId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Integer getSmallArea() {
            return smallArea;
        }

        public void setSmallArea(Integer smallArea) {
            this.smallArea = smallArea;
        }

        public Integer getBigArea() {
            return bigArea;
        }

        public void setBigArea(Integer bigArea) {
            this.bigArea = bigArea;
        }

        public String getLouPanType() {
            return louPanType;
        }

        public void setLouPanType(String louPanType) {
            this.louPanType = louPanType;
        }

        public String getPriceAvg() {
            return priceAvg;
        }

        public void setPriceAvg(String priceAvg) {
            this.priceAvg = priceAvg;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getSmallPicPath() {
            return smallPicPath;
        }

        public void setSmallPicPath(String smallPicPath) {
            this.smallPicPath = smallPicPath;
        }

        public List<String> getTaglist() {
            return taglist;
        }

        public void setTaglist(List<String> taglist) {
            this.taglist = taglist;
        }

        public Boolean getIsTuiJian() {
            return isTuiJian;
        }

        public void setIsTuiJian(Boolean isTuiJian) {
            this.isTuiJian = isTuiJian;
        }

        public Integer getCollectionCount() {
            return collectionCount;
        }

        public void setCollectionCount(Integer collectionCount) {
            this.collectionCount = collectionCount;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public Object getDistrictName() {
            return districtName;
        }

        public void setDistrictName(Object districtName) {
            this.districtName = districtName;
        }

        public List<NewsListBeanX> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsListBeanX> newsList) {
            this.newsList = newsList;
        }

        public Integer getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(Integer commentNum) {
            this.commentNum = commentNum;
        }
    }

    /**
     * Also inner and non-static, so it needs an enclosing HomeFollowHouseModel, not a
     * ResponseBean, to be constructed: model.new NewsListBeanX().
     */
    public class NewsListBeanX {

        private Integer newsId;
        private Integer louPanId;
        private Integer siteId;
        private Integer typeId;
        private String title;
        private String intro;
        private Integer hitCount;
        /**
         * addTime and pubTime are Strings here, whereas HomeBuyersResultBean.DataBean keeps its
         * addTime as a Long; no parsing happens in this class.
         */
        private String addTime;
        private String pubTime;
        /**
         * upDateTime and the later Object fields (videoUrl, videoTime, fileId, height, width,
         * subTitle, endTime) take any runtime type; inspect with instanceof before casting, and
         * expect null when unset.
         */
        private Object upDateTime;
        private Integer status;
        private Integer ucId;
        private String picUrl;
        private Object videoUrl;
        /**
         * isRecommend, tuiJian and isTop are Boolean wrappers: null when unset, so unboxing one in
         * a condition throws NullPointerException.
         */
        private Boolean isRecommend;
        private Boolean tuiJian;
        private Boolean isTop;
        private Object videoTime;
        private Object fileId;
        private Object height;
        private Object width;
        private Integer syncxmhouseId;
        private Object subTitle;
        private Object endTime;

        public Integer getNewsId() {
            return newsId;
        }

        public void setNewsId(Integer newsId) {
            this.newsId = newsId;
        }

        public Integer getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(Integer louPanId) {
            this.louPanId = louPanId;
        }

        public Integer getSiteId() {
            return siteId;
        }

        public void setSiteId(Integer siteId) {
            this.siteId = siteId;
        }

        public Integer getTypeId() {
            return typeId;
        }

        public void setTypeId(Integer typeId) {
            this.typeId = typeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public Integer getHitCount() {
            return hitCount;
        }

        public void setHitCount(Integer hitCount) {
            this.hitCount = hitCount;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public Object getUpDateTime() {
            return upDateTime;
        }

        public void setUpDateTime(Object upDateTime) {
            this.upDateTime = upDateTime;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getUcId() {
            return ucId;
        }

        public void setUcId(Integer ucId) {
            this.ucId = ucId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public Object getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(Object videoUrl) {
            this.videoUrl = videoUrl;
        }

        public Boolean getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(Boolean isRecommend) {
            this.isRecommend = isRecommend;
        }

        public Boolean getTuiJian() {
            return tuiJian;
        }

        public void setTuiJian(Boolean tuiJian) {
            this.tuiJian = tuiJian;
        }

        public Boolean getIsTop() {
            return isTop;
        }

        public void setIsTop(Boolean isTop) {
            this.isTop = isTop;
        }

        public Object getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(Object videoTime) {
            this.videoTime = videoTime;
        }

        public Object getFileId() {
            return fileId;
        }

        public void setFileId(Object fileId) {
            this.fileId = fileId;
        }

        public Object getHeight() {
            return height;
        }

        public void setHeight(Object height) {
            this.height = height;
        }

        public Object getWidth() {
            return width;
        }

        public void setWidth(Object width) {
            this.width = width;
        }

        public Integer getSyncxmhouseId() {
            return syncxmhouseId;
        }

        public void setSyncxmhouseId(Integer syncxmhouseId) {
            this.syncxmhouseId = syncxmhouseId;
        }

        public Object getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(Object subTitle) {
            this.subTitle = subTitle;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }
    }
}

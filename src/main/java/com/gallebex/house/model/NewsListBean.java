/*
 * Getter and setter holder for one news entry, with every field boxed or typed Object so that each
 * starts null. That lets an absent value differ from 0 or false, but unboxing a null Integer or
 * Boolean result into int or boolean throws a NullPointerException. The Object-typed fields keep
 * whatever runtime type was assigned and need a type check before any cast. Times are kept as raw
 * strings; nothing here parses or compares them.
 */
package com.gallebex.house.model;

public class NewsListBean {

    /**
     * All ids are Integer, not int, so each one is null until set.
     */
    private Integer newsId;
    private Integer louPanId;
    private Integer siteId;
    private Integer typeId;
    private String title;
    private String intro;
    private Integer hitCount;
    private String addTime;
    private String pubTime;
    /**
     * Declared as Object, unlike addTime and pubTime, which are strings.
     */
    private Object upDateTime;
    private Integer status;
    private Integer ucId;
    private String picUrl;
    private Object videoUrl;
    /**
     * isRecommend, tuiJian and isTop are boxed Booleans, so each can be true, false or null.
     */
    private Boolean isRecommend;
    private Boolean tuiJian;
    private Boolean isTop;
    private Object videoTime;
    private Object fileId;
    /**
     * height and width are Objects; a caller must check the stored type before reading either as a
     * number.
     */
    private Object height;
    private Object width;
    private Integer syncxmhouseId;
    private Object subTitle;
    private Object endTime;

    /**
     * May return null; assigning the result to an int throws if it was never set.
     */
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

    /**
     * Null when unset, so check it before adding to it or formatting it as a number.
     */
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

    /**
     * Stored as given; no format is checked.
     */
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

    /**
     * Returns a Boolean that may be null; use Boolean.TRUE.equals(...) or similar rather than
     * unboxing it directly.
     */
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

    /**
     * Same null rule as getIsRecommend: unboxing an unset value throws.
     */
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

    /**
     * Accepts any object; nothing here checks its type.
     */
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

    /**
     * Boxed like the other ids, so null means it was never set.
     */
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

    /**
     * Accepts any object, including null, with no conversion.
     */
    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }
}

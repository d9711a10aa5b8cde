/*
 * Serializable comment record: its content, author, the LouPan it concerns, reply links, counts,
 * images, the author's profile and child entries. Every value is private and passes through paired
 * getters and setters, which store and return references as they are. Nested comments form a tree:
 * oldCommentId points to the parent, and children holds the replies beneath this one.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {

    /**
     * commentId : 73
     * commentContent : 你
     * commentUserId : 63
     * commentUcId : 客户Id（社区）
     * louPanId : 楼盘Id
     * louPanName : 楼盘名称
     * areaName : 区域名称
     * price : 价格
     * fengMian : 封面图片
     * regionCode : 350211
     * oldCommentId : 评论Id（父级）
     * typeId : 0
     * replyId : 被回复ID
     * replyIds : Id（以,分割）
     * replyNum : 回复总数
     * siteId : 0
     * addTime : 2019-02-14T21:30:00
     * sourceId : 来源Id
     * sourceName : 来源名
     * picCount : 0
     */

    private String commentId;
    private String commentContent;
    private String commentUserId;
    private String commentUcId;
    private String louPanId;
    private String louPanName;
    private String areaName;
    private String price;
    private String fengMian;
    private String regionCode;
    private String oldCommentId;
    private String typeId;
    private String replyId;
    /**
     * Holds several ids in one string, joined by commas, for example "12,15,20".
     */
    private String replyIds;
    private String replyNum;
    private String siteId;
    /**
     * A timestamp string such as "2019-02-14T21:30:00". It is not parsed here.
     */
    private String addTime;
    private String sourceId;
    private String sourceName;
    private String picCount;
    private String supportCount;
    private String priceAvgAndUnit;
    private String showPrice;
    /**
     * Image addresses; the list's length need not equal picCount, since nothing links the two.
     */
    private List<String> imgArr;
    private String newsId;

    /**
     * The author profile; it stays null when the response omits it.
     */
    private UserInfoBean userInfo;

    /**
     * Child entries use AreaContentListModel.ListBean, not CommentModel, so replies carry that
     * type's fields.
     */
    private List<AreaContentListModel.ListBean> children;
    /**
     * The only boolean field; it is false unless it is set.
     */
    private boolean support;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUcId() {
        return commentUcId;
    }

    public void setCommentUcId(String commentUcId) {
        this.commentUcId = commentUcId;
    }

    public String getLouPanId() {
        return louPanId;
    }

    public void setLouPanId(String louPanId) {
        this.louPanId = louPanId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getLouPanName() {
        return louPanName;
    }

    public void setLouPanName(String louPanName) {
        this.louPanName = louPanName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFengMian() {
        return fengMian;
    }

    public void setFengMian(String fengMian) {
        this.fengMian = fengMian;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getOldCommentId() {
        return oldCommentId;
    }

    public void setOldCommentId(String oldCommentId) {
        this.oldCommentId = oldCommentId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyIds() {
        return replyIds;
    }

    public void setReplyIds(String replyIds) {
        this.replyIds = replyIds;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getPriceAvgAndUnit() {
        return priceAvgAndUnit;
    }

    public void setPriceAvgAndUnit(String priceAvgAndUnit) {
        this.priceAvgAndUnit = priceAvgAndUnit;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this model's images.
     */
    public List<String> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }

    /**
     * Returns the live list; adding to it changes this comment's children in place.
     */
    public List<AreaContentListModel.ListBean> getChildren() {
        return children;
    }

    public void setChildren(List<AreaContentListModel.ListBean> children) {
        this.children = children;
    }

    /**
     * Named getSupport, not isSupport, so tools that look for the is-prefix for booleans will not
     * find this getter under that form.
     */
    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    /**
     * Returns the same UserInfoBean that was stored, with no copy.
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}

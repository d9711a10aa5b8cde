/*
 * Holds the values of one record as private fields behind plain getter and setter pairs, with no
 * checks, defaults or derived values. Almost every value is a String, including ones that look
 * numeric such as price and hitCount, while a String array and a list of TagInfo hold repeated
 * items. Any field that was never set stays null, so callers must handle null on every getter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

/**
 * Extending HouseBaseResponse gives each instance the inherited response fields as well as these.
 * EvaluationDetailsModel nests one instance as its data, so those inherited fields exist both on
 * the outer object and on this one.
 */
public class EvaluationModel extends HouseBaseResponse {

    private String address;
    private String areaName;
    private String avatar;
    private String buildArea2;
    private String createTime;
    private String fengMian;
    private String generalInfo;
    /**
     * hitCount, like price and buildArea2, is stored as text. Parse it before doing any
     * arithmetic, and expect null if it was never set or non-numeric text if the source sent such.
     */
    private String hitCount;
    private String imageUrl;
    private String imgInfo;
    /**
     * louPanId and louPanPcId are independent strings, and nothing here keeps them consistent with
     * each other.
     */
    private String louPanId;
    private String louPanName;
    private String louPanPcId;
    private String louPanType;
    private String mobile;
    private String price;
    private String projectInfo;
    private String regionCode;
    private String saleTel;
    private String spotlightInfo;
    private String status;
    private String supportingInfo;
    private String title;
    private String trafficInfo;
    private String username;
    private String wxId;
    /**
     * The array is stored by reference, and getBannerListInfo returns this same array, so writing
     * to one of its elements changes this model.
     */
    private String[] bannerListInfo;
    /**
     * Shared in the same way as the array above: the list passed to setTagListInfo is kept, not
     * copied, and it may be null.
     */
    private List<TagInfo> tagListInfo;

    public String getLouPanPcId() {
        return louPanPcId;
    }

    public void setLouPanPcId(String louPanPcId) {
        this.louPanPcId = louPanPcId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFengMian() {
        return fengMian;
    }

    public void setFengMian(String fengMian) {
        this.fengMian = fengMian;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLouPanId() {
        return louPanId;
    }

    public void setLouPanId(String louPanId) {
        this.louPanId = louPanId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getLouPanName() {
        return louPanName;
    }

    public void setLouPanName(String louPanName) {
        this.louPanName = louPanName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLouPanType() {
        return louPanType;
    }

    public void setLouPanType(String louPanType) {
        this.louPanType = louPanType;
    }

    public String getSaleTel() {
        return saleTel;
    }

    public void setSaleTel(String saleTel) {
        this.saleTel = saleTel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHitCount() {
        return hitCount;
    }

    public void setHitCount(String hitCount) {
        this.hitCount = hitCount;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(String projectInfo) {
        this.projectInfo = projectInfo;
    }

    public String getSpotlightInfo() {
        return spotlightInfo;
    }

    public void setSpotlightInfo(String spotlightInfo) {
        this.spotlightInfo = spotlightInfo;
    }

    public String getTrafficInfo() {
        return trafficInfo;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public String getSupportingInfo() {
        return supportingInfo;
    }

    public void setSupportingInfo(String supportingInfo) {
        this.supportingInfo = supportingInfo;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getBuildArea2() {
        return buildArea2;
    }

    public void setBuildArea2(String buildArea2) {
        this.buildArea2 = buildArea2;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<TagInfo> getTagListInfo() {
        return tagListInfo;
    }

    public void setTagListInfo(List<TagInfo> tagListInfo) {
        this.tagListInfo = tagListInfo;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String[] getBannerListInfo() {
        return bannerListInfo;
    }

    public void setBannerListInfo(String[] bannerListInfo) {
        this.bannerListInfo = bannerListInfo;
    }
}

/*
 * Serializable holder for one listing's details, read and written only through getter and setter
 * pairs that store and return each value unchanged. Only louPanId and status are ints, so they
 * start at 0. Every other field starts null until its setter runs. Prices, counts, coordinates,
 * distance and sort order are all kept as text, so any caller doing arithmetic or comparison must
 * parse them first and handle null or non-numeric text. No serialVersionUID is declared, so the
 * runtime derives one from the class shape; adding or removing fields changes it and stops older
 * serialized instances from being read back.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

public class NewHouseDetailModel implements Serializable {

    /**
     * An unset id and an id of 0 look the same, because the int defaults to 0.
     */
    private int louPanId;
    private String louPanName;
    private String districtCode;
    private String regionCode;
    /**
     * Text, not a number; neither the setter nor the getter checks or converts it.
     */
    private String totalPrice;
    private String commentCount;
    private String districtName;
    private String regionName;
    private String isTuiJian;
    private String fenMian;
    private String houseType;
    private String hitCount;
    /**
     * A plain int code with no range check; a never-set status reads as 0. Nothing here keeps it
     * in step with statusName.
     */
    private int status;
    /**
     * Kept as text; no unit is attached or checked here.
     */
    private String distance;
    /**
     * Latitude and longitude are strings, so map code must parse both and cope with null when they
     * were never set.
     */
    private String lat;
    private String lng;
    private String statusName;
    private String priceAvgAndUnit;
    private String address;
    private String featureInfo;
    private String buildArea2;
    private String sortIndex;
    private String priceUnit;
    private String louPanType;
    /**
     * priceAvg, priceUnit, priceAvgAndUnit and showPrice are four independent fields; setting one
     * never updates the others.
     */
    private String priceAvg;
    private String totalPriceUnit;
    private String showPrice;
    /**
     * The list reference is stored as given and returned as is, so no defensive copy is made in
     * either direction.
     */
    private List<String> tagList;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Returns whatever was last set; it is not built from priceAvg and priceUnit.
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }

    public String getBuildArea2() {
        return buildArea2;
    }

    public void setBuildArea2(String buildArea2) {
        this.buildArea2 = buildArea2;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getLouPanType() {
        return louPanType;
    }

    public void setLouPanType(String louPanType) {
        this.louPanType = louPanType;
    }

    public String getTotalPriceUnit() {
        return totalPriceUnit;
    }

    public void setTotalPriceUnit(String totalPriceUnit) {
        this.totalPriceUnit = totalPriceUnit;
    }

    public String getPriceAvg() {
        return priceAvg;
    }

    public void setPriceAvg(String priceAvg) {
        this.priceAvg = priceAvg;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it also change this model; null
     * if setTagList was never called.
     */
    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Keeps the caller's list object, so later changes to that list by the caller show through
     * here.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHitCount() {
        return hitCount;
    }

    public void setHitCount(String hitCount) {
        this.hitCount = hitCount;
    }

    /**
     * Returns 0 both for a real status of 0 and for a model whose status was never set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Accepts any text, including null or an empty string.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getLouPanId() {
        return louPanId;
    }

    /**
     * Accepts any int, including negative values; no check is made.
     */
    public void setLouPanId(int louPanId) {
        this.louPanId = louPanId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getFenMian() {
        return fenMian;
    }

    public void setFenMian(String fenMian) {
        this.fenMian = fenMian;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * A count kept as text; compare it numerically only after parsing.
     */
    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Stays a String; nothing here turns it into a boolean, and null means it was never set.
     */
    public String getIsTuiJian() {
        return isTuiJian;
    }

    public void setIsTuiJian(String isTuiJian) {
        this.isTuiJian = isTuiJian;
    }

    /**
     * Null until setLouPanName runs; callers that display it should handle that case.
     */
    public String getLouPanName() {
        return louPanName;
    }

    public void setLouPanName(String louPanName) {
        this.louPanName = louPanName;
    }
}

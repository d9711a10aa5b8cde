/*
 * Serializable bean for one second-hand housing community, with private fields reached only
 * through getter and setter pairs that return and replace values unchanged. The nested lists hold
 * `SchoolBean` and `FileBean` items. Those types and the list implementations must also be
 * serializable, or Java serialization of this object fails.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二手房小区
 */
public class SecondHandCommunitiesModel implements Serializable {

    private String id;
    private String title;
    private String img;
    private String address;
    private String cityName;
    private String houseTypeName;
    /**
     * Price, year and coordinate values are kept as text, so callers that need numbers must parse
     * them. Parsing a null or non-numeric string throws.
     */
    private String price;
    private String years;
    private String tags;
    /**
     * `lat` and `lng` are both Strings, so a position must be parsed from each before it can be
     * used as a number.
     */
    private String lat;
    private String lng;
    /**
     * `hits` is an int here, unlike the String `hits` of `SecondHandModel`, so an unset count
     * reads as 0.
     */
    private int hits;
    /**
     * Both lists stay null unless set, so callers must null-check them before iterating.
     */
    private List<SchoolBean> schoolList;
    private List<FileBean> fileInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public List<SchoolBean> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<SchoolBean> schoolList) {
        this.schoolList = schoolList;
    }

    public List<FileBean> getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(List<FileBean> fileInfo) {
        this.fileInfo = fileInfo;
    }
}

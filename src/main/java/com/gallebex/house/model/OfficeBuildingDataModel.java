/*
 * A serializable record for one listing with twenty-five fields. It holds ids and names for class,
 * type, estate and city, an address, size and price texts, media strings, contact details, two int
 * flags and a list of FileBean. Each field has a get/set pair that stores and returns the value
 * unchanged. Unlike the response models here, it does not extend HouseBaseResponse.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商办（写字楼 / 商铺 / 厂房）房源
 */
public class OfficeBuildingDataModel implements Serializable {

    private String id;
    private String title;
    /**
     * Field names mix snake_case and camelCase, and each accessor repeats the field's spelling, as
     * in getClass_id. A mapper that matches on field names would use these exact spellings, so
     * renaming a field changes which input key fills it.
     */
    private String class_id;
    private String class_name;
    /**
     * type and typeName are stored independently, and nothing keeps the name in step with the
     * code.
     */
    private String type;
    private String typeName;
    private String estate_id;
    private String estate_name;
    /**
     * city and cityName likewise pair a code with a display string, and the two are set
     * separately.
     */
    private String city;
    private String cityName;
    private String address;
    /**
     * acreage, price and average_price are text, so any sum, comparison or sort needs parsing and
     * must handle null or non-numeric values.
     */
    private String acreage;
    private String price;
    private String average_price;
    /**
     * price_type and pay_type are raw strings, and their allowed values are not listed here.
     */
    private String price_type;
    private String pay_type;
    private String img;
    private String video;
    private String info;
    /**
     * A String count that must be parsed before any comparison.
     */
    private String hits;
    private String contact_name;
    private String contact_phone;
    /**
     * isTop and isTimeout are ints, not booleans. This class does not limit them to 0 and 1, and
     * both default to 0.
     */
    private int isTop;
    private int isTimeout;
    /**
     * Null until set, and returned as the same list reference, so edits made through the getter
     * change this object's data.
     */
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

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAverage_price() {
        return average_price;
    }

    public void setAverage_price(String average_price) {
        this.average_price = average_price;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(int isTimeout) {
        this.isTimeout = isTimeout;
    }

    public List<FileBean> getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(List<FileBean> fileInfo) {
        this.fileInfo = fileInfo;
    }
}

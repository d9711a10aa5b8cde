/*
 * Serializable bean for one second-hand listing, where every getter returns the stored value and
 * every setter overwrites it with no checks or conversion. Most values are Strings, including
 * counts, prices and times. Only `user_type`, `isTop` and `isTimeout` are ints, and those default
 * to 0. A nested `ContactsInfoBean` holds a contact name and phone, and `fileInfo` holds
 * `FileBean` items. Both must be serializable for the whole object to serialize with Java
 * serialization.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二手房房源
 */
public class SecondHandModel implements Serializable {

    private String id;
    private String title;
    private String img;
    /**
     * `video` and `img` are independent fields, so a listing can carry either, both or neither.
     */
    private String video;
    /**
     * `estate_id` and `estate_name` are set independently, so nothing in this class keeps the pair
     * consistent.
     */
    private String estate_id;
    private String estate_name;
    /**
     * `city` and `cityName` are separate fields; updating one does not touch the other. The same
     * holds for each pair of a raw field and its `...Name` counterpart below.
     */
    private String city;
    private String cityName;
    private String address;
    /**
     * Coordinates are Strings. Parse both before using them as numbers, and expect parsing null or
     * empty text to throw.
     */
    private String lat;
    private String lng;
    /**
     * `room`, `living_room` and `toilet` are separate Strings, so any combined layout text has to
     * be assembled by the caller.
     */
    private String room;
    private String living_room;
    private String toilet;
    /**
     * `acreage` is text, so arithmetic on it needs parsing first. Nothing here derives
     * `average_price` from `price` and `acreage`.
     */
    private String acreage;
    /**
     * `floor`, `floorName` and `total_floor` are stored independently, and no check ties `floor`
     * to `total_floor`.
     */
    private String floor;
    private String floorName;
    private String total_floor;
    private String orientations;
    private String orientationsName;
    private String renovation;
    private String renovationName;
    private String house_type;
    private String houseTypeName;
    /**
     * `price`, `average_price` and `qzAveragePrice` are three unrelated Strings as far as this
     * class goes; none is computed from another.
     */
    private String price;
    private String average_price;
    private String qzAveragePrice;
    private String years;
    private String code;
    /**
     * `supporting` and `tags` are single Strings. If one holds several items, splitting them is
     * left to the caller.
     */
    private String supporting;
    private String tags;
    private String info;
    /**
     * `hits` is a String here, while `SecondHandCommunitiesModel` keeps `hits` as an int, so code
     * shared by the two must convert between them.
     */
    private String hits;
    private String avatar;
    /**
     * `update_time` is kept as raw text, with no parsing or time zone handling in this class.
     */
    private String update_time;
    /**
     * `user_type`, `isTop` and `isTimeout` are ints. A field that is never set stays 0, so 0
     * cannot be told apart from absent.
     */
    private int user_type;
    private int isTop;
    private int isTimeout;
    /**
     * `contactsInfo` is null unless set, so check it before reading the contact fields.
     */
    private ContactsInfoBean contactsInfo;
    /**
     * `fileInfo` is likewise null until set.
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

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getLiving_room() {
        return living_room;
    }

    public void setLiving_room(String living_room) {
        this.living_room = living_room;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getTotal_floor() {
        return total_floor;
    }

    public void setTotal_floor(String total_floor) {
        this.total_floor = total_floor;
    }

    public String getOrientations() {
        return orientations;
    }

    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }

    public String getOrientationsName() {
        return orientationsName;
    }

    public void setOrientationsName(String orientationsName) {
        this.orientationsName = orientationsName;
    }

    public String getRenovation() {
        return renovation;
    }

    public void setRenovation(String renovation) {
        this.renovation = renovation;
    }

    public String getRenovationName() {
        return renovationName;
    }

    public void setRenovationName(String renovationName) {
        this.renovationName = renovationName;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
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

    public String getAverage_price() {
        return average_price;
    }

    public void setAverage_price(String average_price) {
        this.average_price = average_price;
    }

    public String getQzAveragePrice() {
        return qzAveragePrice;
    }

    public void setQzAveragePrice(String qzAveragePrice) {
        this.qzAveragePrice = qzAveragePrice;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSupporting() {
        return supporting;
    }

    public void setSupporting(String supporting) {
        this.supporting = supporting;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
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

    public ContactsInfoBean getContactsInfo() {
        return contactsInfo;
    }

    public void setContactsInfo(ContactsInfoBean contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public List<FileBean> getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(List<FileBean> fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Nested contact holder. It must stay Serializable because `SecondHandModel` serializes it as
     * one of its fields.
     */
    public static class ContactsInfoBean implements Serializable {

        private String contact_name;
        /**
         * The phone is stored as text, so leading zeros or a plus sign are kept exactly as given.
         */
        private String contact_phone;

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
    }
}

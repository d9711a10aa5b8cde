/*
 * Serializable holder of 28 private String fields, each with a plain getter and setter that
 * neither validate nor transform the value. Every field is text, including areas, counts, rents,
 * rates and timestamps, so each consumer must do its own parsing and handle null for anything
 * never set. The accessor names copy the snake_case field names verbatim, for example
 * getContact_name and setInvest_mode.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
 * removing or retyping a field therefore makes instances serialized before the change fail to
 * deserialize with InvalidClassException.
 */
public class FindAreaModel implements Serializable{
    private String id;
    private String name;
    private String alias;
    private String info;
    private String img;
    private String usages;
    private String level;
    private String isnation;
    /**
     * Accessor names carry the underscore from the field name. Renaming contact_name or any other
     * snake_case field means renaming its getter and setter and every caller to match.
     */
    private String contact_name;
    private String contact_phone;
    private String region;
    private String address;
    private String invest_mode;
    /**
     * rate_num, floor_area, total_area, parking_num, get_rate, rent and rent_b are all Strings.
     * Converting one with Integer.parseInt or Double.parseDouble throws NumberFormatException on
     * text that is not a number, and NullPointerException or NumberFormatException when the field
     * was never set.
     */
    private String rate_num;
    private String business_circle;
    private String floor_area;
    private String total_area;
    private String renovation;
    private String parking_num;
    private String house_type;
    private String get_rate;
    private String configure;
    private String property;
    private String rent;
    private String rent_b;
    /**
     * update_time and built_time are plain strings with no date parsing or format rule applied
     * here, so comparing them as strings orders them correctly only when every value uses the same
     * fixed-width format.
     */
    private String update_time;
    private String built_time;
    /**
     * status is a String here, while FindHouseMapTypeModel.ResponseBean keeps its status as an
     * int, so moving a value between the two needs an explicit conversion.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUsages() {
        return usages;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsnation() {
        return isnation;
    }

    public void setIsnation(String isnation) {
        this.isnation = isnation;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInvest_mode() {
        return invest_mode;
    }

    public void setInvest_mode(String invest_mode) {
        this.invest_mode = invest_mode;
    }

    public String getRate_num() {
        return rate_num;
    }

    public void setRate_num(String rate_num) {
        this.rate_num = rate_num;
    }

    public String getBusiness_circle() {
        return business_circle;
    }

    public void setBusiness_circle(String business_circle) {
        this.business_circle = business_circle;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getTotal_area() {
        return total_area;
    }

    public void setTotal_area(String total_area) {
        this.total_area = total_area;
    }

    public String getRenovation() {
        return renovation;
    }

    public void setRenovation(String renovation) {
        this.renovation = renovation;
    }

    public String getParking_num() {
        return parking_num;
    }

    public void setParking_num(String parking_num) {
        this.parking_num = parking_num;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getGet_rate() {
        return get_rate;
    }

    public void setGet_rate(String get_rate) {
        this.get_rate = get_rate;
    }

    public String getConfigure() {
        return configure;
    }

    public void setConfigure(String configure) {
        this.configure = configure;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getRent_b() {
        return rent_b;
    }

    public void setRent_b(String rent_b) {
        this.rent_b = rent_b;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getBuilt_time() {
        return built_time;
    }

    public void setBuilt_time(String built_time) {
        this.built_time = built_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

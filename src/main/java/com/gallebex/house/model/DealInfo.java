/*
 * Flat serializable record of one traded property: every attribute, including prices, floors,
 * dates and coordinates, is held as a String and passed through its getter and setter unchanged.
 * No field is parsed, validated or derived from another, so callers that compute or compare values
 * must parse them and handle null or non-numeric text themselves.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 成交房源
 */
public class DealInfo implements Serializable {

    private String id;
    private String title;
    private String community;
    private String area;
    /**
     * Text, not a number; parse before arithmetic or sorting, since string order puts "900" after
     * "1200".
     */
    private String total_price;
    /**
     * Stored separately from total_price and area; nothing here keeps the three consistent.
     */
    private String average_price;
    /**
     * Raw text; no date format is enforced, so any parsing must tolerate whatever form the data
     * arrives in.
     */
    private String deal_time;
    private String model;
    /**
     * floor and total_floor are independent strings; nothing checks that floor does not exceed
     * total_floor.
     */
    private String floor;
    private String total_floor;
    /**
     * Held as a String rather than a boolean, so callers compare against whatever text the data
     * carries.
     */
    private String elevator;
    private String toward;
    /**
     * Year as text; nothing here checks its range or format.
     */
    private String build_year;
    private String attribute;
    private String build_type;
    private String decorate;
    private String uses;
    /**
     * Kept beside total_price; comparing the two needs both parsed to numbers first.
     */
    private String listed_price;
    private String listed_time;
    private String cycle;
    private String adjust;
    /**
     * views and focus are stored as text like every other field, so any arithmetic on them needs
     * parsing first.
     */
    private String views;
    private String focus;
    /**
     * lat and lng are separate strings; both must parse before building a coordinate, and a null
     * or blank value in either leaves no usable point.
     */
    private String lat;
    private String lng;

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

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getAverage_price() {
        return average_price;
    }

    public void setAverage_price(String average_price) {
        this.average_price = average_price;
    }

    public String getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(String deal_time) {
        this.deal_time = deal_time;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTotal_floor() {
        return total_floor;
    }

    public void setTotal_floor(String total_floor) {
        this.total_floor = total_floor;
    }

    public String getElevator() {
        return elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public String getToward() {
        return toward;
    }

    public void setToward(String toward) {
        this.toward = toward;
    }

    public String getBuild_year() {
        return build_year;
    }

    public void setBuild_year(String build_year) {
        this.build_year = build_year;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getBuild_type() {
        return build_type;
    }

    public void setBuild_type(String build_type) {
        this.build_type = build_type;
    }

    public String getDecorate() {
        return decorate;
    }

    public void setDecorate(String decorate) {
        this.decorate = decorate;
    }

    public String getUses() {
        return uses;
    }

    public void setUses(String uses) {
        this.uses = uses;
    }

    public String getListed_price() {
        return listed_price;
    }

    public void setListed_price(String listed_price) {
        this.listed_price = listed_price;
    }

    public String getListed_time() {
        return listed_time;
    }

    public void setListed_time(String listed_time) {
        this.listed_time = listed_time;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getAdjust() {
        return adjust;
    }

    public void setAdjust(String adjust) {
        this.adjust = adjust;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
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
}

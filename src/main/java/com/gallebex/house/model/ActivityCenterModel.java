/*
 * One activity as a serializable bean: identity fields, title, type name, cover, place,
 * description, time span, participant counts, price and whether the user has joined. Stores values
 * only.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 活动
 */
public class ActivityCenterModel implements Serializable {

    private String id;
    /**
     * aid is stored alongside id, and this class does not relate the two.
     */
    private String aid;
    private String title;
    private String typeName;
    private String cover;
    private String address;
    private String detail;
    /**
     * Start and stop times are plain strings, so no parsing or time-zone handling happens here.
     */
    private String starttime;
    private String stoptime;
    /**
     * joinnum and number are strings while price is a double, so counts must be parsed before any
     * arithmetic.
     */
    private String joinnum;
    private String number;
    private double price;
    /**
     * isJoin is an int flag rather than a boolean, and its values are not interpreted here.
     */
    private int isJoin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }
}

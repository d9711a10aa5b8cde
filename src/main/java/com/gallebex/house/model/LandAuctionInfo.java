/*
 * Describes one land parcel with thirteen String fields, each with a get/set pair. Area, plot
 * ratio, prices, transfer times and coordinates are all kept as text, so any arithmetic,
 * comparison or map placement must parse them first. LandAuctionModel.TuPaiListBean holds these as
 * its list elements.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 土地拍卖地块
 */
public class LandAuctionInfo implements Serializable {

    private String id;
    private String number;
    private String place;
    private String areaSize;
    private String plotRatio;
    /**
     * startPrice, totalPrice and tradePrice are three independent strings, and no relation among
     * them is enforced here.
     */
    private String startPrice;
    private String totalPrice;
    private String tradePrice;
    /**
     * Kept as text as received; no date format is assumed or checked.
     */
    private String tradeTime;
    private String transferTimes;
    private String winUser;
    /**
     * lat and lng are separate strings. Double.parseDouble throws NumberFormatException for
     * non-numeric text and NullPointerException for null, so check both values before building a
     * position from them.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAreaSize() {
        return areaSize;
    }

    public void setAreaSize(String areaSize) {
        this.areaSize = areaSize;
    }

    public String getPlotRatio() {
        return plotRatio;
    }

    public void setPlotRatio(String plotRatio) {
        this.plotRatio = plotRatio;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTransferTimes() {
        return transferTimes;
    }

    public void setTransferTimes(String transferTimes) {
        this.transferTimes = transferTimes;
    }

    public String getWinUser() {
        return winUser;
    }

    public void setWinUser(String winUser) {
        this.winUser = winUser;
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

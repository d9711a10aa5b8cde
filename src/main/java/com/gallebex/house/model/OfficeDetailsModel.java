/*
 * Holds one office listing as public fields with no accessors. Numbers such as floors, area,
 * prices, fees, hits and the lat and lng coordinates are all Strings, so callers must parse them
 * before doing arithmetic or placing a map marker.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 写字楼出售 / 出租房源
 */
public class OfficeDetailsModel implements Serializable {

    public String id;
    public String title;
    public String typeName;
    public String gradeName;
    public String division;
    public String renovationName;
    public String floorName;
    public String total_floor;
    public String acreage;
    public String price;
    public String average_price;
    public String property_fee;
    public String address;
    public String lat;
    public String lng;
    public String img;
    public String info;
    public String hits;
    public String avatar;
    public String contact_name;
    public String contact_phone;
    public List<FileBean> fileInfo;
}

/*
 * Serializable bean for one shop sale or rental listing, with public fields read and written
 * directly and no accessor logic.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺出售 / 出租房源
 */
public class ShopsRentDetailsModel implements Serializable {

    public String id;
    public String title;
    public String typeName;
    public String floorName;
    public String total_floor;
    public String acreage;
    public String price;
    public String average_price;
    public String pay_type;
    public String address;
    public String lat;
    public String lng;
    public String img;
    public String info;
    public String hits;
    public String avatar;
    public String contact_name;
    public String contact_phone;
    /**
     * `industryInfo` and `matingInfo` both use `TagInfoBean` and are null unless set.
     */
    public List<TagInfoBean> industryInfo;
    public List<TagInfoBean> matingInfo;
    public List<FileBean> fileInfo;
}

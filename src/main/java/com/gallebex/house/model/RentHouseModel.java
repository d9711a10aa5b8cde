/*
 * Holds one rental listing as public fields. Most values, prices and coordinates included, are
 * Strings, while real_see, isTop and isTimeout are ints that read 0 when unset. Contacts, support
 * items and files sit in a nested object and two lists.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 租房房源
 */
public class RentHouseModel implements Serializable {

    public String id;
    public String title;
    public String img;
    public String video;
    public String estate_id;
    public String estate_name;
    public String city;
    public String cityName;
    public String address;
    public String lat;
    public String lng;
    public String room;
    public String living_room;
    public String toilet;
    public String acreage;
    public String floor;
    public String floorName;
    public String orientations;
    public String orientationsName;
    public String renovation;
    public String renovationName;
    public String price;
    public String payType;
    public String rentType;
    public String supporting;
    public String info;
    public String hits;
    public String avatar;
    public String update_time;
    public String user_type;
    public int real_see;
    public int isTop;
    public int isTimeout;
    public ContactsInfoBean contactsInfo;
    public List<SupportInfo> supportInfo;
    public List<FileBean> fileInfo;

    /**
     * Holds the contact name and phone; the whole object is null when contactsInfo is never set.
     */
    public static class ContactsInfoBean implements Serializable {

        public String contact_name;
        public String contact_phone;
    }
}

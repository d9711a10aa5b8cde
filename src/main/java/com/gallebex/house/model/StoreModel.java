/*
 * Serializable bean for one store, with public fields and no logic.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 建材店
 */
public class StoreModel implements Serializable {

    public String id;
    public String name;
    public String logo;
    /**
     * `banner` and `tag` each have a List counterpart, `bannerInfo` and `tagInfo`. The class keeps
     * both forms and does not keep them in sync.
     */
    public String banner;
    public List<String> bannerInfo;
    public String fengmian;
    public String video;
    public String address;
    public String lat;
    public String lng;
    public String phone;
    public String service;
    public String info;
    public String tag;
    public List<String> tagInfo;
    public String views;
    public String contact_name;
    public String contact_mobile;
    public String contact_avatar;
}

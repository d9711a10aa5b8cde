/*
 * Public-field record for one item plus the store and contact strings carried alongside it; only
 * storeLevel is numeric.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家居商品
 */
public class GoodsModel implements Serializable {

    public String id;
    public String name;
    public String logo;
    public List<String> bannerInfo;
    public String category;
    public String brand;
    public String spec;
    public String colour;
    public String material;
    public String model;
    public String custom;
    public String feature;
    public String info;
    public String storeId;
    public String storeName;
    public String storeLogo;
    public String storeAddress;
    /**
     * A float, unlike the text fields, so fractional values such as 4.5 fit without parsing.
     */
    public float storeLevel;
    public String contact_name;
    public String contact_mobile;
    public String contact_avatar;
}

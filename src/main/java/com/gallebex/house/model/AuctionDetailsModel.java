/*
 * Flat record for one judicial-auction listing. Prices, times and view counts are all strings. It
 * also holds an int status and a list of banner image strings.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 司法拍卖房源
 */
public class AuctionDetailsModel implements Serializable {

    public String id;
    public String title;
    public String coverImg;
    public List<String> bannerInfo;
    public String address;
    public String startTime;
    public String currentPrice;
    public String initialPrice;
    public String assessPrice;
    public String guaranteePrice;
    public String incrementPrice;
    public String info;
    public String views;
    /**
     * The only numeric field here. It is 0 until set.
     */
    public int status;
}

/*
 * Public-field set of office filters: city, type, keyword, order, tag, lease type, and price and
 * area bounds as Small/Big string pairs. Only status is an int, so it starts at 0.
 */
package com.gallebex.house.model;

public class PostOfficeEB {

    public String city;
    public String type;
    public String keyword;
    public String orderBy;
    public String tag;
    /**
     * Bounds are text and unchecked, so a small value larger than the big one is accepted as is.
     */
    public String priceSmall;
    public String priceBig;
    public String areaSmall;
    public String areaBig;
    public String leaseType;
    public int status;
}

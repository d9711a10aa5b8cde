/*
 * Request body for a listing query. Every filter is a String, including paired values such as
 * areaBig and areaSmall or priceBig and priceSmall. page uses the Page type from this same
 * package.
 */
package com.gallebex.house.model;

public class SecondHandListPostBean {
    public String orderBy;
    public String areaBig;
    public String priceBig;
    public String areaSmall;
    public String priceSmall;
    public String room;
    public String renovation;
    public String realSee;
    public String userType;
    public String averagePriceBig;
    public String averagePriceSmall;
    public String tags;
    public String isPerson;
    public String rentType;
    public String city;
    public String estateId;
    public String keyword;
    public Page page;
}

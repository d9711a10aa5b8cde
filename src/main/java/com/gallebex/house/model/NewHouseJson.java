/*
 * Public-field holder of listing filters kept as text, plus an int types and a nested Page for
 * paging.
 */
package com.gallebex.house.model;

public class NewHouseJson {

    public int types;
    public String siteid;
    public String louPanType;
    public String priceAvgBig;
    public String priceAvgSmall;
    public String priceUint;
    public String houseMainTypeId;
    public String districtCode;
    public String regionCode;
    public String areaBig;
    public String areaSmall;
    public String orderby;
    /**
     * Null until a Page is created and assigned.
     */
    public Page page;

    /**
     * Page is a non-static inner class, so code outside NewHouseJson must create it through an
     * existing instance (outer.new Page()); pageSize and current start at 0.
     */
    public class Page {
        public int pageSize;
        public int current;
    }
}

/*
 * Serializable holder for one page of listing results: a pagination block and a list of ListBean
 * rows. Both nested classes are static and Serializable, so the whole model can be serialized
 * together.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

public class NewHouseModel implements Serializable {

    /**
     * Null until assigned; read it before use, since total, start, current and pageSize only exist
     * once it is set.
     */
    public PaginationBean pagination;
    public List<ListBean> list;

    /**
     * Plain int counters that all start at 0; nothing here ties total, start, current and pageSize
     * to each other.
     */
    public static class PaginationBean implements Serializable{

        public int total;
        public int start;
        public int current;
        public int pageSize;
    }

    /**
     * Unlike the detail model, priceAvg, hitCount, commentCount and sortIndex are ints here, so
     * unset values read as 0 rather than null.
     */
    public static class ListBean implements Serializable {
        public int louPanId;
        public String louPanName;
        public String smallPicPath;
        public String showPrice;
        public String priceUnit;
        public String totalPrice;
        public int status;
        public String statusName;
        public String regionName;
        /**
         * Typed as Object, so whatever was stored keeps its own runtime type; check it before
         * casting.
         */
        public Object totalPriceAndUnit;
        public String louPanType;
        /**
         * Starts as an empty string, not null, so callers can use it without a null check until
         * something assigns null.
         */
        public String houseType = "";
        public int priceAvg;
        public int hitCount;
        public int commentCount;
        /**
         * Starts false for each new row.
         */
        public boolean isChooise = false;
        public String regionCode;
        public String districtCode;
        public String districtName;
        public String featureInfo;
        public String address;
        public String buildArea2;
        public String priceAvgAndUnit;
        public int sortIndex;
        public List<String> tagList;
        public String loupanImage;
    }
}

/*
 * Describes a ranked list of properties: a total count plus ResponseBean entries with public
 * fields for several hit and comment counters, names, area, price and status.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HouseRank  extends HouseBaseResponse implements Serializable {

    public int totalsize;
    public List<ResponseBean> response;

    public static class ResponseBean implements Serializable{

        public int sumloupanHitCount;
        public int newallhitCount;
        public int hitCount;
        public int commentCount;
        public int totalHitCount;
        public int louPanId;
        public String louPanName;
        public String buildArea2;
        public String regionName;
        public String priceAvg;
        public String status;
        public String fengMian;
        /**
         * Declared as List<?>, so elements can be read only as Object; callers must check their
         * type and cast.
         */
        public List<?> tagList;
    }
}

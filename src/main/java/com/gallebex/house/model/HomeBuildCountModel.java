/*
 * Holds an int totalsize and one nested Response object with five String values; every member is a
 * plain accessor pair with no checks or conversions.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class HomeBuildCountModel extends HouseBaseResponse {

    private int totalsize;
    /**
     * A single object, not a list as in HomeHouseModel and HomeFollowHouseModel, so the data
     * mapped into it must be one object rather than an array; null until set.
     */
    private Response response;

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested class, so new HomeBuildCountModel.Response() needs no outer instance.
     */
    public static class Response {

        /**
         * All five values are Strings: Integer.parseInt throws NumberFormatException on null or
         * non-numeric text, so guard each one before doing arithmetic.
         */
        private String zaishouLouPan;
        private String hotLouPan;
        private String allLouPan;
        private String newestSaleNo;
        private String jjSaleNo;

        public String getZaishouLouPan() {
            return zaishouLouPan;
        }

        public void setZaishouLouPan(String zaishouLouPan) {
            this.zaishouLouPan = zaishouLouPan;
        }

        public String getHotLouPan() {
            return hotLouPan;
        }

        public void setHotLouPan(String hotLouPan) {
            this.hotLouPan = hotLouPan;
        }

        public String getAllLouPan() {
            return allLouPan;
        }

        public void setAllLouPan(String allLouPan) {
            this.allLouPan = allLouPan;
        }

        public String getNewestSaleNo() {
            return newestSaleNo;
        }

        public void setNewestSaleNo(String newestSaleNo) {
            this.newestSaleNo = newestSaleNo;
        }

        public String getJjSaleNo() {
            return jjSaleNo;
        }

        public void setJjSaleNo(String jjSaleNo) {
            this.jjSaleNo = jjSaleNo;
        }
    }
}

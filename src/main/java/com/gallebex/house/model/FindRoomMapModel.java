/*
 * Response wrapper with a list of ResponseBean name/count pairs and a separate totalsize int; the
 * total is not derived from the list.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 地图找房区域统计
 */
public class FindRoomMapModel extends HouseBaseResponse {

    private List<ResponseBean> response;
    /**
     * Independent of response.size(); it stays 0 until set, even when the list is non-empty.
     */
    private int totalsize;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public static class ResponseBean implements Serializable {

        private String name;
        /**
         * Count kept as text; parse before summing, since "12" and "8" concatenate to "128" but
         * add to 20.
         */
        private String regionCount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegionCount() {
            return regionCount;
        }

        public void setRegionCount(String regionCount) {
            this.regionCount = regionCount;
        }
    }
}

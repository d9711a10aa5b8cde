/*
 * Wraps a total count and a list of HousePriceBean entries. Because HousePriceBean itself extends
 * HouseBaseResponse, each list element carries the inherited base fields as well as its building
 * and floors.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HousePriceModel extends HouseBaseResponse {

    private int totalsize;
    private List<HousePriceBean> response;

    public List<HousePriceBean> getResponse() {
        return response;
    }

    public void setResponse(List<HousePriceBean> response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }


}

/*
 * Carries two int values, response and totalsize, on top of the inherited base response; each
 * stays 0 until its setter runs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

/**
 * 楼盘收藏model
 */
public class HouseCollectionModel extends HouseBaseResponse {

    private int response;
    private int totalsize;

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }
}

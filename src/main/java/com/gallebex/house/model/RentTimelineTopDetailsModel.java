/*
 * Extends HouseBaseResponse with one RentTimelineTopDetailModel payload, set and read through a
 * getter and setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class RentTimelineTopDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData is called.
     */
    private RentTimelineTopDetailModel data;

    public RentTimelineTopDetailModel getData() {
        return data;
    }

    public void setData(RentTimelineTopDetailModel data) {
        this.data = data;
    }
}

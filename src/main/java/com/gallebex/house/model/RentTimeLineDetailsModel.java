/*
 * Serializable response extending HouseBaseResponse with one RentTimeLineDetailModel payload, set
 * and read through a getter and setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

public class RentTimeLineDetailsModel extends HouseBaseResponse implements Serializable {

    /**
     * Serializing an instance also requires the object held here to be serializable when data is
     * not null.
     */
    private RentTimeLineDetailModel data;

    public RentTimeLineDetailModel getData() {
        return data;
    }

    public void setData(RentTimeLineDetailModel data) {
        this.data = data;
    }
}

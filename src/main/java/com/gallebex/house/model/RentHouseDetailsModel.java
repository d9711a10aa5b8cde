/*
 * Extends HouseBaseResponse with one RentHouseModel payload, set and read through a getter and
 * setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class RentHouseDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData is called.
     */
    private RentHouseModel data;

    public RentHouseModel getData() {
        return data;
    }

    public void setData(RentHouseModel data) {
        this.data = data;
    }
}

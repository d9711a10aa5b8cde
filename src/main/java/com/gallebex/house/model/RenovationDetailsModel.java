/*
 * Extends HouseBaseResponse with one RenovationModel payload, set and read through a getter and
 * setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class RenovationDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData is called.
     */
    private RenovationModel data;

    public RenovationModel getData() {
        return data;
    }

    public void setData(RenovationModel data) {
        this.data = data;
    }
}

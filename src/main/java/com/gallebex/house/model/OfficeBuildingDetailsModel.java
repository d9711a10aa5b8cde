/*
 * Extends HouseBaseResponse with one OfficeBuildingDataModel payload, set and read through a
 * getter and setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class OfficeBuildingDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData runs, so check the payload before use.
     */
    private OfficeBuildingDataModel data;

    public OfficeBuildingDataModel getData() {
        return data;
    }

    public void setData(OfficeBuildingDataModel data) {
        this.data = data;
    }
}

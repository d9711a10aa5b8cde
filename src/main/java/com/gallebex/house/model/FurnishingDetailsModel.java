/*
 * Response type that inherits the HouseBaseResponse fields and carries one FurnishingModel as
 * data, null until setData runs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class FurnishingDetailsModel extends HouseBaseResponse {

    private FurnishingModel data;

    public FurnishingModel getData() {
        return data;
    }

    public void setData(FurnishingModel data) {
        this.data = data;
    }
}

/*
 * Response type that inherits the HouseBaseResponse fields and carries one StoreModel as data,
 * null until setData runs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class FurnishingStoreDetailsModel extends HouseBaseResponse {

    private StoreModel data;

    public StoreModel getData() {
        return data;
    }

    public void setData(StoreModel data) {
        this.data = data;
    }
}

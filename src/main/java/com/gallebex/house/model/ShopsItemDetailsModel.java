/*
 * Extends HouseBaseResponse with a data field that holds one ShopsRentDetailsModel record.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class ShopsItemDetailsModel extends HouseBaseResponse {
    private ShopsRentDetailsModel data;

    public ShopsRentDetailsModel getData() {
        return data;
    }

    public void setData(ShopsRentDetailsModel data) {
        this.data = data;
    }
}

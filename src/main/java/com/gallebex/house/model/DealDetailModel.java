/*
 * Response wrapper that adds one DealInfo payload to HouseBaseResponse.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class DealDetailModel extends HouseBaseResponse {
    private DealInfo data;

    public DealInfo getData() {
        return data;
    }

    public void setData(DealInfo data) {
        this.data = data;
    }
}

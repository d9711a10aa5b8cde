/*
 * Adds one LandAuctionInfo, null until setData is called, on top of HouseBaseResponse.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class LandAuctionDetailsModel extends HouseBaseResponse {

    private LandAuctionInfo data;

    public LandAuctionInfo getData() {
        return data;
    }

    public void setData(LandAuctionInfo data) {
        this.data = data;
    }
}

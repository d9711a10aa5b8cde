/*
 * Detail response wrapping a single AuctionDetailsModel, the same record type used for the rows of
 * the auction list.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

/**
 * 司法拍卖详情
 */
public class AuctionItemModel extends HouseBaseResponse {

    private AuctionDetailsModel data;

    public AuctionDetailsModel getData() {
        return data;
    }

    public void setData(AuctionDetailsModel data) {
        this.data = data;
    }
}

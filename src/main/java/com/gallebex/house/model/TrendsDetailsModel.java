/*
 * Extends HouseBaseResponse so that its data field carries one TrendsModel record.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class TrendsDetailsModel extends HouseBaseResponse {

    private TrendsModel data;

    public TrendsModel getData() {
        return data;
    }

    public void setData(TrendsModel data) {
        this.data = data;
    }

}

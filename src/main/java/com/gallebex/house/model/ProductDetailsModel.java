/*
 * Extends HouseBaseResponse with one GoodsModel payload, set and read through a getter and setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class ProductDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData is called.
     */
    private GoodsModel data;

    public GoodsModel getData() {
        return data;
    }

    public void setData(GoodsModel data) {
        this.data = data;
    }

}

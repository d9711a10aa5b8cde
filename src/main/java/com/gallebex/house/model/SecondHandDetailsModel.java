/*
 * Extends HouseBaseResponse so that its data field carries one SecondHandModel record.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class SecondHandDetailsModel extends HouseBaseResponse {

    private SecondHandModel data;

    public SecondHandModel getData() {
        return data;
    }

    public void setData(SecondHandModel data) {
        this.data = data;
    }

}

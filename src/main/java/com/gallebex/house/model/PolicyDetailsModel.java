/*
 * Extends HouseBaseResponse with one PolicyDataModel payload, set and read through a getter and
 * setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class PolicyDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData is called.
     */
    private PolicyDataModel data;

    public PolicyDataModel getData() {
        return data;
    }

    public void setData(PolicyDataModel data) {
        this.data = data;
    }
}

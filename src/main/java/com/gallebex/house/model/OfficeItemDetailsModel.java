/*
 * Extends HouseBaseResponse with one OfficeDetailsModel payload, set and read through a getter and
 * setter.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class OfficeItemDetailsModel extends HouseBaseResponse {

    /**
     * Null until setData is called; getData returns the stored reference unchanged.
     */
    private OfficeDetailsModel data;

    public OfficeDetailsModel getData() {
        return data;
    }

    public void setData(OfficeDetailsModel data) {
        this.data = data;
    }
}

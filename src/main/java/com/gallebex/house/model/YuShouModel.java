/*
 * Extends HouseBaseResponse so that its data field carries one YuShouInfo record.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class YuShouModel extends HouseBaseResponse {

    private YuShouInfo data;

    public YuShouInfo getData() {
        return data;
    }

    public void setData(YuShouInfo data) {
        this.data = data;
    }
}

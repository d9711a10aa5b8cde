/*
 * Response wrapper that adds one CheckUserType2Bean payload to HouseBaseResponse.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class CheckUserType2Model extends HouseBaseResponse {
    private CheckUserType2Bean data;

    public CheckUserType2Bean getData() {
        return data;
    }

    public void setData(CheckUserType2Bean data) {
        this.data = data;
    }
}

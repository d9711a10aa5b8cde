/*
 * Response wrapper that adds a single ActivityCenterModel payload to the shared HouseBaseResponse.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class ActivityCenterDetailsModel extends HouseBaseResponse {
    private ActivityCenterModel data;

    public ActivityCenterModel getData() {
        return data;
    }

    public void setData(ActivityCenterModel data) {
        this.data = data;
    }
}

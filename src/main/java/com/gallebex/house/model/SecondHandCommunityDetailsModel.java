/*
 * Extends HouseBaseResponse with a data field holding a SecondHandCommunitiesModel, so one
 * response object wraps a single community record.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class SecondHandCommunityDetailsModel extends HouseBaseResponse {

    private SecondHandCommunitiesModel data;

    public SecondHandCommunitiesModel getData() {
        return data;
    }

    public void setData(SecondHandCommunitiesModel data) {
        this.data = data;
    }

}

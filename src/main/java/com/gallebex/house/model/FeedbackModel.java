/*
 * Response type that inherits the HouseBaseResponse fields and carries one FeedbackDetailModel as
 * data, null until setData runs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class FeedbackModel extends HouseBaseResponse {

    private FeedbackDetailModel data;

    public FeedbackDetailModel getData() {
        return data;
    }

    public void setData(FeedbackDetailModel data) {
        this.data = data;
    }
}

/*
 * Response wrapper that adds one AnswerModel payload to HouseBaseResponse.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class AnswerDetailsModel extends HouseBaseResponse {
    private AnswerModel data;

    public AnswerModel getData() {
        return data;
    }

    public void setData(AnswerModel data) {
        this.data = data;
    }
}

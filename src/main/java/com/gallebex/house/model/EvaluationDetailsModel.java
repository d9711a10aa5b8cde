/*
 * Response type that inherits the HouseBaseResponse fields and carries one EvaluationModel as
 * data, which stays null until setData runs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class EvaluationDetailsModel extends HouseBaseResponse {

    private EvaluationModel data;

    public EvaluationModel getData() {
        return data;
    }

    public void setData(EvaluationModel data) {
        this.data = data;
    }


}

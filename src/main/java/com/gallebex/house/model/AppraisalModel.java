/*
 * Appraisal response whose data holds the total and average price as strings, plus a list of deal
 * records.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 房屋估价结果
 */
public class AppraisalModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String totalPrice;
        public String averagePrice;
        /**
         * DealInfo is not imported, so Java resolves it from this same package.
         */
        public List<DealInfo> list;
    }
}

package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 生活缴费说明与缴费类型
 */
public class StatementModel extends HouseBaseResponse {

    private PayOrder data;

    public PayOrder getData() {
        return data;
    }

    public void setData(PayOrder data) {
        this.data = data;
    }

    public static class PayOrder implements Serializable {

        public Company tel;
        public Company ele;
        public String ggText;
    }

    public static class Company implements Serializable {

        public String name;
    }

    public static class PayType implements Serializable {

        public String operat;
        public int sale;
    }
}

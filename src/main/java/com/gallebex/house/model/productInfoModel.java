/*
 * Carries `data` as a list of `Info` items, each holding `money`, `discount` and `amount` as
 * Strings.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费面额
 */
public class productInfoModel extends HouseBaseResponse {

    private List<Info> data;

    public List<Info> getData() {
        return data;
    }

    public void setData(List<Info> data) {
        this.data = data;
    }

    public static class Info implements Serializable {

        /**
         * All three amounts are text, so any arithmetic on them needs parsing first.
         */
        public String money;
        public String discount;
        public String amount;
    }
}

/*
 * Wraps one Data object of eight public strings on top of HouseBaseResponse: descriptive texts, a
 * money value and a tel value.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 看房服务
 */
public class LookHouseServiceModel extends HouseBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public String title;
        public String subtitle;
        public String desc;
        public String introduction;
        public String remind;
        public String rules;
        /**
         * Text, not a number, so it must be parsed before any arithmetic.
         */
        public String money;
        public String tel;
    }
}

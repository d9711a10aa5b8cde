/*
 * Adds a String `data` payload to `HouseBaseResponse`; it stays null unless set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

/**
 * 发送短信验证码结果
 */
public class SmsCodeModel extends HouseBaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

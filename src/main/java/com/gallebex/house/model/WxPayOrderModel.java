/*
 * Carries order results in `data`: a `PayOrder` with a status, a message and the payment fields.
 * Every field except `status` is a private String, and each sits behind a getter and setter that
 * pass values through unchanged.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 下单结果（微信 / 支付宝支付参数）
 */
public class WxPayOrderModel extends HouseBaseResponse {

    private PayOrder data;

    public PayOrder getData() {
        return data;
    }

    public void setData(PayOrder data) {
        this.data = data;
    }

    public static class PayOrder implements Serializable {

        /**
         * `status` and `msg` live inside `data`, so they are read through `getData()`, and
         * `status` reads 0 if never set.
         */
        private int status;
        private String msg;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * `package` is a reserved word in Java, so a field cannot take that name; this value is
         * stored as `packages`.
         */
        private String packages;
        private String noncestr;
        /**
         * `timestamp` is text, so it keeps whatever digits were given, with no numeric conversion.
         */
        private String timestamp;
        /**
         * `sign` is stored as given; nothing here computes it or checks it against the other
         * fields.
         */
        private String sign;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}

package com.leo.library.net.house;

import java.io.Serializable;

/**
 * Envelope of the base host: {"code":200,"success":true,"msg":"OK","data":...}. The legacy
 * listings host sends {"meta":{"status":0,"msg":"OK"},"response":...} instead, so meta is null
 * for one family and code/success are unset for the other.
 */
public class HouseBaseResponse implements Serializable {

    private MetaResponse meta;
    private int code;
    private String msg;
    private boolean success;

    public MetaResponse getMeta() {
        return meta;
    }

    public void setMeta(MetaResponse meta) {
        this.meta = meta;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

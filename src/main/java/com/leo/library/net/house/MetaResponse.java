package com.leo.library.net.house;

import java.io.Serializable;

/**
 * {"status":0,"msg":"OK"}: status 0 is success, any other value is an error whose text is msg.
 */
public class MetaResponse implements Serializable {

    private int status;
    private String msg;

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
}

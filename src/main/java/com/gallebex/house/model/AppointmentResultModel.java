/*
 * Result of an appointment or sign-up call. It adds a nested status/message response and a
 * total-size count to the shared house response type.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.net.house.MetaResponse;

/**
 * 预约 / 报名结果（response 为 {status,msg}）
 */
public class AppointmentResultModel extends HouseBaseResponse {

    private MetaResponse response;
    /**
     * A primitive int, so it stays 0 unless set.
     */
    private int totalsize;

    public MetaResponse getResponse() {
        return response;
    }

    public void setResponse(MetaResponse response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }
}

/*
 * Extends HouseBaseResponse with a string response and an int totalsize, each read and written
 * through plain accessors.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class AddQuestionRestultModel extends HouseBaseResponse {
    private String response;
    /**
     * Primitive int, so it reads 0 when no value was set.
     */
    private int totalsize;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }
}

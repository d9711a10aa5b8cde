/*
 * Extends HouseBaseResponse with a MetaResponse and an int totalsize, both set and read through
 * getter and setter pairs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.net.house.MetaResponse;

public class PriceChangeModel extends HouseBaseResponse {

    /**
     * Null until setResponse is called.
     */
    private MetaResponse response;
    /**
     * Starts at 0, so an unset total reads the same as an empty result.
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

    /**
     * Accepts any int, including negatives; no check is made.
     */
    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }
}

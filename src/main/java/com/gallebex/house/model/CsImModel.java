/*
 * Response wrapper whose nested ClientServiceIm holds a single im string, read through
 * getData().getIm().
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class CsImModel extends HouseBaseResponse {

    private ClientServiceIm data;

    public ClientServiceIm getData() {
        return data;
    }

    public void setData(ClientServiceIm data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a CsImModel instance.
     */
    public static class ClientServiceIm {
        private String im;

        public String getIm() {
            return im;
        }

        public void setIm(String im) {
            this.im = im;
        }
    }
}

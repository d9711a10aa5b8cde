/*
 * Extends HouseBaseResponse with a single url string, passed through plain accessors and null
 * until set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

/**
 * 分享海报
 */
public class PosterBean extends HouseBaseResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

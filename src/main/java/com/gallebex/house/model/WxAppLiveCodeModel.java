/*
 * Adds a `url` String to `HouseBaseResponse` as a top-level field rather than inside a `data`
 * object.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

/**
 * 直播间小程序码海报
 */
public class WxAppLiveCodeModel extends HouseBaseResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

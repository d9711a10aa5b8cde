package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 图片 / 视频（title 为 "video" 时 url 是视频）
 */
public class FileBean implements Serializable {

    private String title;
    private String url;
    private String cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

/*
 * Holds a type code, url, width and height as strings with plain accessors; nothing here
 * interprets the type.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 帖子图片 / 视频（type 为 "1" 时是图片）
 */
public class FileInfo implements Serializable {

    private String type;
    private String url;
    /**
     * width and height are text, so an aspect ratio needs both parsed first: "1080" and "720" give
     * 1.5.
     */
    private String width;
    private String height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}

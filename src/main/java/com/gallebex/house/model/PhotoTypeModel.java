/*
 * Groups pictures under one title through plain accessors.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 相册分组：标题 + 图片
 */
public class PhotoTypeModel implements Serializable {

    private String title;
    /**
     * Named data, but it holds the group's PicBean entries and stays null until setData is called.
     */
    private List<PicBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PicBean> getData() {
        return data;
    }

    public void setData(List<PicBean> data) {
        this.data = data;
    }
}

/*
 * Holds two picture paths, prePicPath and bigPicPath, each passed through plain accessors with no
 * checks.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 楼盘图片
 */
public class PicBean implements Serializable {

    /**
     * Either path may be null, since nothing here requires both to be set.
     */
    private String prePicPath;
    private String bigPicPath;

    public String getPrePicPath() {
        return prePicPath;
    }

    public void setPrePicPath(String prePicPath) {
        this.prePicPath = prePicPath;
    }

    public String getBigPicPath() {
        return bigPicPath;
    }

    public void setBigPicPath(String bigPicPath) {
        this.bigPicPath = bigPicPath;
    }
}

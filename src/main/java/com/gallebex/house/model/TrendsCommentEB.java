/*
 * Event object carrying two ints, `type` and `total`. Both read 0 until set, and no values of
 * `type` are defined here.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 动态评论数事件（EventBus）
 */
public class TrendsCommentEB implements Serializable {

    private int type;
    private int total;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

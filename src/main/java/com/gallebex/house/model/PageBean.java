/*
 * Holds the requested page number and page size.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 分页参数
 */
public class PageBean implements Serializable {

    private int current;
    /**
     * Kept as a long, while the list responses use an int pageSize, so narrowing it back to int
     * needs a cast.
     */
    private long pageSize;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}

/*
 * Pairs page counters with a wildcard list whose elements read as Object, so readers cast each
 * one.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表
 */
public class LiveListModel implements Serializable {
    public PaginationBean pagination;
    public List<?> list;

    public static class PaginationBean implements Serializable {
        public int current;
        public int pageSize;
        public int start;
        public int total;
    }
}

/*
 * Paged house search request with filters.
 */
package com.gallebex.house.model;

public class CollectHousePostBean {
    public Page page;
    public String myCollect;
    public String siteid;

    /**
     * A non-static inner class, so creating a Page needs an enclosing instance.
     */
    public class Page {
        public int pageSize;
        public int current;
    }

    public String keyWord;

    public String orderby;
}

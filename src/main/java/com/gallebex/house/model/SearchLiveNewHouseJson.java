/*
 * Request body for a search that carries a site id, a keyword, an ordering and sort ids, plus
 * paging.
 */
package com.gallebex.house.model;

public class SearchLiveNewHouseJson {
    public String siteid;
    public String keyWord;
    public String orderby;
    public String sortIds;
    public Page page;
    /**
     * Page is an inner class, not a static one, so creating it needs an enclosing
     * SearchLiveNewHouseJson instance.
     */
    public class Page {
        public int pageSize;
        public int current;
    }
}

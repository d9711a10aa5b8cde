/*
 * Request body with a site id, a keyword, an ordering and an inner Page of int size and current
 * page.
 */
package com.gallebex.house.model;

public class SearchNewHouseJson {

    public  String siteid;
    public  String keyWord;
    public  Page page;
    public  String orderby;

    /**
     * Page is not static, so each instance must be created through an outer SearchNewHouseJson.
     */
    public class Page {

        public int pageSize;
        public int current;
    }
}

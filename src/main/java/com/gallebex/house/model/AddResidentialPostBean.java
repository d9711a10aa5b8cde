/*
 * Search request with keyword, typeId and isForum filters, plus a nested Page for paging.
 */
package com.gallebex.house.model;

public class AddResidentialPostBean {

    /**
     * keyword :
     * page : {"current":1,"pageSize":10}
     * typeId :
     * isForum :
     */

    public String keyword;
    public String typeId;
    public String isForum;
    public Page page;

    /**
     * Page values are strings, for example current "1" and pageSize "10".
     */
    public static class Page {
        /**
         * current : 1
         * pageSize : 10
         */

        public String current;
        public String pageSize;
    }
}

/*
 * Request for a paged comment list, keyed by a tid.
 */
package com.gallebex.house.model;

public class CommunityCommentPostBean {

    /**
     * tid : 1234
     * page : {"current":1,"pageSize":10}
     */

    public String tid;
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

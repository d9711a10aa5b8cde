/*
 * Member search request with a qid, a keyword and paging.
 */
package com.gallebex.house.model;

public class CommunityMemberPostBean {

    /**
     * qid : 51
     * page : {"pageSize":1000,"current":1}
     * keyword : mo
     */

    public String qid;
    public Page page;
    public String keyword;

    /**
     * The sample asks for pageSize "1000", so one request can cover a large member list.
     */
    public static class Page {
        /**
         * pageSize : 1000
         * current : 1
         */

        public String pageSize;
        public String current;
    }
}

/*
 * Topic search request with a qid, a typeId, a keyword and paging.
 */
package com.gallebex.house.model;

public class AddTopicPostBean {

    /**
     * qid :
     * typeId : 0
     * keyword : 图
     * page : {"pageSize":10,"current":1}
     */

    public String qid;
    public String typeId;
    public String keyword;
    public Page page;

    /**
     * Paging kept as strings; the sample uses pageSize "10" and current "1".
     */
    public static class Page {
        /**
         * pageSize : 10
         * current : 1
         */

        public String pageSize;
        public String current;
    }
}

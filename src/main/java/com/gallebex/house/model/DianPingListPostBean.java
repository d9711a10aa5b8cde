/*
 * Holds string filters and a nested static Page whose current and pageSize are also strings, so
 * paging numbers must be turned into text before they are assigned.
 */
package com.gallebex.house.model;

public class DianPingListPostBean {
    public String newsId;
    public String keyword;
    public String sourceId;
    public String typeId;
    public String loupanId;
    public String replyId;
    public String code;
    public Page page;

    public static class Page{
        public String current;
        public String pageSize;
    }

}

/*
 * Search request with a keyword, a type and a static Page whose size and page number are strings.
 */
package com.gallebex.house.model;

public class SearchPostBean {
    public String keyword;
    public String type;
    public Page page;
    public static class Page {
        public String pageSize;
        public String current;//第几页
    }
}

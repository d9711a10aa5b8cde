package com.gallebex.house.model;

public class FavoritePostBean {
    /**
     * All ids are strings. Those never set stay null.
     */
    public String typeid;
    public String tid;
    public String qid;
    public String puid;
    public String topid;
    public String uuid;
    /**
     * The page asked for, 1-based: current and pageSize, both as strings.
     */
    public Page page;

    public static class Page {
        public String pageSize;
        public String current;
    }
}

/*
 * Mutable request holder for a list query: two long filters, an optional keyword and a PageBean,
 * set and read through getter and setter pairs.
 */
package com.gallebex.house.model;

public class NewListPostModel {
    /**
     * from and channelId are longs, so an unset value reads as 0, the same as an explicit 0.
     */
    private long from;
    private long channelId;
    private PageBean page;
    /**
     * Stays null until setKeyword is called; nothing here trims or checks it.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * Stores the given PageBean reference as is, without copying it.
     */
    public void setPage(PageBean page) {
        this.page = page;
    }
}

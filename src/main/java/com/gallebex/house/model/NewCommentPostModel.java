/*
 * Mutable request holder that pairs a news id, kept as text, with a PageBean for paging.
 */
package com.gallebex.house.model;

public class NewCommentPostModel {
    private String newsId;
    /**
     * Stays null until setPage is called.
     */
    private PageBean page;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}

/*
 * Holds one saved auction search as an id and the search text. The empty constructor creates a
 * bean to fill through setters, and the two-argument one sets both fields at once.
 */
package com.gallebex.house.model;

public class SearchAuctionHistoryBean {

    private Long id;
    private String searchResult;

    public SearchAuctionHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }

    public SearchAuctionHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }
}

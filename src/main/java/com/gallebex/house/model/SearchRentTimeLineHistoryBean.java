/*
 * Stores one timeline search entry as a Long id and its text. The empty constructor leaves both
 * fields null, and the two-argument constructor sets id first and then text.
 */
package com.gallebex.house.model;

public class SearchRentTimeLineHistoryBean {

    private Long id;
    private String searchResult;

    public SearchRentTimeLineHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchRentTimeLineHistoryBean() {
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

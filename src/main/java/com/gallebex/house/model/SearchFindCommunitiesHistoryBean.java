/*
 * Stores one saved search entry as a Long id and its result text. The no-argument constructor
 * leaves both fields null, and the two-argument constructor sets them together.
 */
package com.gallebex.house.model;

public class SearchFindCommunitiesHistoryBean {

    private Long id;
    private String searchResult;

    public SearchFindCommunitiesHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchFindCommunitiesHistoryBean() {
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

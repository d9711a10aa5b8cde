/*
 * Stores one community search entry as a Long id and its search text. Both fields can be set
 * through the constructor or later through setters, and the no-argument constructor leaves both
 * null.
 */
package com.gallebex.house.model;

public class SearchCommunityHistoryBean {
    private Long id;

    private String searchResult;

    public SearchCommunityHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchCommunityHistoryBean() {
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

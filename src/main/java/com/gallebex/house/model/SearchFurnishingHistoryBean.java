/*
 * Keeps one furnishing search entry: a Long id and the search text. Build it empty and fill it
 * through setters, or pass both values to the two-argument constructor.
 */
package com.gallebex.house.model;

public class SearchFurnishingHistoryBean {

    private Long id;
    private String searchResult;

    public SearchFurnishingHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchFurnishingHistoryBean() {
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

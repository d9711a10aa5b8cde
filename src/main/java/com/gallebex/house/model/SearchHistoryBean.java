/*
 * Holds one search history entry as a boxed Long id and its searchResult text.
 */
package com.gallebex.house.model;

public class SearchHistoryBean {

    /**
     * A boxed Long, so it can be null, as it is after the no-argument constructor.
     */
    private Long id;
    private String searchResult;

    public SearchHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchHistoryBean() {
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

/*
 * Holds one second-hand search entry as a Long id and its search text. Both fields are boxed or
 * reference types, so they read as null until assigned.
 */
package com.gallebex.house.model;

public class SearchSecondHandHistoryBean {

    private Long id;
    private String searchResult;

    public SearchSecondHandHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchSecondHandHistoryBean() {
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

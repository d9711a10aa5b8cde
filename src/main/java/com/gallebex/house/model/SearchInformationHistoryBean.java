/*
 * Holds one information search entry as a Long id and its search text. With the no-argument
 * constructor both fields start null until the setters are called.
 */
package com.gallebex.house.model;

public class SearchInformationHistoryBean {

    private Long id;
    private String searchResult;

    public SearchInformationHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchInformationHistoryBean() {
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

/*
 * Stores one shops or office search entry as a Long id and the search text. Create it empty and
 * use the setters, or pass both values to the constructor.
 */
package com.gallebex.house.model;

public class SearchShopsOfficeHistoryBean {

    private Long id;
    private String searchResult;

    public SearchShopsOfficeHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchShopsOfficeHistoryBean() {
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

/*
 * Keeps one rental search entry as a Long id and the search text. Use the two-argument constructor
 * to set both at once, or the empty one and then the setters.
 */
package com.gallebex.house.model;

public class SearchRentHouseHistoryBean {

    private Long id;
    private String searchResult;

    public SearchRentHouseHistoryBean(Long id, String searchResult) {
        this.id = id;
        this.searchResult = searchResult;
    }
    public SearchRentHouseHistoryBean() {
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

/*
 * Holds one saved business search, with an id, a numeric type and the search text. The empty
 * constructor creates a bean to fill through setters, and the three-argument one takes id, type
 * and text in that order.
 */
package com.gallebex.house.model;

public class SearchBusinessHistoryBean {

    private Long id;
    /**
     * type is a boxed Long, so it stays null until it is set.
     */
    private Long type;
    private String searchResult;
    public SearchBusinessHistoryBean(Long id, Long type, String searchResult) {
        this.id = id;
        this.type = type;
        this.searchResult = searchResult;
    }
    public SearchBusinessHistoryBean() {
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
    public Long getType() {
        return type;
    }
    public void setType(Long type) {
        this.type = type;
    }

}

/*
 * Plain holder of a search's type, keyword and title, with public fields set directly.
 */
package com.gallebex.house.model;

public class SearchCommunityEB {
    public String type;
    public String keyword;
    public String title;
}

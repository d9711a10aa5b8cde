/*
 * Event payload with a keyword, a title and a list position.
 */
package com.gallebex.house.model;

public class CommunityInfoEB {
    public String keyword;
    public String title;
    public int position;
}

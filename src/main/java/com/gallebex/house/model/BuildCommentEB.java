/*
 * Event payload with a keyword, a title and a list position.
 */
package com.gallebex.house.model;

public class BuildCommentEB {
    public String keyword;
    public String title;
    public int position;
}

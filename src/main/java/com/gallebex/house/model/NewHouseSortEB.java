/*
 * Public-field holder for a selected position and two event strings; the position starts at 0.
 */
package com.gallebex.house.model;

public class NewHouseSortEB {
    public int selectPosition;
    public String eventString;
    public String eventStringB;
}

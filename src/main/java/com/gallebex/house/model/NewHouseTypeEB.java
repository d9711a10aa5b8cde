/*
 * Public-field holder for a name, a selected position and two event strings; type starts at 0.
 */
package com.gallebex.house.model;

public class NewHouseTypeEB {
    public String name;
    public int selectPosition;
    public String eventString;
    public String eventStringB;
    public int type = 0;
}

/*
 * Public-field holder for a name, left and right positions, two event strings, a map type and a
 * distance; type defaults to 0, and every other int field also starts at 0.
 */
package com.gallebex.house.model;

public class NewHouseCityEB {
    public String name;
    public int leftPosition;
    public int rightPosition;
    public String eventString;
    public String eventStringB;
    public int mapType;
    public int distance;
    public int type = 0;
}

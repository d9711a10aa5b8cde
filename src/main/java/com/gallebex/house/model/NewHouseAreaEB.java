/*
 * Public-field holder for a name, a selected position and two event strings; type starts at 0
 * until a caller sets it.
 */
package com.gallebex.house.model;

public class NewHouseAreaEB {
    public String name;
    public int selectPosition;
    public String eventString;
    public String eventStringB;
    public int type = 0;
}

/*
 * Public-field holder for a name, a price unit string, a selected position and two event strings;
 * type starts at 0.
 */
package com.gallebex.house.model;

public class NewHousePriceEB {
    public String name;
    public String priceUint;
    public int selectPosition;
    public String eventString;
    public String eventStringB;
    public int type = 0;
}

/*
 * Public-field holder for three event strings, the selected area and characteristic positions, a
 * characteristic id, a name and a type that starts at 0.
 */
package com.gallebex.house.model;

public class SecondHandAreaEB {
    public String eventString;
    public String eventStringB;
    public String eventStringC;
    public int areaSelectPosition;
    public int characteristicSelectPosition;
    public String characteristicId;
    public int type=0;
    public String name;
}

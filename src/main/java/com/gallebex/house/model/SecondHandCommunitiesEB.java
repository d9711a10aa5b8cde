/*
 * Holds the chosen type and sort positions along with their ids and a name.
 */
package com.gallebex.house.model;

public class SecondHandCommunitiesEB {
    public int typePosition;
    public int sortPosition;
    public String name;
    public String typeId;
    public String sortId;
}

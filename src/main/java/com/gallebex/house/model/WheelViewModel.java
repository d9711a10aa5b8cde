/*
 * Serializable holder of an int position, a title, a type and a mortagageType.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class WheelViewModel implements Serializable{

    public int position;
    public String title;
    public int type;
    public int mortagageType;

}

/*
 * Plain holder of three public Strings and an int, defaulting to null and 0.
 */
package com.gallebex.house.model;

public class HouseRealNewList {

    public String sourceUrl;
    public String preImageUrl;
    public String imageUrl;
    public int picTpye;

}

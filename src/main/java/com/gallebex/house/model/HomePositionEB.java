/*
 * Holds a single int position value behind a getter and setter, defaulting to 0.
 */
package com.gallebex.house.model;

public class HomePositionEB {
    private int homePosition;

    public int getHomePosition() {
        return homePosition;
    }

    public void setHomePosition(int homePosition) {
        this.homePosition = homePosition;
    }
}

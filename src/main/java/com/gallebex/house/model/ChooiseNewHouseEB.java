/*
 * Event carrying only an int tab position. The position is 0 until set, and the setter does no
 * range check.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 切换新房页签事件（EventBus）
 */
public class ChooiseNewHouseEB implements Serializable {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

/*
 * Event carrying only an int tab position. The position is 0 until set, and nothing checks its
 * range.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 切换搜索结果页签事件（EventBus）
 */
public class ChoiseSearchTabEB implements Serializable {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

/*
 * A name with an isCheck flag that starts false; setCheck overwrites the flag without touching
 * name.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 一键找房选项
 */
public class FindHouseModel implements Serializable {

    private String name;
    /**
     * Toggle by passing !isCheck() to setCheck.
     */
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}

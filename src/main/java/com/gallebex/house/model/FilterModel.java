/*
 * One selectable option: id and name strings plus an isCheck flag that defaults to false and
 * changes only through setCheck.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 筛选条件
 */
public class FilterModel implements Serializable {

    /**
     * Text, compared with equals.
     */
    private String id;
    private String name;
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

/*
 * Event carrying the chosen city's name and code as two independent strings. Nothing here keeps
 * them consistent, so set both.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 切换城市事件（EventBus）
 */
public class CityTypeEB implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * A bare serializable record of five public String fields, with no accessors or checks.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 预售证对应的楼盘
 */
public class HouseInfo implements Serializable {

    public String louPanId;
    public String louPanName;
    public String fenMian;
    public String address;
    public String priceAvgAndUnit;
}

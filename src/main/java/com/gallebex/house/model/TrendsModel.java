/*
 * Serializable bean for one development news item. Every field, including `praiseNum` and the
 * `isPraise` flag, is a public String.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 楼盘动态
 */
public class TrendsModel implements Serializable {

    public String louPanId;
    public String louPanName;
    public String louPanStatus;
    public String statusName;
    public String regionName;
    public String price;
    public String fengMian;
    public String picUrl;
    public String intro;
    public String addTime;
    public String praiseNum;
    public String isPraise;
    public String saleTel;
}

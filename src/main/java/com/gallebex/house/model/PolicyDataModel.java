package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 政策资讯
 */
public class PolicyDataModel implements Serializable {

    public String id;
    public String title;
    public String img;
    public int hits;
    public String create_time;
}

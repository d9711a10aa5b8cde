/*
 * Holds one topic as public Strings, counts included, so numeric use needs parsing.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 租房圈话题
 */
public class RentTimelineTopDetailModel implements Serializable {

    public String id;
    public String name;
    public String totalNum;
    public String totalViews;
}

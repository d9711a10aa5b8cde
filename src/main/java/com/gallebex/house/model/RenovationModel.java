/*
 * Holds one renovation company as public fields, with banner as a list of strings.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 装修公司
 */
public class RenovationModel implements Serializable {

    public String id;
    public String name;
    public String company;
    public String logo;
    public List<String> banner;
    public String video;
    /**
     * A float that reads 0 when unset, unlike the String fields beside it.
     */
    public float level;
    public String address;
    public String mobile;
    public String lat;
    public String lng;
    public String views;
}

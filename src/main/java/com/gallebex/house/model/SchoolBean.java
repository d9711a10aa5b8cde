/*
 * Holds one school as four public String fields.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 小区周边学校
 */
public class SchoolBean implements Serializable {

    public String title;
    public String img;
    public String address;
    public String nature;
}

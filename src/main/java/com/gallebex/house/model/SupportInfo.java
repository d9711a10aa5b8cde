/*
 * Serializable holder for a single supporting-facility name, with no logic.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 房源配套
 */
public class SupportInfo implements Serializable {

    public String name;
}

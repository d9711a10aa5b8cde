/*
 * Serializable result holding only an id string.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class DeviceLoginModel implements Serializable {
    public String id;
}

/*
 * Holds a single int state, which stays 0 until it is set.
 */
package com.gallebex.house.model;

public class UserStateEB {
    public int state = 0;
}

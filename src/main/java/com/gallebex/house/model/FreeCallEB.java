/*
 * Pairs an int tag, which is 0 by default, with a phoneNumber string.
 */
package com.gallebex.house.model;

public class FreeCallEB {
    public int tag;
    public String phoneNumber;
}

/*
 * Holds one long parentCode, which reads as 0 until it is assigned.
 */
package com.gallebex.house.model;

public class DianPingPostBean {
    public long parentCode;
}

/*
 * Carries a single int type, which reads 0 until it is set.
 */
package com.gallebex.house.model;

public class ApplyAnchorPopBean {
    public int type;
}

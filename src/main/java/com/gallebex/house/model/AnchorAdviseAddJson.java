/*
 * Carries one msg string as the advice text.
 */
package com.gallebex.house.model;

public class AnchorAdviseAddJson {
    public String msg;
}

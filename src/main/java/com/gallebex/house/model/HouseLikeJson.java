/*
 * Pairs two public String fields, both null until assigned.
 */
package com.gallebex.house.model;

public class HouseLikeJson {

    public String louPanId;
    public String guessLike;

}

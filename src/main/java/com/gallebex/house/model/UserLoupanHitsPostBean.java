/*
 * Request body with a single string field, fromDay.
 */
package com.gallebex.house.model;

public class UserLoupanHitsPostBean {

    public String fromDay;

}

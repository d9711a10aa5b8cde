/*
 * Pairs a string expertUserId with an int flag that defaults to 0.
 */
package com.gallebex.house.model;

public class ExpertuserPostBean  {
    public String expertUserId;
    public int flag;
}

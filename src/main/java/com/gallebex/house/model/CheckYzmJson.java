/*
 * Pairs a request id with the code the user entered.
 */
package com.gallebex.house.model;

public class CheckYzmJson {
    public String requestId;
    public String yzm;
}

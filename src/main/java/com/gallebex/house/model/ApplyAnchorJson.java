/*
 * Anchor application body: a real name, a verification code and a user id.
 */
package com.gallebex.house.model;

public class ApplyAnchorJson {
    public String identifyingCode;
    public String realName;
    public String userId;
}

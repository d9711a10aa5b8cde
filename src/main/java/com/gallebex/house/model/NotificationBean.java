/*
 * Public-field holder of two ids kept as text and an int type that starts at 0.
 */
package com.gallebex.house.model;

public class NotificationBean {
    public String linkId;
    public String userId;
    public int type;
}

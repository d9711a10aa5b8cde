/*
 * Public-field pair of a phone string and a type string, both null until assigned.
 */
package com.gallebex.house.model;

public class NoticeBean {

    public String phone;
    public String type;
}

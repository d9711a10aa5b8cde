/*
 * Five public string fields, null until assigned; mobile and phone are separate fields.
 */
package com.gallebex.house.model;

public class LoginSmsJson {
    public String mobile;
    public String yzm;
    public String phone;
    public String requestId;
    public String deviceId;
}

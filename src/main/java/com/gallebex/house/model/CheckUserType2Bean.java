/*
 * Agent verification record: a boolean agent flag plus status, username, code and company strings.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 经纪人认证信息
 */
public class CheckUserType2Bean implements Serializable {

    public boolean isAgent;
    public String status;
    public String username;
    public String code;
    public String company;
}

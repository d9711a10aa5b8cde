/*
 * Serializable request body of two public Strings, both null until assigned.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 修改个人资料请求：name 为字段名，value 为新值
 */
public class UpdateInfoPostModel implements Serializable {

    public String name;
    public String value;
}

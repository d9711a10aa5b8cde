/*
 * Serializable holder for a single tag name in a public field.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 商铺行业 / 配套标签
 */
public class TagInfoBean implements Serializable {

    public String name;
}

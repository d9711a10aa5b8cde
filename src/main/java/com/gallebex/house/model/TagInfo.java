/*
 * Serializable holder for one review tag name, kept private behind a plain getter and setter.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 点评标签
 */
public class TagInfo implements Serializable {

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

/*
 * Selectable area entry with an id, a name and a checked flag. clone copies the fields shallowly,
 * so flipping checked on the copy leaves the original unchanged.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 区域
 */
public class AreaBean implements Serializable, Cloneable {

    public String id;
    public String name;
    public boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public AreaBean clone() {
        // The class implements Cloneable, so super.clone cannot throw here.
        try {
            return (AreaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

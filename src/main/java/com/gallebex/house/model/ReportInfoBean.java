/*
 * Holds one report reason with its title, a position and a selection flag, read and written
 * through plain accessors.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 举报原因
 */
public class ReportInfoBean implements Serializable {

    private String title;
    private int position;
    private boolean isSelect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The accessors are isSelect and setSelect; nothing here clears the other entries when one is
     * selected.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

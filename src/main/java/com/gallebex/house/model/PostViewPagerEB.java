/*
 * Public-field holder pairing a position and title with an Android View reference.
 */
package com.gallebex.house.model;

import android.view.View;

public class PostViewPagerEB {
    public int position;
    public String title;
    /**
     * Holds the View object itself, not a copy; null until assigned.
     */
    public View view;
}

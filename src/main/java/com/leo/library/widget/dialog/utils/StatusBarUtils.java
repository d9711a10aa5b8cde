/*
 * Looks up the platform dimension status_bar_height by name and returns it in pixels, or 0 when
 * the system has no such resource.
 */
package com.leo.library.widget.dialog.utils;

import android.content.Context;

/**
 * Status bar height in pixels.
 */
public class StatusBarUtils {

    public static int getHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

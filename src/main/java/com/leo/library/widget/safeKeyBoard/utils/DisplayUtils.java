/*
 * Reads the screen width and height in pixels from the context's display metrics, and looks up the
 * platform's status bar height dimension by name, giving 0 when no such resource id is found.
 */
package com.leo.library.widget.safeKeyBoard.utils;

import android.content.Context;

/**
 * Screen and status bar sizes in pixels.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Reports the display size in pixels from the resources of BaseApplication.context, so the
 * application's onCreate must have set that field first.
 */
package com.leo.library.utils;

import android.util.DisplayMetrics;

import com.leo.library.base.BaseApplication;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return BaseApplication.context.getResources().getDisplayMetrics();
    }
}

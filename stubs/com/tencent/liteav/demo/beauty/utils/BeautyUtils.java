// Stand-in for com.tencent.liteav.demo.beauty.utils.BeautyUtils of the LiteAV demo source (never
// published).
package com.tencent.liteav.demo.beauty.utils;

import android.annotation.SuppressLint;
import android.app.Application;

public class BeautyUtils {
    private BeautyUtils() {
    }

    /** The running Application, or null outside an app process. */
    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

/*
 * Eager singleton that asks the PackageManager whether a package is installed. A null context and
 * a missing package both give false.
 */
package com.leo.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether a client app is installed.
 */
public class IsInstallUtils {

    private static final IsInstallUtils INSTANCE = new IsInstallUtils();

    private IsInstallUtils() {
    }

    public static IsInstallUtils getInstance() {
        return INSTANCE;
    }

    /** True when the WeChat client is installed. */
    public boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot see. On Android
            // 11 and later, what it can see also depends on this app's package visibility
            // declarations.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

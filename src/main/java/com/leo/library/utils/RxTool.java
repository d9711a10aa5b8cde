/*
 * Reads the application context from BaseAppContext and the installed app's versionName, returning
 * "" when the package info or its name is missing.
 */
package com.leo.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.leo.library.base.BaseAppContext;

/**
 * Application context and version name.
 */
public class RxTool {

    public static Context getContext() {
        return BaseAppContext.getInstance();
    }

    /** versionName of the installed app, "" when unknown. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

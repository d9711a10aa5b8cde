/*
 * Holds the application context in a static field; init must run first, and getInstance returns
 * null until it does.
 */
package com.leo.library.base;

import android.content.Context;

/**
 * 全局 Application context，由 BaseApplication 在启动时设置。
 */
public class BaseAppContext {
    private static Context instance;

    public static void init(Context context) {
        instance = context.getApplicationContext();
    }

    public static Context getInstance() {
        return instance;
    }
}

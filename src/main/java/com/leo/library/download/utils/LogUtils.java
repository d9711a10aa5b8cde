/*
 * Wrappers over Android's Log that write debug, info and error messages under one tag, and only
 * while RxNet.enableLog is true.
 */
package com.leo.library.download.utils;

import android.util.Log;

import com.leo.library.download.RxNet;

/**
 * Log util
 */

public class LogUtils {

    private static final String TAG = "RxNet";

    public static void d(String msg) {
        if (RxNet.enableLog)
            Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (RxNet.enableLog)
            Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (RxNet.enableLog)
            Log.e(TAG, msg);
    }


}

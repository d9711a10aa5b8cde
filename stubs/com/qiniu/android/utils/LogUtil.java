// Stand-in for Qiniu's com.qiniu.android.utils.LogUtil, which the served Qiniu SDK 7.5.2 lacks (it
// came with 8.x): writes the message to the Android log.
package com.qiniu.android.utils;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "Qiniu";

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

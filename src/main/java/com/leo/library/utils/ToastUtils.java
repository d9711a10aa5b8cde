/*
 * Shows toasts of short or given length. Each public overload ends in the private show, which
 * drops the request when the context is null or the text is null or empty.
 */
package com.leo.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.leo.library.base.BaseApplication;

/**
 * Toast 提示；空文本不提示。
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(BaseApplication.context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The id is turned into text first, so an empty string resource shows nothing.
        showShort(StringUtils.getString(resId));
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        show(BaseApplication.context, msg, duration);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is built on the application context, whichever context the caller passed.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}

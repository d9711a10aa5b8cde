/*
 * Shows short or long messages as Android toasts built from a custom layout, using the app-wide
 * context from RxTool.getContext() rather than a caller's context. Every public method first
 * checks that this context is non-null and that isShow is true. One of the two setToast helpers
 * then inflates toast_custom, puts the text into tv_msg and wraps it in a new Toast. Most callers
 * store that toast in the shared static field, center it and show it; an earlier toast held there
 * is replaced, not cancelled.
 */
package com.leo.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.library.R;

/**
 * 自定义toast
 **/
public class ToastCustomUtils {
    /**
     * Shared toast that most show methods overwrite; TimeOut(Context) also replaces it with a new
     * toast.
     */
    private static Toast toast;
    /**
     * Global switch: while false, every show method returns without building or showing anything.
     */
    public static boolean isShow = true;

    /**
     * Throwing here stops instantiation even through reflection; the class is used only through
     * its static methods.
     */
    private ToastCustomUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Shows a fixed timeout message, short and centered, always with the custom layout, unlike
     * TimeOut(Context).
     */
    public static void timeOut() {
        if (RxTool.getContext() != null && isShow) {
            toast = setToast("网络超时", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Each call inflates a fresh view and creates a new Toast, so no view is shared between
     * toasts.
     */
    private static Toast setToast(CharSequence text, int duration) {
        View view = LayoutInflater.from(RxTool.getContext()).inflate(R.layout.toast_custom, null);
        TextView textView = view.findViewById(R.id.tv_msg);
        textView.setText(text);
        Toast toast = new Toast(RxTool.getContext());
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    private static Toast setToast(int resId, int duration) {
        View view = LayoutInflater.from(RxTool.getContext()).inflate(R.layout.toast_custom, null);
        TextView textView = view.findViewById(R.id.tv_msg);
        // setText(int) looks the id up as a string resource, so an id that is not a string
        // resource throws at this point.
        textView.setText(resId);
        Toast toast = new Toast(RxTool.getContext());
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShort(CharSequence message) {
        // Null or empty text returns before any toast is built; the int overloads have no such
        // check.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (RxTool.getContext() != null && isShow) {
            toast = setToast(message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 短时间显示Toast
     *
     */

    public static void showShort(int message) {
        if (RxTool.getContext() != null && isShow) {
            toast = setToast(message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLong(CharSequence message) {
        if (RxTool.getContext() != null && isShow) {
            toast = setToast(message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 长时间显示Toast
     *
     */
    public static void showLong(int message) {
        if (RxTool.getContext() != null && isShow) {
            toast = setToast(message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(CharSequence message, int duration) {
        // The duration goes unchanged to Toast.setDuration, so it is expected to be
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        if (RxTool.getContext() != null && isShow) {
            toast = setToast(message, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(int message, int duration) {
        if (RxTool.getContext() != null && isShow) {
            // This overload neither stores the toast in the shared field nor centers it, so it
            // appears at the default toast position.
            setToast(message, duration).show();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(Context context, CharSequence message) {
        // The context argument is not read; the toast is built from RxTool.getContext() like the
        // other methods.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (RxTool.getContext() != null && isShow) {
            toast = setToast(message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 网络超时
     *
     * @param context
     */
    public static void TimeOut(Context context) {
        if (RxTool.getContext() != null && isShow) {
            // The first call makes a standard text toast; later calls build a custom-view toast
            // with the same text, since the shared toast may hold a custom view.
            if (toast == null) {
                toast = Toast.makeText(RxTool.getContext(), "网络超时", Toast.LENGTH_SHORT);
            } else {
                toast = setToast("网络超时", Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}

/*
 * Process-wide holder, filled by init, for the activity context, login intent and progress view
 * that network and session code use without their own references. The other static calls check for
 * null and do nothing before init, and getProgress returns null until then.
 */
package com.leo.library.base.loading;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.leo.library.utils.ToastUtils;

public final class MainEnv {
    private static MainEnv instance = new MainEnv();

    private Context activityContext;

    private Intent loginActivityIntent;

    private NetworkProgressView progressView;

    public static void init(Context context, Intent loginActivityIntent, NetworkProgressView progressDialog) {
        instance.activityContext = context;
        instance.loginActivityIntent = loginActivityIntent;
        // These flags start login in a new task and clear the existing one, so back does not
        // return to older screens. addFlags changes the caller's own intent, which must not be
        // null here.
        loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.progressView = progressDialog;
    }

    public static void startLoginActivity() {
        startLoginActivity("");
    }

    /**
     * An empty or null message skips the toast, but the login activity is still started.
     */
    public static void startLoginActivity(String msg) {
        if (instance.activityContext != null && instance.loginActivityIntent != null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(instance.activityContext, msg);
            }

            instance.activityContext.startActivity(instance.loginActivityIntent);
        }
    }

    public static void showProgress(boolean isShow) {
        if (instance.progressView != null) {
            instance.progressView.showProgress(isShow);
        }
    }

    public static void setProgressCancelable(boolean isCancelable) {
        if (instance.progressView != null) {
            instance.progressView.touchCancelable(isCancelable);
        }
    }

    public static NetworkProgressView getProgress() {
        return instance.progressView;
    }
}

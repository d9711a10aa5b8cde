/*
 * On startup this class publishes itself through the static context field and through
 * BaseAppContext, initialises the utilcode Utils, and then passes activity lifecycle events to
 * ActivityManager. An activity is added when it is created and again on each resume, and it is
 * removed when it is destroyed. Whether a repeated add creates a duplicate entry is up to
 * ActivityManager.
 */
package com.leo.library.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * 基础 Application：保存全局 context，并把每个 Activity 的创建和销毁交给 ActivityManager 记录。
 */
public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static field is set before any other initialisation, so code that reads
        // BaseApplication.context finds it already set. BaseSharePreference and ScreenUtils both
        // read it.
        context = this;
        BaseAppContext.init(this);
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManager.addActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.removeActivity(activity);
            }
        });
    }
}

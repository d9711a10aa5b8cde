/*
 * Keeps a static list of live activities, with the last one added being the current page, and
 * offers helpers that start activities with or without waiting for a result. The list holds strong
 * references, so each activity stays in it until removeActivity is called for it.
 */
package com.leo.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈与页面跳转。BaseApplication 登记每个 Activity，栈顶即当前页面。
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    static void addActivity(Activity activity) {
        // Removing first keeps each activity in the list once and moves a re-added one to the top.
        activities.remove(activity);
        activities.add(activity);
    }

    static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭栈中所有该类名的页面
     */
    public static void finishOneActivity(String className) {
        // Loops over a copy, so changes to the list made while the loop runs cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    public static void JumpActivity(Context context, Class<?> cls) {
        JumpActivity(context, cls, (Bundle) null);
    }

    public static void JumpActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // A context that is not an Activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带上 intent 中已放好的参数和 flags 跳转
     */
    public static void JumpActivity(Context context, Class<?> cls, Intent intent) {
        // The caller's intent is changed in place and keeps its extras and flags.
        intent.setClass(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void JumpActivity(Activity activity, Class<?> cls, int requestCode) {
        JumpActivity(activity, cls, (Bundle) null, requestCode);
    }

    public static void JumpActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void JumpActivity(Fragment fragment, Class<?> cls, int requestCode) {
        JumpActivity(fragment, cls, (Bundle) null, requestCode);
    }

    public static void JumpActivity(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        Intent intent = new Intent(fragment.requireContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }
}

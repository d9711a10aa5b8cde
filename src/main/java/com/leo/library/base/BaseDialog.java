/*
 * Shows a dialog with no title around a given view. The static helpers track at most one dialog at
 * a time and close the previous one before they show a new one.
 */
package com.leo.library.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 以给定的布局 View 作为内容的对话框；showBaseDialog/closeBaseDialog 管理同一时间显示的一个实例。
 */
public class BaseDialog extends Dialog {
    private static BaseDialog current;

    public BaseDialog(Context context, View layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }

    public static void showBaseDialog(Context context, View layout) {
        // Closing first means a second call replaces the dialog instead of stacking a new one on
        // top.
        closeBaseDialog();
        current = new BaseDialog(context, layout);
        current.show();
    }

    public static void closeBaseDialog() {
        if (current != null) {
            if (current.isShowing()) {
                current.dismiss();
            }
            current = null;
        }
    }
}

package com.leo.library.utils;

import android.content.Context;

import com.leo.library.widget.dialog.UpdateDialog;
import com.leo.library.widget.dialog.listener.OnBtnClickL;

import java.util.List;

/**
 * 单例模式创建的dialog，在整个app期间只有一个创建实例
 **/
public class UpdateDialogUtils {
    private UpdateDialogUtils() {
    }

    /**
     * Holder class: the instance is created on the first getInstance() call, and class
     * initialisation makes this thread-safe.
     */
    private static class SingletonHolder {
        private static UpdateDialogUtils instance = new UpdateDialogUtils();
    }

    public static UpdateDialogUtils getInstance() {//单例模式调用 UpdateDialogUtils.getInstance().method()
        return SingletonHolder.instance;
    }

    private static UpdateDialog updateDialog;
    private static Context dialogContext;

    /**
     * 单例模式创建的普通的提示的Dialog
     */
    public void showUpdateDialog(Context context, boolean isTitleShow, String contentTitle, List<String> content, int showBtnNum, String btnText, boolean flag, final OnBtnClickL... onBtnClickLs) {
        // The static dialog is reused only while it is showing for the same context; otherwise
        // a new one is created for the caller's context and flag.
        if (updateDialog != null && (dialogContext != context || !updateDialog.isShowing())) {
            updateDialog = null;
            dialogContext = null;
        }
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(context, flag);
            dialogContext = context;
        }
        btnText.split(",");
        updateDialog.setTitle("温馨提示")
                .setContent(content)
                .show();
    }


    //需要手动去调用此方法取消dialog
    public void dissNormalDialog() {
        if (updateDialog != null) {
            // The dialog is dismissed if showing, and the reference is always cleared.
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
            dialogContext = null;

        }

    }


}

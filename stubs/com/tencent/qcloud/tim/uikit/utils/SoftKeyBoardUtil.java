// Stand-in for com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil of the Tencent IM UI kit.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

public class SoftKeyBoardUtil {
    private SoftKeyBoardUtil() {
    }

    /** Hides the soft keyboard shown for the window of the view being edited. */
    public static void hideKeyBoard(View editor) {
        InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
        }
    }
}

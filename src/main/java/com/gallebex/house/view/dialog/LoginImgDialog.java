/*
 * A BaseDialog built around a layout view from the caller, which it also keeps in mView.
 */
package com.gallebex.house.view.dialog;

import android.content.Context;
import android.view.View;

import com.leo.library.base.BaseDialog;

public class LoginImgDialog extends BaseDialog {

    View mView;

    public LoginImgDialog(Context context, View layout) {
        super(context, layout);
        mView = layout;
    }

}

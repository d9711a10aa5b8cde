/*
 * Shows a fixed confirmation panel about a recharge with a confirm and a cancel button. The
 * confirm button closes the dialog and then calls the listener's onSure(); cancel only closes it.
 * The window is centered, transparent behind the layout, and 36dp narrower than the screen.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;

public class RechargeCallBackDialog extends Dialog {

    public RechargeCallBackDialog(Context context) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Dismisses first, so the listener runs while the dialog is already closing.
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            dismiss();

            if (onClickBottomListener != null) {
                onClickBottomListener.onSure();
            }
        });
        // The cancel button id comes from the library module's R class.
        findViewById(com.leo.library.R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        Window dialogWindow = getWindow();
        //设置背景透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // For example, a 1080 px screen at density 3 gives 1080 - 108 = 972 px.
        lp.width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels -
                SizeUtils.dp2px(36);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Null is allowed; confirm then just closes the dialog.
     */
    public RechargeCallBackDialog.OnClickBottomListener onClickBottomListener;


    public RechargeCallBackDialog setOnClickBottomListener(RechargeCallBackDialog.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {

        void onSure();

    }
}

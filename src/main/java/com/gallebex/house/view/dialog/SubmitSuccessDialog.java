/*
 * Shows a success notice with a tip text and one confirm button that closes the dialog and then
 * calls onPositiveClick(). setTips and setTipsTxtSize only store values, and show() applies them
 * after super.show() has created the views. The window is centered, transparent, and 32dp narrower
 * than the screen.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;

public class SubmitSuccessDialog extends Dialog {
    String tips;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels; the default is 12.
     */
    int tipsTxtSize = 12;
    TextView tvTips;

    public SubmitSuccessDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit_success);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.tv_commit).setOnClickListener(view -> {
            // Closes before notifying the listener.
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    /**
     * Only stores the value; a call made after show() takes effect on the next show().
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTipsTxtSize(int size) {
        this.tipsTxtSize = size;
    }

    private void refreshView() {
        // tvTips is null before the first onCreate. An empty or null tip keeps the layout's text,
        // while the size is still applied.
        if (tvTips != null && !TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
        if (tvTips != null) {
            tvTips.setTextSize(tipsTxtSize);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        tvTips = findViewById(R.id.tv_tips);
        Window dialogWindow = getWindow();
        //设置背景透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - SizeUtils.dp2px(32);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Null is allowed; the button then only closes the dialog.
     */
    public OnClickBottomListener onClickBottomListener;

    public SubmitSuccessDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}

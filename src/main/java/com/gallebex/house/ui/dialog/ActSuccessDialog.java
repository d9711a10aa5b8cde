/*
 * A modal confirmation dialog built from dialog_act_success. onCreate inflates the layout, sizes
 * the window, then looks up the tips view and wires the button. show writes the stored tip text
 * only after super.show, once that view exists. The tip text and the listener are plain fields set
 * before show, and the listener setter returns the dialog for chaining.
 */
package com.gallebex.house.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;

/**
 * Tells the user an activity sign-up (or its cancellation) went through. The button closes the
 * dialog and then calls the listener. Without setTips the layout's sign-up text stays.
 */
public class ActSuccessDialog extends Dialog {
    private String tips;
    private TextView tvTips;

    public ActSuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act_success);
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // tvTips is looked up inside onCreate, so it stays null until the dialog has been created
        // once.
        tvTips = findViewById(R.id.act_success_tips);
        findViewById(R.id.act_success_ok).setOnClickListener(view -> {
            // Dismiss runs first, so the listener is called after the dialog has been asked to
            // close.
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which sets tvTips; writing the text before
        // this line would hit a null view.
        super.show();
        // Null or empty tips leave the view's current text in place.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private void initView() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is the screen width less 70dp: a 1080px screen at 3x density gives 1080 − 210
        // = 870px.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(70);
        window.setAttributes(params);
    }

    public ActSuccessDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    private OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}

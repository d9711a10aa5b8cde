/*
 * Centred dialog nearly as wide as the screen, showing a tips text over two buttons. The caller
 * sets the text and an optional listener, then calls show.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;

/**
 * Two-button confirmation dialog: the tips text with cancel and confirm. Either button closes the
 * dialog, then calls onNegtiveClick or onPositiveClick.
 */
public class CommonDialog extends Dialog {
    String msg;
    TextView tv_tips;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // A tap outside neither closes the dialog nor calls the listener.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Bound here in onCreate, which Dialog runs during the first show; before that tv_tips is
        // null.
        tv_tips = findViewById(R.id.tv_tips);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            // The dialog closes before the listener runs, and with no listener a button only
            // closes it.
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // super.show has run onCreate by now, so tv_tips exists; the text is copied only here, so
        // setTips must come before show, and a later call changes nothing until the next show.
        if (tv_tips != null) {
            tv_tips.setText(msg);
        }
    }

    public void setTips(String msg) {
        this.msg = msg;
    }

    private void initView() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is the screen width less 32 dp: on a 1080 px screen at density 3 that is 1080
        // - 96 = 984 px.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(32);
        window.setAttributes(params);
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        // Returns this so the setup can be chained before show.
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}

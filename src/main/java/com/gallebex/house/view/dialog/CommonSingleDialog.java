/*
 * A centered message dialog with a single button. The caller stores text with setTips, and show()
 * writes it into the tips view once the layout exists. The cancel button from the shared library
 * layout is hidden, so only OK remains. OK dismisses the dialog and then calls onPositiveClick on
 * the listener if one is set.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;

public class CommonSingleDialog extends Dialog {
    String msg;
    TextView tv_tips;

    public CommonSingleDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_single);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        tv_tips = findViewById(R.id.tv_tips);
        // Hides the library layout's cancel button so OK is the only action.
        findViewById(com.leo.library.R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(com.leo.library.R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            // Dismisses before notifying, so the listener runs after the dialog has started
            // closing and is still called when no view remains.
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
        if (tv_tips != null) {
            // A null msg is passed straight to setText, which shows empty text.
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
        // The width is the screen width minus 32dp, leaving 16dp on each side.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(32);
        window.setAttributes(params);
    }

    public CommonSingleDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

}

/*
 * A centered dialog with a transparent background that shows one image loaded from a URL and
 * passes a tap on that image to a listener. The caller stores the URL with setActUrl and then
 * calls show(). show() loads the image after super.show(), because the image view only exists once
 * onCreate has run. Tapping the image notifies the listener and dismisses the dialog, while the
 * close button only dismisses it.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;

public class ActDialog extends Dialog {
    String url;
    ImageView ivAct;

    public ActDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        ivAct = findViewById(R.id.iv_act);
        ivAct.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onToWebClick();
            }
            // Dismisses even when no listener is set.
            dismiss();
        });
        findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
        // A null or empty URL skips loading, so setActUrl must come before show(); a URL set while
        // the dialog is showing takes effect only on the next show().
        if (ivAct != null && !StringUtils.isEmpty(url)) {
            GlideUtils.loadImgDefault(url, ivAct);
        }
    }

    public void setActUrl(String url) {
        this.url = url;
    }

    private void initView() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is the screen width minus 70dp, so the centered window leaves 35dp on each
        // side.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(70);
        window.setAttributes(params);
    }

    public ActDialog setOnClickBottomListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public OnClickListener onClickListener;

    public interface OnClickListener {
        void onToWebClick();
    }
}

/*
 * A centred, modal explanation dialog built from dialog_custom_permission. onCreate sizes the
 * window, then finds the title and content views and wires both buttons. show calls refreshView
 * only after super.show, once those views exist. The title, the content and the listener are
 * stored by their setters and read when the dialog is shown or confirmed, so a text set after show
 * appears only on the next show.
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
 * Explains why a permission is needed before the system asks for it. Cancel only closes; the
 * confirm button closes and then calls onConfirmClick, where the caller starts the request. Title
 * and content set before show() replace the default storage/camera text.
 */
public class CustomPermissionDialog extends Dialog {
    private String title;
    private String content;
    private TextView tvTitle;
    private TextView tvContent;

    public CustomPermissionDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_permission);
        // Outside touches do not dismiss it, so the user answers with one of the buttons.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Both text views are looked up during onCreate and are null until the first show.
        tvTitle = findViewById(R.id.permission_title);
        tvContent = findViewById(R.id.permission_content);
        findViewById(R.id.permission_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.permission_confirm).setOnClickListener(view -> {
            // The dialog is asked to close before the callback, so the caller starts the
            // permission request with the dialog on its way out.
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onConfirmClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // refreshView must follow super.show, which creates the views on the first call.
        refreshView();
    }

    private void refreshView() {
        // Each text is applied only when non-empty, so a null or empty value keeps what the view
        // already shows, either the layout text or a text from an earlier show.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    private void initView() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is 70dp narrower than the screen: a 720px screen at 2x density gives 720 − 140
        // = 580px.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(70);
        window.setAttributes(params);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public OnClickBottomListener getOnClickBottomListener() {
        return onClickBottomListener;
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Null until set; confirm then only closes the dialog.
     */
    private OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onConfirmClick();
    }
}

/*
 * Builds a modal Android Dialog from the popup_policy layout, with a title, a message and two
 * buttons whose labels and callbacks the caller picks. The Builder creates the dialog and inflates
 * and attaches the layout in its constructor, so every setter writes straight into live views.
 * build() attaches the click handlers and turns off cancelling by back key and outside touch, and
 * it must be called before the dialog is shown. Each button dismisses the dialog first and then
 * calls its callback, which is read from the field at click time.
 */
package com.gallebex.house.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.gallebex.house.R;

public class PermissionsPopup extends Dialog {

    /**
     * Protected, so code outside this package gets instances only through Builder.
     */
    protected PermissionsPopup(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private PermissionsPopup mDialog;
        private View mLayout;
        private String titleStr, contentStr, yesStr, noStr;
        private TextView titleTV, content, mlvb_ok, mlvb_cancel;
        private Builder.onYesOnclickListener yesOnclickListener;
        private Builder.onNoOnclickListener noOnclickListener;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            // Creating the dialog here, before any setter, is what lets setTitle and setMessage
            // act on real views.
            mDialog = new PermissionsPopup(context, R.style.MyDialog);
            // Inflated with a null parent, so the view has no layout params until addContentView
            // supplies them.
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_policy, null, false);
            // Width is 70% of the screen, e.g. 1080 px gives 756 px, and height matches the
            // parent; these params stay on mLayout and build() reuses them.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
            initView();
        }

        private void initView() {
            mlvb_ok = mLayout.findViewById(R.id.mlvb_ok);
            mlvb_cancel = mLayout.findViewById(R.id.mlvb_cancel);
            titleTV = mLayout.findViewById(R.id.title);
            content = mLayout.findViewById(R.id.content);
        }

        public Builder setTitle(String title) {
            titleTV.setText(title);
            // The title view becomes visible only when a title is set.
            titleTV.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(String message) {
            content.setText(message);
            return this;
        }

        /**
         * Returns void, unlike setTitle and setMessage, so it cannot be chained; the text becomes
         * the cancel button's label.
         */
        public void setNoOnclickListener(String confirm, onNoOnclickListener onNoOnclickListener) {
            mlvb_cancel.setText(confirm);
            noOnclickListener = onNoOnclickListener;
        }

        public void setYesOnclickListener(String confirm, onYesOnclickListener onYesOnclickListener) {
            mlvb_ok.setText(confirm);
            yesOnclickListener = onYesOnclickListener;
        }

        public PermissionsPopup build() {
            mlvb_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs; with no listener set, the button
                    // only closes it.
                    mDialog.dismiss();
                    if (null != yesOnclickListener) {
                        yesOnclickListener.onYesOnclick();
                    }
                }
            });
            mlvb_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (null != noOnclickListener) {
                        noOnclickListener.onNoClick();
                    }
                }
            });
            // Sets the same layout again with the params saved from addContentView, so the 70%
            // width is kept.
            mDialog.setContentView(mLayout, mLayout.getLayoutParams());
            mDialog.setCancelable(false);//按物理返回按钮时不退出页面
            mDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
            return mDialog;
        }

        public interface onYesOnclickListener {
            public void onYesOnclick();
        }

        public interface onNoOnclickListener {
            public void onNoClick();
        }
    }
}

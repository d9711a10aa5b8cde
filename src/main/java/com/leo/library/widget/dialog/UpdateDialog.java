/*
 * All views are built in onCreate: a white rounded card with a centred title, a column of content
 * lines and a confirm text that dismisses. setTitle and setContent can be called before or after
 * show; they store the values, and refresh writes them into the views only once onCreate has made
 * them, ending with a refresh of its own. The card is the screen width less 64dp, on a transparent
 * window.
 */
package com.leo.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice dialog: a title, one line per content entry and a confirm button that closes it. When
 * flag is false it cannot be cancelled with back or an outside tap.
 */
public class UpdateDialog extends Dialog {

    /**
     * Starts empty rather than null, so refresh can always set it.
     */
    private String mTitle = "";
    private final List<String> mContent = new ArrayList<>();
    private TextView mTitleView;
    private LinearLayout mContentLayout;

    public UpdateDialog(Context context, boolean flag) {
        super(context);
        // One flag sets both back-key and outside-tap cancel.
        setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as a window feature must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(mTitleView);

        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setPadding(0, pad, 0, pad);
        root.addView(mContentLayout);

        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setTextColor(Color.parseColor("#527CEA"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, dp(8), 0, dp(8));
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);

        // Screen width minus 32dp each side, e.g. 1080 px at density 3 gives 1080 - 192 = 888 px.
        setContentView(root, new ViewGroup.LayoutParams(
                getContext().getResources().getDisplayMetrics().widthPixels - dp(64),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window lets the card's rounded corners show instead of the default
            // dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Shows the title and content set before the dialog was created.
        refresh();
    }

    public UpdateDialog setTitle(String title) {
        // Null is stored as an empty title.
        mTitle = title == null ? "" : title;
        refresh();
        return this;
    }

    public UpdateDialog setContent(List<String> content) {
        // The lines are copied, so later changes to the caller's list do not reach the dialog;
        // null clears all lines.
        mContent.clear();
        if (content != null) {
            mContent.addAll(content);
        }
        refresh();
        return this;
    }

    private void refresh() {
        // Before onCreate the views do not exist; the stored values are shown when onCreate calls
        // refresh.
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(mTitle);
        // Old lines go first, so each setContent replaces the lines rather than adding to them.
        mContentLayout.removeAllViews();
        for (String line : mContent) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setPadding(0, dp(4), 0, dp(4));
            mContentLayout.addView(tv);
        }
    }

    private int dp(float value) {
        // Rounds dp to the nearest pixel with the dialog's context.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}

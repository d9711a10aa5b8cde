/*
 * Builds its children in code: a 44dp square left icon, a title that takes the remaining width,
 * and a 44dp square right icon. The icons start invisible rather than gone, so both slots keep
 * their width and the title stays centred whether or not an icon is set. Icon clicks reach the
 * hosting BaseActivity only when the view's context is one.
 */
package com.leo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.library.base.BaseActivity;

/**
 * 页面标题栏：左图标、居中标题、右图标（没设图标时不显示）。点击左、右图标时调用所在
 * BaseActivity 的 leftTitleViewClick / rightTitleViewClick。
 */
public class TitleBar extends LinearLayout {
    private final ImageView mLeftIcon;
    private final TextView mTitle;
    private final ImageView mRightIcon;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 44dp in pixels; the padding is a quarter of it, so the image gets half the side, e.g.
        // 132 px side and 33 px padding at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int padding = size / 4;
        mLeftIcon = new ImageView(context);
        mLeftIcon.setPadding(padding, padding, padding, padding);
        mLeftIcon.setVisibility(INVISIBLE);
        addView(mLeftIcon, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Zero width with weight 1 makes the title fill the space between the two icons.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mRightIcon = new ImageView(context);
        mRightIcon.setPadding(padding, padding, padding, padding);
        mRightIcon.setVisibility(INVISIBLE);
        addView(mRightIcon, new LayoutParams(size, size));
        mLeftIcon.setOnClickListener(v -> {
            // With any other context, including a wrapper around an activity, the click does
            // nothing.
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).leftTitleViewClick();
            }
        });
        mRightIcon.setOnClickListener(v -> {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).rightTitleViewClick();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
        // An invisible view takes no clicks, so setting an icon is also what makes it clickable.
        mLeftIcon.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(View.VISIBLE);
    }
}

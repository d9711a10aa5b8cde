/*
 * Lays out single-line text tags left to right and starts a new line when the next tag would pass
 * the right padding. addView reads the text size, colours, backgrounds and paddings at the moment
 * it builds a tag, so those setters only affect tags added afterwards. The spacing setters request
 * a new layout, so their changes also reach tags already added. onMeasure and onLayout walk the
 * visible children in the same order with the same wrap rule, so the height measured matches the
 * lines laid out.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Tags that wrap onto new lines. addView(text, alternate, listener) adds a tag: alternate tags
 * take setTextColor1/setBackgroundResource1, the others setTextColor/setBackgroundResource.
 * Text size is in sp; spacings and paddings are in dp.
 */
public class MyFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(String content);
    }

    /**
     * In sp, used as a float for setTextSize; 12 until setTextSize is called.
     */
    private float mTextSize = 12;
    private int mTextColor;
    private int mTextColor1;
    private int mBackgroundRes;
    private int mBackgroundRes1;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private int mTextPaddingH;
    private int mTextPaddingV;

    public MyFlowLayout(Context context) {
        this(context, null);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both tag kinds start in the same grey until their own colour setters run.
        mTextColor = mTextColor1 = 0xFF666666;
    }

    public void setTextSize(int sp) {
        mTextSize = sp;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextColor1(int color) {
        mTextColor1 = color;
    }

    /** Background of the ordinary tags (not of the layout itself). */
    @Override
    public void setBackgroundResource(int resId) {
        // super is not called, so this no longer sets the layout's own background.
        mBackgroundRes = resId;
    }

    /** Background of the alternate tags. */
    public void setBackgroundResource1(int resId) {
        mBackgroundRes1 = resId;
    }

    public void setHorizontalSpacing(int dp) {
        mHorizontalSpacing = dp(dp);
        requestLayout();
    }

    public void setVerticalSpacing(int dp) {
        mVerticalSpacing = dp(dp);
        requestLayout();
    }

    public void setTextPaddingH(int dp) {
        mTextPaddingH = dp(dp);
    }

    public void setTextPaddingV(int dp) {
        mTextPaddingV = dp(dp);
    }

    /**
     * Tags are appended in call order; alternate picks the "1" colour and background for this tag
     * only.
     */
    public void addView(final String text, boolean alternate, final OnItemClickListener listener) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine();
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        tag.setTextColor(alternate ? mTextColor1 : mTextColor);
        int background = alternate ? mBackgroundRes1 : mBackgroundRes;
        // A resource id of 0 means none was set, so the tag keeps no background.
        if (background != 0) {
            tag.setBackgroundResource(background);
        }
        tag.setPadding(mTextPaddingH, mTextPaddingV, mTextPaddingH, mTextPaddingV);
        if (listener != null) {
            // The listener receives the tag's text, not the view.
            tag.setOnClickListener(v -> listener.onItemClick(text));
        }
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first tag of a line never wraps, even when it is wider than maxWidth. Example,
            // maxWidth 300, spacing 10, tags 100, 120, 90: 100, then 230, then 330 > 300, so the
            // third tag starts a second line.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + w > maxWidth) {
                height += lineHeight + mVerticalSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line is added here because the loop only adds a line's height when the next one
        // starts; with no visible tags the height is just the padding.
        height += lineHeight;
        // EXACTLY keeps the given width; otherwise the widest line plus padding, which resolveSize
        // caps at an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this matches the onMeasure
            // test when the measured width is the given width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5, giving 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

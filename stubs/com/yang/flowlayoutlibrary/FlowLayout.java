// Stand-in for the yang FlowLayout (com.yang.flowlayoutlibrary.FlowLayout), not found in the Maven
// registry. setViews turns each string into a tag TextView (text size in sp, colour, the tag
// background given by setBackgroundResource, horizontal padding in dp) and lays the tags out in
// rows with the horizontal and vertical spacing (dp); a tap hands the tag's text to the listener.
package com.yang.flowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(String content);
    }

    /** A tag listener with its own method name; it is also an OnItemClickListener. */
    public interface OnFlowTextItemClickListener extends OnItemClickListener {
        void onTextItemClick(String content);

        @Override
        default void onItemClick(String content) {
            onTextItemClick(content);
        }
    }

    private final float mDensity;
    private int mTextSize = 14;
    private int mTextColor = 0xFF333333;
    private int mItemBackgroundResource;
    private int mHorizontalSpacing = 8;
    private int mVerticalSpacing = 8;
    private int mTextPaddingH = 8;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setViews(List<String> contents) {
        setViews(contents, null);
    }

    public void setViews(List<String> contents, OnItemClickListener listener) {
        removeAllViews();
        int paddingH = dp(mTextPaddingH);
        int paddingV = dp(4);
        for (String content : contents) {
            TextView tag = new TextView(getContext());
            tag.setText(content);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tag.setTextColor(mTextColor);
            if (mItemBackgroundResource != 0) {
                tag.setBackgroundResource(mItemBackgroundResource);
            }
            tag.setPadding(paddingH, paddingV, paddingH, paddingV);
            if (listener != null) {
                tag.setOnClickListener(v -> listener.onItemClick(content));
            }
            addView(tag);
        }
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /** The background of each tag, not of the layout. */
    @Override
    public void setBackgroundResource(int resid) {
        mItemBackgroundResource = resid;
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    public int getTextPaddingH() {
        return mTextPaddingH;
    }

    public void setTextPaddingH(int textPaddingH) {
        mTextPaddingH = textPaddingH;
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int hSpace = dp(mHorizontalSpacing);
        int vSpace = dp(mVerticalSpacing);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += rowHeight + vSpace;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            x += hSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int hSpace = dp(mHorizontalSpacing);
        int vSpace = dp(mVerticalSpacing);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + vSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + hSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}

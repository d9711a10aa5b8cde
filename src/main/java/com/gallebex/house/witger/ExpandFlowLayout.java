/*
 * Measures its children into wrapped lines. When folding is set up and the content needs more
 * lines than allowed, it shows either a shortened list ending in the expand button or the full
 * list ending in the collapse button. onMeasure decides which views show and records their offsets
 * in mPlaced and mPositions. onLayout only replays that record, so it relies on a measure having
 * run first. The two buttons are ordinary children, kept out of the content list and added only
 * when folding applies.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout (children wrap onto new lines, MarginLayoutParams respected) that can fold to a
 * number of lines. After specifyLines(lines, expandView, collapseView), children that need more
 * than that many lines are folded: only what fits in the lines shows, with expandView at the end
 * of the last line. Tapping expandView shows everything with collapseView at the end; tapping
 * collapseView folds again.
 */
public class ExpandFlowLayout extends ViewGroup {

    /**
     * Zero or less turns folding off.
     */
    private int mMaxLines;
    private View mExpandView;
    private View mCollapseView;
    private boolean mExpanded;
    /** Children placed by the last measure, in order, with their positions. */
    private final List<View> mPlaced = new ArrayList<>();
    /**
     * Parallel to mPlaced: index i holds the left and top of mPlaced[i] inside the padding, with
     * its margins already added.
     */
    private final List<int[]> mPositions = new ArrayList<>();

    public ExpandFlowLayout(Context context) {
        this(context, null);
    }

    public ExpandFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calling again removes the earlier buttons first, resets to folded and adds the new pair as
     * the last children.
     */
    public void specifyLines(int lines, View expandView, View collapseView) {
        if (mExpandView != null) {
            removeView(mExpandView);
        }
        if (mCollapseView != null) {
            removeView(mCollapseView);
        }
        mMaxLines = lines;
        mExpandView = expandView;
        mCollapseView = collapseView;
        mExpanded = false;
        // Each tap only flips mExpanded and asks for a new measure; onMeasure then rebuilds the
        // list of shown views.
        expandView.setOnClickListener(v -> {
            mExpanded = true;
            requestLayout();
        });
        collapseView.setOnClickListener(v -> {
            mExpanded = false;
            requestLayout();
        });
        addView(expandView);
        addView(collapseView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width the limit is Integer.MAX_VALUE, so in practice nothing wraps
        // and nothing folds.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The buttons are measured whatever their visibility, so their sizes are ready for
            // countLines, but they never join the content list; GONE content views are skipped
            // entirely.
            if (child == mExpandView || child == mCollapseView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                continue;
            }
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                content.add(child);
            }
        }
        List<View> shown = new ArrayList<>(content);
        // Folding applies only when it is set up and the content alone needs more than mMaxLines
        // lines; otherwise neither button is shown.
        if (mMaxLines > 0 && mExpandView != null && countLines(content, maxWidth) > mMaxLines) {
            if (mExpanded) {
                shown.add(mCollapseView);
            } else {
                // Keep the children that fit in the lines together with the expand button.
                shown.add(mExpandView);
                // Removes the last content view before the button until the lines fit. With width
                // 100, two lines, content 60, 50, 40, 70 and a 30 wide button: dropping 70 still
                // leaves three lines (60 | 50 40 | 30), and dropping 40 as well gives 60 | 50 30,
                // which fits. The size check keeps the button even when it alone does not fit.
                while (shown.size() > 1 && countLines(shown, maxWidth) > mMaxLines) {
                    shown.remove(shown.size() - 2);
                }
            }
        }
        int height = place(shown, maxWidth);
        // EXACTLY takes the given width; otherwise the width is the rightmost placed edge plus
        // padding, capped at the given size under AT_MOST.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? usedWidth() + getPaddingLeft() + getPaddingRight()
                : Math.min(widthSize, usedWidth() + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private static int widthOf(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int heightOf(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * A view starts a new line only when the current line already holds something and the view
     * would pass maxWidth, so a view wider than maxWidth still takes a line of its own. Widths 60,
     * 50, 30 with maxWidth 100 give 60 | 50 30, two lines; an empty list gives 0.
     */
    private static int countLines(List<View> views, int maxWidth) {
        int lines = views.isEmpty() ? 0 : 1;
        int x = 0;
        for (View v : views) {
            int w = widthOf(v);
            if (x > 0 && x + w > maxWidth) {
                lines++;
                x = 0;
            }
            x += w;
        }
        return lines;
    }

    /** Lays out the views in lines, storing their positions; returns the total height. */
    private int place(List<View> views, int maxWidth) {
        mPlaced.clear();
        mPositions.clear();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (View v : views) {
            int w = widthOf(v);
            // Wraps by the same rule as countLines, so the lines placed match the lines counted.
            // Each line is as tall as its tallest view with margins, and the returned height is
            // the top of the last line plus that line's height, 0 for no views.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            mPlaced.add(v);
            mPositions.add(new int[]{x + lp.leftMargin, y + lp.topMargin});
            x += w;
            lineHeight = Math.max(lineHeight, heightOf(v));
        }
        return y + lineHeight;
    }

    private int usedWidth() {
        int max = 0;
        for (int i = 0; i < mPlaced.size(); i++) {
            View v = mPlaced.get(i);
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            // Right edge of the view plus its right margin; the largest value over all placed
            // views is the content width.
            max = Math.max(max, mPositions.get(i)[0] + v.getMeasuredWidth() + lp.rightMargin);
        }
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!mPlaced.contains(child)) {
                // Folded away: laid out with no size so it neither shows nor takes taps.
                child.layout(0, 0, 0, 0);
            }
        }
        for (int i = 0; i < mPlaced.size(); i++) {
            View v = mPlaced.get(i);
            // Offsets from place are measured inside the padding, so the padding is added here.
            int x = getPaddingLeft() + mPositions.get(i)[0];
            int y = getPaddingTop() + mPositions.get(i)[1];
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children with other params are converted through generateLayoutParams(p), which keeps
        // the MarginLayoutParams casts in widthOf, heightOf and place valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}

/*
 * A scrolling picker built on one int, mScrollY: row i sits in the middle when mScrollY equals i
 * times the row height, so drawing, selection and snapping all derive from that value. Touch drags
 * change it directly; a lift either flings to a row, scrolls a tapped row to the middle, or
 * settles on the nearest row, each through an OverScroller that computeScroll advances frame by
 * frame. Setters that change the data or the row height read the selected row first and rebuild
 * mScrollY from it, so the same row stays picked.
 */
package com.leo.library.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel picker. Shows visibleItems rows of the data (toString of each item) with the
 * selected row in the middle; dragging or flinging moves the wheel and it always settles on a
 * row. getSelectedItemPosition/getSelectedItemData give the row in the middle.
 */
public class WheelView<T> extends View {

    private final List<T> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    /**
     * Platform drag threshold and fling speed limits, scaled to the screen and read once.
     */
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    /**
     * Obtained on the first touch and recycled when the gesture ends or is cancelled.
     */
    private VelocityTracker mVelocityTracker;

    private float mTextSize;
    private float mLineSpacing;
    private int mVisibleItems = 5;
    private boolean mCurved;
    private boolean mDrawSelectedRect;
    private int mSelectedRectColor = Color.parseColor("#EEEEEE");
    private int mNormalColor = Color.parseColor("#999999");
    private int mSelectedColor = Color.parseColor("#333333");

    /** Scroll distance in px; row i is in the middle when it equals i * itemHeight. */
    private int mScrollY;
    /**
     * Y of the previous move, used for drag deltas; mDownY is the press point measured against the
     * touch slop.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mLineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
    }

    public void setData(List<T> data) {
        // Read before the data is replaced, then clamped to the new size, e.g. selection 7 with 4
        // new rows becomes row 3.
        int selected = getSelectedItemPosition();
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A scroll still running would otherwise overwrite the new offset in computeScroll.
        mScroller.forceFinished(true);
        mScrollY = clampIndex(selected) * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mScrollY = clampIndex(position) * getItemHeight();
        invalidate();
    }

    public int getSelectedItemPosition() {
        if (mData.isEmpty()) {
            return 0;
        }
        // While the wheel is still moving, the row it will settle on counts as picked.
        int y = mScroller.isFinished() ? mScrollY : mScroller.getFinalY();
        // Rounds to the nearest row: with row height 50, an offset of 124 gives 2.48, so row 2.
        return clampIndex(Math.round(y / (float) getItemHeight()));
    }

    public T getSelectedItemData() {
        if (mData.isEmpty()) {
            return null;
        }
        return mData.get(getSelectedItemPosition());
    }

    /** Text size in px. */
    public void setTextSize(float textSize) {
        int selected = getSelectedItemPosition();
        mTextSize = textSize;
        mPaint.setTextSize(textSize);
        keepSelection(selected);
    }

    /** Space between rows in px. */
    public void setLineSpacing(float lineSpacing) {
        int selected = getSelectedItemPosition();
        mLineSpacing = lineSpacing;
        keepSelection(selected);
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = Math.max(1, visibleItems);
        requestLayout();
        invalidate();
    }

    /** Rows shrink and fade towards the wheel's top and bottom, as on a drum. */
    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
        mDrawSelectedRect = drawSelectedRect;
        invalidate();
    }

    public void setSelectedRectColor(int color) {
        mSelectedRectColor = color;
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    private void keepSelection(int selected) {
        mScroller.forceFinished(true);
        mScrollY = clampIndex(selected) * getItemHeight();
        requestLayout();
        invalidate();
    }

    private int clampIndex(int index) {
        // With no data this yields 0 (min gives -1 and max raises it), so an empty wheel sits at
        // offset 0.
        return Math.max(0, Math.min(index, mData.size() - 1));
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Text height plus spacing, rounded up and at least 1 px, so the divisions by it elsewhere
        // never divide by zero.
        return Math.max(1, (int) Math.ceil(fm.descent - fm.ascent + mLineSpacing));
    }

    private int getMaxScroll() {
        // Offset of the last row; 0 when there are fewer than two rows.
        return Math.max(0, (mData.size() - 1) * getItemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (mDrawSelectedRect) {
            mPaint.setColor(mSelectedRectColor);
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
        }
        if (mData.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifts the baseline so the text's vertical centre, not its baseline, lands on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One extra row on each side, so rows sliding in at the edges are drawn; e.g. 5 visible
        // rows gives half 3 and draws up to 7 rows.
        int half = mVisibleItems / 2 + 1;
        int center = Math.round(mScrollY / (float) itemHeight);
        for (int i = center - half; i <= center + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float offset = i * itemHeight - mScrollY;
            float y = centerY + offset;
            // A row counts as selected while it is within half a row of the middle, so the colour
            // flips as it crosses that point during a drag.
            boolean selected = Math.abs(offset) < itemHeight / 2f;
            mPaint.setColor(selected ? mSelectedColor : mNormalColor);
            float scale = 1f;
            if (mCurved) {
                // The offset maps onto a quarter turn that ends one row beyond the half-height,
                // e.g. centerY 100, row height 50 and offset 75 give angle pi/4 and scale about
                // 0.71.
                double angle = Math.min(Math.PI / 2, Math.abs(offset) / (centerY + itemHeight) * Math.PI / 2);
                scale = (float) Math.cos(angle);
                // Alpha never drops below 20 percent and text size never below 60 percent of their
                // full values.
                mPaint.setAlpha((int) (255 * Math.max(0.2f, scale)));
            }
            mPaint.setTextSize(mTextSize * (mCurved ? Math.max(0.6f, scale) : 1f));
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baselineShift * (mCurved ? Math.max(0.6f, scale) : 1f), mPaint);
        }
        // The shared paint is reset so getItemHeight and onMeasure read the unscaled size.
        mPaint.setTextSize(mTextSize);
        mPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Dragging up raises mScrollY, and the value stays between 0 and the last
                    // row's offset.
                    mScrollY = Math.max(0, Math.min(getMaxScroll(), (int) (mScrollY + mLastY - event.getY())));
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                float velocity = mVelocityTracker.getYVelocity();
                if (mDragging && Math.abs(velocity) > mMinFling) {
                    // The fling runs only to learn where it would stop; that point is rounded to
                    // the nearest row and replayed as a 200 ms scroll, so the wheel stops on a
                    // row, e.g. row height 50 and fling end 237 give 250.
                    mScroller.fling(0, mScrollY, 0, (int) -velocity, 0, 0, 0, getMaxScroll());
                    int itemHeight = getItemHeight();
                    int finalY = Math.round(mScroller.getFinalY() / (float) itemHeight) * itemHeight;
                    mScroller.forceFinished(true);
                    smoothScrollTo(Math.max(0, Math.min(getMaxScroll(), finalY)));
                } else if (!mDragging) {
                    // A tap on a row above or below the middle moves that row into the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    // E.g. view height 300 and row height 50: a tap at y 240 gives round(1.8) = 2
                    // rows below the middle.
                    smoothScrollTo(clampIndex(getSelectedItemPosition() + rows) * getItemHeight());
                } else {
                    // A drag too slow to fling snaps to the nearest row.
                    settle();
                }
                recycleTracker();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        smoothScrollTo(getSelectedItemPosition() * getItemHeight());
    }

    private void smoothScrollTo(int y) {
        // A fixed 200 ms animation from the current offset; computeScroll copies each step into
        // mScrollY.
        mScroller.startScroll(0, mScrollY, 0, y - mScrollY, 200);
        invalidate();
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Asks for another frame until the scroller finishes, which is what moves the snap
            // animations along.
            mScrollY = mScroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}

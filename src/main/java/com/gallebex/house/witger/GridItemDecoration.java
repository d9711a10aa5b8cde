/*
 * Spaces the cells of a RecyclerView grid and paints the gaps in one colour. getItemOffsets asks
 * the layout manager for the span count and for the cell's column and row, then splits the spacing
 * so each column gets the same total inset. onDraw then fills the inset strips around every
 * laid-out child. GridLayoutManager answers through its span size lookup and
 * StaggeredGridLayoutManager through each child's layout params; other managers count as one span,
 * with rows taken from the adapter position.
 */
package com.gallebex.house.witger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing between the cells of a grid, painted in a colour. horizontalSpacing goes between
 * columns, verticalSpacing between rows; includeEdge also puts the spacing around the outside.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels split between neighbouring columns; with mIncludeLeftRight the same width also lines
     * the outer left and right edges.
     */
    protected final int mHorizontalSpacing;
    protected final int mVerticalSpacing;
    protected final Paint mPaint;
    protected final boolean mIncludeLeftRight;
    protected final boolean mIncludeTopBottom;

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int color, boolean includeEdge) {
        this(horizontalSpacing, verticalSpacing, color, includeEdge, includeEdge);
    }

    /**
     * Package-private so subclasses in this package can switch the left/right and top/bottom edges
     * separately; the public constructor passes includeEdge for both.
     */
    GridItemDecoration(int horizontalSpacing, int verticalSpacing, int color, boolean includeLeftRight, boolean includeTopBottom) {
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
        mIncludeLeftRight = includeLeftRight;
        mIncludeTopBottom = includeTopBottom;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION comes for a view whose adapter position is unknown, such as one being
        // removed; outRect is then left as passed in.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = getSpanIndex(parent, view, position, spanCount);
        int row = getRow(parent, position, spanCount);
        int h = mHorizontalSpacing;
        if (mIncludeLeftRight) {
            // Each column gets h * (spanCount + 1) / spanCount in all, and neighbours add up to h:
            // with h 30 and 3 spans, left/right are 30/10, 20/20 and 10/30.
            outRect.left = h - column * h / spanCount;
            outRect.right = (column + 1) * h / spanCount;
        } else {
            // Without edges each column gets h * (spanCount - 1) / spanCount and the outer sides
            // get 0: with h 30 and 3 spans, 0/20, 10/10 and 20/0.
            outRect.left = column * h / spanCount;
            outRect.right = h - (column + 1) * h / spanCount;
        }
        if (mIncludeTopBottom) {
            // Every row keeps spacing below it and only the first row also gets it above, so the
            // outer top and bottom match the gaps.
            outRect.top = row == 0 ? mVerticalSpacing : 0;
            outRect.bottom = mVerticalSpacing;
        } else {
            outRect.top = row > 0 ? mVerticalSpacing : 0;
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm == null) {
                return;
            }
            // The bounds take in offsets and margins, so the four rects are the strips between
            // them and the child's own edges.
            lm.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), mPaint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, mPaint);
            c.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), mPaint);
        }
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    private static int getSpanIndex(RecyclerView parent, View view, int position, int spanCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // With spanCount 1, as for managers other than the two grid ones, this is 0.
        return position % spanCount;
    }

    private static int getRow(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        // Here a row is the position divided by the span count: position 7 with 3 spans is row 2,
        // and with one span each item is its own row.
        return position / spanCount;
    }
}

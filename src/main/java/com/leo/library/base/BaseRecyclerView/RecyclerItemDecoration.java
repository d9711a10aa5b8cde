/*
 * Spreads the gaps between columns so that the outer edges of the grid get no horizontal offset.
 */
package com.leo.library.base.BaseRecyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：每列之间和每行之间留出 spacing 像素，左右两边不留。
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public RecyclerItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with spacing 30 and spanCount 3: column 0 gets left 0 and right 20, column 1
        // gets left 10 and right 10, and column 2 gets left 20 and right 0. Each gap between two
        // columns therefore totals 30.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top offset, so the first row sits flush with the top of
        // the list.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}

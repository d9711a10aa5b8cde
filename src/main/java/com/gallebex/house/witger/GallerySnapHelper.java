/*
 * Snap helper for a horizontal LinearLayoutManager. After scrolling stops, findSnapView picks the
 * first visible item or the next one, and calculateDistanceToFinalSnap gives the scroll that
 * brings that item's start to the list's padded start. After a fling, findTargetSnapPosition picks
 * the first visible item or the one after it. Other layout managers and vertical lists get no snap
 * view or target.
 */
package com.gallebex.house.witger;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal gallery so that an item's start lines up with the list's start, and moves
 * at most one item per fling.
 */
public class GallerySnapHelper extends SnapHelper {

    /**
     * Cached and rebuilt only when a different layout manager is passed in.
     */
    private OrientationHelper mHorizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // Negative when the item starts before the padded start, which scrolls back to it; the
            // vertical distance stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return null;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the end of the list the last item is fully visible: keep it where it is.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View firstView = lm.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        OrientationHelper helper = getHelper(layoutManager);
        // How far the first item's end reaches past the padded start: a 300 px item showing 200 px
        // gives 200 >= 150 and snaps back to it by -100, while showing only 100 px it gives way to
        // the next item.
        int visibleEnd = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        // Snap to the first item when more than half of it shows, else to the next one.
        if (visibleEnd >= helper.getDecoratedMeasurement(firstView) / 2 && visibleEnd > 0) {
            return firstView;
        }
        // May be null when the next item is not laid out, and then there is no snap.
        return lm.findViewByPosition(first + 1);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // A positive velocity, toward later items, targets the next item and any other fling
        // targets the first visible one, so a fling moves at most one item; the clamp keeps the
        // result between 0 and the last position.
        int target = velocityX > 0 ? first + 1 : first;
        return Math.max(0, Math.min(target, lm.getItemCount() - 1));
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}

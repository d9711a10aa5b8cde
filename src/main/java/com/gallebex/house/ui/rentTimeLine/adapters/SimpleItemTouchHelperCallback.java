package com.gallebex.house.ui.rentTimeLine.adapters;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;

/**
 * An implementation of [ItemTouchHelper.Callback] that enables basic drag & drop.
 * Drag events are automatically started by an item long-press; the take-picture
 * item can neither be dragged nor be a drop target.
 *
 * Expects the `RecyclerView.Adapter` to listen for
 * [ItemTouchHelperAdapter] callbacks.
 */
@SuppressWarnings("ALL")
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Used only to reach the vibrator service.
     */
    private final Context mContext;

    public SimpleItemTouchHelperCallback(Context context, ItemTouchHelperAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The take-picture slot is recognised by its visible button, matching RTLImagesAdapter's
        // null-path rule; flags of 0 stop it being dragged.
        if (viewHolder.itemView.findViewById(R.id.ll_take_picture).getVisibility() == View.VISIBLE){
            return 0;
        }

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swiping is off, so onSwiped is never triggered.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.itemView.findViewById(R.id.ll_take_picture).getVisibility() == View.VISIBLE){
            return false;
        }

        // Refusing the slot as a target keeps it from being displaced by a swap.
        if (target.itemView.findViewById(R.id.ll_take_picture).getVisibility() == View.VISIBLE){
            return false;
        }

        // Returning true lets ItemTouchHelper keep requesting further moves as the drag continues.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Fires on every change to a non-idle state, which here means drag start; vibrate needs
        // the VIBRATE permission.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Vibrate briefly when an item is picked up
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);
        }

        // The superclass still has to run for both pick-up and release.
        super.onSelectedChanged(viewHolder, actionState);
    }

}

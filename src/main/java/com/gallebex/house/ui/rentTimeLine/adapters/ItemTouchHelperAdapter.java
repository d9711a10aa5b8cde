package com.gallebex.house.ui.rentTimeLine.adapters;

/**
 * Interface to listen for a move event from a [ItemTouchHelper.Callback].
 */
public interface ItemTouchHelperAdapter {
    /**
     * Both positions are adapter positions; the implementation must notify the move itself.
     */
    void onItemMove(int fromPosition, int toPosition);
}

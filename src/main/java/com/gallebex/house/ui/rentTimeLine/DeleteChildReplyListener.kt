/*
 * Handles the confirm dialog for deleting a nested reply. On the positive button it passes the
 * child's tid and id, both positions and the reply count text shown on screen to deleteReply.
 * Cancel does nothing.
 */
package com.gallebex.house.ui.rentTimeLine

import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.view.dialog.CommonDialog

class DeleteChildReplyListener (private val detailActivity:RentTimeLineDetailActivity, private val parentPosition:Int,
                                private val childPosition:Int): CommonDialog.OnClickBottomListener {
    override fun onPositiveClick() {
        // Both positions are read when the button is pressed, so they must still point at the same
        // reply in the adapter data.
        detailActivity.deleteReply(
            detailActivity.mAdapter.getItem(parentPosition)!!.children!![childPosition].tid.toString(),
            detailActivity.mAdapter.getItem(parentPosition)!!.children!![childPosition].id.toString()
            , parentPosition,childPosition,
            detailActivity.findViewById<RTextView>(R.id.tv_reply_num).text.toString()
        )
    }

    override fun onNegtiveClick() {
    }
}

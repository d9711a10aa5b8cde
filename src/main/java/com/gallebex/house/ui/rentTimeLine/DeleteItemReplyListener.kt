/*
 * Handles the confirm dialog for deleting a top-level reply. On the positive button it passes the
 * item's tid and id, its position and the reply count text shown on screen to the four-argument
 * deleteReply. Cancel does nothing.
 */
package com.gallebex.house.ui.rentTimeLine

import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.view.dialog.CommonDialog

class DeleteItemReplyListener (private val detailActivity:RentTimeLineDetailActivity, private val position:Int): CommonDialog.OnClickBottomListener{
    override fun onPositiveClick() {
         detailActivity.deleteReply(detailActivity.mAdapter.getItem(position)?.tid.toString(),
             detailActivity.mAdapter.getItem(position)?.id.toString(),position,
             detailActivity.findViewById<RTextView>(R.id.tv_reply_num).text.toString())
    }

    override fun onNegtiveClick() {
    }
}

/*
 * Dialog callback for deleting a top-level reply at position. Confirming passes its tid, id,
 * position and the shown reply count to deleteReply, and cancelling does nothing.
 */
package com.gallebex.house.ui.community

import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.view.dialog.CommonDialog

class CommunityDetailsActivityItemLongListener(private val activity: CommunityDetailsActivity,private val position:Int) : CommonDialog.OnClickBottomListener {
    override fun onPositiveClick() {
        activity.deleteReply(activity.mAdapter?.getItem(position)?.tid.toString(), activity.mAdapter?.getItem(position)?.id.toString(),position,activity.findViewById<RTextView>(R.id.tv_reply_num).text.toString())

    }

    override fun onNegtiveClick() {
    }
}

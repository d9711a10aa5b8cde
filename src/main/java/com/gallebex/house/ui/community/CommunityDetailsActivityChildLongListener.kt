/*
 * Confirms deletion of a nested reply. The dialog's positive button hands the reply's tid and id,
 * both positions and the reply count now shown in tv_reply_num to the activity's deleteReply,
 * while the negative button does nothing.
 */
package com.gallebex.house.ui.community

import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.view.dialog.CommonDialog

class CommunityDetailsActivityChildLongListener(
    private val activity: CommunityDetailsActivity,
    private val parentPosition: Int,
    private val childPosition: Int
) : CommonDialog.OnClickBottomListener {
    override fun onPositiveClick() {
        activity.deleteReply(
            activity.mAdapter?.getItem(parentPosition)?.children!![childPosition].tid.toString(),
            activity.mAdapter?.getItem(parentPosition)?.children!![childPosition].id.toString(),
            parentPosition,
            childPosition,
            activity.findViewById<RTextView>(R.id.tv_reply_num).text.toString()
        )
    }

    override fun onNegtiveClick() {
    }
}

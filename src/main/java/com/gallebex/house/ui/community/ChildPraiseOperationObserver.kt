/*
 * Applies a confirmed like or unlike to one nested reply in the details screen's adapter. On
 * success it flips the reply's praise flag, moves its count by one and redraws the whole parent
 * row, since the reply has no row of its own. A failed request leaves the list unchanged.
 */
package com.gallebex.house.ui.community

import com.leo.library.net.BaseObserver
import com.leo.library.net.house.HouseBaseResponse

 class ChildPraiseOperationObserver(
    private val like: Boolean,
    private val activity: CommunityDetailsActivity,
    private val parentPosition: Int,
    private val childPosition: Int
) : BaseObserver<HouseBaseResponse>() {
    override fun onSuccess(response: HouseBaseResponse) {
        // like is the state before the request, so true means an unlike: a praise of "5" becomes
        // "4" and the flag becomes "0". The count is parsed as an Int, so it must be a non-null
        // number string.
        if (like) {
            activity.mAdapter?.data?.get(parentPosition)?.children!![childPosition].isPraise =
                "0"
            activity.mAdapter?.data?.get(parentPosition)?.children!![childPosition].praise =
                (activity.mAdapter?.data?.get(parentPosition)?.children!![childPosition].praise!!.toInt() - 1).toString()
        } else {
            activity.mAdapter?.data?.get(parentPosition)?.children!![childPosition].isPraise =
                "1"
            activity.mAdapter?.data?.get(parentPosition)?.children!![childPosition].praise =
                (activity.mAdapter?.data?.get(parentPosition)?.children!![childPosition].praise!!.toInt() + 1).toString()
        }

        activity.mAdapter?.notifyItemChanged(parentPosition)
    }

    override fun onFailed(state: Int, message: String) {
    }
}

/*
 * Applies a confirmed like or unlike to the top-level reply at position. On success the praise
 * flag and count are flipped in the adapter's data and only that row is redrawn, while a failure
 * changes nothing.
 */
package com.gallebex.house.ui.community

import com.leo.library.net.BaseObserver
import com.leo.library.net.house.HouseBaseResponse

 class PraiseOperationObserver(private val like:Boolean,private val activity: CommunityDetailsActivity,private val position:Int):BaseObserver<HouseBaseResponse>() {
    override fun onSuccess(response: HouseBaseResponse) {
        // true means the reply was liked before the request, so the count drops by one, for
        // example from "7" to "6".
        if (like){
            activity.mAdapter?.data?.get(position)?.isPraise = "0"
            activity.mAdapter?.data?.get(position)?.praise = (activity.mAdapter?.data?.get(position)?.praise!!.toInt() - 1).toString()
        }else{
            activity.mAdapter?.data?.get(position)?.isPraise = "1"
            activity.mAdapter?.data?.get(position)?.praise = (activity.mAdapter?.data?.get(position)?.praise!!.toInt() + 1).toString()
        }
        activity.mAdapter?.notifyItemChanged(position)
    }

    override fun onFailed(state: Int, message: String) {

    }
}

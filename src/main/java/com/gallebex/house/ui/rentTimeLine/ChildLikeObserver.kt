/*
 * Applies a finished like or unlike request to one nested reply in the detail list. On success it
 * flips that reply's praise flag and count in the adapter data and redraws the parent row, so
 * nothing is reloaded. Failures are ignored.
 */
package com.gallebex.house.ui.rentTimeLine

import com.leo.library.net.BaseObserver
import com.leo.library.net.house.HouseBaseResponse
import com.gallebex.house.model.RentTimeLineCommentModel

class ChildLikeObserver (private val like: Boolean,
                             private val detailActivity: RentTimeLineDetailActivity,
                             private val parentPosition:Int,
                             private val childPosition:Int
):BaseObserver<HouseBaseResponse>(){
    override fun onSuccess(response: HouseBaseResponse) {
            val childData =  detailActivity.mAdapter.data[parentPosition] as RentTimeLineCommentModel.DataBean

            // like holds the state before the tap: true means the reply was praised, so success
            // clears the flag and lowers the count, e.g. 5 to 4.
            if (like){
                childData.children!![childPosition].setIsPraise("0")

                childData.children!![childPosition].praise =
                    childData.children!![childPosition].praise-1

            }else{
                childData.children!![childPosition].setIsPraise("1")

                childData.children!![childPosition].praise =
                    childData.children!![childPosition].praise + 1

            }

        // The child replies live inside the parent item, so redrawing the parent row shows the new
        // count.
        detailActivity.mAdapter.notifyItemChanged(parentPosition)
    }

    override fun onFailed(state: Int, message: String?) {

    }
}

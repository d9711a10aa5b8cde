/*
 * Handles the result of an action on the post itself, chosen by typeId: 0 is a like toggle and 1 a
 * follow toggle. Other values and failed requests change nothing.
 */
package com.gallebex.house.ui.community

import com.leo.library.net.BaseObserver
import com.leo.library.net.house.HouseBaseResponse
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R

 class OperationItemObserver(private val typeId:Int,private val activity:CommunityDetailsActivity,private val like:Boolean): BaseObserver<HouseBaseResponse>() {
    override fun onSuccess(response: HouseBaseResponse) {
        when(typeId){
            0 -> {
                // like is the state before the request, so the stored flag becomes its opposite.
                // The count and the like view are then updated from that prior state.
                activity.dataBean?.isPraise = if (like) "0" else "1"
                activity.setLikeNums(like)
                activity.initLikeView(!like)
            }
            1 -> {
                // The follow button's tag holds its current state. A tag of 0 switches it to
                // followed with tag 1, and any other number switches it back to tag 0. An empty
                // tag reloads the page through getData instead.
                if (activity.findViewById<RTextView>(R.id.tv_enjoy).tag.toString().isNotEmpty()) {
                    if (activity.findViewById<RTextView>(R.id.tv_enjoy).tag.toString().toInt() == 0) {
                        activity.findViewById<RTextView>(R.id.tv_enjoy).text = "已关注"
                        activity.findViewById<RTextView>(R.id.tv_enjoy).isSelected = true
                        activity.findViewById<RTextView>(R.id.tv_enjoy).tag = 1
                    } else {
                        activity.findViewById<RTextView>(R.id.tv_enjoy).text = "+ 关注"
                        activity.findViewById<RTextView>(R.id.tv_enjoy).isSelected = false
                        activity.findViewById<RTextView>(R.id.tv_enjoy).tag = 0
                    }
                }else{
                    activity.getData()
                }
            }
        }

    }

    override fun onFailed(state: Int, message: String) {

    }
}

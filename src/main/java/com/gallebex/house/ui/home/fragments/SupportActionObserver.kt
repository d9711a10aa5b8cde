/*
 * Applies the reply to a like request to one comment row in TrendsCommentFragment's adapter. When
 * itemPosition is negative, it flips the row's like flag and moves its count by one, then asks the
 * adapter to refresh the row. Failures change nothing.
 */
package com.gallebex.house.ui.home.fragments

import com.leo.library.net.BaseObserver
import com.gallebex.house.model.AddSupportResultModel

class SupportActionObserver(
    private val itemPosition: Int,
    private val fragment: TrendsCommentFragment,
    private val position: Int
) : BaseObserver<AddSupportResultModel>() {
    override fun onSuccess(response: AddSupportResultModel) {
        // supportAction always passes -1 here. For example, an unliked row with count 4 becomes
        // liked with 5.
        if (itemPosition < 0) {
            if (!fragment.mAdapter!!.data[position].isSupport()) {
                fragment.mAdapter!!.data[position].setSupport(true)
                fragment.mAdapter!!.data[position].setSupportCount(
                    fragment.mAdapter!!.data[position].getSupportCount() + 1
                )
            } else {
                fragment.mAdapter!!.data[position].setSupport(false)
                fragment.mAdapter!!.data[position].setSupportCount(
                    fragment.mAdapter!!.data[position].getSupportCount() - 1
                )
            }
        }
        fragment.mAdapter!!.notifyItem(position, itemPosition)
    }

    override fun onFailed(state: Int, message: String) {
    }
}

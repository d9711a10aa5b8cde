/*
 * Binds each feedback item's title into an item_feedback row. The adapter starts without data, and
 * the activity fills it later.
 */
package com.gallebex.house.ui.feedback.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.FeedbackDetailModel

class FeedbackListAdapter :
    BaseQuickAdapter<FeedbackDetailModel, BaseViewHolder>(R.layout.item_feedback, null) {
    override fun convert(holder: BaseViewHolder, item: FeedbackDetailModel) {
        holder.setText(R.id.tv_title, item?.title)
    }
}

/*
 * Draws one child topic per grid cell, with "# " put before its name; the cell's selected look
 * comes from the item's isSelect flag, which the group adapter's click handler changes.
 */
package com.gallebex.house.ui.rentTimeLine.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.RentTimeLineTopicGroupModel

class RTLTopicChildAdapter :
    BaseQuickAdapter<RentTimeLineTopicGroupModel.Data, BaseViewHolder>(R.layout.item_rtl_topic_child) {
    override fun convert(holder: BaseViewHolder, item: RentTimeLineTopicGroupModel.Data) {
        holder.setText(R.id.tv_cate_name, "# ${item.name}")
        val tvCateName = holder.getView<RTextView>(R.id.tv_cate_name)
        // Because the flag is applied again on every bind, the selection drawn on screen stays in
        // step with the data after notifyDataSetChanged.
        tvCateName.isSelected = item.isSelect
    }
}

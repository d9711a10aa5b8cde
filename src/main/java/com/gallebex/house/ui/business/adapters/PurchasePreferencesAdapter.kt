/*
 * Binds each purchase preference as a tag-like RTextView. Its normal text and background colours
 * come from isCheck: one colour pair for checked items and a grey pair otherwise.
 */
package com.gallebex.house.ui.business.adapters

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.FilterModel

/**
 * 采购偏好
 */
class PurchasePreferencesAdapter : BaseQuickAdapter<FilterModel, BaseViewHolder>(R.layout.activity_find_one_key_home_item, null) {

    override fun convert(holder: BaseViewHolder, item: FilterModel) {
        val tv_content = holder.getView<RTextView>(R.id.name)
        // Both branches set both colours, so a recycled view never carries the checked style over
        // to an unchecked item.
        if (item.isCheck) {
            tv_content.helper.setTextColorNormal(ColorUtils.getColor(R.color.color_527CEA))
            tv_content.helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.tag_E7EDFC))
        } else {
            tv_content.helper.setTextColorNormal(ColorUtils.getColor(R.color.txt_color_999))
            tv_content.helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F2F2F2))
        }
        tv_content.text=item.name
    }
}

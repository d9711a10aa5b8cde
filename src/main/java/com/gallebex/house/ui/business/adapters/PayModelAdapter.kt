/*
 * Shows each payment option's name and marks it selected from isCheck, so any selected-state
 * styling on the view follows the item.
 */
package com.gallebex.house.ui.business.adapters

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.FilterModel

/**
 * 获取支付方式
 */
class PayModelAdapter : BaseQuickAdapter<FilterModel, BaseViewHolder>(R.layout.item_pay_model, null) {

    override fun convert(holder: BaseViewHolder, item: FilterModel) {
        val tv_check = holder.getView<TextView>(R.id.tv_check)
        tv_check.text=item.name
        // This must be set on every bind, because recycled views keep their previous selected
        // state.
        tv_check.isSelected=item.isCheck
    }
}

/*
 * Binds each StatementModel.Company to the same item_recharge_type row layout, showing the company
 * name in the tv_text view.
 */
package com.gallebex.house.ui.recharge_payment.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.StatementModel

class RechargeTypeAdapter : BaseQuickAdapter<StatementModel.Company, BaseViewHolder>(R.layout.item_recharge_type) {
    override fun convert(holder: BaseViewHolder, item: StatementModel.Company) {
        holder.setText(com.leo.library.R.id.tv_text, item?.name)
    }
}

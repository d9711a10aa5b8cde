/*
 * Binds each StatementModel.PayType to an item_recharge_type row, showing its operat value in the
 * tv_text view from the com.leo.library resources.
 */
package com.gallebex.house.ui.recharge_payment.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.StatementModel

class CompanyTypeAdapter : BaseQuickAdapter<StatementModel.PayType, BaseViewHolder>(R.layout.item_recharge_type) {
    override fun convert(holder: BaseViewHolder, item: StatementModel.PayType) {
        holder.setText(com.leo.library.R.id.tv_text, item?.operat)
    }
}

/*
 * Shows price options as a single-selection list. Each row prints money and a discount label. The
 * row whose layout position equals the stored index is drawn selected, with its image visible.
 * setSelect changes that index and redraws every row, and getSelectPrice returns the amount of the
 * selected entry.
 */
package com.gallebex.house.ui.recharge_payment.adapters

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RConstraintLayout
import com.gallebex.house.R
import com.gallebex.house.model.productInfoModel

class PriceTypeAdapter : BaseQuickAdapter<productInfoModel.Info, BaseViewHolder>(R.layout.item_price_type) {

    /**
     * Starts at 0, so the first row is selected before any setSelect call.
     */
    private var select = 0
    override fun convert(holder: BaseViewHolder, item: productInfoModel.Info) {
        holder.setText(R.id.tv_price, item?.money)
        holder.setText(R.id.tv_discount, "当前${item?.discount}折")
        if (select == holder.layoutPosition) {
            holder.getView<RConstraintLayout>(R.id.cl_item).isSelected = true
            holder.getView<ImageView>(R.id.image).visibility = View.VISIBLE
        } else {
            holder.getView<RConstraintLayout>(R.id.cl_item).isSelected = false
            holder.getView<ImageView>(R.id.image).visibility = View.GONE
        }
    }

    fun setSelect(position: Int) {
        select = position
        notifyDataSetChanged()
    }

    fun getSelectPrice(): String {
        return data[select]?.amount!!
    }


}

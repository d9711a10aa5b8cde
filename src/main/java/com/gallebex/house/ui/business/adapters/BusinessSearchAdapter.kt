/*
 * Binds one listing into a plain search row with title, address, a state label and a price. Rows
 * whose class_id is "1" use average_price with a monthly suffix, and the other rows use price;
 * each branch sets its own label text and background color.
 */
package com.gallebex.house.ui.business.adapters

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.OfficeBuildingDataModel

class BusinessSearchAdapter : BaseQuickAdapter<OfficeBuildingDataModel, BaseViewHolder>(R.layout.item_business_search, null) {
    override fun convert(holder: BaseViewHolder, item: OfficeBuildingDataModel) {
       holder.setText(R.id.tv_title,item.title)
       holder.setText(R.id.tv_address,item.address)
        val stateView = holder.getView<RTextView>(R.id.tv_state)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        if (item.class_id.equals("1")) {//出租
            // Unlike the card adapters, prices here are the stored strings with no scaling; a zero
            // value shows a fixed text.
            if (item.average_price.toDouble()==0.0){
                tvPrice.text = "面议"
            }else{
                tvPrice.text = item.average_price + "元/月"
            }
            stateView.text = "出租"
            // Both branches set the background because holders are reused; setting it in only one
            // branch would let a row keep the previous row's color.
            stateView.helper.setBackgroundColorNormal(Color.parseColor("#F59600"))
        } else {//出售
            if (item.price.toDouble()==0.0){
                tvPrice.text = "面议"
            }else{
                tvPrice.text = item.price + "元"
            }
            stateView.text = "出售"
            stateView.helper.setBackgroundColorNormal(Color.parseColor("#F66962"))
        }

    }
}

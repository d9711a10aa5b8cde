/*
 * Binds each office-for-sale record to a row of the item_buy_office layout. BaseQuickAdapter calls
 * convert for each row. It loads the image, sets the title, address and area with a ㎡ suffix, then
 * shows the total price with the 万 unit, or a negotiable label when there is no usable price.
 */
package com.gallebex.house.ui.shops_office.adapters

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.OfficeDetailsModel

class OfficeBuyAdapter : BaseQuickAdapter<OfficeDetailsModel, BaseViewHolder>(R.layout.item_buy_office){
    override fun convert(holder: BaseViewHolder, item: OfficeDetailsModel) {
        GlideUtils.loadImgDefault1(item?.img, holder.getView<RImageView>(R.id.iv_house))
        holder.setText(R.id.tv_name,item?.title)
        if (TextUtils.isEmpty(item?.address)){
            holder.setText(R.id.tv_address, item?.address)
        }else{
            // strip full-width brackets from the address
            holder.setText(R.id.tv_address,item?.address?.replace("［","")?.replace("］",""))
        }
        holder.setText(R.id.tv_area,"${item?.acreage}㎡")
        // an empty or zero price is shown as negotiable
        if (item?.price.isNullOrEmpty().not() && item?.price!!.toDouble()!= 0.0){
            holder.setText(R.id.tv_price,item?.price)
            holder.setText(R.id.tv_price_title,"万")
        }else{
            holder.setText(R.id.tv_price,"面议")
            holder.setText(R.id.tv_price_title,"")
        }
    }
}

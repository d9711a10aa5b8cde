/*
 * Binds each shop-for-rent record, a ShopsRentDetailsModel, to the item_rent_office row. Convert
 * loads the image, sets the title, address and area, then shows average_price per square metre per
 * month or a negotiable label.
 */
package com.gallebex.house.ui.shops_office.adapters

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.ShopsRentDetailsModel

class ShopsRentAdapter : BaseQuickAdapter<ShopsRentDetailsModel, BaseViewHolder>(R.layout.item_rent_office){
    override fun convert(holder: BaseViewHolder, item: ShopsRentDetailsModel) {
        GlideUtils.loadImgDefault1(item?.img, holder.getView<RImageView>(R.id.iv_house))
        holder.setText(R.id.tv_name,item?.title)
        if (TextUtils.isEmpty(item?.address)){
            holder.setText(R.id.tv_address, item?.address)
        }else{
            // strip full-width brackets from the address
            holder.setText(R.id.tv_address,item?.address?.replace("［","")?.replace("］",""))
        }
        // The area text is the acreage value followed by ㎡, so 120 becomes "120㎡".
        holder.setText(R.id.tv_area,"${item?.acreage}㎡")
        // an empty or zero price is shown as negotiable
        if (item?.average_price.isNullOrEmpty().not() && item?.average_price!!.toDouble()!= 0.0){
            holder.setText(R.id.tv_price,item?.average_price)
            holder.setText(R.id.tv_price_title,"元/平米/月")
        }else{
            // Both branches set both price views, so a recycled row cannot keep a previous item's
            // price or unit.
            holder.setText(R.id.tv_price,"面议")
            holder.setText(R.id.tv_price_title,"")
        }
    }
}

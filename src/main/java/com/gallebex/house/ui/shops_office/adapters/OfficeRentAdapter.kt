/*
 * Binds each office-for-rent record to a row of the item_rent_office layout. Convert loads the
 * image and sets the title, address and area. It then shows average_price rather than price,
 * labelled as yuan per square metre per month.
 */
package com.gallebex.house.ui.shops_office.adapters

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.OfficeDetailsModel

class OfficeRentAdapter : BaseQuickAdapter<OfficeDetailsModel, BaseViewHolder>(R.layout.item_rent_office){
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
        if (item?.average_price.isNullOrEmpty().not() && item?.average_price!!.toDouble()!= 0.0){
            holder.setText(R.id.tv_price,item?.average_price)
            holder.setText(R.id.tv_price_title,"元/平米/月")
        }else{
            holder.setText(R.id.tv_price,"面议")
            holder.setText(R.id.tv_price_title,"")
        }
    }
}

/*
 * Binds each shop-for-sale record, held in a ShopsRentDetailsModel, to the same item_buy_office
 * row used for offices for sale. Convert loads the image, sets the title, address and area, then
 * shows price with the 万 unit or a negotiable label.
 */
package com.gallebex.house.ui.shops_office.adapters

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.ShopsRentDetailsModel

class ShopsBuyAdapter : BaseQuickAdapter<ShopsRentDetailsModel, BaseViewHolder>(R.layout.item_buy_office) {
    override fun convert(holder: BaseViewHolder, item: ShopsRentDetailsModel) {
        GlideUtils.loadImgDefault1(item?.img, holder.getView<RImageView>(R.id.iv_house))
        holder.setText(R.id.tv_name,item?.title)
        // A null or empty address is set as it is, so only non-empty text goes through the bracket
        // replacement.
        if (TextUtils.isEmpty(item?.address)){
            holder.setText(R.id.tv_address, item?.address)
        }else{
            // strip full-width brackets from the address
            holder.setText(R.id.tv_address,item?.address?.replace("［","")?.replace("］",""))
        }
        holder.setText(R.id.tv_area,"${item?.acreage}㎡")
        // an empty or zero price is shown as negotiable
        if (item?.price.isNullOrEmpty().not() && item?.price!!.toDouble() != 0.0){
            holder.setText(R.id.tv_price,item?.price)
            holder.setText(R.id.tv_price_title,"万")
        }else{
            holder.setText(R.id.tv_price,"面议")
            holder.setText(R.id.tv_price_title,"")
        }
    }
}

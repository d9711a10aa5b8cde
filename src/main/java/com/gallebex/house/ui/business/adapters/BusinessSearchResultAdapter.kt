/*
 * Binds one listing into a search result card with image, title, address, area with unit, an isTop
 * tag and a bold price. The price logic matches BusinessMainAdapter. Rental rows (class_id "1")
 * show average_price times 15 per month. Sale rows show price times acreage divided by 10000,
 * rounded up to two decimals, and zero prices show a fixed text.
 */
package com.gallebex.house.ui.business.adapters

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.OfficeBuildingDataModel

import java.math.BigDecimal
import java.math.RoundingMode

class BusinessSearchResultAdapter : BaseQuickAdapter<OfficeBuildingDataModel, BaseViewHolder>(R.layout.item_business_search_result, null) {
    override fun convert(holder: BaseViewHolder, item: OfficeBuildingDataModel) {
        GlideUtils.loadImgDefault1(item.img,holder.getView(R.id.iv_img))
       holder.setText(R.id.tv_title,item.title)
       holder.setText(R.id.tv_address,item.address)
        holder.setText(R.id.tv_acreage,item.acreage+(context.getString(R.string.square_unit)))
        val   tv_tag = holder.getView<RTextView>(R.id.tv_tag)
        // Both branches set visibility because recycled holders would otherwise keep the previous
        // item's tag state.
        when(item.isTop){
            1->{
                tv_tag.visibility = View.VISIBLE
            }
            else->{
                tv_tag.visibility = View.GONE
            }
        }


        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        if (item.class_id.equals("1")) {//出租
            if (item.average_price.toDouble()==0.0){
                tvPrice.text = SpannableStringUtils.getBuilder("面议").setBold().create()
            }else{
                // Example: average_price "80.5" yields 1207.5 before the suffix is added.
                tvPrice.text = SpannableStringUtils.getBuilder( (item.average_price.toDouble()*15).toString()).setBold().append("元/月").setProportion(0.6f).create()
            }
        } else {//出售
            if (item.price.toDouble()==0.0){
                tvPrice.text = SpannableStringUtils.getBuilder("面议").setBold().create()
            }else{
                var price=item.price
                // Example: price "9800" with acreage "63" gives 617400.0 and so 61.74; with
                // acreage "0" the price string "9800" is shown as is.
                if (!(item.acreage.toDouble()==0.0) && !(item.price.toDouble()==0.0)) {
                    val totalPrice: Double = item.price.toDouble() * item.acreage.toDouble()
                    var result: Double = ( totalPrice / 10000 )
                    price = BigDecimal.valueOf(result).setScale(2, RoundingMode.CEILING).toString()
                }
                tvPrice.text = SpannableStringUtils.getBuilder( price).setBold().append("万元").setProportion(0.6f).create()
            }
        }
    }
}

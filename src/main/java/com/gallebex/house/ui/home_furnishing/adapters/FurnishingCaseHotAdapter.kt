/*
 * Binds each FurnishingModel to an item_case_hot row, which BaseQuickAdapter does by calling
 * convert once per bound row. The banner image is loaded into riv_img. The title, house_type and
 * price strings fill tv_title, tv_desc and tv_price.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.FurnishingModel

class FurnishingCaseHotAdapter : BaseQuickAdapter<FurnishingModel, BaseViewHolder>(R.layout.item_case_hot, null) {

    override fun convert(holder: BaseViewHolder, item: FurnishingModel) {

        val imageView = holder.getView<RImageView>(R.id.riv_img)
        GlideUtils.loadImgDefault1(item.banner, imageView)
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_desc,item.house_type)
        holder.setText(R.id.tv_price,item.price)
    }
}

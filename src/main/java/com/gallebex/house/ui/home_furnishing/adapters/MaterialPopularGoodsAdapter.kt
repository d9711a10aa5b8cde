/*
 * Binds each GoodsModel to an item_popular_goods cell by loading its logo into riv_img and putting
 * its name in tv_title.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.GoodsModel

class MaterialPopularGoodsAdapter : BaseQuickAdapter<GoodsModel, BaseViewHolder>(R.layout.item_popular_goods, null) {

    /**
     * Both views are set on every bind, so a recycled cell is given this item's name and logo
     * rather than the previous one's.
     */
    override fun convert(holder: BaseViewHolder, item: GoodsModel) {

        val imageHead = holder.getView<RImageView>(R.id.riv_img)
        GlideUtils.loadImgDefault1(item.logo, imageHead)
        holder.setText(R.id.tv_title, item.name)

    }
}

/*
 * Sizes each FurnishingModel.FileBean image to the screen width less 32dp, with a height scaled
 * from the item's width and height, and then loads its url.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.utils.ScreenUtils
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.FurnishingModel

class ImageItemAdapter : BaseQuickAdapter<FurnishingModel.FileBean,BaseViewHolder>(R.layout.item_img, null) {


    override fun convert(holder: BaseViewHolder, item: FurnishingModel.FileBean) {

        val riv_image = holder.getView<RImageView>(R.id.riv_image)
        val layoutParams = riv_image.layoutParams
        (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)).run {
            layoutParams.width = this
            // Keeps the aspect ratio. On a 1080px screen at 3x density the width is 984, so a
            // 1000×500 image gets 984 / 1000 × 500 = 492px.
            layoutParams.height = (toFloat() / item.width.toFloat() * item.height.toInt()).toInt()
        }
        riv_image.layoutParams = layoutParams
        GlideUtils.loadImgDefault1(item.url, riv_image)
    }
}

/*
 * Loads each HomeFurnishTypeImgModel.DataBean image into a row whose height is scaled from the
 * item's own width and height.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.utils.ScreenUtils
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.HomeFurnishTypeImgModel

class FurnishingCaseImgAdapter : BaseQuickAdapter<HomeFurnishTypeImgModel.DataBean, BaseViewHolder>(R.layout.item_case_img, null) {

    /**
     * Half the screen width left after 44dp is taken off, computed once when the adapter is built;
     * a 1080px screen at 3x density gives (1080 - 132) / 2 = 474.
     */
    var imgWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(44f)).toFloat()/2

    override fun convert(holder: BaseViewHolder, item: HomeFurnishTypeImgModel.DataBean) {

        val imageView = holder.getView<RImageView>(R.id.riv_img)

        val linearLayout = holder.getView<LinearLayout>(R.id.ll_image)
        val layoutParams = imageView.layoutParams
        // Keeps the source aspect ratio: an 800×1200 image at width 474 gets 474 / 800 × 1200 =
        // 711px.
        layoutParams.height = (imgWidth / item.width.toFloat() * item.height.toFloat()).toInt()
        imageView.layoutParams = layoutParams
        GlideUtils.loadImgDefault1(item.url, imageView)
    }
}

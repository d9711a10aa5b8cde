/*
 * Renders hot-renovation rows from nullable FurnishingModel items: the contact's avatar, name and
 * view count, then a large banner, a title and a row of tags. The tags are built from the house
 * type, a room-count summary and the floor area. On every bind they are styled and handed to the
 * row's FlowLayout.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.FurnishingModel
import com.yang.flowlayoutlibrary.FlowLayout

/**热门装修列表*/
class FurnishingHotAdapter : BaseQuickAdapter<FurnishingModel?, BaseViewHolder>(R.layout.item_furnishing_hot, null) {

    override fun convert(holder: BaseViewHolder, item: FurnishingModel?) {

        val imageHead = holder.getView<RImageView>(R.id.riv_img)
        GlideUtils.loadImgDefault(item?.contact_avatar, imageHead)

        holder.setText(R.id.tv_user_name, item?.contact_name)
        holder.setText(R.id.tv_look_count, item?.views)
        // Builds a summary such as "2室1卫", dropping any count that is empty, zero or less. The
        // item and its counts must be non-null, or this line throws.
        val sb = (if ((item!!.room.toIntOrNull() ?: 0) <= 0) "" else item.room + "室") + (if ((item.living_room.toIntOrNull() ?: 0)
                <= 0
            ) ""
        else item.living_room + "厅") + if ((item.toilet.toIntOrNull() ?: 0) <= 0) "" else item.toilet + "卫"
        // 大图
        val rivImage = holder.getView<RImageView>(R.id.riv_image)
        GlideUtils.loadImgDefault1(item.banner, rivImage)
        holder.setText(R.id.tv_title, item.title)
        // There are three tags, in this order: house type, the room summary, and the area with a ㎡
        // suffix, so "120" becomes "120㎡". With room "3", living_room "0" and toilet "2", the
        // summary is "3室2卫". A count such as "abc" parses to null and is treated as 0.
        val list = mutableListOf<String>().apply {
            this.add(item.house_type)
            this.add(sb)
            this.add(item.acreage + "㎡")
        }
        // 标签列表
        initFlowLayout(holder.getView(R.id.flowLayout), list)
    }

    /**
     * 初始化标签
     */
    private fun initFlowLayout(mFlowLayout: FlowLayout, datas: List<String>) {
        // Runs on every bind, so a recycled FlowLayout is restyled before setViews gives it this
        // row's tags.
        mFlowLayout.setTextSize(11)
        mFlowLayout.textColor = ColorUtils.getColor(R.color.txt_color_666)
        mFlowLayout.setBackgroundResource(R.drawable.flow_shape_1)
        mFlowLayout.horizontalSpacing = 5
        mFlowLayout.verticalSpacing = 5
        mFlowLayout.textPaddingH = 4
        mFlowLayout.setViews(datas, null)
    }
}

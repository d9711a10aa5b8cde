/*
 * Binds office building list rows: address, area, price with unit, image, and a title that always
 * receives a tag. With class_id "1" the row shows average_price with 元/平米/月. Any other value shows
 * price with 元. A zero price shows 面议 and hides the unit. Rows with isTop == 1 get a visible
 * red-outlined "置顶" tag. Every other row gets a zero-width, fully transparent tag instead.
 */
package com.gallebex.house.ui.business.adapters

import android.graphics.Color
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.view.text.addTag
import com.view.text.config.TagConfig
import com.view.text.config.Type
import com.gallebex.house.R
import com.gallebex.house.model.OfficeBuildingDataModel
import android.widget.TextView

/**
 * 写字楼列表
 */
class OfficeBuildingAdapter : BaseQuickAdapter<OfficeBuildingDataModel, BaseViewHolder>(
    R.layout.item_office_building, null
) {

    override fun convert(holder: BaseViewHolder, item: OfficeBuildingDataModel) {
        holder.setText(R.id.tv_address, item.address)
        // Area is shown as the raw string; no unit is added here.
        holder.setText(R.id.tv_area, item.acreage)
        if (item.class_id == "1") {
            //出租
            if (item.average_price.toDouble() == 0.0) {
                holder.setText(R.id.tv_price, "面议")
                // The unit is hidden here and made visible in the other branches, so a recycled
                // row never keeps a stale unit.
                holder.setGone(R.id.tv_unit, true)
            } else {
                holder.setText(R.id.tv_price, item.average_price)
                holder.setVisible(R.id.tv_unit, true)
                holder.setText(R.id.tv_unit, "元/平米/月")

            }
        } else {
            //出售
            if (item.price.toDouble() == 0.0) {
                holder.setText(R.id.tv_price, "面议")
                holder.setGone(R.id.tv_unit, true)
            } else {
                holder.setText(R.id.tv_price, item.price)
                holder.setVisible(R.id.tv_unit, true)
                holder.setText(R.id.tv_unit, "元")
            }
        }
        GlideUtils.loadImgDefault1(item.img, holder.getView<RImageView>(R.id.iv_img))
        val tv: TextView = holder.getView(R.id.tv_title)
        // The title text is assigned on every bind before addTag is called on the same view.
        tv.text = item.title
        if (item.isTop == 1) {
            // The tag has 3dp of horizontal padding and an 18dp height. Below it gets a 0.5dp
            // stroke, with stroke and text in #F2453C, 10sp text, a 3dp corner radius, a 6dp right
            // margin and a white fill.
            val config = TagConfig(Type.TEXT).apply {
                text = "置顶"
                leftPadding = SizeUtils.dp2px(3f)
                rightPadding = SizeUtils.dp2px(3f)
                height = SizeUtils.dp2px(18f)
            }
            config.setStrokeWidth(SizeUtils.dp2px(0.5f))
            config.setStrokeColor(Color.parseColor("#F2453C"))
            config.setTextColor(Color.parseColor("#F2453C"))
            config.setTextSize(SizeUtils.sp2px(10f).toFloat())
            config.radius = SizeUtils.dp2px(3f).toFloat()
            config.marginRight = SizeUtils.dp2px(6f)
            config.backgroundColor = Color.parseColor("#FFFFFF")

            tv.addTag(config)
        } else {
            // Rows that are not on top still go through addTag, but with zero width and a
            // background whose alpha is 00, so no badge is seen.
            val config = TagConfig(Type.TEXT).apply { text = "置顶" }
            config.width = SizeUtils.dp2px(0f)
            config.backgroundColor = Color.parseColor("#00FFFFFF")
            tv.addTag(config)
        }
    }
}

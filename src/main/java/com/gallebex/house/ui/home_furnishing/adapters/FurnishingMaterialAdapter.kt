/*
 * Binds StoreModel entries to material-mall store rows: logo, name, address, an expandable strip
 * of tags and a distance. A distance is shown only when both latitude and longitude are non-zero
 * and the store has coordinates. The tag strip starts each bind collapsed at 23dp, and the arrow
 * toggles it between that height and its full content height.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.tencent.map.geolocation.TencentLocationUtils
import com.gallebex.house.R
import com.gallebex.house.model.StoreModel
import com.yang.flowlayoutlibrary.FlowLayout
import java.math.BigDecimal

/**
 * Description : 装修 - 材料商城item
 */
class FurnishingMaterialAdapter : BaseQuickAdapter<StoreModel, BaseViewHolder>(R.layout.item_furnishing_meterial, null) {

    /**
     * User position in degrees. A value of 0.0 is read as no position, so the distance text is
     * left empty.
     */
    var latitude = 0.00
    var longitude = 0.00

    override fun convert(holder: BaseViewHolder, item: StoreModel) {
        val imageHead = holder.getView<RImageView>(R.id.riv_head)
        GlideUtils.loadImgDefault1(item.logo, imageHead)
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_content_adress, item.address)

        val flowLayout = holder.getView<FlowLayout>(R.id.flowLayout)
        val list = item.tagInfo?.toMutableList()
        // A null list and an empty list are handled alike: both hide the strip and its arrow.
        // Visibility is set in every branch because holders are reused across rows.
        if (list != null) {
            if (list.isNotEmpty()) {
                holder.setVisible(R.id.flowLayout, true)
                holder.setVisible(R.id.iv_down_arrow, true)
                initFlowLayout(flowLayout, list)
            } else {
                // 标签列表
                holder.setGone(R.id.flowLayout, true)
                holder.setGone(R.id.iv_down_arrow, true)
            }
        } else {
            // 标签列表
            holder.setGone(R.id.flowLayout, true)
            holder.setGone(R.id.iv_down_arrow, true)
        }
        if (latitude != 0.00 && longitude != 0.00) {
            if (null != item.lat && item.lat!!.isNotEmpty() && null != item.lng && item.lng!!.isNotEmpty()) {
                val distance = TencentLocationUtils.distanceBetween(
                    item.lat!!.toDouble(),
                    item.lng!!.toDouble(), latitude, longitude
                )
                // The result of distanceBetween is treated as metres and cut, not rounded, to two
                // decimals: 12345.6 m becomes 12.3456 and is shown as "12.34km".
                val calD = BigDecimal((distance / 1000).toString())
                val result = calD.setScale(2, BigDecimal.ROUND_DOWN)
                holder.setText(R.id.tv_distance, "$result" + "km")
            } else {
                holder.setText(R.id.tv_distance, "")
            }
        } else {
            holder.setText(R.id.tv_distance, "")
        }
        val ivDownArrow = holder.getView<ImageView>(R.id.iv_down_arrow)
        // Reset on each bind because holders are recycled; without this, a row could inherit
        // another store's expanded strip or selected arrow. Expansion is not remembered per item,
        // so a row scrolled away and back comes back collapsed.
        ivDownArrow.isSelected = false
        flowLayout.layoutParams = flowLayout.layoutParams.apply { height = SizeUtils.dp2px(23f) }
        ivDownArrow.setOnClickListener {
            val params: ViewGroup.LayoutParams = flowLayout.layoutParams
            // isSelected records whether the strip is expanded. Each click switches the height and
            // then flips the flag.
            if (!ivDownArrow.isSelected) {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            } else {
                params.height = SizeUtils.dp2px(23f)
            }
            flowLayout.layoutParams = params
            ivDownArrow.isSelected = !ivDownArrow.isSelected
        }
    }

    /**
     * 初始化标签
     */
    private fun initFlowLayout(mFlowLayout: FlowLayout, datas: List<String>) {
        mFlowLayout.setTextSize(11)
        mFlowLayout.textColor = ColorUtils.getColor(R.color.txt_color_666)
        mFlowLayout.setBackgroundResource(R.drawable.flow_shape_1)
        mFlowLayout.horizontalSpacing = 5
        mFlowLayout.verticalSpacing = 8
        mFlowLayout.textPaddingH = 4
        mFlowLayout.setViews(datas, null)
    }
}

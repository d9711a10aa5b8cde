/*
 * Binds each OfficeBuildingDataModel to one row of the user's own listings: image, title, type,
 * address, area, a status badge and a price, plus three action buttons. The price text depends on
 * class_id. The value "1" gives a monthly figure taken from average_price. Any other value gives a
 * total in 万元 worked out from price and acreage. A zero price shows 面议 in either case. Clicks on
 * the refresh, delete and edit buttons go to onMoreListener, so the host must assign it to receive
 * them.
 */
package com.gallebex.house.ui.business.adapters

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.OfficeBuildingDataModel
import java.math.BigDecimal
import java.math.RoundingMode
import android.widget.TextView

/**
 * 我的商铺
 */
class MyBusinessAdapter : BaseQuickAdapter<OfficeBuildingDataModel, BaseViewHolder>(
    R.layout.item_my_business, null
) {

    override fun convert(holder: BaseViewHolder, item: OfficeBuildingDataModel) {

        GlideUtils.loadImgDefault1(item.img, holder.getView<RImageView>(R.id.iv_img))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_type_name, item.typeName)
        holder.setText(R.id.tv_address, item.address)
        // The area is the raw acreage string followed by the unit string resource, with no number
        // formatting.
        holder.setText(R.id.tv_area, item.acreage + context.getString(R.string.square_unit))
        // Only isTimeout == 1 shows the badge; every other value sets it GONE. Both branches are
        // needed because recycled rows keep the previous item's visibility.
        if (item.isTimeout == 1) {
            holder.setVisible(R.id.tv_status, true)
        } else {
            holder.setGone(R.id.tv_status, true)
        }

        val tvPrice: TextView = holder.getView(R.id.tv_price)
        // Any class_id other than "1" falls to the sale branch.
        if (item.class_id == "1") {
            //出租
            if (item.average_price.toDouble() == 0.0) {
                tvPrice.text = SpannableStringUtils.getBuilder("面议")
                    .setBold()
                    .create()
            } else {
                // The monthly figure is average_price times 15, printed with Double.toString, so
                // "20" gives "300.0" followed by 元/月 at 0.6 of the text size.
                tvPrice.text = SpannableStringUtils.getBuilder((item.average_price.toDouble() * 15).toString())
                    .setBold()
                    .append("元/月")
                    .setProportion(0.6f)
                    .create()
            }
        } else {
            //出售
            if (item.price.toDouble() == 0.0) {
                tvPrice.text = SpannableStringUtils.getBuilder("面议")
                    .setBold()
                    .create()
            } else {
                // The raw price string is kept unchanged when acreage is zero.
                var total = item.price
                if (item.acreage.toDouble() != 0.0) {
                    if (item.price.toDouble() != 0.0) {
                        // The figure is price times acreage divided by 10000. For example, price
                        // 15000 and acreage 120 give 1800000 / 10000 = 180. Dividing by 10000
                        // always ends, so divide needs no scale.
                        val decimal = BigDecimal.valueOf(total.toDouble())
                            .multiply(BigDecimal.valueOf(item.acreage.toDouble()))
                            .divide(BigDecimal.valueOf(10000))

                        // CEILING rounds up to two places, so 1.2345 becomes "1.24" and 180
                        // becomes "180.00".
                        total = decimal.setScale(2, RoundingMode.CEILING).toString()
                    }
                }
                tvPrice.text = SpannableStringUtils.getBuilder(total)
                    .setBold()
                    .append("万元")
                    .setProportion(0.6f)
                    .create()
            }
        }

        // layoutPosition is read when the button is clicked, not when the row is bound, so it
        // reflects the row's place at that moment.
        holder.getView<View>(R.id.tv_refresh)
            .setOnClickListener { onMoreListener?.onRefresh(item, holder.layoutPosition) }
        holder.getView<View>(R.id.tv_delete)
            .setOnClickListener { onMoreListener?.onDelete(item, holder.layoutPosition) }
        holder.getView<View>(R.id.tv_edit)
            .setOnClickListener { onMoreListener?.onEdit(item, holder.layoutPosition) }

    }

    var onAppointmentListener: OnAppointmentListener? = null

    /**
     * Nullable, so clicks do nothing until a listener is set.
     */
    var onMoreListener: OnMoreListener? = null

    /**
     * These are callbacks for the three row buttons, each given the bound item and its current
     * layout position.
     */
    interface OnMoreListener {
        fun onRefresh(item: OfficeBuildingDataModel, position: Int)
        fun onDelete(item: OfficeBuildingDataModel, position: Int)
        fun onEdit(item: OfficeBuildingDataModel, position: Int)
    }

    interface OnAppointmentListener {
        fun onAppointment(item: OfficeBuildingDataModel, position: Int)
    }

}

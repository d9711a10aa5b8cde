/*
 * Binds each RentHouseModel to an item_my_house row: the image, title, address, monthly price,
 * area, and a layout label built from the room, living room and toilet counts. The tv_time label
 * shows only when isTimeout is 1. The refresh, delete and edit buttons pass the item and its
 * position to whatever OnMoreListener the owner has set, and do nothing when none is set.
 */
package com.gallebex.house.ui.mine.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.RentHouseModel

class MyLeaseHouseAdapter :
    BaseQuickAdapter<RentHouseModel, BaseViewHolder>(R.layout.item_my_house) {

    /**
     * Each click handler reads this field when tapped, not when bound, so it can be set or
     * replaced after rows exist.
     */
    var onMoreListener: OnMoreListener? = null
    var onAppointmentListener: OnAppointmentListener? = null

    override fun convert(holder: BaseViewHolder, item: RentHouseModel) {
        GlideUtils.loadImgDefault1(item?.img, holder.getView<RImageView>(R.id.riv_house))
        holder.setText(R.id.tv_title, item?.title)
        holder.setText(R.id.tv_address, item?.address)
        holder.setText(R.id.tv_price, item?.price)
        holder.setText(R.id.tv_area, "${item?.acreage}㎡")
        holder.setText(R.id.tv_unit, "元/月")
        // 室/厅/卫数量为0时不显示
        val roomLayout = (if (item?.room?.toInt()!! > 0) "${item.room}室" else "") +
                (if (item.living_room.toInt() > 0) "${item.living_room}厅" else "") +
                (if (item.toilet.toInt() > 0) "${item.toilet}卫" else "")
        // Example: counts 2, 1 and 0 give "2室1厅", and all zeros give an empty label.
        holder.setText(R.id.tv_type, roomLayout)
        // Both branches set visibility because rows are recycled, and a row reused from an expired
        // item would otherwise keep the label.
        if (item.isTimeout == 1) { // 过期
            holder.setVisible(R.id.tv_time, true)
        } else {
            holder.setGone(R.id.tv_time, true)
        }
        //续期
        holder.getView<View>(R.id.tv_refresh).setOnClickListener {
            // layoutPosition is read at tap time, so it gives the row's position then, even after
            // items have been added or removed.
            onMoreListener?.onRefresh(item, holder.layoutPosition)
        }

        // 删除
        holder.getView<View>(R.id.tv_delete).setOnClickListener {
            onMoreListener?.onDelete(item, holder.layoutPosition)
        }

        // 编辑
        holder.getView<View>(R.id.tv_edit).setOnClickListener {
            onMoreListener?.onEdit(item, holder.layoutPosition)
        }
    }

    interface OnMoreListener {
        fun onRefresh(item: RentHouseModel?, position: Int)
        fun onDelete(item: RentHouseModel?, position: Int)
        fun onEdit(item: RentHouseModel?, position: Int)
    }

    interface OnAppointmentListener {
        fun onAppointment(item: RentHouseModel?, position: Int)
    }
}

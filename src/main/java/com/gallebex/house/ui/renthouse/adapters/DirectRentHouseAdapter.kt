/*
 * Binds one RentHouseModel to an item_direct_rent_house row. The row shows the cover image, title,
 * city plus estate name, price, area with ㎡ appended, and a room summary that is hidden when it
 * would be empty.
 */
package com.gallebex.house.ui.renthouse.adapters

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.RentHouseModel

class DirectRentHouseAdapter: BaseQuickAdapter<RentHouseModel?, BaseViewHolder>(R.layout.item_direct_rent_house) {
    override fun convert(holder: BaseViewHolder, item: RentHouseModel?) {

        GlideUtils.loadImgDefault(item?.img, holder.getView<RImageView>(R.id.riv_house))
        holder.setText(R.id.tv_title, item?.title)
        // The city is prefixed only when it is non-empty: city "A" with estate "B" gives "A B",
        // and an empty or null city gives just "B".
        var area = if (TextUtils.isEmpty(item?.cityName)) item?.estate_name else "${item?.cityName} ${item?.estate_name}"
        holder.setText(R.id.tv_area, area)
        holder.setText(R.id.tv_price, item?.price)
        holder.setText(R.id.tv_rate, item?.acreage + "㎡")
        // Each count is a string parsed with toInt and shown with its suffix only when it is above
        // zero. Room "2", living_room "1" and toilet "0" give "2室1厅".
        val mRoom = if (item?.room?.toInt()!! <=0) "" else item.room + "室"
        val mLivingRoom = if (item.living_room.toInt() <=0) "" else item.living_room + "厅"
        val mToilet = if (item.toilet.toInt() <=0) "" else item.toilet + "卫"
        if ((mRoom + mLivingRoom + mToilet).isEmpty()) {
            holder.setVisible(R.id.tv_num, false)
        } else {
            holder.setVisible(R.id.tv_num, true)
        }
        holder.setText(R.id.tv_num, mRoom + mLivingRoom + mToilet)
    }
}

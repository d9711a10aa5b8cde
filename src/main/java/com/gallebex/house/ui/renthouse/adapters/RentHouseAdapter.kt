/*
 * Binds a RentHouseModel to an item_rent_house row and builds the room summary as the direct
 * adapter does. It also strips full-width brackets from the address, appends "元/月" to the price,
 * and toggles three badges from user_type, real_see and isTop.
 */
package com.gallebex.house.ui.renthouse.adapters

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.RentHouseModel

class RentHouseAdapter: BaseQuickAdapter<RentHouseModel?, BaseViewHolder>(R.layout.item_rent_house) {
    override fun convert(holder: BaseViewHolder, item: RentHouseModel?) {

        GlideUtils.loadImgDefault(item?.img, holder.getView<RImageView>(R.id.riv_house))
        holder.setText(R.id.tv_title, item?.title)

        // toString() turns the address into text before ［ and ］ are removed, so "［A］B" shows as
        // "AB".
        holder.setText(R.id.tv_area, item?.address.toString().replace("［", "").replace("］", ""))

        holder.setText(R.id.tv_price, item?.price+"元/月")
        holder.setText(R.id.tv_rate, item?.acreage + "㎡")

        val mRoom = if (item?.room?.toInt()!! <=0) "" else item.room + "室"
        val mLivingRoom = if (item.living_room.toInt() <=0) "" else item.living_room + "厅"
        val mToilet = if (item.toilet.toInt() <=0) "" else item.toilet + "卫"
        // Both branches set visibility because holders are reused. Setting only one case would
        // leave a state carried over from an earlier row.
        if ((mRoom + mLivingRoom + mToilet).isEmpty()) {
            holder.setVisible(R.id.tv_num, false)
        } else {
            holder.setVisible(R.id.tv_num, true)
        }
        holder.setText(R.id.tv_num, mRoom + mLivingRoom + mToilet)

        val ivLabel = holder.getView<ImageView>(R.id.iv_label)
        val tvTag = holder.getView<RTextView>(R.id.tv_tag)
        val tvTop = holder.getView<RTextView>(R.id.tv_top)

        // user_type is parsed with toInt, while real_see and isTop are compared as ints directly.
        // Every badge is set to VISIBLE or GONE on each bind, so a reused row never keeps an
        // earlier row's badge.
        ivLabel.visibility = if (item.user_type.toInt() == 1) View.VISIBLE else View.GONE
        tvTag.visibility = if (item.real_see ==1) View.VISIBLE else View.GONE
        tvTop.visibility = if (item.isTop ==1) View.VISIBLE else View.GONE
    }
}

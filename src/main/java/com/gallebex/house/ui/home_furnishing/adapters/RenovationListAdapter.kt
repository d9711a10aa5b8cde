/*
 * Fills construction-site rows from RenovationModel with a logo loaded through Glide, the name, a
 * star rating, a score and the address.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hedgehog.ratingbar.RatingBar
import com.gallebex.house.R
import com.gallebex.house.model.RenovationModel

/**
 * Description : 全部工地 工地列表类
 */
class RenovationListAdapter : BaseQuickAdapter<RenovationModel, BaseViewHolder>(R.layout.item_renovation, null) {

    override fun convert(holder: BaseViewHolder, item: RenovationModel) {

        //头像
        val imageHead = holder.getView<ImageView>(R.id.iv_logo)
        // default_pic is shown while the logo loads and again if loading fails, so a missing or
        // broken logo still leaves a picture.
        Glide.with(context)
            .load(item.logo)
            .placeholder(R.drawable.default_pic).error(R.drawable.default_pic) //占位图
            .into(imageHead!!)

        holder.setText(R.id.tv_name, item.name)

        //等级评分星
        val ratingBar = holder.getView<RatingBar>(R.id.ratingBar)
        // The same level value drives both the stars and the tv_score text, which shows the
        // level's string form.
        ratingBar.setStar(item.level)
        holder.setText(R.id.tv_score, item.level.toString() + "")

        //地址
        holder.setText(R.id.tv_content_adress, item.address)

    }
}

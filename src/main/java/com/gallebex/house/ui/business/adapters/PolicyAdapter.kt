/*
 * Binds policy rows: the title, the hit count followed by 阅读, a relative time since creation, and
 * an image shown only when a URL is present.
 */
package com.gallebex.house.ui.business.adapters

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.utils.DateUtil
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.PolicyDataModel

/**
 * 政策列表
 */
class PolicyAdapter : BaseQuickAdapter<PolicyDataModel, BaseViewHolder>(
    R.layout.item_policy, null
) {

    override fun convert(holder: BaseViewHolder, item: PolicyDataModel) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_count, item.hits.toString() + "阅读")
        // create_time is taken as seconds and scaled to milliseconds, so "120" gives 120000.
        val time = item.create_time.toLong() * 1000
        // The current time is formatted as a string and then parsed back, which gives the stamp
        // that getDistanceTime compares against.
        val timeStamp = DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss"))
        // The time view id comes from the library's R class, so the item layout must use that id.
        holder.setText(com.leo.library.R.id.tv_time, DateUtil.getDistanceTime(time, timeStamp.toLong()))
        val iv_img = holder.getView<RImageView>(R.id.iv_img)

        // A null or empty img hides the view. The image loader is still called on every bind.
        if (item.img.isNullOrEmpty())
            iv_img.visibility = View.GONE
        else
            iv_img.visibility = View.VISIBLE
        GlideUtils.loadImgDefault1(item.img, iv_img)
    }
}

/*
 * Draws tab labels so that the row at positionSelect is dark and bold with its tag icon visible,
 * while every other row is grey, normal weight, and has the icon gone.
 */
package com.gallebex.house.ui.house.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R

class TabItemAdapter :
    BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_house_tab, null) {
    /**
     * Only read during binding. Changing it does not redraw rows by itself, so the adapter must be
     * notified for the highlight to move.
     */
    var positionSelect = 0
    override fun convert(holder: BaseViewHolder, item: String?) {
        val textView = holder.getView<TextView>(R.id.tv_text)
        textView.text = item
        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        if (positionSelect == holder.layoutPosition) {
            textView.setTextColor(Color.parseColor("#333333"))
            textView.paint.isFakeBoldText = true
            ivTag.visibility = View.VISIBLE
        } else {
            textView.setTextColor(Color.parseColor("#999999"))
            textView.paint.isFakeBoldText = false
            ivTag.visibility = View.GONE
        }

    }
}

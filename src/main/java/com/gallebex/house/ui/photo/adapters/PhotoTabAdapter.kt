/*
 * Binds each tab title and styles it against positionSelect: the matching row gets 18sp bold text
 * and a visible underline, and every other row gets 16sp plain text.
 */
package com.gallebex.house.ui.photo.adapters

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R

class PhotoTabAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_check,null){


    var positionSelect =0

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvBtn:TextView = holder.getView(R.id.tv_btn)
        tvBtn.text = item

        val underline : RTextView = holder.getView(R.id.tv_line)


        if (positionSelect == holder.layoutPosition){

            tvBtn.textSize = 18F
            tvBtn.paint.isFakeBoldText = true

            underline.visibility =View.VISIBLE
        } else {
            tvBtn.textSize = 16F
            tvBtn.paint.isFakeBoldText = false

            // Both branches reset every property because holders are recycled; INVISIBLE keeps the
            // underline's space in the layout.
            underline.visibility =View.INVISIBLE


        }


    }
}

/*
 * Displays filter options where each row shows either a checked or an unchecked TextView, chosen
 * by the model's isCheck flag, and turns the checked options into a comma-separated id string.
 * clickView stores a position and redraws every row, but what a row shows still comes only from
 * isCheck.
 */
package com.gallebex.house.ui.secondhand.adapters

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.FilterModel

class Decoration2Adapter : BaseQuickAdapter<FilterModel, BaseViewHolder>(R.layout.item_house_type2, null) {
    private var mPosition = -1
    fun clickView(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, json: FilterModel) {
        val typeTV = holder.getView<TextView>(R.id.typeTV)
        val typeTVCheck = holder.getView<TextView>(R.id.typeTV_check)
        if (json.isCheck) {
            typeTVCheck.visibility = View.VISIBLE
            typeTV.visibility = View.GONE
            typeTVCheck.text = json.name
        } else {
            typeTV.visibility = View.VISIBLE
            typeTVCheck.visibility = View.GONE
            typeTV.text = json.name
        }
    }

    fun getResult():String{
        val ids = StringBuilder()
        for (i in 0..data.size-1){
            if(data[i].isCheck){
                ids.append(data[i].id).append(",")
            }
        }
        // Drops the trailing comma, so checked ids 3 and 7 build "3,7," and return "3,7"; with
        // nothing checked the builder stays empty and an empty string is returned.
        if (ids.isNotEmpty()){
            ids.deleteCharAt(ids.length-1)
        }
        return ids.toString()
    }
}

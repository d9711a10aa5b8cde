/*
 * Binds each city name string to the tv_text view of an item_city row, with no other per-item
 * state.
 */
package com.gallebex.house.ui.cities.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R

class CityListAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_city,null) {
    override fun convert(holder: BaseViewHolder, item: String) {

        holder.setText(com.leo.library.R.id.tv_text,item)
    }
}

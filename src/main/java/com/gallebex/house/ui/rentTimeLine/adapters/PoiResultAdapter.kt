/*
 * Binds each search result into an item_poi_result row, putting the result's title and its address
 * into the row's two text views; the adapter keeps no state of its own.
 */
package com.gallebex.house.ui.rentTimeLine.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.gallebex.house.R

class PoiResultAdapter :
    BaseQuickAdapter<SearchResultObject.SearchResultData, BaseViewHolder>(R.layout.item_poi_result) {
    override fun convert(holder: BaseViewHolder, item: SearchResultObject.SearchResultData) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.detailInfo, item.address)
    }
}

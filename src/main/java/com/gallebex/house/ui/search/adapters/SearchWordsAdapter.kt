/*
 * Binds search-suggestion rows of item_search_words from SearchWordsData items. One public field,
 * types, picks the binding branch for every row in the list: branch 1 fills name, address, price,
 * status tag and a short secondary label; branches 2 and 3 bind identically and show only name and
 * address; branch 4 packs status and price into the location line. Any other value, including the
 * default 0, binds nothing, so rows keep whatever the inflated or recycled view already shows.
 */
package com.gallebex.house.ui.search.adapters

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.SearchWordsModel

class SearchWordsAdapter : BaseQuickAdapter<SearchWordsModel.SearchWordsData, BaseViewHolder>( R.layout.item_search_words, null) {

    /**
     * Must be set before rows are bound; changing it only affects rows bound afterwards, so
     * existing rows need a notify call to rebind.
     */
    var types = 0

    override fun convert(helper: BaseViewHolder, item: SearchWordsModel.SearchWordsData) {
        when(types){
            1 -> {
                helper.setVisible(R.id.iv_shop,true)
                helper.setVisible(R.id.tv_price,true)
                helper.setText(R.id.tv_name,item.name)
                helper.setText(R.id.tv_location,item.address)
                helper.setText(R.id.tv_price,item.showPrice)
                helper.setText(R.id.tv_tag,item.status)
                // TextUtils.isEmpty is true for null as well as "", and clearing the text keeps a
                // recycled row from showing a previous item's label.
                if (TextUtils.isEmpty(item.type)) {
                    helper.setGone(R.id.tv_second,true)
                    helper.setText(R.id.tv_second,"")
                } else {
                    helper.setVisible(R.id.tv_second,true)
                    // A non-empty type is shown as at most its first two characters.
                    val split = item.type.take(2)
                    helper.setText(R.id.tv_second,split)
                }
                val tvTag = helper.getView<RTextView>(R.id.tv_tag)
                // Status is matched exactly and null-safely against two values, each with its own
                // fill and white text; any other status, including null, falls to the neutral
                // style.
                if (TextUtils.equals(item.status,"在售")) {
                    tvTag.helper.setBackgroundColorNormal(Color.parseColor("#F66962"))
                    tvTag.setTextColor(Color.parseColor("#FFFFFF"))
                }else if(TextUtils.equals(item.status,"待售")){
                    tvTag.helper.setBackgroundColorNormal(Color.parseColor("#F59600"))
                    tvTag.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    tvTag.helper.setBackgroundColorNormal(Color.parseColor("#EEEEEE"))
                    tvTag.setTextColor(Color.parseColor("#666666"))
                }
            }
            2 -> {
                helper.setText(R.id.tv_name,item.name)
                helper.setText(R.id.tv_location,item.address)
                helper.setGone(R.id.tv_tag,true)
                helper.setGone(R.id.tv_second,true)
                // Price is made invisible rather than gone, so its space stays in the row while
                // tag and label collapse.
                helper.setVisible(R.id.tv_price,false)
            }
            3 -> {
                helper.setText(R.id.tv_name,item.name)
                helper.setText(R.id.tv_location,item.address)
                helper.setGone(R.id.tv_tag,true)
                helper.setGone(R.id.tv_second,true)
                helper.setVisible(R.id.tv_price,false)
            }
            4 -> {
                helper.setText(R.id.tv_name,item.name)
                // Status, four spaces, the price and a fixed suffix are joined into one line, e.g.
                // status "A" and price "12" give "A    12" followed by the suffix.
                helper.setText(R.id.tv_location,item.status+"    "+item.showPrice+"阅读")
                helper.setGone(R.id.tv_tag,true)
                helper.setGone(R.id.tv_second,true)
                helper.setVisible(R.id.tv_price,false)
            }
        }
    }
}

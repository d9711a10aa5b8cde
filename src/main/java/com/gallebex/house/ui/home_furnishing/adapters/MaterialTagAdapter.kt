package com.gallebex.house.ui.home_furnishing.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R

/**
 * Tags of a material store, shown side by side under its name. It starts empty until the tags are
 * set.
 */
class MaterialTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_material_tag, null) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_tag, item)
    }
}

/*
 * Lists named image groups: each row shows a FileData name above a nested vertical list, where
 * ImageItemAdapter sizes every image to the screen width.
 */
package com.gallebex.house.ui.home_furnishing.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.FurnishingModel

class ImagesAdapter : BaseQuickAdapter<FurnishingModel.FileData,BaseViewHolder>(R.layout.item_case_details_img, null) {

    override fun convert(holder: BaseViewHolder, item: FurnishingModel.FileData) {


        holder.setText(R.id.tv_title,item.name)

        // A new inner adapter and layout manager are made on every bind, and setNewInstance gives
        // them this group's value list.
        val imageAdapter = ImageItemAdapter()
        val rv_image = holder.getView<RecyclerView>(R.id.rv_image)
        rv_image.layoutManager = LinearLayoutManager(context)
        rv_image.adapter = imageAdapter
        imageAdapter.setNewInstance(item.value)

    }
}

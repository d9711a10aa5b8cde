/*
 * Binds each entry to a row showing its date, title, content, an optional label chosen by typeId,
 * a three-column grid of its images, and a divider that is hidden on the first row. convert runs
 * for every bound row. For rows with images it calls initRecycleViewNine, which installs a fresh
 * grid and adapter and makes a tap open a preview of all that row's images, starting at the tapped
 * one. Because holders are recycled, each branch sets the label, grid adapter and divider
 * explicitly, so nothing carries over from the item previously shown in that holder.
 */
package com.gallebex.house.ui.house.adapter

import android.app.Activity
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.gallebex.house.R
import com.gallebex.house.model.LouPanNewDetailModel
import com.gallebex.house.witger.GridItemDecoration

class RealEstateMomentAdapter :
    BaseQuickAdapter<LouPanNewDetailModel.ResponseBean, BaseViewHolder>(
        R.layout.item_real_estate_moment,
        null
    ) {
    override fun convert(holder: BaseViewHolder, item: LouPanNewDetailModel.ResponseBean) {
        holder.setText(R.id.tv_date, item.addDate)
        holder.setText(R.id.tv_title, item.dynamicTitle)
        holder.setText(R.id.tv_content, item.comment)

        // Only typeIds 8, 9 and 10 show a label, each with its own string; any other value sets
        // the label to gone, so it takes no space.
        when (item.typeId) {
            8 -> {
                holder.setVisible(R.id.tv_label, true)
                holder.setText(R.id.tv_label, StringUtils.getString(R.string.opening_quotation))
            }
            9 -> {
                holder.setVisible(R.id.tv_label, true)
                holder.setText(R.id.tv_label, StringUtils.getString(R.string.prequalification))
            }
            10 -> {
                holder.setVisible(R.id.tv_label, true)
                holder.setText(R.id.tv_label, StringUtils.getString(R.string.delivery))
            }
            else -> {
                holder.setGone(R.id.tv_label, true)
            }
        }

        // Rows without images clear the nested adapter, so a reused holder does not keep the
        // previous entry's pictures.
        val recyclerDynamicImg = holder.getView<RecyclerView>(R.id.rv_nine)
        if (item.newsImagesList != null && item.newsImagesList.isNotEmpty()) {
            val imgList: MutableList<String> = java.util.ArrayList()
            for (childNew in item.newsImagesList) {
                imgList.add(childNew.imageUrl)
            }
            initRecycleViewNine(recyclerDynamicImg, imgList)
        } else {
            recyclerDynamicImg.adapter = null
        }
        // Hidden only at layoutPosition 0, so the line appears above every row except the first.
        if (holder.layoutPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setVisible(R.id.view_line, true)
        }

    }
    private fun initRecycleViewNine(
        rvNine: RecyclerView,
        args: MutableList<String>
    ) {
        // Vertical scrolling is disabled so the grid does not scroll on its own inside the outer
        // list.
        rvNine.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The holder's RecyclerView is reused across binds, so the decoration is added only once;
        // adding it on every bind would stack the spacing.
        if (rvNine.itemDecorationCount == 0) {
            rvNine.addItemDecoration(
                GridItemDecoration(
                    SizeUtils.dp2px(7f),
                    SizeUtils.dp2px(7f),
                    Color.parseColor("#FFFFFF"),
                    false
                )
            )
        }
        val imagesNineAdapter = ImagesNineAdapter()
        rvNine.adapter = imagesNineAdapter
        imagesNineAdapter.setList(args)
        // Builds the preview list from this bind's URLs, so positions match the grid. For example,
        // tapping the second of five images opens the preview at index 1 of those five. The cast
        // requires the adapter's context to be an Activity.
        imagesNineAdapter.setOnItemClickListener { adapter, view, position ->
            val list: MutableList<LocalMedia> = java.util.ArrayList()
            for (url in args) {
                val media = LocalMedia()
                media.url = url
                list.add(media)
            }
            ImageSelector
                .create(context as Activity)
                .openPicturePreview(position, list)
        }

    }
}

/*
 * Binds each LocalMedia into a zoomable PhotoView by loading its url with Glide. Taps and long
 * presses on any row go to one optional listener shared by all rows.
 */
package com.torsatec.selectorlargerimage.adapters

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsatec.selectorlargerimage.R
import com.torsatec.selectorlargerimage.bean.LocalMedia
import uk.co.senab.photoview.PhotoView

class LargerImageAdapter :
        BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_larger_image, null) {
    var onImageClickListener: OnImageClickListener? = null


    override fun convert(holder: BaseViewHolder, item: LocalMedia) {
        val photoView = holder.getView<PhotoView>(R.id.photoView)
        Glide.with(photoView.context)
            .load(item?.url)
            .centerInside()
            .placeholder(R.color.black)
            .error(R.color.black)
            .into(photoView)

        // A tap reports no position or item. A long press passes the url and returns true, which
        // consumes the event.
        photoView.setOnPhotoTapListener { _, _, _ -> onImageClickListener?.onClick() }
        photoView.setOnLongClickListener {
            onImageClickListener?.onLongClick(item?.url)
            return@setOnLongClickListener true
        }
    }

    interface OnImageClickListener {
        fun onClick()
        fun onLongClick(url: String?)
    }
}

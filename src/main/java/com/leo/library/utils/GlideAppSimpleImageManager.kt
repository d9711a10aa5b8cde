package com.leo.library.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.leo.library.R
import com.leo.library.widget.banner.listener.BannerModelCallBack
import com.leo.library.widget.banner.listener.ImageLoaderManager

/**
 * Banner page loader: a centre-cropped image with corners rounded by [radius] px. An item that is
 * a BannerModelCallBack shows its banner url; any other item is loaded as it is.
 */
class GlideAppSimpleImageManager<T>(private val radius: Float = 0f) : ImageLoaderManager<T> {

    constructor(radius: Int) : this(radius.toFloat())

    override fun display(context: Context, item: T): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val source: Any? = if (item is BannerModelCallBack<*>) item.bannerUrl else item
        var options = RequestOptions().placeholder(R.drawable.glide_default_img).error(R.drawable.glide_default_img)
        options = if (radius > 0) {
            options.transform(CenterCrop(), RoundedCorners(radius.toInt()))
        } else {
            options.centerCrop()
        }
        Glide.with(context).load(source).apply(options).into(imageView)
        return imageView
    }
}

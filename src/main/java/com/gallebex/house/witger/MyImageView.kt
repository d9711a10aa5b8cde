/*
 * An image view that takes its size only from the parent's measure specs, not from its drawable.
 */
package com.gallebex.house.witger

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 动态宽高imageView
 */
class MyImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attr, defStyleAttr) {
    constructor(context: Context) : this(context, null)

    /**
     * getDefaultSize(0, spec) gives the spec size for EXACTLY and AT_MOST and gives 0 for
     * UNSPECIFIED, so wrap_content inside a 300px parent measures 300px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
    }
}

/*
 * A vertical list whose top edge fades while its bottom edge never fades.
 */
package com.gallebex.house.witger

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FadingEdgeTopRecyclerView(context: Context, attr: AttributeSet) : RecyclerView(context, attr) {

    /**
     * The fade is 100 pixels long, and the bottom strength is fixed at 0 so only the top fades.
     */
    init {
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength(100)
    }

    override fun getTopFadingEdgeStrength(): Float {
        return super.getTopFadingEdgeStrength()
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }

}

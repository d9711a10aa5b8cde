/*
 * Builds the info window shown above an area marker on the Tencent map. The map calls the adapter
 * for a view, and getInfoWindow inflates a layout holding the area name from the DataBeanItem
 * given at construction and its count label.
 */
package com.gallebex.house.ui.house.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.leo.library.utils.DecimalFormatUtils
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.gallebex.house.R
import com.gallebex.house.model.FindRoomNewMapModel

class AreaInfoWindowAdapter constructor(private val activity: FindRoomToMapActivity, private val dataBeanItem: FindRoomNewMapModel.DataBeanItem) : TencentMap.InfoWindowAdapter {
    override fun getInfoContents(marker: Marker): View {
        return View.inflate(activity.applicationContext, R.layout.custom_location_first_infowindow, null)
    }

    override fun getInfoWindow(marker: Marker): View {
        val infoWindowLayout = View.inflate(activity.context, R.layout.custom_location_first_infowindow, null) as LinearLayout
        val tvTitle: TextView = infoWindowLayout.findViewById(R.id.tv_title)
        val tvTitleCount: TextView = infoWindowLayout.findViewById(R.id.tv_title_count)
        tvTitle.text = dataBeanItem.name
        // Counts above 10000 are divided by 10000 and formatted with the pattern #0.00 before the
        // 万 suffix, so 25000 gives 2.5 before formatting. Exactly 10000 takes the plain branch.
        val newCount = dataBeanItem.count.toInt()
        if (newCount > 10000) {
            val count = newCount / 10000.0
            val formattedCount = DecimalFormatUtils.keepPlaces("#0.00", count)
            tvTitleCount.text = "${formattedCount}万个新盘"
        } else {
            tvTitleCount.text = "${newCount}个新盘"

        }
        return infoWindowLayout
    }


}

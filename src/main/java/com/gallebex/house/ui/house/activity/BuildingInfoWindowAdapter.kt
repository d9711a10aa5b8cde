/*
 * Supplies the info window for a single building marker. getInfoWindow inflates the location
 * layout, gives the window a fixed background drawable and the circle a fixed colour, and writes
 * the building name from the response bean passed in at construction.
 */
package com.gallebex.house.ui.house.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.ruffian.library.widget.RTextView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.gallebex.house.R
import com.gallebex.house.model.FindHouseMapTypeModel

class BuildingInfoWindowAdapter constructor(private val activity: FindRoomToMapActivity, private val responseBean: FindHouseMapTypeModel.ResponseBean) : TencentMap.InfoWindowAdapter {
    /**
     * Returns the bare inflated layout with no data bound. Only getInfoWindow fills in the
     * building name.
     */
    override fun getInfoContents(marker: Marker): View {
        return View.inflate(activity.applicationContext, R.layout.custom_location_infowindow, null)
    }

    override fun getInfoWindow(marker: Marker): View {
        val infoWindowLayout = View.inflate(activity.applicationContext, R.layout.custom_location_infowindow, null) as LinearLayout
        val _loc_title = infoWindowLayout.findViewById<TextView>(R.id.tv_title)
        val locCircle: RTextView = infoWindowLayout.findViewById(R.id.location_circle)
        val locInfoWindow = infoWindowLayout.findViewById<LinearLayout>(R.id.location_info_window)
        locInfoWindow.setBackgroundResource(R.drawable.location_name_bg_1)
        // The circle is an RTextView, so its normal background colour is set through its helper
        // rather than on the view itself.
        locCircle.helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_527CEA))
        _loc_title.text = responseBean.louPanName
        return infoWindowLayout
    }


}

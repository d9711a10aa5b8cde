/*
 * Supplies the Tencent map info window for a marker, showing the development name taken from the
 * LoupanExtModel given at construction.
 */
package com.gallebex.house.ui.house.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.gallebex.house.R
import com.gallebex.house.model.LoupanExtModel

class LoupanInfoWindowAdapter(private val activity: HouseDetailActivity, private val response: LoupanExtModel) :
    TencentMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View {
        // Each call inflates a fresh custom_infowindow and sets its tv text to
        // response.response.louPanName; the marker itself is not read.
        val view = View.inflate(activity.applicationContext, R.layout.custom_infowindow, null) as LinearLayout
        (view.findViewById<View>(R.id.tv) as TextView).text = response.response.louPanName
        return view
    }

    override fun getInfoContents(marker: Marker): View {
        // Returns the same layout, inflated with no name filled in.
        return View.inflate(activity.applicationContext, R.layout.custom_infowindow, null)
    }
}

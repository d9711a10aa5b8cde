/*
 * Handles taps on marker info windows in two modes, chosen by activity.isShowDetail. In detail
 * mode the marker tag is a building ResponseBean. The detail panel slides up, a tap on it opens
 * HouseDetailActivity, and the activity selects that building at its own coordinates. Otherwise
 * the tag is an area DataBeanItem: overlays are cleared and the camera moves two zoom levels
 * closer over that area. In both modes a location marker is then added at the position given at
 * construction.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.leo.library.base.ActivityManager
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.model.FindHouseMapTypeModel
import com.gallebex.house.model.FindRoomNewMapModel

class MarkerInfoWindowClickListener constructor(private val activity: FindRoomToMapActivity, private val position: LatLng) : TencentMap.OnInfoWindowClickListener {
    override fun onInfoWindowClick(marker: Marker?) {

        if (activity.isShowDetail) {
            // The tag's type must match the mode. A tag of the other type makes this cast throw.
            val responseBean = marker!!.tag as FindHouseMapTypeModel.ResponseBean
            val louPanId = responseBean.louPanId
            activity.findViewById<View>(R.id.room_detail_ly).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.room_detail_ly).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.view_anim_up)
            )
            activity.showRoomDetail(responseBean)
            // The click listener is replaced on every tap, so the panel always opens the most
            // recently tapped building.
            activity.findViewById<View>(R.id.room_detail_ly).setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("loupanId", louPanId)
                ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
            }
            val lat = responseBean.lat.toDouble()
            val lng = responseBean.lng.toDouble()
            activity.selectHouse(responseBean, LatLng(lat, lng))

        } else {
            // In area mode an untagged marker ends the handler here, so no location marker is
            // added either.
            if (marker!!.tag == null) return
            val dataBean = marker.tag as FindRoomNewMapModel.DataBeanItem
            // The zoom goes up by 2, with tilt and rotation reset to 0. For example, zoom 11
            // becomes 13.
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(dataBean.lat!!, dataBean.lng!!), activity.zoom + 2, 0f, 0f))
            // Overlays are cleared before the move, and the location marker is added afterwards,
            // so the marker survives the clear. Detail mode does not clear existing overlays.
            activity.mTencentMap?.clearAllOverlays()
            activity.mTencentMap?.moveCamera(cameraUpdate)
        }
        val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
        activity.mTencentMap?.addMarker(MarkerOptions(position).icon(descriptor).flat(true))

    }

    /**
     * Only writes a log entry. Tap coordinates are not used.
     */
    override fun onInfoWindowClickLocation(width: Int, height: Int, x: Int, y: Int) {
        LogUtils.e("111111111")
    }
}

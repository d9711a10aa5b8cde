/*
 * Shows one property's location on a Tencent map and sends taps to a surrounding-facilities
 * screen. initView copies the location, id, name, cover and address from the fragment arguments
 * into the fields. initMap then places a marker with an address bubble once the map has loaded.
 * Each category row, the more link and any finished touch on the map call toDetail with the
 * current fields and a category string, which opens SurroundingFacilitiesActivity. The lifecycle
 * overrides pass start, resume, pause, stop and destroy on to the MapView, finding it in the
 * fragment view each time.
 */
package com.gallebex.house.ui

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity
import org.greenrobot.eventbus.EventBus

class MapFragment : BaseFragment() {

    /**
     * Fallback position only: initView overwrites it from the arguments before initMap runs or any
     * listener can read it.
     */
    var latLng: LatLng = LatLng(24.495413, 118.131554)
    var address: String = ""
    /**
     * Java code sets this property through setId rather than setItemId.
     */
    @set:JvmName("setId")
    var itemId: String = ""
    var name: String = ""
    var cover: String = ""
    /**
     * Controls whether the ll_title row is shown; a missing argument leaves it shown.
     */
    var isTitle = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_map_details
    }

    override fun initView(view: View) {
        super.initView(view)

        // The itemLatLng argument is required: a null arguments bundle or a missing key throws
        // here.
        latLng = arguments?.getParcelable<LatLng>("itemLatLng")!!
        // Missing keys give an empty string, while a null arguments bundle makes toString turn the
        // null result into the text "null".
        itemId = arguments?.getString("itemId", "").toString()
        name = arguments?.getString("itemName", "").toString()
        cover = arguments?.getString("itemCover", "").toString()
        address = arguments?.getString("itemAddress", "").toString()
        // A present bundle without the key yields true; a null bundle throws.
        isTitle = arguments?.getBoolean("isTitle", true)!!

        // Must run after the argument reads, because the marker position and the bubble text come
        // from latLng and address.
        initMap(address)
        requireView().findViewById<TextView>(R.id.house_address).text = address

        if (isTitle) {
            requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
        }

//        交通
        requireView().findViewById<LinearLayout>(R.id.traffic_layout).setOnClickListener {
            // Every entry passes the same fields; only the category string differs, and it is read
            // from resources at click time.
            val type: String = StringUtils.getString(R.string.transit)
            toDetail(latLng, type, address, name, itemId, cover)
        }
        //        生活
        requireView().findViewById<LinearLayout>(R.id.life).setOnClickListener {
            val type: String = StringUtils.getString(R.string.shopping)
            toDetail(latLng, type, address, name, itemId, cover)
        }
        //        医疗
        requireView().findViewById<LinearLayout>(R.id.medical_care).setOnClickListener {
            val type: String = StringUtils.getString(R.string.hospital)
            toDetail(latLng, type, address, name, itemId, cover)
        }
        requireView().findViewById<LinearLayout>(R.id.school).setOnClickListener {
            val type: String = StringUtils.getString(R.string.school)
            toDetail(latLng, type, address, name, itemId, cover)
        }


        //跳转周边更多设施的页面
        requireView().findViewById<TextView>(R.id.tv_more_map).setOnClickListener {
            // The more link opens the same shopping category as the life row.
            val type: String = StringUtils.getString(R.string.shopping)
            toDetail(latLng, type, address, name, itemId, cover)
        }

        requireView().findViewById<MapView>(R.id.houseMapView)
            .setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP opens the page, so a drag or pinch that ends on the map also
                    // opens it, with the transit category.
                    val type: String = StringUtils.getString(R.string.transit)
                    toDetail(latLng, type, address, name, itemId, cover)
                }
                // Returning false leaves the event unconsumed, so the map still handles panning
                // and zooming.
                false
            }


    }

    override fun initData() {
        super.initData()
    }

    /**
     * The address parameter shadows the field; the bubble shows the value passed in.
     */
    private fun initMap(address: String) {
        val tencentMap = requireView().findViewById<MapView>(R.id.houseMapView).map
        // Marker and camera work waits until the map has loaded; latLng is read when the callback
        // fires, not when it is registered.
        tencentMap.addOnMapLoadedCallback {
            val newLatLng = LatLng(latLng.latitude, latLng.longitude)
            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
            val marker = tencentMap.addMarker(MarkerOptions(newLatLng).icon(bitmapDescriptor).flat(true))

            tencentMap.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View {
                    // Returning a view from getInfoWindow supplies the whole bubble, so the marker
                    // shows the custom layout with the address text.
                    val infoView = View.inflate(activity?.applicationContext, R.layout.custom_infowindow, null) as LinearLayout
                    infoView.findViewById<TextView>(R.id.textview).text = address

                    return infoView
                }

                override fun getInfoContents(marker: Marker): View {
                    return View.inflate(activity?.applicationContext, R.layout.custom_infowindow, null)
                }
            })

            // Opens the bubble at once, then centres the camera on the marker without animation.
            marker.showInfoWindow()
            tencentMap.moveCamera(CameraUpdateFactory.newLatLng(newLatLng))
        }
    }

    override fun onStart() {
        super.onStart()
        // The null-safe view lookup means this and the other forwards do nothing when the fragment
        // has no view.
        view?.findViewById<MapView>(R.id.houseMapView)?.onStart()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.houseMapView)?.onPause()
    }

    override fun onStop() {
        super.onStop()
        view?.findViewById<MapView>(R.id.houseMapView)?.onStop()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.houseMapView)?.onResume()
    }


    /**
     * The map view is destroyed in onDestroyView, while the fragment's view still exists.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.houseMapView)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, so a fragment that never subscribed is destroyed
        // without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //已经被隐藏的Fragment会回调该方法,hidden表示隐藏状态
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        if (!hidden) {
            // The map is restarted only when the fragment becomes visible again; hiding it passes
            // nothing to the map.
            view?.findViewById<MapView>(R.id.houseMapView)?.onRestart()
        }
    }

    /**
     * The Bundle keys differ from those initView reads: the target screen receives latLng, type,
     * address, name, id and cover.
     */
    private fun toDetail(latLng: LatLng, type: String, address: String, name: String, id: String, cover: String) {
        val map = Bundle()
        map.putParcelable("latLng", latLng)
        map.putString("type", type)
        map.putString("address", address)
        map.putString("name", name)
        map.putString("id", id)
        map.putString("cover", cover)
        ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java, map)
    }


}

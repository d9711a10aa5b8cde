/*
 * Shows one listing's location on an embedded map and routes taps to a nearby-facilities screen.
 * initView reads the listing's coordinates, id, name, cover and address from the fragment
 * arguments. It then draws a flat marker whose info window shows the address, and wires click
 * handlers. Each of four category rows, and releasing a touch on the map, calls toDetail, which
 * bundles those stored values with a category label and opens SurroundingFacilitiesActivity. The
 * lifecycle overrides forward start, resume, pause, stop, destroy and restart to the MapView
 * whenever the fragment's view still exists.
 */
package com.gallebex.house.ui.rentTimeLine.fragments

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
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity
import org.greenrobot.eventbus.EventBus

class RTLMapFragment : BaseFragment() {
    /**
     * Only a placeholder until initView overwrites it with the "itemLatLng" argument.
     */
    var latLng: LatLng = LatLng(24.495413, 118.131554)
    var address: String = ""
    /**
     * Kotlin code sees this as itemId, but Java callers see its setter as setId.
     */
    @set:JvmName("setId")
    var itemId: String = ""
    var name: String = ""
    var cover: String = ""

    override fun initView(view: View) {
        super.initView(view)
        // The "itemLatLng" argument is required: if it or the arguments bundle is absent, the !!
        // throws before anything else is set up.
        latLng = arguments?.getParcelable<LatLng>("itemLatLng")!!
        //路由过来的参数
        itemId = arguments?.getString("itemId","").toString()
        name = arguments?.getString("itemName","").toString()
        cover = arguments?.getString("itemCover","").toString()
        address = arguments?.getString("itemAddress","").toString()
        initMap(address)

        // The four rows differ only in the category label they pass as "type"; location and
        // listing fields are the same for all.
        this.view?.findViewById<LinearLayout>(R.id.traffic_layout)!!.setOnClickListener {
            toDetail(latLng, StringUtils.getString(com.gallebex.house.R.string.transit),address,name,itemId,cover)
        }
        this.view?.findViewById<LinearLayout>(R.id.life)!!.setOnClickListener {
            toDetail(latLng, StringUtils.getString(com.gallebex.house.R.string.shopping),address,name,itemId,cover)
        }
        this.view?.findViewById<LinearLayout>(R.id.medical_care)!!.setOnClickListener {
            toDetail(latLng, StringUtils.getString(com.gallebex.house.R.string.hospital),address,name,itemId,cover)
        }
        this.view?.findViewById<LinearLayout>(R.id.school)!!.setOnClickListener {
            toDetail(latLng, StringUtils.getString(com.gallebex.house.R.string.school),address,name,itemId,cover)
        }
        // Runs on the release of any touch, so a drag opens the transit view just as a tap does.
        // Returning false leaves the event to the map's own gesture handling.
        this.view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                toDetail(latLng, StringUtils.getString(com.gallebex.house.R.string.transit),address,name,itemId,cover)
            }
            return@setOnTouchListener false
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * The address parameter shadows the property of the same name; the info window shows this
     * value.
     */
    private fun initMap(address: String) {
        val map = view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.map
        // Marker, info window and camera are set only after the map reports it has loaded, not
        // when initMap returns.
        map.addOnMapLoadedCallback {
            val lng = LatLng(
                latLng.latitude,
                latLng.longitude
            )
            //初始化图标
            val icon: BitmapDescriptor =
                BitmapDescriptorFactory.fromResource(com.gallebex.house.R.drawable.location)
            val markeOptions: MarkerOptions =
                MarkerOptions(lng)
                    .icon(icon)
                    .flat(true) //设置marker平贴地图效果

            val marker = map.addMarker(markeOptions)
            //自定义信息窗
            map.infoWindowAdapter = object : TencentMap.InfoWindowAdapter{
                override fun getInfoWindow(marker: Marker): View? {
                    val ll = View.inflate(
                        activity?.applicationContext,
                        com.gallebex.house.R.layout.custom_infowindow,
                        null
                    ) as LinearLayout
                    // Only getInfoWindow fills in the title; getInfoContents returns the same
                    // layout without setting any text.
                    val textView = ll.findViewById<TextView>(com.gallebex.house.R.id.title)
                    textView.text = address
                    return ll
                }

                override fun getInfoContents(marker: Marker): View {
                    val ll = View.inflate(
                        activity?.applicationContext,
                        com.gallebex.house.R.layout.custom_infowindow,
                        null
                    )
                    return ll
                }
            }

            //显示信息窗体
            marker.showInfoWindow()
            // Centers on the marker instantly, with no animation and without changing zoom.
            map.moveCamera(CameraUpdateFactory.newLatLng(lng))
        }
    }

    override fun onStart() {
        super.onStart()
        // Each forwarder looks up the MapView again and skips the call when the fragment has no
        // view.
        if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
            view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onStart()
        }
    }

    override fun onPause() {
        super.onPause()
        if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
            view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
            view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
            view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onResume()
        }
    }

    /**
     * Destroys the map before super.onDestroyView, while the view hierarchy can still be reached.
     */
    override fun onDestroyView() {
        if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
            view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onDestroy()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
            view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onDestroy()
        }
        //解除EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        // When the fragment is shown again, the map is restarted; hiding it forwards nothing.
        if (!hidden) {
            if (view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView) != null) {
                view?.findViewById<MapView>(com.gallebex.house.R.id.houseMapView)!!.onRestart()
            }
        }
    }

    /**
     * The keys used here ("latLng", "type", "address", "name", "id", "cover") are what the
     * facilities screen receives, so renaming one here needs the same change where it is read.
     */
    private fun toDetail(latLng: LatLng, type: String, address: String, name: String, id: String, cover: String) {
        val bundle = Bundle()
        bundle.putParcelable("latLng", latLng)
        bundle.putString("type", type)
        bundle.putString("address", address)
        bundle.putString("name", name)
        bundle.putString("id", id)
        bundle.putString("cover", cover)
        ActivityManager.JumpActivity(
            activity,
            SurroundingFacilitiesActivity::class.java, bundle
        )
    }


    /**
     * Layout must contain houseMapView and the traffic_layout, life, medical_care and school rows,
     * or the !! lookups in initView throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_rtl_map_details
    }
}

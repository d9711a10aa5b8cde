/*
 * Shows one second-hand community on a Tencent map and links out to its surrounding facilities.
 * initView reads the serialized community from the arguments and copies its coordinates, address,
 * id, title and image into fields. It then hands the address to initMap, which waits for the map
 * to load before dropping a marker, attaching an address info window and centring the camera. Five
 * click targets each open SurroundingFacilitiesActivity with those same fields plus a category
 * string. The lifecycle overrides forward each fragment callback to the map view.
 */
package com.gallebex.house.ui.secondhand.fragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.model.SecondHandCommunitiesModel
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity
import kotlinx.android.synthetic.main.fragment_map_details.*
import org.greenrobot.eventbus.EventBus

class CommunityMapFragment: BaseFragment() {
    var item: SecondHandCommunitiesModel? = null
    /**
     * Default position, kept only if initView does not overwrite it; its fields are changed in
     * place rather than the object being replaced, so this same object is what every click
     * parcels.
     */
    var latLng = LatLng(24.495413, 118.131554)
    /**
     * address, id, name and cover start empty and are filled from the item; the click bundles read
     * these fields, so they carry whatever initView stored.
     */
    var address = ""
    var id = ""
    var name = ""
    var cover = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_map_details
    }

    override fun initView(view: View) {
        super.initView(view)

        item = arguments?.getSerializable("item") as SecondHandCommunitiesModel
        if (item != null){
            latLng.longitude = item?.lng!!.toDouble()
            latLng.latitude = item?.lat!!.toDouble()
            address = item?.address!!
            id = item?.id!!
            name = item?.title!!
            cover = item?.img!!
        }
        // Runs after the fields are filled, because the load callback reads latLng and the info
        // window shows the address passed here.
        initMap(address)
        house_address.text = item?.address

        // Each listener builds a fresh Bundle with identical keys; only the type string differs,
        // and it is looked up from resources at click time.
        traffic_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("latLng", latLng)
            bundle.putString("type", StringUtils.getString(R.string.transit))
            bundle.putString("address", address)
            bundle.putString("name", name)
            bundle.putString("id", id)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java, bundle
            )
        }
        life.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("latLng", latLng)
            bundle.putString("type", StringUtils.getString(R.string.shopping))
            bundle.putString("address", address)
            bundle.putString("name", name)
            bundle.putString("id", id)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java, bundle
            )
        }
        medical_care.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("latLng", latLng)
            bundle.putString("type", StringUtils.getString(R.string.hospital))
            bundle.putString("address", address)
            bundle.putString("name", name)
            bundle.putString("id", id)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java, bundle
            )
        }
        school.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("latLng", latLng)
            bundle.putString("type", StringUtils.getString(R.string.school))
            bundle.putString("address", address)
            bundle.putString("name", name)
            bundle.putString("id", id)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java, bundle
            )
        }
        // The more link reuses the shopping category, so it opens the same screen as the life
        // entry.
        tv_more_map.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("latLng", latLng)
            bundle.putString("type", StringUtils.getString(R.string.shopping))
            bundle.putString("address", address)
            bundle.putString("name", name)
            bundle.putString("id", id)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java, bundle
            )
        }
    }

    override fun initData() {
        super.initData()

    }

    private fun initMap(address: String) {
        val map = houseMapView.map
        //添加状态监听
        map.addOnMapLoadedCallback {
            // A copy of latLng taken when the map loads, so later changes to the field do not move
            // this marker.
            val lng = LatLng(
                latLng.latitude,
                latLng.longitude
            )
            //小区位置
            val iconRed = BitmapDescriptorFactory.fromResource(R.drawable.location)
            val marker = map.addMarker(
                MarkerOptions(
                    lng
                )
                    .icon(iconRed)
                    .flat(true)
            )
            map.setInfoWindowAdapter(
                object : TencentMap.InfoWindowAdapter {
                    // The window shows the address captured by initMap rather than anything read
                    // from the marker, so every marker on this map would show the same text.
                    override fun getInfoWindow(marker: Marker): View {
                        val info = View.inflate(
                            activity?.applicationContext, R.layout.custom_infowindow,
                            null
                        ) as LinearLayout
                        info.findViewById<TextView>(R.id.tv_address).text = address
                        return info
                    }

                    // Returns the same layout without filling tv_address.
                    override fun getInfoContents(marker: Marker): View {
                        return View.inflate(
                            activity?.applicationContext,
                            R.layout.custom_infowindow,
                            null
                        )
                    }
                }
            )
            // Opening the window right away shows the address without the user tapping the marker.
            marker.showInfoWindow()
            // moveCamera jumps to the marker without animation.
            map.moveCamera(
                CameraUpdateFactory.newLatLng(
                    lng
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The map view is driven by hand from each lifecycle callback; the safe call skips it when
        // the view is gone.
        houseMapView?.onStart()
    }

    override fun onPause() {
        super.onPause()
        houseMapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        houseMapView?.onStop()
    }

    override fun onResume() {
        super.onResume()
        houseMapView?.onResume()
    }

    override fun onDestroyView() {
        // Destroyed before super.onDestroyView, so the map is released while its view still
        // exists.
        houseMapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only when registered avoids asking EventBus to drop a subscriber it does
        // not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        // Restarts the map when the fragment is shown again after being hidden; hiding itself does
        // nothing here.
        if (!hidden){
            houseMapView?.onRestart()
        }
    }
}

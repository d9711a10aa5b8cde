/*
 * Shows a rental listing's location on a Tencent map and opens a surroundings screen for transit,
 * shopping, hospitals, schools or metro. initView copies the listing passed under the "item"
 * argument into the latLng, address, id, name and cover fields. searchAddress then settles on
 * coordinates: the listing's own, a fixed fallback point, or a geocoding reply for the estate
 * name. Only after that does initMap place a marker and move the camera, once the map reports it
 * has loaded. Every tap target, including a finger lift on the map, hands the current field values
 * to toMapDetail, and the lifecycle overrides forward events to the MapView.
 */
package com.gallebex.house.ui.renthouse.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.Address2GeoParam
import com.tencent.lbssearch.`object`.result.Address2GeoResultObject
import com.tencent.map.tools.net.http.HttpResponseListener
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.model.RentHouseModel
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity
import org.greenrobot.eventbus.EventBus

class RentHouseMapFragment : BaseFragment() {

    var item: RentHouseModel? = null
    /**
     * Starts as a default LatLng, is filled from the listing's lng/lat strings, and may be
     * replaced later by searchAddress, so click handlers read it at click time.
     */
    var latLng: LatLng = LatLng()
    /**
     * Holds the estate name, not the street text shown in house_address; it is both the geocoding
     * query and the info window title.
     */
    var address: String = ""
    //getter 改名以避开 Fragment.getId()
    @get:JvmName("getId_2")
    var id: String = ""
    var name: String = ""
    var cover: String = ""

    override fun initView(root: View) {
        super.initView(root)
        // The listing arrives as a Serializable under the "item" key; its values are copied into
        // fields so the handlers below never read the model again.
        item = arguments?.getSerializable("item") as RentHouseModel
        item?.run {
            // Each coordinate is parsed only when its string is non-empty, so a missing lat leaves
            // latitude at its default while longitude is still set.
            if (!TextUtils.isEmpty(lng)) {
                latLng.longitude = lng!!.toDouble()
            }
            if (!TextUtils.isEmpty(lat)) {
                latLng.latitude = lat!!.toDouble()
            }

            // Null or empty strings become "" so later code can call isEmpty without null checks.
            this@RentHouseMapFragment.address = if (TextUtils.isEmpty(estate_name)) "" else estate_name!!
            // Unlike the neighbouring fields, id gets no empty fallback; the model and its id must
            // both be non-null here.
            this@RentHouseMapFragment.id = item!!.id!!
            this@RentHouseMapFragment.name = if (TextUtils.isEmpty(title)) "" else title!!
            this@RentHouseMapFragment.cover = if (TextUtils.isEmpty(img)) "" else img!!
        }

        //通过TencentSearch解析地址
        searchAddress()

        item?.address?.let {
            // Full-width square brackets are stripped from the display text, the same cleanup
            // applied to the geocoding query.
            requireView().findViewById<TextView>(R.id.house_address).text = it.replace("［", "").replace("］", "")
        }
        //公交
        requireView().findViewById<LinearLayout>(R.id.traffic_layout).setOnClickListener { view ->
            val type = StringUtils.getString(R.string.transit)
            // Each category click sends the fields as they are at click time, so a tap before the
            // geocoding reply arrives sends the earlier coordinates.
            toMapDetail(latLng, type, address, name, id, cover)
        }
        //购物
        requireView().findViewById<LinearLayout>(R.id.life).setOnClickListener { view ->
            val type = StringUtils.getString(R.string.shopping)
            toMapDetail(latLng, type, address, name, id, cover)
        }
        //医院
        requireView().findViewById<LinearLayout>(R.id.medical_care).setOnClickListener { view ->
            val type = StringUtils.getString(R.string.hospital)
            toMapDetail(latLng, type, address, name, id, cover)
        }
        //学校
        requireView().findViewById<LinearLayout>(R.id.school).setOnClickListener { view ->
            val type = StringUtils.getString(R.string.school)
            toMapDetail(latLng, type, address, name, id, cover)
        }
        //更多
        requireView().findViewById<TextView>(R.id.tv_more_map).setOnClickListener { view ->
            val type = StringUtils.getString(R.string.metro)
            // The "more" link opens the same screen with the metro category, the same one used for
            // taps on the map itself.
            toMapDetail(latLng, type, address, name, id, cover)
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initEvent() {
        super.initEvent()
        //地图
        requireView().findViewById<MapView>(R.id.houseMapView).setOnTouchListener { v, event ->
            event?.let {
                // Only ACTION_UP navigates, so a tap, or the end of a drag, opens the detail
                // screen once rather than on every move event.
                if (event.action == MotionEvent.ACTION_UP) {
                    val type = StringUtils.getString(R.string.metro)
                    toMapDetail(latLng, type, address, name, id, cover)
                }
            }
            // Returning false leaves the event unconsumed, so the MapView still handles its own
            // gestures.
            false
        }
    }

    private fun initMap(
        address: String
    ) {
        // searchAddress may call this from a network callback; when the view or its map is gone
        // there is nothing to draw on, so it returns.
        if (view?.findViewById<MapView>(R.id.houseMapView) == null) {
            return
        }
        val tencentMap = requireView().findViewById<MapView>(R.id.houseMapView).map
        // Marker and camera work wait until the map has loaded; the latLng read inside is the
        // field's value at that moment, not when initMap was called.
        tencentMap.addOnMapLoadedCallback {
            //在地图上添加Marker，并显示
            val latLng = LatLng(latLng.latitude, latLng.longitude)
            val icon = BitmapDescriptorFactory.fromResource(R.drawable.location)
            val marker = tencentMap.addMarker(
                MarkerOptions(latLng)
                    .icon(icon)
                    .flat(true)
            )
            //自定义infoWindow
            tencentMap.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View {
                    val infowindow: LinearLayout = View.inflate(
                        activity?.applicationContext,
                        R.layout.custom_infowindow,
                        null
                    ) as LinearLayout
                    val txt_address_title =
                        infowindow.findViewById<View>(R.id.txt_address_title) as TextView
                    txt_address_title.text = address
                    // An empty estate name hides the bubble instead of showing an empty title.
                    if (address.isNullOrEmpty()) {
                        infowindow.visibility = View.GONE
                    } else {
                        infowindow.visibility = View.VISIBLE
                    }
                    return infowindow
                }

                // Returns a fresh inflate of the same layout without filling in the title.
                override fun getInfoContents(marker: Marker): View {
                    return View.inflate(
                        activity?.applicationContext,
                        R.layout.custom_infowindow,
                        null
                    )
                }
            })
            // The info window is opened right away rather than waiting for a marker tap.
            marker.showInfoWindow()
            //显示地图
            tencentMap.moveCamera(
                CameraUpdateFactory.newLatLng(latLng)
            )
        }
    }

    private fun searchAddress() {
        // Listing coordinates win when both are above zero, e.g. lat 24.5 and lng 118.1 skip
        // geocoding entirely.
        if (latLng.latitude > 0 && latLng.longitude > 0) {
            return initMap(address)
        }
        if (address.isEmpty()) {
            // With no usable coordinates and no estate name, a fixed fallback point is used so the
            // map still shows a marker.
            latLng = LatLng(24.495413, 118.131554)
            return initMap(address)
        }
        val tencentSearch = TencentSearch(mContext)
        // The query has full-width brackets removed and is limited to a fixed region string.
        val address2GeoParam =
            Address2GeoParam(address.replace("［", "").replace("］", ""))
                .region("厦门")
        tencentSearch.address2geo(address2GeoParam, object : HttpResponseListener<BaseObject> {
            override fun onSuccess(statusCode: Int, result: BaseObject?) {
                // A null reply returns without calling initMap, so latLng keeps its earlier value
                // and no marker is placed.
                if (result == null) {
                    return
                }
                // The cast relies on address2geo replying with an Address2GeoResultObject.
                val addressResultObject = result as Address2GeoResultObject
                val latLng = addressResultObject.result.latLng
                this@RentHouseMapFragment.latLng = latLng
                initMap(address)
            }

            override fun onFailure(statusCode: Int, message: String?, throwable: Throwable?) {
                // A failed lookup falls back to the same fixed point as the empty-address case.
                latLng = LatLng(24.495413, 118.131554)
                initMap(address)
            }
        })
    }

    //同步地图view的生命周期
    override fun onStart() {
        super.onStart()
        // Each lifecycle override forwards to the MapView only when the fragment's view exists and
        // contains it, looking the map up again on every call.
        if (view?.findViewById<MapView>(R.id.houseMapView) != null) {
            requireView().findViewById<MapView>(R.id.houseMapView).onStart()
        }
    }
    override fun onPause() {
        super.onPause()
        if (view?.findViewById<MapView>(R.id.houseMapView) != null) {
            requireView().findViewById<MapView>(R.id.houseMapView).onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (view?.findViewById<MapView>(R.id.houseMapView) != null) {
            requireView().findViewById<MapView>(R.id.houseMapView).onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (view?.findViewById<MapView>(R.id.houseMapView) != null) {
            requireView().findViewById<MapView>(R.id.houseMapView).onResume()
        }
    }

    override fun onDestroyView() {
        // The map is destroyed before super.onDestroyView so the view is still reachable through
        // requireView.
        if (view?.findViewById<MapView>(R.id.houseMapView) != null) {
            requireView().findViewById<MapView>(R.id.houseMapView).onDestroy()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check lets this run whether or not the fragment was ever registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        // Becoming visible again sends onRestart to the map; hiding forwards nothing.
        if (!hidden) {
            if (view?.findViewById<MapView>(R.id.houseMapView) != null) {
                requireView().findViewById<MapView>(R.id.houseMapView)
                    .onRestart()
            }
        }
    }

    //地图详情
    private fun toMapDetail(
        latLng: LatLng,
        type: String,
        address: String,
        name: String,
        id: String,
        cover: String
    ) {
        val bundle = Bundle()
        // latLng goes in as a Parcelable and the rest as strings under these keys, which the
        // receiving activity must read by the same names.
        bundle.putParcelable("latLng", latLng)
        bundle.putString("type", type)
        bundle.putString("address", address)
        bundle.putString("name", name)
        bundle.putString("id", id)
        bundle.putString("cover", cover)
        ActivityManager.JumpActivity(
            activity,
            SurroundingFacilitiesActivity::class.java,
            bundle
        )
    }

    override fun getLayoutId(): Int {
        // This layout must contain houseMapView, house_address and the five click targets looked
        // up in initView.
        return  R.layout.fragment_map_details
    }
}

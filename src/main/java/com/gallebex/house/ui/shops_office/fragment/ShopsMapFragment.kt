/*
 * Shows a shop listing's location on an embedded map and opens the surrounding-facilities screen
 * from several entry points. initView copies the serialized listing from the arguments into plain
 * fields. searchAddress then picks coordinates: the listing's own, a fixed fallback point, or the
 * geocoded address. Each of its branches ends in initMap, which places a marker once the map has
 * loaded. Every click handler and the map's touch listener pass the current fields to toDetail, so
 * they use whatever latLng holds at the moment of the tap, and the lifecycle overrides forward
 * each fragment state to the MapView.
 */
package com.gallebex.house.ui.shops_office.fragment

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
import com.gallebex.house.model.ShopsRentDetailsModel
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity

import org.greenrobot.eventbus.EventBus

class ShopsMapFragment : BaseFragment() {
    /**
     * The listing read from the "item" argument; the plain fields below are copied out of it in
     * initView.
     */
    var item: ShopsRentDetailsModel? = null
    /**
     * Set in place from the listing's lng/lat strings, then possibly replaced by the fallback
     * point or the geocoded result; initMap and toDetail read it at call time, not at capture
     * time.
     */
    var latLng = LatLng()
    var address = ""
    /**
     * Java callers set this through setId; it reaches the details screen under the "id" key.
     */
    @set:JvmName("setId")
    var itemId = ""
    var name = ""
    var cover = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_map_details
    }

    override fun initView(view: View) {
        super.initView(view)
        item = arguments?.getSerializable("item") as ShopsRentDetailsModel

        item?.lng?.let {
            if (!it.isNullOrEmpty()) latLng.longitude = it.toDouble()
        }

        item?.lat?.let {
            if (!it.isNullOrEmpty()) latLng.latitude = it.toDouble()
        }

        item?.address.let { address = it!! }
        item?.id.let { itemId = it!! }
        item?.title.let {
            name = if (it == null) "" else it
        }

        item?.img.let {
            cover = if (it == null) "" else it
        }

        // Runs after the fields are filled, because it chooses how to locate the map from latLng
        // and address.
        searchAddress()

        requireView().findViewById<TextView>(R.id.house_address).text =
            if (TextUtils.isEmpty(item?.address)) item?.address
            else
                item?.address?.replace("［", "")?.replace("］", "")


        // Each category entry opens the same details screen and differs only in the type string
        // taken from resources.
        requireView().findViewById<LinearLayout>(R.id.traffic_layout).setOnClickListener {
            val type = StringUtils.getString(R.string.transit)
            toDetail(latLng, type, address, name, itemId, cover)
        }

        requireView().findViewById<LinearLayout>(R.id.life).setOnClickListener {
            val type = StringUtils.getString(R.string.shopping)
            toDetail(latLng, type, address, name, itemId, cover)
        }

        requireView().findViewById<LinearLayout>(R.id.medical_care).setOnClickListener {
            val type = StringUtils.getString(R.string.hospital)
            toDetail(latLng, type, address, name, itemId, cover)
        }

        requireView().findViewById<LinearLayout>(R.id.school).setOnClickListener {
            val type = StringUtils.getString(R.string.school)
            toDetail(latLng, type, address, name, itemId, cover)
        }
        //点击更多地图
        requireView().findViewById<TextView>(R.id.tv_more_map).setOnClickListener {
            val type = StringUtils.getString(R.string.shopping)
            toDetail(latLng, type, address, name, itemId, cover)
        }
        //点击地图
        requireView().findViewById<MapView>(R.id.houseMapView).setOnTouchListener { v: View?, event: MotionEvent? ->
            if (event?.action == MotionEvent.ACTION_UP) {
                //跳转到周边设施页面
                val type = StringUtils.getString(R.string.transit)
                toDetail(latLng, type, address, name, itemId, cover)
            }
            // Returning false leaves the touch unconsumed, so the map still pans and zooms; every
            // ACTION_UP, including the end of a drag, opens the details screen.
            false
        }
    }

    override fun initData() {
        super.initData()
    }

    //显示地图
    private fun initMap(address: String) {
        // Returns without doing anything when the fragment has no view, for example when the
        // geocoding callback arrives after the view is gone.
        val tencentMap = view?.findViewById<MapView>(R.id.houseMapView)?.map ?: return
        // The marker, info window and camera move all wait until the map has loaded; latLng is
        // copied at that moment, so later changes to the field do not move the marker.
        tencentMap.addOnMapLoadedCallback {
            val marker: Marker
            val latLag = LatLng(latLng.latitude, latLng.longitude)
            val markerOptions = MarkerOptions(latLag)
            val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location)
            markerOptions.icon(bitmap).flat(true)
            marker = tencentMap.addMarker(markerOptions)
            tencentMap.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val view = View.inflate(activity?.applicationContext,
                        R.layout.custom_infowindow, null) as LinearLayout
                    val addressTv = view.findViewById<TextView>(R.id.mark_content)
                    addressTv.text = address
                    // An empty address hides the info window view instead of showing an empty
                    // bubble.
                    if (address.isEmpty()) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.VISIBLE
                    }
                    return view
                }

                override fun getInfoContents(marker: Marker): View {
                    return View.inflate(activity?.applicationContext,
                        R.layout.custom_infowindow, null)
                }
            })
            // 显示InfoWindow
            marker.showInfoWindow()
            // Centers the camera on the marker without animation.
            tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLag))
        }
    }

    //地址解析
    private fun searchAddress() {
        //如果经纬度存在 利用经纬度加载地图
        if (latLng.latitude > 0 && latLng.longitude > 0) {
            initMap(address)
        } else {
            //没有地址 显示厦门地图
            if (address.isEmpty()) {
                // A fixed fallback point, used when there are neither coordinates nor an address.
                latLng = LatLng(24.495413, 118.131554)
                initMap(address)
            }
            //利用地址爬取经纬度 加载地图
            else {
                val tencentSearch = TencentSearch(mContext)
                val address2GeoParam =
                    Address2GeoParam(address.replace("［", "")
                        .replace("］", "")
                    ).region("厦门")
                tencentSearch.address2geo(address2GeoParam,
                    object : HttpResponseListener<BaseObject> {
                        override fun onSuccess(statusCode: Int, response: BaseObject?) {
                            // With a null response initMap is never called, so the map stays
                            // without a marker.
                            if (response == null) {
                                return
                            }
                            val address2GeoResultObject = response as Address2GeoResultObject
                            // Replaces the field with the geocoded point; clicks made before this
                            // moment passed the earlier coordinates.
                            latLng = address2GeoResultObject.result.latLng
                            initMap(address)
                        }

                        override fun onFailure(arg0: Int, arg1: String?,
                                               arg2: Throwable?) {
                            // On failure the map falls back to the same fixed point as the
                            // no-address case.
                            latLng = LatLng(24.495413, 118.131554)
                            initMap(address)
                        }
                    })
            }
        }
    }

    override fun onStart() {
        super.onStart()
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

    override fun onDestroyView() {
        // The MapView is destroyed before super.onDestroyView, while the fragment's view can still
        // be found.
        view?.findViewById<MapView>(R.id.houseMapView)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids unregistering a fragment that never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        if (!hidden) {
            // When the fragment is shown again the map is restarted; hiding it forwards nothing to
            // the map.
            view?.findViewById<MapView>(R.id.houseMapView)?.onRestart()

        }
    }

    /**
     * Packs the location and listing fields into a bundle under the keys latLng, type, address,
     * name, id and cover, then starts SurroundingFacilitiesActivity with it.
     */
    private fun toDetail(latlan: LatLng, type: String, address: String, name: String, id: String, cover: String) {
        val bundle = Bundle()
        bundle.putParcelable("latLng", latlan)
        bundle.putString("type", type)
        bundle.putString("address", address)
        bundle.putString("name", name)
        bundle.putString("id", id)
        bundle.putString("cover", cover)
        ActivityManager.JumpActivity(
            activity, SurroundingFacilitiesActivity::class.java,
            bundle)
    }
}

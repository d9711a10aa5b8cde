/*
 * Shows an office listing's location on an embedded map and opens a surrounding-facilities screen
 * from several tap targets. initView copies the serialized OfficeDetailsModel from the arguments
 * into the latLng, address, id, name and cover fields, then calls searchAddress. searchAddress
 * settles the coordinates from the model, from a fixed fallback point, or from an address-to-geo
 * lookup, and only then calls initMap, which places the marker once the map has loaded. Every tap
 * target passes the same fields to toDetail with a different category string. The lifecycle
 * overrides forward fragment events to the MapView in the layout.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.annotation.SuppressLint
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
import com.gallebex.house.model.OfficeDetailsModel
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity

/**
 * 办公楼
 */
class OfficeMapFragment : BaseFragment() {

    /**
     * searchAddress trusts this point only when both latitude and longitude are greater than 0.0.
     * A zero or negative component sends it to the fallback or lookup path instead.
     */
    var latLng:LatLng = LatLng()
    var address = ""
    var id =""
    var name = ""
    var item: OfficeDetailsModel? = null
    var cover = ""
    override fun initView(view: View) {
        super.initView(view)
        item  = arguments?.getSerializable("item") as OfficeDetailsModel
        if (item != null) {
            // Coordinates arrive as strings, and each axis is set only when its string is
            // non-empty. For example, lng "118.1" with an empty lat sets only longitude, so if
            // latitude stays at or below 0.0, the stored point is not used directly.
            val lon = item!!.lng
            if(!lon.isNullOrEmpty()){
                latLng.longitude=lon.toDouble()
            }
            val lat  =item!!.lat
            if(!lat.isNullOrEmpty()){
                latLng.latitude=lat.toDouble()
            }

            // address and id are unwrapped with !!, while title and img fall back to empty
            // strings.
            address = item!!.address!!
            id = item!!.id!!
            name = item!!.title ?: ""
            cover = item!!.img ?: ""
        }
        //地址检索
        searchAddress()

        // Full-width square brackets are removed from the displayed address. The same removal is
        // applied to the geocoding query in searchAddress.
        requireView().findViewById<TextView>(R.id.house_address).text=if(TextUtils.isEmpty(item!!.address)) (item!!.address)else{ item!!.address!!.replace("［","").replace("］","") }

        // Each category entry opens the same detail screen with the same fields. Only the type
        // string, taken from resources, differs.
        requireView().findViewById<LinearLayout>(R.id.traffic_layout).setOnClickListener {
            toDetail(latLng, StringUtils.getString(R.string.transit), address,name,id,cover)
        }

        requireView().findViewById<LinearLayout>(R.id.life).setOnClickListener {
            toDetail(latLng, StringUtils.getString(R.string.shopping), address,name,id,cover)
        }

        requireView().findViewById<LinearLayout>(R.id.medical_care).setOnClickListener {
            toDetail(latLng, StringUtils.getString(R.string.hospital), address,name,id,cover)
        }

        requireView().findViewById<LinearLayout>(R.id.school).setOnClickListener {
            toDetail(latLng, StringUtils.getString(R.string.school), address,name,id,cover)
        }

        // The "more" link reuses the shopping category.
        requireView().findViewById<TextView>(R.id.tv_more_map).setOnClickListener {
            toDetail(latLng, StringUtils.getString(R.string.shopping), address,name,id,cover)
        }

        // Returning false leaves the event unconsumed, so the map still handles gestures. A jump
        // fires on every ACTION_UP, so a drag that ends on the map also navigates.
        requireView().findViewById<MapView>(R.id.houseMapView).setOnTouchListener { v, event ->
            if(event?.action ==MotionEvent.ACTION_UP){
                toDetail(latLng, StringUtils.getString(R.string.transit), address,name,id,cover)
            }
            false
        }

    }

    override fun initData() {
        super.initData()
    }

    /**
     * 初始化地图
     */
    @SuppressLint("InflateParams")
    private fun initMap(address: String) {
        // Returns without doing anything when the view or its map is gone, which may be the case
        // when the asynchronous geocode callback calls in late.
        val tencentMap = view?.findViewById<MapView>(R.id.houseMapView)?.map ?: return
        // Marker work waits for the map-loaded callback. The position is read from latLng at that
        // moment, so a value written by the geocode result is the one shown.
        tencentMap.addOnMapLoadedCallback {
            val position = LatLng(latLng.latitude,latLng.longitude)
            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
            val marker = tencentMap.addMarker(MarkerOptions(position).icon(bitmapDescriptor).flat(true))

            // The adapter inflates a new window on each call and hides it when address is empty,
            // so the marker then carries no visible label.
            tencentMap.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View {
                    val infoWindow = View.inflate(activity?.applicationContext, R.layout.custom_infowindow, null) as LinearLayout
                    val text = infoWindow.findViewById<TextView>(R.id.name)
                    text.text = address

                    if(address.isEmpty())
                        infoWindow.visibility=View.GONE
                    else
                    infoWindow.visibility=View.VISIBLE
                    return infoWindow
                }

                override fun getInfoContents(marker: Marker): View {
                    return View.inflate(activity?.applicationContext, R.layout.custom_infowindow, null)
                }
            })
            // The info window is opened and the camera centered only after the marker exists,
            // inside the same loaded callback.
            marker.showInfoWindow()
            tencentMap.moveCamera(CameraUpdateFactory.newLatLng(position))
        }
    }

    private fun searchAddress() {
       // Stored coordinates win when both are positive. Otherwise an empty address uses a fixed
       // point right away, and a non-empty address is geocoded.
       if(latLng.latitude>0.0 && latLng.longitude>0.0){
            initMap(address)
       }else{
           if(address.isEmpty()){
               latLng =LatLng(24.495413,118.131554)
               initMap(address)
           }else{
               // The query is restricted to a fixed region string. initMap runs only from the
               // listener, so no marker appears until the lookup answers.
               val mSearch=TencentSearch(mContext)
               val param=Address2GeoParam(address.replace("［","").replace("］","")).region("厦门")

              mSearch.address2geo(param,object :HttpResponseListener<BaseObject>{
                   override fun onSuccess(statusCode: Int, response: BaseObject?) {
                       // A null response returns without calling initMap, so the map keeps no
                       // marker.
                       if(response==null)
                       return
                       val geoResult=response as Address2GeoResultObject
                       latLng = geoResult.result.latLng
                       initMap(address)
                   }
                   override fun onFailure(statusCode: Int, message: String?, throwable: Throwable?) {
                       // A failed lookup uses the same fixed point as the empty-address case.
                       latLng =LatLng(24.495413,118.131554)
                       initMap(address)
                   }
               })
           }
       }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_map_details
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle override looks the MapView up again and forwards the call only while the
        // fragment still has a view.
        if(view?.findViewById<MapView>(R.id.houseMapView)!=null){
            view!!.findViewById<MapView>(R.id.houseMapView).onStart()
        }
    }

    override fun onPause() {
        super.onPause()
        if(view?.findViewById<MapView>(R.id.houseMapView)!=null){
            view!!.findViewById<MapView>(R.id.houseMapView).onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if(view?.findViewById<MapView>(R.id.houseMapView)!=null){
            view!!.findViewById<MapView>(R.id.houseMapView).onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if(view?.findViewById<MapView>(R.id.houseMapView)!=null){
            view!!.findViewById<MapView>(R.id.houseMapView).onResume()
        }
    }

    override fun onDestroyView() {
        // The map is told to destroy before the base class tears down the view, while findViewById
        // can still reach it.
        view?.findViewById<MapView>(R.id.houseMapView)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(view?.findViewById<MapView>(R.id.houseMapView)!=null){
            view!!.findViewById<MapView>(R.id.houseMapView).onDestroy()
        }
        // The isRegistered check lets this run whether or not the fragment was subscribed to the
        // default EventBus.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Becoming visible again calls onRestart on the map. Becoming hidden leaves the map untouched.
     */
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        if(!hidden){
            if(view?.findViewById<MapView>(R.id.houseMapView)!=null){
                view!!.findViewById<MapView>(R.id.houseMapView).onRestart()
            }
        }
    }

    /**
     * Packs the location and listing fields into a Bundle under fixed keys and starts
     * SurroundingFacilitiesActivity through ActivityManager.JumpActivity. The img parameter
     * travels under the key "cover".
     */
    private fun toDetail(latLng: LatLng, type: String, address: String, name: String,id:String,img:String) {
        val bundle  =Bundle()
        bundle.putParcelable("latLng",latLng)
        bundle.putString("type",type)
        bundle.putString("address",address)
        bundle.putString("name",name)
        bundle.putString("id",id)
        bundle.putString("cover",img)
        ActivityManager.JumpActivity(activity, SurroundingFacilitiesActivity::class.java,bundle)
    }
}

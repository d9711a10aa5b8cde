/*
 * Shows a house-search map that fetches grouped listings for the current view and filters and
 * draws them as markers with info windows. initData centres the map on a fixed default point,
 * registers with EventBus and gets location permission, showing an explanation dialog first if it
 * is missing. The first good location fix recentres the camera and installs a camera listener.
 * From then on, every finished camera move, every FilterDialog choice (onSuccess) and every region
 * or type event posted on EventBus updates the shared filter fields and calls getAreaStatics,
 * which posts those fields and redraws markers from the reply. Map lifecycle calls go to
 * roomMapView, and onDestroy stops location updates and unregisters from EventBus.
 */
package com.gallebex.house.ui.house.activity

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.leo.library.utils.UnitTransUtils
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RTextView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FindHouseMapTypeModel
import com.gallebex.house.model.FindRoomNewMapModel
import com.gallebex.house.model.HomeNewsTagModel
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.NewHouseCityEB
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter
import com.gallebex.house.witger.FilterDialog
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_find_room_to_map.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own location listener and FilterDialog callback, so the location manager calls
 * onLocationChanged and the dialog calls onSuccess, onDismiss and onChange directly on this
 * activity.
 */
class FindRoomToMapActivity : AppActivity(), TencentLocationListener, FilterCallBackInterface {
    /**
     * The single highlighted marker added by selectHouse. It is removed before a replacement is
     * added, and the detail panel's close button removes it.
     */
    var mCustomMarkerItem: Marker? = null
    /**
     * Obtained in requireLocation with this activity as the listener. Updates are removed after
     * the first non-null fix and again in onDestroy.
     */
    var mLocationManager: TencentLocationManager? = null
    /**
     * Taken from roomMapView in initData. Drawing code mostly uses ?., but the !! calls in
     * initData and getAreaStatics need it to be set first.
     */
    var mTencentMap: TencentMap? = null
    /**
     * Created lazily by the first show* call and reused for all four filters. The type passed to
     * setType or switchType picks the panel: 19 for region, 2 for price, 4 for area and 6 for
     * house type.
     */
    var pop: FilterDialog? = null

    /**
     * mapType, leftPosition and rightPosition hold the region panel's selection and are handed
     * back to the dialog when it reopens; reset sets all three to 0.
     */
    var mapType = 0
    var leftPosition = 0
    var rightPosition = 0
    /**
     * Price and area bounds are kept as strings. An empty string means no bound, and
     * getAreaStatics then leaves that key out of the request.
     */
    var areaBig = ""
    var priceAvgSmall = ""
    var areaSmall = ""
    var priceAvgBig = ""
    /**
     * Only the value 1 is sent, as "priceUint". The default 2, which reset restores, is never
     * sent.
     */
    var priceUnit = 2
    /**
     * Region, district and house-type codes. An empty code is left out of the request.
     */
    var regionCode = ""
    var districtCode = ""
    var houseMainTypeId = ""
    /**
     * Radius filter. Any value of 0 or below means none; the region handlers store -1 in that
     * case. A positive value makes them clear both region codes and centre the request on
     * latLocation/lngLocation.
     */
    var distance = -1
    /**
     * Default coordinates used for the initial camera, the distance filter's centre and the reset
     * button. Nothing in this class assigns them after initialisation.
     */
    var latLocation = 24.495413
    var lngLocation = 118.131554
    /**
     * Centre sent with the request. It is set from the camera target after each move, and set to
     * 0.0 when a region without distance is chosen. getAreaStatics only sends values above 0, so
     * 0.0 leaves both keys out.
     */
    var lat = 24.495413
    var lng = 118.131554
    /**
     * Dialog selection indexes for area, type and price. Reset restores -1, -1 and 0.
     */
    var areaPosition = -1
    var typePosition = -1
    var pricePosition = 0
    /**
     * Starts at 10 and is replaced by the camera zoom after each move. It is sent truncated to an
     * int, so 12.7f goes out as "12".
     */
    var zoom = 10.0f
    var isFirst = true
    var isShowDetail=false
    /**
     * The device position from the last fix. It is a val, so onLocationChanged updates its
     * latitude and longitude in place. Every getAreaStatics call passes it to place the location
     * marker and to build the info-window click listener.
     */
    val currentLoc = LatLng()
    /**
     * Both permissions are checked together in initData and requested together in
     * requirePermission; onGranted proceeds only when all are granted.
     */
    val permsRequire=arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION) // 请求的权限
    var context: Context? = null

    /**
     * Required by TencentLocationListener; status changes are ignored.
     */
    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

    }

    /**
     * Holds the marker positions of the latest non-empty reply. It is emptied before each refill,
     * so it never mixes two replies.
     */
    var overlays: MutableList<LatLng> = mutableListOf()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_find_room_to_map)
    }

    /**
     * Each tab click marks its label blue with an up arrow before opening the dialog. onDismiss
     * and onChange later recolour the tabs from their label text.
     */
    override fun initEvent() {
        super.initEvent()
        toleft.setOnClickListener {
            finish()
        }
        bar_title.text= StringUtils.getString(R.string.map_to_find_room)
        regionLL.setOnClickListener {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
            showRegion()
        }
        areaLL.setOnClickListener {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
            showHouseArea()
        }
        houseLL.setOnClickListener {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
            showHouseType()
        }
        priceLL.setOnClickListener {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
            showHousePrice()
        }
        // Restarts location updates. The next good fix recentres the camera and reinstalls the
        // camera listener.
        location_layout.setOnClickListener {
            requireLocation()
        }
    }

    /**
     * EventBus region handler, run on the main thread. Only events with type 1 are applied. It
     * updates the same fields as the 19 branch of onSuccess, using eventStringB as the district
     * code and eventString as the region code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upCity(houseEB: NewHouseCityEB) {
        if (houseEB.type != 1) return
        districtCode = houseEB.eventStringB
        regionCode = houseEB.eventString
        this.leftPosition = houseEB.leftPosition
        this.rightPosition = houseEB.rightPosition
        this.distance = houseEB.distance
        mapType = houseEB.mapType
        regionTV.text = houseEB.name
        // The tab counts as unfiltered when its text equals the default house_region label; only
        // then does it turn grey with a down arrow.
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), houseEB.name)) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }
        // With distance 3, both codes are cleared and the request is centred on the default
        // coordinates. With distance 0, distance becomes -1 and lat/lng become 0.0, so only the
        // region codes and zoom constrain the request.
        if (this.distance > 0){
            districtCode=""
            regionCode=""
            zoom=10f
            this.lat = latLocation
            this.lng = lngLocation
        }else{
            zoom=10f
            distance = -1
            this.lat = 0.0
            this.lng = 0.0
        }
        // The lat/lng fields are what go into the body. currentLoc only positions the location
        // marker and is passed to the info-window click listener.
        getAreaStatics(currentLoc)
    }

    /**
     * Applies a price event with type 1 in the same way as the 2 branch of onSuccess. priceUint is
     * parsed with Integer.parseInt, which throws NumberFormatException on text that is not an
     * integer.
     */
    private fun upHousePrice(houseEB: NewHousePriceEB) {
        if (houseEB.type != 1) return
        priceAvgSmall = if (StringUtils.isEmpty(houseEB.eventString)) "" else houseEB.eventString
        priceAvgBig = if (StringUtils.isEmpty(houseEB.eventStringB)) "" else houseEB.eventStringB
        priceUnit = Integer.parseInt(houseEB.priceUint)
        pricePosition = houseEB.selectPosition
        priceTV.text = houseEB.name
        // When the name equals the default price label, both bounds are cleared even if the event
        // carried values.
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), houseEB.name)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
            priceAvgSmall = ""
            priceAvgBig = ""
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }
        getAreaStatics(currentLoc)
    }

    /**
     * Applies an area event with type 1. A name equal to the no_limit string resets the label to
     * house_area and clears both bounds; any other name is shown as the label.
     */
    private fun upHouseArea(houseEB: NewHouseAreaEB) {
        if (houseEB.type != 1) return
        areaSmall = if (StringUtils.isEmpty(houseEB.eventString)) "" else houseEB.eventString
        areaBig = if (StringUtils.isEmpty(houseEB.eventStringB)) "" else houseEB.eventStringB
        areaPosition = houseEB.selectPosition
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), houseEB.name)) {
            areaTV.text = StringUtils.getString(R.string.house_area)
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
            areaSmall = ""
            areaBig = ""
        } else {
            areaTV.text = houseEB.name
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        getAreaStatics(currentLoc)
    }

    /**
     * EventBus house-type handler. Only type 1 events apply, and eventString becomes the type ID
     * sent as "HouseMainTypeId".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHouseType(houseEB: NewHouseTypeEB) {
        if (houseEB.type != 1) return
        houseMainTypeId = houseEB.eventString
        typePosition = houseEB.selectPosition
        houseTV.text = houseEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseEB.name)) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseIv.setImageResource(R.drawable.to_down)
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
        }
        getAreaStatics(currentLoc)
    }

    /**
     * Order matters. The map is taken from the view and placed at the default point before any
     * fix. Registration is guarded by isRegistered, because EventBus rejects registering the same
     * subscriber twice. Location is then started directly, or only after the explanation dialog.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(
            R.color.white
        ).init()
        mTencentMap = roomMapView.map
        var  lng=LatLng()
        lng.latitude=latLocation
        lng.longitude=lngLocation
        mTencentMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, zoom))
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        context=this
        val hasPermission = XXPermissions.isGranted(this, permsRequire)
        // Without permission, the explanation dialog appears first, and the system request starts
        // only from its bottom button. If that button is never tapped, no location is requested.
        if(!hasPermission){
            val customPermissionDialog = CustomPermissionDialog(this)
            customPermissionDialog.setTitle("定位权限使用说明")
            customPermissionDialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
            customPermissionDialog.setOnClickBottomListener{
                requirePermission()
            }
            customPermissionDialog.show()
        }else{
            requireLocation()
        }

    }

    /**
     * Asks for updates every 50000 ms (50 s). A non-zero result from requestLocationUpdates is
     * logged and the request is not repeated here.
     */
    private fun requireLocation(){
        // onLocationChanged removes updates after the first non-null fix, so each call to this
        // method normally yields one fix. GPS, direction and indoor mode are all enabled on the
        // request.
        isFirst=true
        mLocationManager = TencentLocationManager.getInstance(this)
        val request = TencentLocationRequest.create()
        request.interval=50000L
        request.requestLevel=1
        request.isAllowGPS=true
        request.isAllowDirection=true
        request.isIndoorLocationMode=true
        val errorNum = mLocationManager?.requestLocationUpdates(request, this)
        if (errorNum==0){
        }else{
            LogUtils.e("定位请求失败$errorNum")
        }
    }


    /**
     * With error 0 and a location: stops updates, stores the fix in currentLoc, clears all
     * overlays, moves the camera there at the current zoom and installs the camera listener. With
     * error 0 and a null location, nothing happens. Any other error calls requireLocation again,
     * which repeats the request on this same listener.
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        if (error==0){
            if (location != null) {
                mLocationManager?.removeUpdates(this)
                val latLng = LatLng(location.latitude, location.longitude)
                currentLoc.latitude=location.latitude
                currentLoc.longitude=location.longitude
                val update = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, zoom, 0f, 0f))
                mTencentMap?.clearAllOverlays()
                mTencentMap?.moveCamera(update)
                // The camera listener is installed only here, so camera moves send no requests
                // until the first fix arrives. Each new fix replaces the listener.
                mTencentMap?.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
                    override fun onCameraChange(p0: CameraPosition?) {

                    }

                    // After each finished move: clears overlays, takes the camera target and zoom
                    // as the new request centre, requests, and adds the location marker at once. A
                    // reply clears the overlays again and re-adds that marker when currentLoc is
                    // not 0,0. cameraPosition is dereferenced with !!.
                    override fun onCameraChangeFinished(cameraPosition: CameraPosition?) {
                        LogUtils.e("变化啦${cameraPosition}")
                        isFirst=false
                        mTencentMap?.clearAllOverlays()
                        this@FindRoomToMapActivity.lat = cameraPosition!!.target.latitude
                        this@FindRoomToMapActivity.lng = cameraPosition.target.longitude
                        zoom = cameraPosition.zoom
                        getAreaStatics(currentLoc)
                        var bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
                        mTencentMap?.addMarker(MarkerOptions(currentLoc).icon(bitmapDescriptor).flat(true))
                    }
                })
            }else return

        }else{
            requireLocation()
        }


    }


    /**
     * Builds a string map holding only the active filters. Example: zoom 12.4f, priceUnit 2, lat
     * 24.5, lng 118.1, distance -1 and type "3" give
     * {"zoom":"12","lat":"24.5","lng":"118.1","HouseMainTypeId":"3"}. Key names and their mixed
     * casing are sent exactly as written.
     */
    private fun getAreaStatics(position: LatLng) {
        val map = HashMap<String, String?>()
        map["zoom"] = zoom.toInt().toString()
        if (!TextUtils.isEmpty(priceAvgSmall)) map["PriceAvgSmall"] = priceAvgSmall
        if (!TextUtils.isEmpty(priceAvgBig)) map["PriceAvgBig"] = priceAvgBig
        if (!TextUtils.isEmpty(areaSmall)) map["areaSmall"] = areaSmall
        if (!TextUtils.isEmpty(areaBig)) map["areaBig"] = areaBig
        if (priceUnit == 1) map["priceUint"] = priceUnit.toString()
        if (this@FindRoomToMapActivity.lat > 0) map["lat"] = this@FindRoomToMapActivity.lat.toString()
        if (this@FindRoomToMapActivity.lng > 0) map["lng"] = this@FindRoomToMapActivity.lng.toString()
        if (this@FindRoomToMapActivity.distance > 0) map["distance"] = this@FindRoomToMapActivity.distance.toString()
        if (!StringUtils.isEmpty(regionCode)) map["RegionCode"] = regionCode
        if (!StringUtils.isEmpty(districtCode)) map["DistrictCode"] = districtCode
        if (!StringUtils.isEmpty(houseMainTypeId)) map["HouseMainTypeId"] = houseMainTypeId
        // The map is sent as a JSON body through RequestBody.create and subscribed through the
        // shared RequestMethod instance, with the result delivered to the observer below.
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val jsonStr = Gson().toJson(map)
        val body = RequestBody.create(JSON, jsonStr)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getListMap(body),object : BaseObserver<FindRoomNewMapModel>(){
            // Nothing is redrawn on failure.
            override fun onFailed(state: Int, message: String?) {
            }

            override fun onSuccess(response: FindRoomNewMapModel) {
                // Only a reply with at least one item clears and redraws the markers. Type 3 or 2
                // is read as DataBeanItem with AreaInfoWindowAdapter; any other type is read as
                // FindHouseMapTypeModel.ResponseBean with BuildingInfoWindowAdapter.
                if (response.data != null && response.data.data != null && response.data.data.size > 0) {
                    mTencentMap?.clearAllOverlays()
                    mTencentMap?.enableMultipleInfowindow(true)
                    if (overlays.size > 0) overlays.clear()
                    if (response.data.type == 3 ||response.data.type == 2){
                        for (item in response.data.data) {
                            val bean = Gson().fromJson(Gson().toJson(item), FindRoomNewMapModel.DataBeanItem::class.java)
                            val latLng = LatLng(bean.lat.toDouble(), bean.lng.toDouble())
                            overlays.add(latLng)
                            var marker = mTencentMap?.addMarker(MarkerOptions(latLng).tag(bean).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_find_house)).flat(true))
                            isShowDetail=false
                            // The adapter is set once per item, and showInfoWindow is called
                            // straight after. Each window is therefore built while its own item's
                            // adapter is current, and enableMultipleInfowindow keeps the earlier
                            // windows open.
                            mTencentMap?.setInfoWindowAdapter(AreaInfoWindowAdapter(this@FindRoomToMapActivity, bean))
                            marker?.showInfoWindow()
                        }
                    }else{
                        for (item in response.data.data) {
                            val bean = Gson().fromJson(Gson().toJson(item), FindHouseMapTypeModel.ResponseBean::class.java)
                            val latLng = LatLng(bean.lat.toDouble(), bean.lng.toDouble())
                            overlays.add(latLng)
                            var marker = mTencentMap?.addMarker(MarkerOptions(latLng).tag(bean).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_find_house)).flat(true))
                            isShowDetail=true
                            mTencentMap?.setInfoWindowAdapter(BuildingInfoWindowAdapter(this@FindRoomToMapActivity, bean))
                            marker?.showInfoWindow()
                        }
                    }
                    // The click listener receives the position passed in, which is currentLoc, not
                    // the camera centre.
                    mTencentMap!!.setOnInfoWindowClickListener(
                    MarkerInfoWindowClickListener(this@FindRoomToMapActivity, position))
                    // Called on both paths. It rebinds the reset button and hides the detail
                    // panel, so any open panel closes whenever a reply arrives.
                    showResetLayout()
                    var bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
                    // The location marker is skipped only when both coordinates are exactly 0.0.
                    if (position.latitude != 0.0 || position.longitude != 0.0) mTencentMap?.addMarker(MarkerOptions(position).icon(bitmapDescriptor).flat(true))
                }else{
                    showResetLayout()
                    var bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
                    if (position.latitude != 0.0 || position.longitude != 0.0) mTencentMap?.addMarker(MarkerOptions(position).icon(bitmapDescriptor).flat(true))
                }
            }

        })
    }
    /**
     * Each call replaces the reset listener. Reset restores every filter field, label, colour and
     * arrow to its declared default, sets zoom to 10 and moves the camera to the default
     * coordinates. It sends no request itself. Unlike a region choice, it sets lat/lng to the
     * default coordinates rather than to 0.0.
     */
    private fun showResetLayout() {
        reset_layout.setOnClickListener {
            areaBig = ""
            this@FindRoomToMapActivity.lat = latLocation
            this@FindRoomToMapActivity.lng = lngLocation
            priceAvgSmall = ""
            areaSmall = ""
            priceAvgBig = ""
            priceUnit = 2
            regionCode = ""
            districtCode = ""
            houseMainTypeId = ""
            this@FindRoomToMapActivity.distance = -1
            areaPosition = -1
            typePosition = -1
            pricePosition = 0
            mapType = 0
            leftPosition = 0
            rightPosition = 0
            regionTV.text = StringUtils.getString(R.string.house_region)
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceTV.text = StringUtils.getString(R.string.house_price)
            houseTV.text = StringUtils.getString(R.string.house_type)
            areaTV.text = StringUtils.getString(R.string.house_area)
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
            houseIv.setImageResource(R.drawable.to_down)
            regionIv.setImageResource(R.drawable.to_down)
            areaIv.setImageResource(R.drawable.to_down)
            isFirst=true
            isShowDetail=false
            zoom=10f
            var  lng=LatLng(latLocation,lngLocation)
            val update = CameraUpdateFactory.newCameraPosition(CameraPosition(lng, zoom, 0f, 0f))
            mTencentMap?.clearAllOverlays()
            mTencentMap?.moveCamera(update)
        }
        // Hides the detail panel and plays the slide-down animation.
        room_detail_ly.visibility = View.GONE
        room_detail_ly.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_anim_down))
    }

    /**
     * Fills the bottom detail panel from one building bean. Status 1 shows houseState; any other
     * status shows houseStateNuLL. Both display statusName.
     */
    fun showRoomDetail(markerDetailClusterItem: FindHouseMapTypeModel.ResponseBean) {
        houseName.text = markerDetailClusterItem.louPanName
        if (markerDetailClusterItem.status == 1) {
            houseState.visibility = View.VISIBLE
            houseStateNuLL.visibility = View.GONE
            houseState.text = markerDetailClusterItem.statusName
        } else {
            houseStateNuLL.visibility = View.VISIBLE
            houseState.visibility = View.GONE
            houseStateNuLL.text = markerDetailClusterItem.statusName
        }
        housePrice.text = markerDetailClusterItem.priceAvgAndUnit
        // The comment count is joined with the comments string. The hit count is formatted by
        // UnitTransUtils.formatNum.
        houseComment.text = "" + markerDetailClusterItem.commentCount + StringUtils.getString(R.string.comments)
        houseVisible.text = UnitTransUtils.formatNum("" + markerDetailClusterItem.hitCount, false)
        val houseImage = findViewById<ImageView>(R.id.houseImg)
        GlideUtils.loadImgDefault(markerDetailClusterItem.loupanImage, houseImage)
        // Example: region "A", district "B" and area "90" give "A", then "A  " (a second space
        // because a district follows), then "A  B ", then the area label with "90" and ㎡. With all
        // three empty, the address stays "" and the view is hidden.
        var address: CharSequence? = ""
        if (markerDetailClusterItem.regionName != null && markerDetailClusterItem.regionName.isNotEmpty()) {
            address = markerDetailClusterItem.regionName + " "
        }
        if (!StringUtils.isEmpty(address) && markerDetailClusterItem.districtName != null && markerDetailClusterItem.districtName.isNotEmpty()) {
            address = (address as String?) + " "
        }
        if (markerDetailClusterItem.districtName != null && markerDetailClusterItem.districtName.isNotEmpty()) {
            address = (address as String?) + markerDetailClusterItem.districtName + " "
        }
        if (markerDetailClusterItem.buildArea2 != null && markerDetailClusterItem.buildArea2.isNotEmpty()) {
            address = (address as String?) + "建面" + markerDetailClusterItem.buildArea2 + "㎡"
        }
        if (StringUtils.isEmpty(address)) {
            houseAddress.visibility = View.GONE
        } else {
            houseAddress.text = address
            houseAddress.visibility = View.VISIBLE
        }
        // Assumes mCustomMarkerItem was set by selectHouse. If the marker is not yet removed, it
        // is removed and then showInfoWindow is called on the same marker.
        close_house_map.setOnClickListener {
            room_detail_ly.visibility = View.GONE
            room_detail_ly.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_anim_down))
            if (mCustomMarkerItem?.isRemoved!!.not()) {
                mCustomMarkerItem?.remove()
                mCustomMarkerItem?.showInfoWindow()
            }
        }
        val type_tag_recycleview = findViewById<RecyclerView>(R.id.type_tag_recycleview)
        val tag_list = mutableListOf<HomeNewsTagModel.HomeNewsTagItem>()
        // Comma-separated types each become a tag with tagPosition 1, and tagList entries become
        // tags with tagPosition 2. Example: "A,B" with tagList ["C"] gives A(1), B(1), C(2).
        // "A,,B" gives three tags, the middle one empty.
        if (StringUtils.isEmpty(markerDetailClusterItem.louPanType)){
        } else {
            if (markerDetailClusterItem.louPanType.contains(",")) {
                markerDetailClusterItem.louPanType.split(",").forEachIndexed { index, s ->
                    val tagItem = HomeNewsTagModel.HomeNewsTagItem()
                    tagItem.tagName = markerDetailClusterItem.louPanType.split(",")[index]
                    tagItem.tagPosition=1
                    tag_list.add(tagItem)
                }
            } else {
                var tagItem = HomeNewsTagModel.HomeNewsTagItem()
                tagItem.tagName = markerDetailClusterItem.louPanType
                tagItem.tagPosition=1
                tag_list.add(tagItem)
            }
        }
        if (markerDetailClusterItem.tagList != null && markerDetailClusterItem.tagList.isNotEmpty()) {
            markerDetailClusterItem.tagList.forEachIndexed { index, s ->
                val tagItem = HomeNewsTagModel.HomeNewsTagItem()
                tagItem.tagName = markerDetailClusterItem.tagList[index]
                tagItem.tagPosition=2
                tag_list.add(tagItem)
            }
        }
        // A new horizontal adapter is built on every call. It uses the context field, which
        // initData sets.
        val normalAdapter = HouseNewTagAdapter()
        type_tag_recycleview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        type_tag_recycleview.adapter = normalAdapter
        normalAdapter.setList(tag_list)
    }

    /**
     * Map view lifecycle calls follow the activity's own lifecycle.
     */
    override fun onStart() {
        super.onStart()
        roomMapView?.onStart()
    }

    override fun onPause() {
        super.onPause()
        roomMapView?.onPause()

    }

    override fun onStop() {
        super.onStop()
        roomMapView?.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        roomMapView?.onRestart()
    }

    override fun onResume() {
        super.onResume()
        roomMapView?.onResume()
    }

    /**
     * Besides the map view, stops location updates and unregisters from EventBus, so no location
     * or event callback reaches the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        roomMapView?.onDestroy()
        mLocationManager?.removeUpdates(this)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
//筛选
private fun showRegion() {
    // The dialog is built once, against linearLin. If it is hidden, it is shown. If it is already
    // visible, it switches to the region panel (19) in place. After either branch, the positions,
    // mapType, type and listener are set again, so both paths leave it holding the current region
    // selection.
    if (pop == null) {
        pop = FilterDialog.getInstant(linearLin)
    }
    val visible=pop?.isVisible
    if (visible!!.not()) {
        if (pop != null) {
            pop?.show(this.supportFragmentManager, "tags")
        }
    } else {
        pop?.selectPosition = leftPosition
        pop?.position=rightPosition
        pop?.mapType=mapType
        pop?.switchType(19)
    }

    pop?.selectPosition = leftPosition
    pop?.position=rightPosition
    pop?.setType(19)
    pop?.mapType=mapType
    pop?.setOnClickListener(this)
}

    private fun showHousePrice() {
        // Same flow as showRegion for the price panel (2). It also passes priceUnit, so the dialog
        // reopens on the unit last chosen.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        val visible=pop?.isVisible
        if (visible!!.not()) {
            if (pop != null) {
                pop?.show(this.supportFragmentManager, "tags")
            }
        } else {
            pop?.selectPosition = pricePosition
            pop?.switchType(2)
        }

        pop?.selectPosition = pricePosition
        pop?.setType(2)
        pop?.priceUnit=priceUnit
        pop?.setOnClickListener(this)
    }

    private fun showHouseType() {
        // Same flow as showRegion for the house-type panel (6), restoring typePosition.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        val visible=pop?.isVisible
        if (visible!!.not()) {
            if (pop != null) {
                pop?.show(this.supportFragmentManager, "tags")
            }
        } else {
            pop?.selectPosition = typePosition
            pop?.switchType(6)
        }

        pop?.selectPosition = typePosition
        pop?.setType(6)
        pop?.setOnClickListener(this)
    }

    private fun showHouseArea() {
        // Same flow as showRegion for the area panel (4), restoring areaPosition.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        val visible=pop?.isVisible
        if (visible!!.not()) {
            if (pop != null) {
                pop?.show(this.supportFragmentManager, "tags")
            }
        } else {
            pop?.selectPosition = areaPosition
            pop?.switchType(4)
        }
        pop?.selectPosition = areaPosition
        pop?.setType(4)
        pop?.setOnClickListener(this)
    }


    /**
     * Replaces the highlighted marker with one at the given position, tagged with the bean. The
     * map-wide info-window adapter is replaced here, and that adapter stays until getAreaStatics
     * sets another.
     */
    fun selectHouse(responseBean:FindHouseMapTypeModel.ResponseBean,position: LatLng?) {
        if (mCustomMarkerItem != null) {
            if (mCustomMarkerItem != null) {
                mCustomMarkerItem!!.remove()
            }
        }
        mCustomMarkerItem = mTencentMap?.addMarker(
            MarkerOptions(position)
                .tag(responseBean)
                .icon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.map_find_house
                    )
                )
                .flat(true)
        )
        // getInfoWindow inflates custom_location_infowindow and fills in the building name, the
        // selected background and an orange circle. getInfoContents inflates the same layout and
        // returns it unfilled.
        mTencentMap?.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View {
                val view: View = View.inflate(
                    applicationContext,
                    R.layout.custom_location_infowindow,
                    null
                )
                val infoLayout = view as LinearLayout
                val location_name = infoLayout.findViewById<TextView>(R.id.location_name)
                val location_circle = infoLayout.findViewById<RTextView>(R.id.location_circle)
                val location_info_window = infoLayout.findViewById<LinearLayout>(R.id.location_info_window)
                location_name.setText(responseBean.louPanName)
                location_info_window.setBackgroundResource(R.drawable.location_name_bg_selected_1)
                location_circle.getHelper()
                    .setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F59600))
                return infoLayout
            }

            override fun getInfoContents(marker: Marker): View? {
                val view: View = View.inflate(
                    this@FindRoomToMapActivity,
                    R.layout.custom_location_infowindow,
                    null
                )
                return view
            }
        })
        mCustomMarkerItem?.showInfoWindow()
    }


    /**
     * Applies a dialog result by panel type, each branch ending with getAreaStatics. Branch 19
     * maps value to the district code and typeValue to the region code, and follows the same
     * distance rules as upCity. Before display, one literal name is swapped for another, and the
     * label is then compared with house_region.
     */
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            19 -> {
                districtCode = result.value
                regionCode = result.typeValue
                this.leftPosition = result.typePosition
                this.rightPosition = result.position
                this.distance = result.distance
                mapType = result.mapType
                regionTV.text = if (result.name == "不限") "区域" else result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text)) {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    regionIv.setImageResource(R.drawable.to_down)
                } else {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    regionIv.setImageResource(R.drawable.to_up)
                }
                if (this.distance > 0){
                    districtCode=""
                    regionCode=""
                    zoom=10f
                    this.lat = latLocation
                    this.lng = lngLocation
                }else{
                    zoom=10f
                    distance = -1
                    this.lat = 0.0
                    this.lng = 0.0
                }
                getAreaStatics(currentLoc)
            }
            // priceUnit arrives here as an int, so no parsing is needed. A name equal to the
            // default price label clears both bounds.
            2 -> {
                priceAvgSmall = if (StringUtils.isEmpty(result.minValue)) "" else result.minValue
                priceAvgBig = if (StringUtils.isEmpty(result.maxValue)) "" else result.maxValue
                priceUnit = result.priceUnit
                pricePosition = result.position
                priceTV.text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_price), result.name)) {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                    priceAvgSmall = ""
                    priceAvgBig = ""
                } else {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)
                }
                getAreaStatics(currentLoc)
            }
            // The area branch compares and displays result.result rather than result.name. A
            // no_limit result restores the default label and clears both bounds.
            4 -> {
                areaSmall = if (StringUtils.isEmpty(result.minValue)) "" else result.minValue
                areaBig = if (StringUtils.isEmpty(result.maxValue)) "" else result.maxValue
                areaPosition = result.position
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit), result.result)) {
                    areaTV.text = StringUtils.getString(R.string.house_area)
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    areaIv.setImageResource(R.drawable.to_down)
                    areaSmall = ""
                    areaBig = ""
                } else {
                    areaTV.text = result.result
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    areaIv.setImageResource(R.drawable.to_up)
                }
                getAreaStatics(currentLoc)
            }
            // result.value becomes the house-type ID. A name equal to the default house_type label
            // marks the tab grey and unfiltered.
            6 -> {
                houseMainTypeId = result.value
                typePosition = result.position
                houseTV.text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_type), result.name)) {
                    houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    houseIv.setImageResource(R.drawable.to_down)
                } else {
                    houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    houseIv.setImageResource(R.drawable.to_up)
                }
                getAreaStatics(currentLoc)
            }
        }
    }
    /**
     * When the dialog closes, each tab's colour and arrow are recomputed from its label. A tab
     * showing its default label turns grey with a down arrow; any other keeps the blue up state,
     * so active filters stay highlighted.
     */
    override fun onDismiss() {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text)) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), priceTV.text)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseTV.text.toString())) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseIv.setImageResource(R.drawable.to_down)
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), areaTV.text.toString())) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
    }

    /**
     * Called when the dialog switches panels. It first recomputes every tab as onDismiss does,
     * then highlights the tab for the new type (19, 2, 4 or 6). Any other type highlights nothing
     * extra.
     */
    override fun onChange(type: Int) {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text)) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), priceTV.text)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseTV.text.toString())) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseIv.setImageResource(R.drawable.to_down)
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), areaTV.text.toString())) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        when (type) {
            19 -> {
                regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                regionIv.setImageResource(R.drawable.to_up)
            }
            2 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }
            4 -> {
                areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                areaIv.setImageResource(R.drawable.to_up)
            }
            6 -> {
                houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                houseIv.setImageResource(R.drawable.to_up)
            }
        }
    }


    /**
     * A partial grant does nothing, because location starts only when every permission is granted.
     * A permanent denial (never) shows a toast and opens the permission settings screen; a plain
     * denial does nothing.
     */
    private fun requirePermission(){
        XXPermissions.with(this).permission(permsRequire).request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all){
                        requireLocation()
                    }
                }
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }



}

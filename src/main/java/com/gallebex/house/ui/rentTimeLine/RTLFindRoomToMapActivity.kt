/*
 * Shows a map for finding rooms: it asks for location permission, takes one location fix, centres
 * the camera there, and then, each time the camera stops moving, loads listing items for that
 * position and zoom and draws them as avatar markers. The location path runs in a fixed order:
 * initData moves the camera to a default point, then permission handling, then requireLocation,
 * then onLocationChanged, which installs the camera listener that calls getAreaStatics. Tapping a
 * marker's info window highlights that marker, getList fetches the post, and showDetailBottom
 * opens it in a bottom sheet with the post's images or video. The fields lat, lng and zoom carry
 * the camera state from the camera listener into the listing request.
 */
package com.gallebex.house.ui.rentTimeLine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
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
import com.gallebex.house.base.Constants
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RTLFindRoomNewMapModel
import com.gallebex.house.model.RentTimeLineDetailModel
import com.gallebex.house.model.RentTimeLineDetailsModel
import com.gallebex.house.ui.community.adapters.ImagesNineAdapter
import com.gallebex.house.ui.community.adapters.ImagesTwoAdapter
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.VideoActivity
import com.gallebex.house.witger.GridItemDecoration
import com.gallebex.house.witger.MyCollapsibleTextView
import kotlinx.android.synthetic.main.activity_rtl_find_room_to_map.*

class RTLFindRoomToMapActivity : AppActivity(), TencentLocationListener {

    // Set to true whenever listing markers are drawn; the info-window click handler reads it to
    // choose between opening the post detail and zooming in on the tapped item.
    var isShowDetail: Boolean = false
    // Created in requireLocation; the first successful fix and onDestroy both unregister this
    // activity from it.
    var mLocationManager: TencentLocationManager? = null
    // Taken from roomMapView in initData; later code reaches it through safe calls, so it is never
    // replaced after that point.
    var mTencentMap: TencentMap? = null
    // Starting camera centre, used only by initData before any real fix arrives.
    var latLocation: Double = 24.495413
    var lngLocation: Double = 118.131554
    // Last camera target. onCameraChangeFinished overwrites these and getAreaStatics sends them;
    // until then they equal the starting centre.
    var lat = 24.495413
    var lng = 118.131554
    // Shared zoom: it is used for the fix camera, updated on every camera stop, and sent to the
    // server as an integer. The location button resets it to 14.
    var zoom = 14f
    // Set back to true by the location button and to false on each camera stop.
    var isFirst = true
    // Fine and coarse location are checked and requested together; onGranted only acts when both
    // are granted.
    val permissions: Array<String> =
        arrayOf(
            Permission.ACCESS_FINE_LOCATION,
            Permission.ACCESS_COARSE_LOCATION
        )


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rtl_find_room_to_map)
    }

    // The location button restarts the full permission, fix and camera flow at zoom 14.
    // tv_location opens the system permission settings with request code 2, and onActivityResult
    // matches that code to check permission again.
    override fun initEvent() {
        super.initEvent()
        bar_title.text = StringUtils.getString(R.string.map_to_find_room)
        //主动定位
        location_layout.setOnClickListener {
            // Resetting zoom here means the next fix centres at 14 no matter how far the user had
            // zoomed.
            zoom = 14f
            isFirst = true
            requireSharePermission()
        }
        tv_location.setOnClickListener {
            XXPermissions.startPermissionActivity(this, permissions.toList(), 2)
        }

    }

    // Styles the status and navigation bars, points the camera at the starting centre so the map
    // shows an area before any fix, and then starts the permission flow.
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        mTencentMap = roomMapView.map
        val latLngLocation : LatLng = LatLng()
        latLngLocation.latitude = latLocation
        latLngLocation.longitude = lngLocation
        // The camera is placed before permission is asked, so the default area stays visible if
        // permission is refused or no fix arrives.
        mTencentMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngLocation, zoom))
        requireSharePermission()
    }

    /**
     * 请求用户定位权限
     */
    private fun requireSharePermission() {
        // If either permission is missing, a dialog explaining the need is shown first, and only
        // its confirm button triggers the system request. If both are granted, the
        // HOME_IS_LOCATION flag is stored, the ll_location prompt is hidden and location starts at
        // once.
        if (!XXPermissions.isGranted(this, permissions)) {
            //先给个弹窗提示，说明使用原因
            val dialog = CustomPermissionDialog(this)
            dialog.setTitle("定位权限使用说明")
            dialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
            dialog.setOnClickBottomListener {
//                确定
                requirePermission()
            }
            dialog.show()
        } else {
            // The same three steps run in requirePermission's onGranted, so both paths leave the
            // same state behind.
            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
            ll_location.visibility = View.GONE
            //已经有定位权限
            requireLocation()
        }
    }

    // Asks the system for both permissions. A partial grant (all is false) reaches onGranted but
    // does nothing, so no location is requested and ll_location keeps its current visibility.
    private fun requirePermission() {
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        BaseSharePreference.getInstance()
                            .putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                        ll_location.visibility = View.GONE
                        //已经有定位权限
                        requireLocation()
                    }
                }

                // Only a permanent denial shows ll_location, whose tv_location leads to the
                // settings page. An ordinary denial changes nothing, and the user can press the
                // location button to be asked again.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    //拒绝
                    if (never) {
                        //勾选了不在提示，需要展示提示信息
                        ll_location.visibility = View.VISIBLE
                    }
                }
            })
    }

    // Gets the location manager singleton and registers this activity for updates. Each call
    // registers again; the first successful fix in onLocationChanged removes the updates, so only
    // one fix is ever used per run.
    private fun requireLocation() {
        mLocationManager = TencentLocationManager.getInstance(this)
        //创建定位请求
        val request: TencentLocationRequest = TencentLocationRequest.create()
        // 50 * 1000 gives 50000 ms between updates.
        request.interval = 50 * 1000.toLong()
        request.requestLevel = 1
        request.isAllowGPS = true
        request.isAllowDirection = true
        request.isIndoorLocationMode = true
        //注册位置监听器
        mLocationManager?.requestLocationUpdates(request, this)
    }


    @SuppressLint("ResourceType")
    override fun onLocationChanged(
        location: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        // Any error code calls requireLocation again and re-registers for updates. If the result
        // is ERROR_OK but location is null, nothing happens and the existing registration stays.
        if (error == TencentLocation.ERROR_OK) {
            if (location != null) {
                //取消定位
                mLocationManager?.removeUpdates(this)
                val currentPos = LatLng(location.latitude, location.longitude)
                val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        currentPos, zoom, 0f, 0f
                    )
                )
                // Old markers are cleared before the camera jumps to the fix.
                mTencentMap?.clearAllOverlays()
                mTencentMap?.moveCamera(cameraUpdate)
                // The listener is installed only after a fix, so no listing is requested for the
                // default centre. currentPos is captured here, so every later redraw puts the
                // user's marker at this first fix and not at the camera target.
                mTencentMap?.setOnCameraChangeListener(object :
                    TencentMap.OnCameraChangeListener {
                    override fun onCameraChange(position: CameraPosition?) {}
                    /**
                     * 当屏幕停止滑动地图后调用
                     */
                    override fun onCameraChangeFinished(position: CameraPosition?) {
                        isFirst = false
                        mTencentMap?.clearAllOverlays()
                        lat = position!!.target.latitude
                        lng = position.target.longitude
                        zoom = position.zoom
                        // Passes the captured fix, not the camera target; getAreaStatics uses it
                        // only for the user's own marker.
                        getAreaStatics(currentPos)
                    }
                })
            }
        } else {
            //定位失败
            requireLocation()
        }
    }


    // Builds a PostBean from zoom, lat and lng and calls listMap. When the list has items, it
    // draws one tagged marker per item plus an untagged marker at currentPos, and installs the
    // info-window click handling. A null or empty list, or a failure, leaves the map as the camera
    // listener cleared it.
    private fun getAreaStatics(currentPos: LatLng) {
        var postBean = PostBean()
        // The zoom is truncated, not rounded: 15.7f is sent as "15".
        postBean.zoom = "${zoom.toInt()}"
        // Only a positive latitude or longitude is sent; a value of zero or below leaves that
        // PostBean field unset.
        if (lat>0){
            postBean.lat = "$lat"
        }
        if (lng>0){
            postBean.lng = "$lng"
        }
        postBean.typeId = "1"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).listMap(postBean), object :
                BaseObserver<RTLFindRoomNewMapModel>() {
                override fun onSuccess(response: RTLFindRoomNewMapModel) {
                    if (response.data != null) {
                        if (response.data.list != null) {
                            if (response.data.list.size > 0) {
                                // The map is cleared again right before drawing, so only this
                                // response's markers remain.
                                mTencentMap?.clearAllOverlays()
                                // This lets every marker keep its info window open at the same
                                // time, since each one calls showInfoWindow below.
                                mTencentMap?.enableMultipleInfowindow(true)
                                response.data.list.forEachIndexed { i, item ->
                                    val latLng = LatLng(item.lat.toDouble(), item.lng.toDouble())
                                    // The item is stored as the marker's tag, and the click
                                    // handler gets it back by casting the tag.
                                    val marker: Marker? = mTencentMap?.addMarker(
                                        MarkerOptions(latLng)
                                            .tag(item)
                                            .icon(
                                                BitmapDescriptorFactory.fromResource(
                                                    R.drawable.map_find_house
                                                )
                                            )
                                            .flat(true)
                                    )

                                    // Assigned for every item, so after any non-empty response a
                                    // tap opens the post detail.
                                    isShowDetail = true
                                     // The map holds a single adapter, so each pass of the loop
                                     // replaces it. It inflates rtl_custom_location_infowindow,
                                     // loads the captured item's avatar and applies the unselected
                                     // background.
                                     mTencentMap?.setInfoWindowAdapter(object :
                                        TencentMap.InfoWindowAdapter {
                                        override fun getInfoWindow(marker: Marker): View {
                                            val infoWindow = View.inflate(
                                                this@RTLFindRoomToMapActivity,
                                                R.layout.rtl_custom_location_infowindow, null
                                            ) as LinearLayout
                                            val iv_infowindow = infoWindow.findViewById<RImageView>(R.id.iv_infowindow)
                                            val ly_location_info_windowt = infoWindow.findViewById<LinearLayout>(
                                                R.id.location_info_window)

                                            GlideUtils.loadImgDefault(item.avatar, iv_infowindow)
                                            ly_location_info_windowt.setBackgroundResource(R.drawable.location_headsculpture_bg)

                                            return infoWindow
                                        }

                                        // Returns the bare inflated layout, with no data bound to
                                        // it.
                                        override fun getInfoContents(marker: Marker): View {
                                            val infoContents = View.inflate(
                                                this@RTLFindRoomToMapActivity,
                                                R.layout.rtl_custom_location_infowindow,
                                                null
                                            )
                                            return infoContents
                                        }
                                    })
                                    // Each window opens right away, so avatars show without a tap.
                                    marker?.showInfoWindow()
                                }
                                // The user's marker is added last and has no tag.
                                mTencentMap?.addMarker(MarkerOptions(currentPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)).flat(true))
                                // The one highlighted marker for this response. It is local, so
                                // each new response starts with nothing highlighted.
                                var itemSelected : Marker? = null
                                mTencentMap?.setOnInfoWindowClickListener(object :
                                    TencentMap.OnInfoWindowClickListener {
                                    // In detail mode, this removes the previous highlight, adds a
                                    // new marker at the tapped item's position with the selected
                                    // styling, opens its window, and loads the post by id. The
                                    // highlight marker is passed along so that closing the bottom
                                    // sheet can remove it. In the other mode, it zooms in on the
                                    // tapped item.
                                    override fun onInfoWindowClick(infoWindow: Marker?) {
                                        if(isShowDetail){
                                            val transform: RTLFindRoomNewMapModel.DataBeanItem =
                                                infoWindow!!.tag as RTLFindRoomNewMapModel.DataBeanItem
                                            val tid = transform.id
                                            // Removing before adding keeps at most one highlight
                                            // marker alive.
                                            itemSelected?.remove()
                                            val latLng = LatLng(transform.lat.toDouble(), transform.lng.toDouble())
                                            itemSelected = mTencentMap?.addMarker(
                                                MarkerOptions(latLng)
                                                    .tag(transform)
                                                    .icon(
                                                        BitmapDescriptorFactory.fromResource(
                                                            R.drawable.map_find_house
                                                        )
                                                    )
                                                    .flat(true)
                                            )

                                            // Replaces the map-wide adapter again, so windows
                                            // drawn after this point get the selected background
                                            // and the circle-dot image, filled with the tapped
                                            // item's avatar.
                                            mTencentMap?.setInfoWindowAdapter(object :
                                                TencentMap.InfoWindowAdapter {
                                                override fun getInfoWindow(marker: Marker): View {
                                                    val infoWindow = View.inflate(
                                                        this@RTLFindRoomToMapActivity,
                                                        R.layout.rtl_custom_location_infowindow, null
                                                    ) as LinearLayout
                                                    val iv_infowindow =
                                                        infoWindow.findViewById<RImageView>(R.id.iv_infowindow)
                                                    val iv_location_circle =
                                                        infoWindow.findViewById<ImageView>(R.id.location_circle)
                                                    val ly_location_info_windowt =
                                                        infoWindow.findViewById<LinearLayout>(
                                                            R.id.location_info_window)

                                                    GlideUtils.loadImgDefault(transform.avatar,iv_infowindow)
                                                    ly_location_info_windowt.setBackgroundResource(R.drawable.location_headsculpture_selected_bg)
                                                    iv_location_circle.setImageResource(R.drawable.location_selected_circledot)
                                                    return infoWindow
                                                }

                                                override fun getInfoContents(marker: Marker): View {
                                                    val infoContents = View.inflate(
                                                        this@RTLFindRoomToMapActivity,
                                                        R.layout.rtl_custom_location_infowindow,
                                                        null
                                                    )
                                                    return infoContents
                                                }
                                            })
                                            itemSelected?.showInfoWindow()
                                            getList(tid,itemSelected)
                                        }else{
                                            // Markers without a tag, such as the user's own
                                            // marker, are ignored here. A tagged item re-centres
                                            // the camera two zoom levels closer, for example 14 to
                                            // 16, after clearing the overlays.
                                            if (infoWindow!!.tag == null) return
                                            val transform: RTLFindRoomNewMapModel.DataBeanItem = infoWindow.tag as RTLFindRoomNewMapModel.DataBeanItem
                                            val currentPos = LatLng(transform.lat.toDouble(), transform.lng.toDouble())
                                            val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                                                CameraPosition(
                                                    currentPos, zoom + 2, 0f, 0f
                                                )
                                            )
                                            mTencentMap?.clearAllOverlays()
                                            mTencentMap?.moveCamera(cameraUpdate)
                                        }
                                    }

                                    override fun onInfoWindowClickLocation(
                                        p0: Int,
                                        p1: Int,
                                        p2: Int,
                                        p3: Int
                                    ) {
                                    }
                                })
                            }
                        }
                    }

                }

                // On failure nothing is redrawn, so the map stays empty after the clear in the
                // camera listener.
                override fun onFailed(state: Int, message: String?) {
                }
            })
    }


    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

    }

    // This and the following callbacks pass each activity lifecycle event on to roomMapView, so
    // the map view tracks the activity's state.
    override fun onStart() {
        super.onStart()
        if (roomMapView!=null)
        roomMapView.onStart()
    }

    override fun onPause() {
        super.onPause()
        if (roomMapView!=null)
        roomMapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (roomMapView!=null)
        roomMapView.onStop()
    }


    override fun onRestart() {
        super.onRestart()
        if (roomMapView!=null)
        roomMapView.onRestart()
    }

    override fun onResume() {
        super.onResume()
        if (roomMapView!=null)
        roomMapView.onResume()
    }

    // Also unregisters location updates, which matters when no successful fix ever removed them.
    override fun onDestroy() {
        super.onDestroy()
        if (roomMapView!=null)
        roomMapView.onDestroy()
        mLocationManager?.removeUpdates(this)
    }



    // Shows a loading dialog and requests the post by tid. Every outcome, whether success, failure
    // or exception, closes the dialog. A success with data opens the bottom sheet, a failure shows
    // a toast, and an exception closes the dialog without any message.
    fun getList(itemId : String,marker: Marker?) {
        showLoadingDialog("加载中...")
        var postBean = PostBean()
        postBean.tid = itemId
        val observer: BaseObserver<RentTimeLineDetailsModel> = object :BaseObserver<RentTimeLineDetailsModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    showShortToast("数据异常")
                }

                override fun onSuccess(response: RentTimeLineDetailsModel) {
                    closeLoadingDialog()
                    if (response.data != null) {
                        val data = response.data
                        showDetailBottom(data,marker)
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            }
        // The observer is handed to setDispose before the request is subscribed.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getRentTimeLineDetail(
                postBean
            ), observer
        )
    }


    /**
     * 底部弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun showDetailBottom(data: RentTimeLineDetailModel,marker : Marker?) {
        // Builds a BottomSheetDialog from dialog_bottom_rtl_detail, fills in the author, relative
        // time, collapsible content and optional location, then chooses exactly one media layout
        // from fileInfo. Closing the sheet removes the highlight marker created by the info-window
        // click.
        val dialog = BottomSheetDialog(this@RTLFindRoomToMapActivity)
        val view = LayoutInflater.from(this@RTLFindRoomToMapActivity)
            .inflate(R.layout.dialog_bottom_rtl_detail, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val iv_head = view.findViewById<RImageView>(R.id.iv_head)
        val rtv_location_info = view.findViewById<RLinearLayout>(R.id.rtv_location_info)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_location = view.findViewById<TextView>(R.id.tv_loction)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val tv_content = view.findViewById<MyCollapsibleTextView>(R.id.tv_content)

        val mRlRightBlock = view.findViewById<RelativeLayout>(R.id.mRlRightBlock)
        val mImgRightBlock = view.findViewById<RImageView>(R.id.iv_img)
        val iv_play_rb = view.findViewById<ImageView>(R.id.iv_play_rb)
        val mRlBottomBlock = view.findViewById<RelativeLayout>(R.id.mRlBottomBlock)
        val iv_img_bb = view.findViewById<RImageView>(R.id.iv_img_bb)
        val iv_play_bb = view.findViewById<ImageView>(R.id.iv_play_bb)
        val mRvOne = view.findViewById<RecyclerView>(R.id.mRvOne)
        val mRvTwo = view.findViewById<RecyclerView>(R.id.mRvTwo)
        val cl_content = view.findViewById<ConstraintLayout>(R.id.cl_content)



        // Set only in the single-image case. Both block click handlers read it when the block has
        // no tag.
        var dataUrl = ""
        // Tapping either the content area or the text opens RentTimeLineDetailActivity with the
        // post id and its isPraise value.
        cl_content.setOnClickListener({


            val bundle =  Bundle()
            bundle.putString("itemId", data.id)
            bundle.putString("itemIsPraise", data.isPraise)
            ActivityManager.JumpActivity(this@RTLFindRoomToMapActivity,
                RentTimeLineDetailActivity::class.java,bundle)

        })
        tv_content.setOnClickListener({
            val bundle =  Bundle()
            bundle.putString("itemId", data.id)
            bundle.putString("itemIsPraise", data.isPraise)
            ActivityManager.JumpActivity(this@RTLFindRoomToMapActivity,
                RentTimeLineDetailActivity::class.java,bundle)

        })
        GlideUtils.loadImgDefault(data.avatar,iv_head)
        tv_name.setText(data.nickName)
        // addtime is parsed as a long and compared with "now", which is formatted as a string and
        // then parsed back to a timestamp, so the current time has one-second precision.
        tv_time.setText(
            DateUtil.getDistanceTime(
                data.addtime.toLong(),
                DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")).toLong()
            )
        )


        tv_content.setFullString(data.content)


        // The location row appears only when both coordinates are non-empty, and it shows the site
        // text, not the numbers.
        if(!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lng)){
            rtv_location_info!!.visibility = View.VISIBLE
            tv_location.text = data.site
        }else{
            rtv_location_info!!.visibility = View.GONE
        }

        if (data.fileInfo!=null && data.fileInfo.isNotEmpty()){
            // Any type other than "1" is treated as a video: only the first entry is used, it gets
            // a play icon, and its block routes to VideoActivity. A width strictly greater than
            // height goes to the bottom block (1920x1080), otherwise to the right block (720x1280,
            // or a square).
            if (data.fileInfo[0].type != "1"){
                val url = data.fileInfo[0].url
                val width = data.fileInfo[0].width
                val height = data.fileInfo[0].height
                if (width.toDouble()>height.toDouble()){
                    // A tag on a block marks it as a video; the click handlers test the tag to
                    // choose between video playback and image preview.
                    mRlBottomBlock.tag = url
                    //横向视频
                    mRlBottomBlock.visibility = View.VISIBLE
                    iv_play_bb.visibility = View.VISIBLE
                    iv_img_bb.visibility = View.VISIBLE
                    // The cover image URL is the video URL with Constants.VIDEO_FENGMIAN appended.
                    GlideUtils.loadImgDefault1(url + Constants.VIDEO_FENGMIAN, iv_img_bb)


                }else{
                    //竖向视频
                    mRlRightBlock.tag = url
                    mRlRightBlock.visibility = View.VISIBLE
                    iv_play_rb.visibility = View.VISIBLE
                    mImgRightBlock.visibility = View.VISIBLE
                    GlideUtils.loadImgDefault1(url + Constants.VIDEO_FENGMIAN, mImgRightBlock)
                }
            }else{
                // Every file URL is collected, and the !! throws if any entry has a null url.
                var lPicItem: MutableList<String> = java.util.ArrayList()
                for (childItem in data.fileInfo) {
                    val imageUrl: String = childItem.url!!
                    lPicItem.add(imageUrl)
                }
                // A single image uses the same width-greater-than-height split as video but leaves
                // the block's tag null, so a tap previews dataUrl.
                if (data.fileInfo.size== 1){
                    if (data.fileInfo[0].width.toDouble() >data.fileInfo[0].height.toDouble()){
                        GlideUtils.loadImgDefaultSet(data.fileInfo[0].url,iv_img_bb,R.drawable.bitmap_postlist_horizontal_pic)
                        //横向图片
                        mRlBottomBlock.visibility = View.VISIBLE
                        iv_img_bb.visibility = View.VISIBLE
                        dataUrl = data.fileInfo[0].url
                    }else{

                        GlideUtils.loadImgDefaultSet(data.fileInfo[0].url,mImgRightBlock,R.drawable.bitmap_postlist_vertical_pic)
                        //竖向图片
                        mImgRightBlock.visibility = View.VISIBLE
                        mRlRightBlock.visibility = View.VISIBLE
                        dataUrl = data.fileInfo[0].url
                    }
                }else if (data.fileInfo.size== 2){
                    //2张
                    mRvTwo.visibility = View.VISIBLE
                    initRecycleViewTwo(mRvTwo,lPicItem)
                }else{
                    //多张，只显示前3张
                    mRvOne.visibility = View.VISIBLE
                    initRecycleViewNine(mRvOne,lPicItem.subList(0, 3))
                }
            }
        }

        //底部
        mRlBottomBlock.setOnClickListener { v ->
            if(v.tag!=null){
                //跳转视频播放
                val bundle =  Bundle()
                bundle.putString("urlNew", v.tag.toString())
                ActivityManager.JumpActivity(this@RTLFindRoomToMapActivity,VideoActivity::class.java,bundle)
            }else{
                //图片
                val localMedias: MutableList<LocalMedia> = java.util.ArrayList()
                val localMedia = LocalMedia()
                localMedia.url = dataUrl!!
                localMedias.add(localMedia)
                ImageSelector.create(this@RTLFindRoomToMapActivity)
                    .openPicturePreview(0,localMedias)
            }
        }
        //右侧
        mRlRightBlock.setOnClickListener { v ->
            if(v.tag!=null){
                //跳转视频播放
                val bundle =  Bundle()
                bundle.putString("urlNew", v.tag.toString())
                ActivityManager.JumpActivity(this@RTLFindRoomToMapActivity,VideoActivity::class.java,bundle)
            }else{
                //图片
                val localMedias: MutableList<LocalMedia> = java.util.ArrayList()
                val localMedia = LocalMedia()
                localMedia.url = dataUrl!!
                localMedias.add(localMedia)
                ImageSelector.create(this@RTLFindRoomToMapActivity)
                    .openPicturePreview(0,localMedias)
            }
        }
        //关闭弹窗
        iv_close.setOnClickListener { dialog.dismiss() }
        // The content is set before looking up design_bottom_sheet, the Material container. Making
        // that container transparent lets the layout's own background show, and a dim amount of 0
        // keeps the map behind it undimmed.
        dialog.setContentView(view)
        //获取dialog弹出的布局
        val parent: View? = dialog?.window?.findViewById(R.id.design_bottom_sheet) as? View //获取透明颜色的view
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.window?.setDimAmount(0f) //设置对话框以外的背景灰度值，0为不变暗
        dialog.show()


    //设置监听, 监听dialog的动作, 当dialog关闭的时候, 监听这个动作;
        dialog.setOnDismissListener {
            val m = marker?.isRemoved
            if (!m!!){
                marker?.remove()
                marker?.showInfoWindow()
            }


        }
    }

    // Sets up a two-column grid with 6dp spacing. The decoration is added only when none exists,
    // so running setup again on the same view does not stack the spacing. A tap previews the whole
    // list, starting at the tapped position.
    private fun initRecycleViewTwo(rvTwo: RecyclerView, args: List<String>) {
        val layoutManager = GridLayoutManager(this@RTLFindRoomToMapActivity, 2)
        //设置布局管理器
        rvTwo.layoutManager = layoutManager
        if (0 == rvTwo.getItemDecorationCount()) {
            rvTwo.addItemDecoration(
                GridItemDecoration(
                    SizeUtils.dp2px(6f),
                    SizeUtils.dp2px(6f),
                    Color.parseColor("#FFFFFF"),
                    false
                )
            )
        }
        val adapterTwo = ImagesTwoAdapter()
        rvTwo.adapter = adapterTwo
        adapterTwo!!.setList(args)
        adapterTwo!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val localMedias: MutableList<LocalMedia> = java.util.ArrayList()
            for (childMedia in args) {
                val localMedia = LocalMedia()
                localMedia.url = childMedia
                localMedias.add(localMedia)
            }
            ImageSelector.create(this@RTLFindRoomToMapActivity)
                .openPicturePreview(position, localMedias)
        }
    }

    /**
     * 设置多个图片自适应，三列显示
     */
    private fun initRecycleViewNine(rvNine: RecyclerView, args: List<String>) {
        // Same setup as initRecycleViewTwo but with three columns, used for the three-or-more
        // image case.
        val layoutManagerTwo = GridLayoutManager(this@RTLFindRoomToMapActivity, 3)
        //设置布局管理器
        rvNine.layoutManager = layoutManagerTwo
        if (0 == rvNine.getItemDecorationCount()) {
            rvNine.addItemDecoration(
                GridItemDecoration(
                    SizeUtils.dp2px(6f),
                    SizeUtils.dp2px(6f),
                    Color.parseColor("#FFFFFF"),
                    false
                )
            )
        }
        val adapterNine = ImagesNineAdapter()
        rvNine.adapter = adapterNine
        adapterNine!!.setList(args)
        // The preview is built from args, which is the three-item sublist, so the tapped position
        // lines up with the grid.
        adapterNine!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val localMedias: MutableList<LocalMedia> = java.util.ArrayList()
            for (childMedia in args) {
                val localMedia = LocalMedia()
                localMedia.url = childMedia
                localMedias.add(localMedia)
            }
            ImageSelector.create(this@RTLFindRoomToMapActivity)
                .openPicturePreview(position, localMedias)
        }
    }

    //从权限设置页返回后重新检查定位权限
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2 is the one tv_location uses to open the settings page. Checking permission again
        // either starts location or shows the explanation dialog once more.
        if (requestCode == 2) {
            requireSharePermission()
        }
    }






}

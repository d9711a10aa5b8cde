/*
 * Shows the details of one land auction item, chosen by the "itemId" intent extra. initView reads
 * that id, hooks the collapsing app bar and calls getDataDetails. That request's success callback
 * passes the returned data to setViewData, which fills the text views, works out a per-unit land
 * price, and calls initMap only when both coordinates are present. While the page scrolls, the
 * title bar switches between a transparent style with white icons and a white style with dark
 * icons. The activity's lifecycle events are forwarded to the MapView, and the share button sends
 * a mini-program card whose thumbnail is a screenshot of the screen.
 */
package com.gallebex.house.ui.land_auction

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.LandAuctionDetailsModel
import com.gallebex.house.model.LandAuctionInfo
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.DateUtils
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.witger.AppBarStateChangeListener1

import java.math.BigDecimal
import kotlin.math.abs

class LandAuctionDetailsActivity : AppActivity() {
    /**
     * Stays empty until initView reads the extra, and is empty if the extra is missing; the same
     * value is used for the detail request and for the share link.
     */
    var itemId:String =""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_land_auction_details)
    }
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init()
    }
    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            // getString falls back to "" when the key is absent, so this line can only fail if
            // extras becomes null between the check above and this read.
            itemId = intent.extras?.getString("itemId", "")!!
        }
        var appBar = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBar.addOnOffsetChangedListener(object :
                AppBarStateChangeListener1(), AppBarLayout.OnOffsetChangedListener {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // The expanded state and every in-between state use the drawable background; only
                // a fully collapsed bar gets plain white.
                when (state) {
                    State.EXPANDED ->
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_build_evaluation)
                    State.COLLAPSED ->
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(Color.WHITE)
                    else ->
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_build_evaluation)
                }
            }
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                // The offset is zero or negative while scrolling up, so abs turns it into the
                // distance scrolled; the range is the most the bar can move.
                val totalScrollRange = appBarLayout?.totalScrollRange
                val mCurrentOffset = abs(verticalOffset)
                if (mCurrentOffset <= totalScrollRange!!) {
                    val percentage = mCurrentOffset.toFloat() / totalScrollRange
                    // Any movement at all switches the style, because the ratio is only zero when
                    // the bar is fully open. For example, with a range of 300 and an offset of
                    // -150 the ratio is 0.5 and the scrolled style is shown; at offset 0 the
                    // default style comes back.
                    if (percentage > 0) {
                        showDefaultScrollTitle()
                    } else {
                        showDefaultTitle()
                    }
                }
            }

        })
        // Called after the listener is attached and after itemId is read, so the request always
        // carries the id taken from the intent.
        getDataDetails(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.share_yushou).setOnClickListener {
            // Title and description are read from the views when the button is clicked, so before
            // the details arrive they hold whatever text the layout starts with.
            shareInfo(
                itemId,
                findViewById<TextView>(R.id.tv_name).text.toString(),
                findViewById<TextView>(R.id.tv_name_1).text.toString()
            )
        }
    }


    //初始标题颜色为没有滚动到某一特定的状态
    private fun showDefaultTitle() {
        val activity_yushou_title_top = findViewById<LinearLayout>(R.id.activity_yushou_title_top)
        activity_yushou_title_top.setBackgroundColor(this.resources.getColor(R.color.tran))
        val toleft = findViewById<ImageView>(R.id.toleft)
        toleft.setImageResource(R.drawable.toleft_white)
        val share_yushou = findViewById<ImageView>(R.id.share_yushou)
        share_yushou.setImageResource(R.drawable.share_white)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setTextColor(ColorUtils.getColor(R.color.white))

    }

    // 页面滚动后标题栏的显示
    private fun showDefaultScrollTitle() {
        val activity_yushou_title_top = findViewById<LinearLayout>(R.id.activity_yushou_title_top)
        activity_yushou_title_top.setBackgroundColor(this.resources.getColor(R.color.white))
        val toleft = findViewById<ImageView>(R.id.toleft)
        toleft.setImageResource(R.drawable.toleft_black)
        val share_yushou = findViewById<ImageView>(R.id.share_yushou)
        share_yushou.setImageResource(R.drawable.found_house8)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
    }

    private fun shareInfo(itemId: String, title: String, description: String) {
        // The screenshot of the current screen becomes the thumbnail of the mini-program share
        // card.
        val bitmap: Bitmap = LoginUtils.screenShot(this)
        WxShareUtils.shareMiniProgram(
            ShareInfo.shareLandAuction(itemId, "2"),
            title,
            description,
            bitmap
        )
    }
    private fun getDataDetails(id:String) {
        showLoadingDialog("加载中...")
        val params = PostBean()
        params.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).tuPaiInfo(params),
            object : BaseObserver<LandAuctionDetailsModel?>() {
                override fun onSuccess(landAuctionDetails: LandAuctionDetailsModel?) {
                    // The dialog is closed on success, on failure and on exception, so no outcome
                    // of the request leaves it on screen.
                    closeLoadingDialog()
                    // If the body is null, the views keep their layout defaults and no map is set
                    // up.
                    if (landAuctionDetails != null){
                        setViewData(landAuctionDetails.data)
                    }

                }
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })

    }

    private fun setViewData(info: LandAuctionInfo?){
        findViewById<TextView>(R.id.tv_name).text = "地块" + info?.number
        findViewById<TextView>(R.id.tv_years).text = info?.transferTimes
        findViewById<TextView>(R.id.tv_datetime).text =
            "成交时间:" + DateUtils.stampToDateS(info?.tradeTime!!.toLong(),"yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_name_1).text = info?.place
        findViewById<TextView>(R.id.tv_company).text = info.winUser
        findViewById<TextView>(R.id.tv_total_area).text = info.areaSize
        findViewById<TextView>(R.id.tv_starting_price).text = info.startPrice
        findViewById<TextView>(R.id.tv_plot_ratio).text = info.plotRatio
        findViewById<TextView>(R.id.tv_transaction_price).text = info.totalPrice

        // 成交总价（万元）换算为每亩单价
        val landPrice = info?.totalPrice?.toDouble()!! * 10000 / (info?.areaSize?.toDouble()!! / 666.67)
        val bd = BigDecimal(landPrice)

        // ROUND_DOWN cuts off the extra digits instead of rounding them, so 1234.567 is shown as
        // 1234.56.
        val bigDecimal  = bd.setScale(2, BigDecimal.ROUND_DOWN)
        findViewById<TextView>(R.id.tv_land_price).text = bigDecimal.toString()
        findViewById<TextView>(R.id.tv_floor_price).text = info.tradePrice

        // 判断经纬度，地图显示
        if(info.lat.isNullOrEmpty() || info.lng.isNullOrEmpty()){
            // 无经纬度不加载地图
        }else{
            initMap(info.number,info.lat,info.lng)
        }

    }
    private fun initMap(title:String, latitude:String,longitude:String){
        val mMapView = findViewById<MapView>(R.id.mapView)
        var map = mMapView.getMap()
        // The marker, info window and camera move wait until the map has finished loading, so they
        // run later, not while initMap itself runs.
        map.addOnMapLoadedCallback {
            val latLng: LatLng =
                com.tencent.tencentmap.mapsdk.maps.model.LatLng(latitude.toDouble(),
                    longitude.toDouble()
                ) //获得中心点的经纬度对象
            val descriptor: BitmapDescriptor = com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory.fromResource(
                    R.drawable.location
                )
            val marker: Marker = map.addMarker(
                com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions(latLng).icon(descriptor)
                    .flat(true)
            )
            // Every marker on this map uses this adapter, and each window shows the item number
            // passed in as the title.
            map.setInfoWindowAdapter(object :
                com.tencent.tencentmap.mapsdk.maps.TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val view: LinearLayout = View.inflate(
                        this@LandAuctionDetailsActivity,
                        R.layout.custom_infowindow,
                        null
                    ) as LinearLayout
                    val tvTitle =
                        view.findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = title
                    return view
                }

                // Used by the map only when getInfoWindow returns null, which never happens here,
                // so this layout does not get a title.
                override fun getInfoContents(marker: Marker): View? {
                    return View.inflate(
                        this@LandAuctionDetailsActivity,
                        R.layout.custom_infowindow,
                            null
                    )
                }
            })
            // The window is shown right away instead of waiting for a tap, and the camera is then
            // centred on the same point as the marker.
            marker.showInfoWindow()
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }



    /**
     * MapView needs the activity's lifecycle events to run properly; each override below forwards
     * one event after the super call, and only when the layout contains the map view.
     */
    override fun onStart() {
        super.onStart()
        //当存在地图组件时才进行触发
        if (findViewById<MapView>(R.id.mapView) != null) {
            findViewById<MapView>(R.id.mapView).onStart()
        }
    }

    override fun onPause() {
        super.onPause()
        //当存在地图组件时才进行触发
        if (findViewById<MapView>(R.id.mapView) != null) {
            findViewById<MapView>(R.id.mapView).onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        //当存在地图组件时才进行触发
        if (findViewById<MapView>(R.id.mapView) != null) {
            findViewById<MapView>(R.id.mapView).onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        //当存在地图组件时才进行触发
        if (findViewById<MapView>(R.id.mapView) != null) {
            findViewById<MapView>(R.id.mapView).onResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //当存在地图组件时才进行触发
        if (findViewById<MapView>(R.id.mapView) != null) {
            findViewById<MapView>(R.id.mapView).onDestroy()
        }
    }
}

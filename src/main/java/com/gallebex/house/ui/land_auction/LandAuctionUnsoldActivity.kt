/*
 * Shows the details of one unsold land-auction parcel, looked up by the "itemId" intent extra.
 * initView reads that id, attaches the app-bar listener and starts the request. getDataDetails
 * sends the result to setViewData, which fills the text views and, when coordinates exist, calls
 * initMap to place a marker. The share button reads tv_name and tv_name_1 at click time, so before
 * data arrives it shares whatever those views already hold. The lifecycle overrides forward each
 * event to the MapView.
 */
package com.gallebex.house.ui.land_auction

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
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.LandAuctionDetailsModel
import com.gallebex.house.model.LandAuctionInfo
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.witger.AppBarStateChangeListener1

import java.math.BigDecimal

/**
 * 地拍流拍
 */
class LandAuctionUnsoldActivity : AppActivity() {


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_land_auction_unsold)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(
            R.color.white
        ).init()
    }

    /**
     * Starts empty; initView replaces it, and the !! there throws if an intent exists but carries
     * no "itemId" extra.
     */
    var itemId: String = ""

    override fun initView() {
        super.initView()
        if (intent != null) {
            itemId = intent.getStringExtra("itemId")!!
        }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object :
            AppBarStateChangeListener1() {
            // Only the fully collapsed state gets a plain white background; the expanded and
            // in-between states both use the shape_build_evaluation drawable.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {   //展开状态
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                    State.COLLAPSED -> {   //折叠状态
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(Color.WHITE)
                    }
                    else -> {   //中间状态
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                }
            }

            // verticalOffset is 0 when the bar is fully expanded and negative while it scrolls.
            // Any nonzero offset switches to the scrolled title, e.g. total 300 and offset -1 give
            // 1/300 > 0. With offset 0 the ratio is 0, or NaN when total is also 0, and both fail
            // "> 0", so the default title shows.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val total = appBarLayout?.totalScrollRange
                val deltaY = Math.abs(verticalOffset)
                // total!! throws if the listener is called with a null appBarLayout.
                if (deltaY <= total!!) {
                    if (deltaY.toFloat() / total > 0) {
                        showDefaultScrollTitle()
                    } else {
                        showDefaultTitle()
                    }
                }
            }
        })
        // Fires once per initView, after itemId has been read.
        getDataDetails(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.share_yushou).setOnClickListener {
            shareInfo(
                itemId,
                findViewById<TextView>(R.id.tv_name).text.toString(),
                findViewById<TextView>(R.id.tv_name_1).text.toString()
            )
        }
    }

    /**
     * Title-bar look over the expanded header: transparent background with white back, share and
     * title.
     */
    private fun showDefaultTitle() {
        findViewById<LinearLayout>(R.id.activity_yushou_title_top).setBackgroundColor(
            resources.getColor(
                R.color.tran
            )
        )
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
        findViewById<ImageView>(R.id.share_yushou).setImageResource(R.drawable.share_white)
        findViewById<TextView>(R.id.tv_title).setTextColor(ColorUtils.getColor(R.color.white))

    }

    /**
     * Title-bar look once scrolling starts: white background with dark icons and text, so they
     * stay readable.
     */
    private fun showDefaultScrollTitle() {
        findViewById<LinearLayout>(R.id.activity_yushou_title_top).setBackgroundColor(
            resources.getColor(
                R.color.white
            )
        )
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
        findViewById<ImageView>(R.id.share_yushou).setImageResource(R.drawable.found_house8)
        findViewById<TextView>(R.id.tv_title).setTextColor(ColorUtils.getColor(R.color.color_333333))

    }

    /**
     * A screenshot of this activity goes with the mini-program share as its image, alongside the
     * share info that ShareInfo.shareLandAuction builds from the id.
     */
    private fun shareInfo(id: String, title: String, description: String) {
        val bitmap = LoginUtils.screenShot(this)
        WxShareUtils.shareMiniProgram(
            ShareInfo.shareLandAuction(
                id,
                "2"
            ), title, description, bitmap
        )
    }

    /**
     * Every outcome (failure, success and exception) closes the loading dialog. A null success
     * response leaves the views unchanged.
     */
    private fun getDataDetails(id: String?) {
        showLoadingDialog("加载中...")
        val postBean = PostBean()
        postBean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).tuPaiInfo(
                postBean
            ), object : BaseObserver<LandAuctionDetailsModel?>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: LandAuctionDetailsModel?) {
                    closeLoadingDialog()
                    if (response != null) {
                        setViewData(response.data)
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })

    }


    private fun setViewData(data: LandAuctionInfo?) {
        // A null data or number shows as the literal text "null" after the prefix.
        findViewById<TextView>(R.id.tv_name).text = "地块${data?.number}"
        findViewById<TextView>(R.id.tv_years).text = data?.transferTimes
        findViewById<TextView>(R.id.tv_name_1).text = data?.place
        findViewById<TextView>(R.id.tv_total_area).text = data?.areaSize
        // startPrice!! throws if data or startPrice is null; past this line data is known
        // non-null, so later lines drop the safe calls.
        findViewById<TextView>(R.id.tv_starting_price).text = (data?.startPrice!!).toString() //起拍价
        findViewById<TextView>(R.id.tv_plot_ratio).text = data.plotRatio

        findViewById<TextView>(R.id.tv_transaction_price).text =
            (data.totalPrice!!).toString() //成交价

        // 每亩单价：总价（万）换算为元，面积（平方米）换算为亩
        val value = BigDecimal(data.totalPrice!!.toDouble() * 10000 / (data.areaSize!!.toDouble() / 666.67))
        // ROUND_DOWN to 2 places followed by toInt truncates the value to whole units, with no
        // rounding up.
        findViewById<TextView>(R.id.tv_land_price).text = value.setScale(2, BigDecimal.ROUND_DOWN).toInt().toString()
        findViewById<TextView>(R.id.tv_floor_price).text = (data.tradePrice).toString()
        // The map is set up only when both coordinate strings are non-empty; number must then be
        // non-null.
        if (!data.lat.isNullOrEmpty() && !data.lng.isNullOrEmpty()) {
            initMap(data.number!!, data.lat!!, data.lng!!)
        }

    }


    private fun initMap(title: String, latitude: String, longitude: String) {
        val map = findViewById<MapView>(R.id.mapView).map
        map.addOnMapLoadedCallback {
            val latLng = LatLng(
                latitude.toDouble(),
                longitude.toDouble()
            )
            val bitmapDescriptor =
                BitmapDescriptorFactory.fromResource(R.drawable.location)
            val mMarker = map.addMarker(
                MarkerOptions(latLng).icon(bitmapDescriptor).flat(true)
            )
            // Each info window inflates custom_infowindow fresh and puts the parcel number in its
            // title view.
            map.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val mWindow =
                        View.inflate(
                            this@LandAuctionUnsoldActivity,
                            R.layout.custom_infowindow,
                            null
                        ) as LinearLayout
                    val tvTitle = mWindow.findViewById<TextView>(R.id.title)
                    tvTitle.text = title
                    return mWindow
                }

                override fun getInfoContents(marker: Marker): View? {
                    return View.inflate(
                        this@LandAuctionUnsoldActivity,
                        R.layout.custom_infowindow,
                        null
                    )
                }
            })
            // Opens the info window without a tap, then centres the camera on the marker;
            // newLatLng changes only the position.
            mMarker.showInfoWindow()
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }


    /**
     * MapView needs these lifecycle calls forwarded; the safe call skips forwarding if the view is
     * not found.
     */
    override fun onStart() {
        super.onStart()
        findViewById<MapView>(R.id.mapView)?.onStart()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView)?.onPause()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.mapView)?.onStop()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView)?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView)?.onDestroy()
    }

}

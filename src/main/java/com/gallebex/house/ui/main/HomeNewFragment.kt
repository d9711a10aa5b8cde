/*
 * Drives the home screen: a collapsing header whose colors follow the scroll offset, a tabbed
 * pager of child pages, an advert banner and an optional promotional image, both loaded from
 * AppApi. The current city is the shared state. It is either restored from preferences or found
 * through a permission prompt and a location request, and those paths end in postCity(String),
 * which picks one of two site ids and posts a CityTypeEB on EventBus. This fragment subscribes to
 * that event itself, saving the city and reloading the banner, so the header and banner only
 * follow a city change while it is registered. Banner taps and live-room lookups route to detail,
 * web or live screens.
 */
package com.gallebex.house.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.GlideAppSimpleImageManager
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.banner.widget.BannerLayout
import com.lxj.xpopup.XPopup
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.Constants.KEY
import com.gallebex.house.model.BoBingInfoModel
import com.gallebex.house.model.CityTypeEB
import com.gallebex.house.model.ExitAppModel
import com.gallebex.house.model.HomeAdModel
import com.gallebex.house.model.LiveRoomListModel
import com.gallebex.house.model.LiveRoomModel
import com.gallebex.house.model.RequestJson
import com.gallebex.house.ui.act.ActDetailsActivity
import com.gallebex.house.ui.cities.LocationCityActivity
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.dialog.ExitAppPopup
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.live.LiveAudienceActivity
import com.gallebex.house.ui.live.LookBackActivity
import com.gallebex.house.ui.live.PreviewUserActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.HomeSlideAdapter
import com.gallebex.house.ui.search.SearchActivity
import com.gallebex.house.view.dialog.ActDialog
import com.gallebex.house.webview.CommonWebviewActivity
import com.gallebex.house.witger.AppBarStateChangeListener1

import io.reactivex.observers.DisposableObserver

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  首頁
 */
class HomeNewFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_home_new
    /**
     * Created in initSlideView and shared by view_pager and homeTab.
     */
    var mAdapter: HomeSlideAdapter? = null
    /**
     * Index of the last selected pager page. onPageSelected updates it and every onStart reapplies
     * it to homeTab, so the tab strip returns to the same page when the fragment comes back.
     */
    var mCurrent = 0
    /**
     * Target of the promotional image. It stays empty until showBoBing succeeds with the entry
     * enabled, and while it is empty a tap on the image does nothing.
     */
    private var h5Url = ""
    /**
     * Holds the listener from the latest requireLocation call so onDestroy can remove it. Each
     * retry in requireLocation replaces it.
     */
    private var locationListener: TencentLocationListener? = null

    override fun initView(view: View) {
        super.initView(view)
        // Registration is checked first because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initSlideView()
        setTopBar()
    }

    override fun initData() {
        super.initData()
        showBoBing()
        // HOME_IS_LOCATION is written true when permission is already or newly granted in full, or
        // when it is denied without the never-ask flag. While it is true no location prompt is
        // shown here and the saved city is reused.
        if (BaseSharePreference.getInstance().getBoolean(KEY.HOME_IS_LOCATION, false)) {
            val bean = BaseSharePreference.getInstance().getBean<CityTypeEB>(KEY.CITY_INFO)
            if (bean != null) {
                addressTV.text = bean.name
            }
            // The label is passed on even when no bean was saved. postCity maps any text not
            // containing 漳州 to 厦门, so an empty label becomes 厦门.
            if (addressTV != null) {
                postCity(addressTV.text.toString())

            }
        } else {
            // First-time path: the popup starts the permission flow that exitAppModel continues.
            showLocationMsg()
        }
    }

    override fun onStart() {
        super.onStart()
        // The banner is refetched on every start, not only when the city changes.
        getAd()
        homeTab.setCurrentTab(mCurrent)
    }


    @SuppressLint("SetTextI18n")
    override fun initShowData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        searchLin.setOnClickListener {
            ActivityManager.JumpActivity(activity, SearchActivity::class.java)
        }
        iv_bobing.setOnClickListener {
            // Nothing happens until showBoBing has supplied a URL, or when no user is logged in.
            if (h5Url.isEmpty()) return@setOnClickListener
            if (LoginUtils.checkLogin().not()) return@setOnClickListener
            val userInfo = LoginUtils.getUser()
            // uid and token are joined with & when the URL already has a query and with ?
            // otherwise. For page?a=1 the result is page?a=1&uid=…&token=…, and for page it is
            // page?uid=…&token=….
            val url = h5Url + (if (h5Url.contains("?")) "&" else "?") + "uid=" + userInfo.userId + "&token=" + userInfo.token
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("ExtraStringTitle", "2022购房节")
            intent.putExtra("ExtraStringUrl", url)
            ActivityManager.JumpActivity(
                ActivityManager.getCurrentActivity(),
                CommonWebviewActivity::class.java,
                intent
            )
        }
        // Opening the city picker also dismisses the switch suggestion bar.
        addressTV.setOnClickListener {
            ll_switch.visibility = View.GONE
            ActivityManager.JumpActivity(activity, LocationCityActivity::class.java)
        }
        iv_close.setOnClickListener { ll_switch.visibility = View.GONE }
        tv_switch.setOnClickListener {
            ll_switch.visibility = View.GONE
            // requireLocation sets this text to 切换到 followed by the located city, so stripping the
            // prefix leaves the city name for postCity.
            postCity(tv_switch.text.toString().replace("切换到", ""))
        }
    }

    /**
     *  頂部動態
     */
    @SuppressLint("ResourceAsColor")
    private fun setTopBar() {

        // The state callback only sets homeTab's background: white when fully collapsed,
        // transparent when expanded or in between.
        appBarLayout.addOnOffsetChangedListener(object :
            AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (homeTab == null) return
                when (state) {
                    State.EXPANDED -> {
                        //展開狀態
                        homeTab.setBackgroundColor(Color.TRANSPARENT)
                    }
                    State.COLLAPSED -> {
                        //摺疊狀態
                        homeTab.setBackgroundColor(Color.WHITE)
                    }
                    else -> {
                        //中間狀態
                        homeTab.setBackgroundColor(Color.TRANSPARENT)
                    }
                }

            }

            @SuppressLint("ResourceAsColor")
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                // Offset callbacks can still arrive after the view is gone, so the missing label
                // stops the update.
                if (addressTV == null) return
                val appBarLayoutHeight: Int = appBarLayout.totalScrollRange
                val offset = Math.abs(verticalOffset)
                if (offset <= appBarLayoutHeight) {
                    // alpha is the scrolled fraction of the total scroll range. For example, an
                    // offset of 150 in a range of 300 gives 0.5.
                    val alpha: Float = offset.toFloat() / appBarLayoutHeight
                    val maxAlpha = 255
                    val currentAlpha = maxAlpha * alpha
                    // Any scroll past zero switches straight to the light header: white bar, dark
                    // text, black icon and grey search box. The fraction only reaches the else
                    // branch when alpha is 0, so the bar's alpha there is 0 and the bar is
                    // transparent. With a scroll range of 0, 0/0 gives NaN, which fails alpha > 0
                    // and also lands in the else branch, where NaN.toInt() is 0.
                    if (alpha > 0) {
                        //折叠状态
                        if (home_top != null) {
                            home_top.setBackgroundColor(
                                ColorUtils.getColor(
                                    R.color.white
                                )
                            )
                        }
                        addressTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        home_icon_location.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.home_icon_location_black,
                                null
                            )
                        )
                        searchLin.helper.backgroundColorNormal =
                            ColorUtils.getColor(R.color.color_F1F2F5)
                    } else {
                        //展开状态
                        if (home_top != null) {
                            home_top.setBackgroundColor(
                                Color.argb(
                                    currentAlpha.toInt(),
                                    255,
                                    255,
                                    255
                                )
                            )
                        }
                        addressTV.setTextColor(ColorUtils.getColor(R.color.white))
                        home_icon_location.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.home_icon_location,
                                null
                            )
                        )
                        searchLin.helper.backgroundColorNormal = ColorUtils.getColor(R.color.white)
                    }
                }
            }
        })
    }


    private fun initSlideView() {
        mAdapter = HomeSlideAdapter(childFragmentManager)
        view_pager.adapter = mAdapter
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
        view_pager.offscreenPageLimit = 0
        homeTab.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Stored so onStart can restore the selected tab.
                mCurrent = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     *  广告
     */
    fun getAd() {
        // The observer is handed to setDispose before the request is subscribed. A null response
        // list is replaced by an empty one, which makes setHomeBanner clear the banner.
        val disposable: DisposableObserver<HomeAdModel> =
            object : BaseObserver<HomeAdModel>() {
                override fun onSuccess(bean: HomeAdModel) {
                    setHomeBanner(
                        homeBanner,
                        bean.response ?: ArrayList<HomeAdModel.ResponseBean>()
                    )
                }

                // Failures are ignored, leaving whatever banner is already shown.
                override fun onFailed(state: Int, msg: String?) {}
            }
        setDispose(disposable)


        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getAd(Constants.BannerType.TYPE_HOME),
            disposable
        )

    }

    /**
     * Sets up the banner only when there are items. The click handler indexes the original
     * bannerList, which holds the same items in the same order as the copied image list.
     */
    fun setHomeBanner(bannerLayout: BannerLayout, bannerList: List<HomeAdModel.ResponseBean>) {
        if (bannerList.isNotEmpty()) {
            val image: MutableList<HomeAdModel.ResponseBean> = ArrayList()
            for (mBean in bannerList) {
                image.add(mBean)
            }
            // Dot size and margins are converted from dp, while the page-number margins are passed
            // as raw values.
            bannerLayout.initTips(false, true, false)
                .setDotsSite(13)
                .setDotsMargin(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
                .setDotsWidthAndHeight(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
                .setEnabledColor(Color.parseColor("#ffffff"))
                .setImageLoaderManager(GlideAppSimpleImageManager(0f))
                .setPageNumViewMargin(12, 12, 12, 12)
                .setViewPagerTouchMode(false)
                .initListResources(image)
                .switchBanner(true)
                .setOnBannerClickListener { view: View?, position: Int, data: Any? ->

                    when (bannerList[position].typeIds) {
                        // Type 9 opens the house detail for the linked project's louPanId, passed
                        // under loupanId.
                        9 -> {
                            val bundle = Bundle()
                            bundle.putInt("loupanId", bannerList[position].loupan.louPanId)
                            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
                        }
                        13 -> {
                            // Type 13 requires a login and opens urls in the web view, titled with
                            // bannerTitle. uid and token are appended the same way as for the
                            // promotional image.
                            if (LoginUtils.checkLogin().not()) return@setOnBannerClickListener
                            val userInfo = LoginUtils.getUser()
                            val url =
                                bannerList[position].urls + (if (bannerList[position].urls?.contains("?") == true) "&" else "?") + "uid=" + userInfo.userId + "&token=" + userInfo.token
                            val intent = Intent()
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra(
                                "ExtraStringTitle",
                                bannerList[position].bannerTitle
                            )
                            intent.putExtra("ExtraStringUrl", url)
                            ActivityManager.JumpActivity(
                                ActivityManager.getCurrentActivity(),
                                CommonWebviewActivity::class.java,
                                intent
                            )
                        }
                        17 -> {
                            //直播 urls里存放流Id
                            val sId = bannerList[position].urls

                            // The room lookup decides which live screen, if any, opens.
                            queryLiveRoomInfoByUser(sId)
                        }

                        // Type 20 needs a nonzero relateId, which is passed as a string under
                        // itemId. A value of 0 shows a toast and stops.
                        20->{
                            //活動資訊
                            if(bannerList[position].relateId==0){
                                ToastUtils.showShort("数据异常")
                                return@setOnBannerClickListener
                            }

                            val bundle = Bundle()
                            bundle.putString(
                                "itemId",
                                bannerList[position].relateId.toString()
                            )
                            ActivityManager.JumpActivity(activity, ActDetailsActivity::class.java, bundle)
                        }
                        23 -> {
                            // Type 23 only posts the string to_rtl on EventBus for other
                            // subscribers. Types not listed here do nothing.
                            EventBus.getDefault().post("to_rtl")
                        }
                        else -> {}
                    }

                }
        } else {
            // With no items, the banner's child views are removed.
            bannerLayout.removeAllViews()
        }

    }


    /**
     *  是否顯示博饼入口
     */
    fun showBoBing() {
        // On success with isBB() true, the image is loaded into iv_bobing, shown, and its H5 URL
        // kept in h5Url. Otherwise, or on failure, the image is hidden. Hiding does not clear an
        // h5Url set earlier.
        val disposable: DisposableObserver<BoBingInfoModel> =
            object : BaseObserver<BoBingInfoModel>() {
                override fun onSuccess(bean: BoBingInfoModel) {
                    // The response can arrive after the view is gone, so a missing image view ends
                    // the callback.
                    if (iv_bobing == null) return
                    if (bean.data.isBB()) {
                        Glide.with(this@HomeNewFragment)
                            .load(bean.data.img)
                            .centerInside()
                            .placeholder(R.drawable.default_pic)
                            .error(R.drawable.default_pic)
                            .into(iv_bobing)
                        iv_bobing.visibility = View.VISIBLE
                        h5Url = bean.data.h5url
                    } else {
                        iv_bobing.visibility = View.GONE
                    }

                }

                override fun onFailed(state: Int, msg: String?) {
                    if (iv_bobing == null) return
                    iv_bobing.visibility = View.GONE


                }
            }
        setDispose(disposable)


        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).isShowBoBing(),
            disposable
        )


    }
    /**
     *  按流Id查询直播间信息
     */
    private fun queryLiveRoomInfoByUser(streamId: String) {
        // The loading dialog shown here is closed in both callbacks.
        showLoadingDialog("")
        val requestJson = RequestJson()
        requestJson.streamId = streamId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .queryLiveRoomInfoByUser(requestJson),
            object : BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                override fun onSuccess(bean: HouseObjectResponse<LiveRoomModel>) {
                    closeLoadingDialog()
                    // A null room only closes the dialog.
                    if (bean.data == null) {
                        return
                    }
                    // The room is copied field by field into a ListBean, which the live screens
                    // receive as a Serializable under LIVE_MODEL_AUDIENCE.
                    val listBean = LiveRoomListModel.ListBean()
                    listBean.avatar = bean.data.avatar
                    listBean.chartRoomId = bean.data.chartRoomId
                    listBean.id = bean.data.id
                    listBean.title = bean.data.title
                    listBean.status = bean.data.status
                    listBean.intro = bean.data.intro
                    listBean.img = bean.data.img
                    listBean.livingTime = bean.data.livingTime
                    listBean.liveUrl = bean.data.liveUrl
                    listBean.streamId = bean.data.streamId
                    listBean.chartRoomId = bean.data.chartRoomId
                    listBean.typeId = bean.data.typeId
                    listBean.views = bean.data.viewsNum
                    // share gets shareNum converted to Int, while shareNum keeps the original
                    // value.
                    listBean.share = bean.data.shareNum.toInt()
                    listBean.praise = bean.data.praiseNum
                    listBean.shareNum = bean.data.shareNum
                    listBean.nickName = bean.data.nickName
                    listBean.avatar = bean.data.avatar
                    listBean.userId = bean.data.userId
                    listBean.videoUrl = bean.data.videoUrl
                    listBean.followNum = bean.data.followNum
                    listBean.viewsNum = bean.data.viewsNum
                    listBean.praiseNum = bean.data.praiseNum
                    listBean.hotNum = bean.data.hotNum
                    listBean.reserveNum=bean.data.reserveNum
                    val bundle = Bundle()
                    // Status picks the screen: 1 or 3 opens the audience screen, 5 the preview, 2
                    // the playback. Any other status opens nothing.
                    if (listBean.status == 1 || listBean.status == 3) {
                        //观众端进入直播间
                        bundle.clear()
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean)
                        ActivityManager.JumpActivity(activity, LiveAudienceActivity::class.java, bundle)
                    } else if (listBean.status == 5) {
                        //直播预览
                        bundle.clear()
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean)
                        ActivityManager.JumpActivity(activity, PreviewUserActivity::class.java, bundle)

                    } else if (listBean.status == 2) {
                        //回放
                        bundle.clear()
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean)
                        ActivityManager.JumpActivity(activity, LookBackActivity::class.java, bundle)
                    }
                }

                override fun onFailed(state: Int, msg: String) {
                    closeLoadingDialog()

                }
            })
    }

    /**
     *  活动弹窗
     */
    private fun showActDialog() {
        val dialog = ActDialog(requireActivity())
        dialog.setActUrl("")
        dialog.setOnClickBottomListener { ToastUtils.showShort("url is empty") }
        dialog.show()
    }

    /**
     * Fine and coarse location. The same array is used for the grant check in exitAppModel and the
     * request in requireSharePermission.
     */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )


    private fun requireSharePermission() {
        //申请定位权限
        XXPermissions.with(context)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only a full grant saves the flag and starts locating. A partial grant does
                    // nothing.
                    if (all) {
                        BaseSharePreference.getInstance()
                            .putBoolean(KEY.HOME_IS_LOCATION, true)
                        requireLocation()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // With never-ask set, the current label is posted as the city without saving
                    // the flag, so the prompt returns on a later initData. Otherwise the flag is
                    // saved and the label is left unchanged.
                    if (never) {
                        if (addressTV != null) {
                            postCity(addressTV.text.toString())
                        }
                    } else {
                        //标记已点击，下次进入不在弹框
                        BaseSharePreference.getInstance()
                            .putBoolean(KEY.HOME_IS_LOCATION, true)
                    }
                }
            })
    }

    /**
     * Asks for location updates every 1000 ms and stops them at the first successful fix. The
     * outcome then either posts a city or offers to switch to one.
     */
    internal fun requireLocation() {

        val locationManager = TencentLocationManager.getInstance(context)
        val request = TencentLocationRequest.create()
        request.interval = 1000
        request.requestLevel = 3
        request.isAllowGPS = true
        request.isAllowDirection = true
        request.setIndoorLocationMode(true)
        // The returned code is checked below. The listener is also stored for onDestroy through
        // also.
        val error = locationManager?.requestLocationUpdates(request,
            object : TencentLocationListener {
                override fun onLocationChanged(
                    location: TencentLocation?,
                    error: Int,
                    reason: String?
                ) {

                    // On a non-OK result, the else branch removes this listener and calls
                    // requireLocation again, which starts a new request with a new listener.
                    if (error == TencentLocation.ERROR_OK) {
                        if (location == null) return
                        // Updates stop at the first OK fix with a location, before the city is
                        // checked. A fix without a city therefore ends locating without posting
                        // anything.
                        locationManager.removeUpdates(this)
                        //定位成功
                        if (location.city.isNullOrEmpty()) return
                        // The suffix 市 is removed, and only an exact 漳州 stays 漳州. Any other city
                        // becomes 厦门; for example, 福州市 becomes 福州 and then 厦门.
                        val city = location.city.replace("市", "")
                        val bean = BaseSharePreference.getInstance()
                            .getBean<CityTypeEB>(KEY.CITY_INFO)

                        val cityType = if (city == "漳州") {
                            "漳州"
                        } else {
                            "厦门"
                        } //先根据城市名获取城市Type


                        // If a city was saved and differs from the located one, the bar offering
                        // 切换到 plus the located city is shown and the label keeps the saved name.
                        // The city only changes when tv_switch is tapped.
                        if (bean != null) {
                            if (bean.name == cityType) {
                                ll_switch?.visibility = View.GONE
                                //是一样的城市
                                //刷新首页市场信息并刷新头部城市信息
                                postCity(cityType)
                            } else {
                                if (ll_switch != null) {
                                    ll_switch.visibility = View.VISIBLE
                                    tv_text.text = "您当前所在地为“$cityType”"
                                    tv_switch.text = "切换到$cityType"
                                    addressTV.text = bean.name
                                }
                                //不同城市
                            }
                        } else {
                            ll_switch?.visibility = View.GONE
                            //刷新首页市场信息并刷新头部城市信息
                            postCity(cityType)
                        }

                    } else {
                        locationManager.removeUpdates(this)
                        requireLocation()
                    }
                }

                override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
            }.also { locationListener = it }
        )
        // If the request could not be started (a null manager, or any code other than 0), the
        // current label is posted so the page still gets a city.
        if (error == null || error != 0) {
            if (addressTV != null) {
                postCity(addressTV.text.toString())
            }
        }

    }


    /**
     *  切换城市
     */
    private fun postCity(name: String) {
        // Every name maps to one of two sites: text containing 漳州 selects TYPE_ZZ, and everything
        // else selects TYPE_XM. The site id is updated before the event is posted, so it is
        // already set when the subscriber reloads the banner.
        if (addressTV == null) return
        val bean = CityTypeEB()
        if (name.contains("漳州")) {
            HttpService.updateSiteId(Constants.CityType.TYPE_ZZ)
            addressTV.text = "漳州"
            bean.code = Constants.CityType.TYPE_ZZ
            bean.name = "漳州"
        } else {
            HttpService.updateSiteId(Constants.CityType.TYPE_XM)
            addressTV.text = "厦门"
            bean.code = Constants.CityType.TYPE_XM
            bean.name = "厦门"
        }
        // The event reaches postCity(CityTypeEB) below and any other registered subscriber.
        EventBus.getDefault().post(bean)

    }

    /**
     *  更新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postCity(bean: CityTypeEB) {
        // Saving the bean lets initData restore this city on a later start. The banner is then
        // reloaded for the new city.
        BaseSharePreference.getInstance().putBean(KEY.CITY_INFO, bean)
        addressTV.text = bean.name
        getAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stored listener is removed so location updates end with the fragment. Unregistering
        // from EventBus pairs with the registration in initView.
        locationListener?.let { TencentLocationManager.getInstance(context)?.removeUpdates(it) }
        locationListener = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 提示框
     */
    private fun showLocationMsg() {
        // The popup is built with type 2, and exitAppModel below acts only on exitType 2.
        val exitAppPopup = ExitAppPopup(
            requireActivity(),
            StringUtils.getString(R.string.reminder),
            "城市定位功能需要获取您的位置信息以便于展示信息",
            StringUtils.getString(R.string.mlvb_cancel),
            StringUtils.getString(R.string.mlvb_ok),
            2
        )

        XPopup.Builder(activity)
            .asCustom(exitAppPopup)
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAppModel(exitAppModel: ExitAppModel) {
        // With permission already granted, exitType 2 saves the flag and locates at once. Without
        // it, an explanation dialog is shown first, and its button starts the permission request.
        // Other exit types are ignored.
        when (exitAppModel.exitType) {
            2 -> {
                if (XXPermissions.isGranted(activity, permissions)) {
                    BaseSharePreference.getInstance().putBoolean(KEY.HOME_IS_LOCATION, true)
                    requireLocation()
                } else {
                    val customDialog = CustomPermissionDialog(requireActivity())
                    customDialog.setTitle("定位权限使用说明")
                    customDialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
                    customDialog.setOnClickBottomListener {
                        requireSharePermission()
                    }
                    customDialog.show()
                }

            }
            else -> {

            }
        }
    }
}

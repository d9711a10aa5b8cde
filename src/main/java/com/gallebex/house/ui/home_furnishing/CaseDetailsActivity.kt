/*
 * Shows one furnishing case, named by the "itemId" extra, by fetching its details and filling the
 * header, image carousel, contact, company, file and house-type sections, then loading two lists
 * of related cases. Control runs from initView, which reads itemId and sets up the app bar fade,
 * the carousel and the two case lists, to initData, which requests the details. The details
 * callback, setViewData, starts both related-case requests and, when company data exists, the
 * location permission and location flow. latitude and longitude hold the company's coordinates and
 * are read by the location callback to show a distance. The dial button works only after
 * setViewData has stored the phone number in its tag.
 */
package com.gallebex.house.ui.home_furnishing

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hedgehog.ratingbar.RatingBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.map.geolocation.TencentLocationUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.FurnishingDetailsModel
import com.gallebex.house.model.FurnishingHotModel
import com.gallebex.house.model.FurnishingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingCaseHotAdapter
import com.gallebex.house.ui.home_furnishing.adapters.ImageItemAdapter
import com.gallebex.house.ui.home_furnishing.adapters.ImagesAdapter
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.witger.AutoPollRecyclerView
import com.gallebex.house.witger.GallerySnapHelper

import java.math.BigDecimal
import kotlin.math.abs

class CaseDetailsActivity: AppActivity() {
    /**
     * Created in initRotation before the scroll listener is added, which is why the listener can
     * use it with !!.
     */
    var housePicAllAdapter: RotationAdapter? = null
    /**
     * Assigned only in requireLocation, so it stays null when location is never requested, and
     * onDestroy then removes nothing.
     */
    var mLocationManager: TencentLocationManager? = null
    /**
     * Each adapter is filled by its own list request: this one by house type, the next one by room
     * count.
     */
    var mCase1Adapter = FurnishingCaseHotAdapter()
    var mCase2Adapter = FurnishingCaseHotAdapter()
    /**
     * These hold the company's coordinates as text. An empty value means unknown, and then no
     * distance is shown.
     */
    var latitude = ""
    var longitude = ""
    var itemId = ""
    /**
     * Holds the most recently registered listener, so that requireLocation and onDestroy can
     * remove it and at most one stays registered.
     */
    private var locationListener: TencentLocationListener? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_case_details)
    }

    override fun onDestroy() {
        // Location updates are removed before the screen is torn down, so no late fix writes into
        // destroyed views.
        locationListener?.let { mLocationManager?.removeUpdates(it) }
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        // The !! throws when the extra is absent, so every caller must put "itemId" in the extras,
        // as the case-list click handlers do.
        itemId = intent.getStringExtra("itemId")!!
        setAppBar()
        initRotation()
        initRvCase1()
        initRvCase2()
    }

    override fun initData() {
        super.initData()
        // Relies on initView having already set itemId.
        getData(itemId)

    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_call_phone).setOnClickListener {
            // The tag stays null until setViewData stores contact_mobile in it, so taps are
            // ignored until details arrive. An empty number is ignored too.
            if (findViewById<RTextView>(R.id.tv_call_phone).tag == null)return@setOnClickListener
            if (findViewById<RTextView>(R.id.tv_call_phone).tag.toString().length > 0) {
                val uri =
                    Uri.parse("tel:" + findViewById<RTextView>(R.id.tv_call_phone).tag)
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    //顶部透明色渐变设置
    private fun setAppBar() {
        // The offset is zero when expanded and turns more negative while collapsing, so its
        // absolute value is how far the bar has collapsed.
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener { _, offset ->
            val scrollRange =
                findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            val abs = abs(offset)
            if (abs <= scrollRange) {
                // Example: scrollRange 600 and offset -450 give abs 450, percent 0.75 and alpha
                // 191, which takes the first branch. With scrollRange 0, percent is NaN, alpha
                // becomes 0 and the else branch runs.
                val percent = abs * 1f / scrollRange
                val alpha = (255 * percent).toInt()
                // From half collapsed onward the bar switches to a dark title, black icons and a
                // dark status-bar font. Below half it uses white ones.
                if (percent >= .5f) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_333333
                        )
                    )
                    // The title is shown only when the bar is fully collapsed. Between half and
                    // full it stays empty.
                    findViewById<TextView>(R.id.house_detail_title).text =
                        if (abs == scrollRange) findViewById<TextView>(R.id.tv_title).text else ""
                    findViewById<ImageView>(R.id.toleft)
                        .setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house)
                        .setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                        Color.argb(
                            alpha, 255, 255, 255
                        )
                    )
                    // Both the background alpha and the view alpha rise with percent, so at 0.75
                    // the bar is drawn at 0.75 opacity over a background with alpha 191.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha =
                        percent
                    // The status bar is configured again on every offset change inside this
                    // branch.
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()
                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(
                        ColorUtils.getColor(
                            R.color.white
                        )
                    )
                    findViewById<TextView>(R.id.house_detail_title).text = ""
                    findViewById<ImageView>(R.id.toleft)
                        .setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house)
                        .setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                        Color.argb(
                            alpha, 255, 255, 255
                        )
                    )
                    // Below half the view alpha falls as percent rises. Example: percent 0.2 gives
                    // view alpha 0.8 over a background alpha of 51, so the white icons sit on a
                    // nearly clear bar.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha =
                        1 - percent
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            }
        }
    }

    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        // The manager is kept in a local value so the scroll listener can ask it for the visible
        // position.
        val myLinearLayoutManager =
            LinearLayoutManager(this.applicationContext, RecyclerView.HORIZONTAL, false)
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).layoutManager =
            myLinearLayoutManager
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).adapter = housePicAllAdapter
        // The snap helper settles the carousel on a single item after a fling.
        val gravitySnapHelper = GallerySnapHelper()
        gravitySnapHelper.attachToRecyclerView(findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv))
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv) == null) return
                // This runs only with more than one item. The following bounds checks skip -1,
                // returned when no item is completely visible, and positions past a list that has
                // since been replaced.
                if (housePicAllAdapter!!.data.size > 1) {
                    val firstVisibleItemPosition =
                        myLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    if (firstVisibleItemPosition >= 0) {
                        if (firstVisibleItemPosition < housePicAllAdapter!!.data.size) {
                            // An item titled "video" selects the video tab and stops
                            // auto-scrolling. Any other item restarts auto-scrolling and selects
                            // the image tab.
                            if (housePicAllAdapter!!.data[firstVisibleItemPosition].title == "video") {
                                findViewById<RTextView>(R.id.tv_video).isSelected = true
                                findViewById<RTextView>(R.id.tv_image).isSelected = false
                                findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).stop()
                            } else {
                                findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).start()
                                findViewById<RTextView>(R.id.tv_video).isSelected = false
                                findViewById<RTextView>(R.id.tv_image).isSelected = true
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any movement of the carousel pauses GSY video playback.
                GSYVideoManager.onPause()
            }
        })
    }

    private fun initRvCase1() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_case_1).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_case_1).adapter = mCase1Adapter
        // Tapping a related case opens a new CaseDetailsActivity for that case's id, stacked on
        // the current one.
        mCase1Adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mCase1Adapter.getItem(position).id)
            ActivityManager.JumpActivity(this@CaseDetailsActivity, CaseDetailsActivity::class.java, bundle)
        }
    }
    private fun initRvCase2() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_case_2).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_case_2).adapter = mCase2Adapter
        mCase2Adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mCase2Adapter.getItem(position).id)
            ActivityManager.JumpActivity(this@CaseDetailsActivity, CaseDetailsActivity::class.java, bundle)
        }
    }

    /**
     * Fetches the case details. Only a response with non-null data reaches setViewData; otherwise
     * the page keeps its layout defaults.
     */
    private fun getData(id: String) {
        val bean = PostBean()
        bean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getCaseDetails(bean), object : BaseObserver<FurnishingDetailsModel>() {
                override fun onSuccess(response: FurnishingDetailsModel) {

                    if (response.data == null)return
                    setViewData(response.data!!)
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                }

                override fun onFailed(state: Int, message: String?) {

                }

            }
        )
    }

    /**
     * Requests the first page of the case list, filtered by whichever argument is non-empty.
     * setViewData calls it twice, each time with exactly one non-empty argument.
     */
    private fun getData(houseType: String, room: String) {
        val bean = PostBean()
        val page = Page()
        page.current = 1
        // The page size comes from a constant held as text and is converted to Int here.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        if (houseType.length > 0) bean.houseType = houseType
        if (room.length > 0) bean.room = room
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getCaseList(bean), object : BaseObserver<FurnishingHotModel>() {
                override fun onSuccess(response: FurnishingHotModel) {
                    // With no data, only the section owned by this request, the one whose filter
                    // was given, is hidden.
                    if (response.data == null) {
                        if (houseType.length > 0) {
                            findViewById<RecyclerView>(R.id.rv_case_1).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_case1_title).visibility = View.GONE
                        }
                        if (room.length > 0) {
                            findViewById<RecyclerView>(R.id.rv_case_2).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_case2_title).visibility = View.GONE
                        }
                        return
                    }
                    val list = response.data?.list
                    if (houseType.length > 0) {
                        mCase1Adapter.setNewInstance(list)
                        findViewById<RecyclerView>(R.id.rv_case_1).visibility = View.VISIBLE
                        // The house type value is placed inside 「」 in the title. The room version
                        // below appends 室 to the room count.
                        findViewById<TextView>(R.id.tv_case1_title).text = "这些「$houseType」案例其他人也看过"
                    }

                    if (room.length > 0) {
                        mCase2Adapter.setNewInstance(list)
                        findViewById<RecyclerView>(R.id.rv_case_2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_case2_title).text = "这些「${room}室」案例其他人也看过"
                    }
                    // Both sections are checked on every response. A section whose own request has
                    // not returned yet is hidden until that response fills its adapter.
                    if (mCase1Adapter.data.isEmpty()) {
                        findViewById<RecyclerView>(R.id.rv_case_1).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_case1_title).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.rv_case_1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_case1_title).visibility = View.VISIBLE
                    }
                    if (mCase2Adapter.data.isEmpty()) {
                        findViewById<RecyclerView>(R.id.rv_case_2).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_case2_title).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.rv_case_2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_case2_title).visibility = View.VISIBLE
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                }

                override fun onFailed(state: Int, message: String?) {

                }

            }
        )
    }



    /**
     * Fills every view from the details, then starts the related-case requests, the file sections
     * and, if there is company data, location handling.
     */
    private fun setViewData(item: FurnishingModel) {
        findViewById<TextView>(R.id.tv_title).text = item.title
        findViewById<TextView>(R.id.tv_hits).text = item.views + "浏览"
        // Empty or zero counts are left out. Room "3", living room "2" and toilet "0" give "3室2厅".
        findViewById<TextView>(R.id.tv_specifications).text =
            (if ((item.room.toIntOrNull() ?: 0) > 0) "${item.room}室" else "") + (if ((item.living_room.toIntOrNull() ?: 0) > 0) "${item.living_room}厅" else "") + (if ((item.toilet.toIntOrNull() ?: 0) > 0) "${item.toilet}卫" else "")
        // The area is shown as the raw acreage text followed by ㎡.
        findViewById<TextView>(R.id.tv_building_area).text = item.acreage + "㎡"
        findViewById<TextView>(R.id.tv_house_type).text = item.house_type
        findViewById<TextView>(R.id.tv_price).text = item.price
        findViewById<TextView>(R.id.tv_info).text = item.info
        // INVISIBLE hides this block but keeps its space in the layout.
        findViewById<RLinearLayout>(R.id.ll_type).visibility = View.INVISIBLE

        val fileList: MutableList<FileBean> = ArrayList()
        // Without bannerInfo, the carousel gets a single entry from banner titled "img". Otherwise
        // it gets one entry per URL, titled with that URL.
        if (item.bannerInfo.isNullOrEmpty()) {
            val fileBean = FileBean()
            fileBean.url = item.banner
            fileBean.title = "img"
            fileList.add(fileBean)
        } else {
            item.bannerInfo.forEach {
                val fileBean = FileBean()
                fileBean.url = it
                fileBean.title = it
                fileList.add(fileBean)
            }
        }
        // The count equals the number of carousel entries, which is 1 in the fallback case.
        findViewById<TextView>(R.id.tv_photo_num).text = "共${fileList.size}张"
        housePicAllAdapter?.setList(fileList)
        housePicAllAdapter?.notifyDataSetChanged()

        // Read back by the dial click handler set up in initEvent.
        findViewById<RTextView>(R.id.tv_call_phone).tag = item.contact_mobile
        findViewById<TextView>(R.id.tv_contact).text = item.contact_name
        findViewById<TextView>(R.id.tv_company).text = item.contact_company

        GlideUtils.loadImgDefault(item.contact_avatar, findViewById<RImageView>(R.id.riv_head))
        GlideUtils.loadImgDefault(item.companyInfo?.logo, findViewById<RImageView>(R.id.riv_logo))
        findViewById<TextView>(R.id.tv_case_name).text = item.companyInfo?.name
        findViewById<TextView>(R.id.tv_case_address).text = item.companyInfo?.address
        // Without companyInfo there is no rating, the distance text is cleared and location is
        // never requested.
        if (item.companyInfo != null) {
            findViewById<RatingBar>(R.id.iv_star).setStar(item.companyInfo.level.toFloat())
            // Null coordinates become empty strings, which the location callback treats as unknown
            // and skips.
            latitude = if (item.companyInfo.lat == null) "" else item.companyInfo.lat
            longitude = if (item.companyInfo.lng == null) "" else item.companyInfo.lng
            // If permission is not yet granted, an explanation dialog appears first and the system
            // request runs only from its bottom button. If it is already granted, the flag is
            // stored and location starts directly.
            if (!XXPermissions.isGranted(this, permissions)) {
                val dialog = CustomPermissionDialog(this)
                dialog.setTitle("定位权限使用说明")
                dialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
                dialog.setOnClickBottomListener {
                    requireSharePermission()
                }
                dialog.show()
            } else {
                BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                requireLocation()
            }
        } else {
            findViewById<TextView>(R.id.tv_case_distance).text = ""
        }

        // The two requests run independently and may return in either order. Each fills only its
        // own adapter.
        getData(item.house_type, "")
        getData("", item.room)
        // Shows every file entry whose type is not "1".
        setImageRecycle(item.fileInfo)
        // The first entry of type "1" fills the house-type section, and return then exits
        // setViewData itself rather than just the lambda, so later entries are not visited.
        // Earlier entries of other types hide the section, but setImageRecycleHouseType makes it
        // visible again. If no entry has type "1", the section stays hidden.
        if (item.fileInfo.isNotEmpty()) {
            item.fileInfo.forEach {
                when (it.type) {
                    "1" -> {
                        setImageRecycleHouseType(it.value)
                        return
                    }
                    else -> {
                        findViewById<View>(R.id.line_house_type).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_house_type).visibility = View.GONE

                    }
                }
            }
        } else {
            findViewById<View>(R.id.line_house_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_house_type).visibility = View.GONE
        }


    }

    /**
     * Entries of type "1" are left out here because they belong to the house-type section. An
     * empty input hides the images block.
     */
    private fun setImageRecycle(fileInfo: List<FurnishingModel.FileData>) {
        if (fileInfo.isEmpty()) {
            findViewById<View>(R.id.line_images).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
            return
        }
        val list = ArrayList<FurnishingModel.FileData>()
        fileInfo.forEach {
            when (it.type) {
                "1" -> {
                }
                else -> {
                    list.add(it)
                }
            }
        }
        val adapter = ImagesAdapter()
        findViewById<RecyclerView>(R.id.rv_images).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_images).adapter = adapter
        // Adds a 4dp white divider between rows.
        findViewById<RecyclerView>(R.id.rv_images).addItemDecoration(
            RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(4F), Color.parseColor("#ffffff")
            )
        )
        adapter.setNewInstance(list)
    }

    /**
     * An empty list hides the house-type block and its separator. Otherwise both are shown and the
     * list is filled.
     */
    private fun setImageRecycleHouseType(fileInfo: MutableList<FurnishingModel.FileBean>) {
        if (fileInfo.isEmpty()) {
            findViewById<View>(R.id.line_house_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_house_type).visibility = View.GONE
            return
        }
        findViewById<View>(R.id.line_house_type).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_house_type).visibility = View.VISIBLE
        val adapter = ImageItemAdapter()
        findViewById<RecyclerView>(R.id.rv_house_type).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_house_type).adapter = adapter
        adapter.setNewInstance(fileInfo)
    }

    /**
     * Fine and coarse location are checked with isGranted and requested together as one set.
     */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Runs the system permission request. On success it stores the location flag and starts
     * locating.
     */
    private fun requireSharePermission() {
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only a full grant starts location. A partial grant does nothing.
                    if (all) {
                        BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                        requireLocation()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Only a permanent denial shows the toast and opens the system settings page,
                    // with request code 2. A plain denial does nothing.
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(
                            this@CaseDetailsActivity,
                            permissions,
                            2
                        )
                    }
                }
            })
    }

    /**
     * Registers one location listener and turns the first good fix into the distance to the
     * company. It retries on errors and on failed registration.
     */
    private fun requireLocation() {
        mLocationManager = TencentLocationManager.getInstance(this)
        // Removing the previous listener first means that repeated calls, including retries, never
        // leave more than one listener registered.
        locationListener?.let { mLocationManager?.removeUpdates(it) }
        val request = TencentLocationRequest.create().apply {
            // An interval of 1000 ms between updates. The same value is used as the retry delay
            // below.
            interval = 1000
            requestLevel = 1
            isAllowGPS = true
            isAllowDirection = true
            setIndoorLocationMode(true)
        }

        val result = mLocationManager?.requestLocationUpdates(request, object : TencentLocationListener {
            override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                if (error == TencentLocation.ERROR_OK) {
                    if (location != null) {
                        // Updates are removed on the first valid fix, so a successful request
                        // yields a single reading.
                        mLocationManager?.removeUpdates(this)
                        // A distance is computed only when both company coordinates are known.
                        if (latitude.length > 0 && longitude.length > 0) {
                            // 求两点间的直线距离
                            val distance = TencentLocationUtils.distanceBetween(
                                latitude.toDouble(),
                                longitude.toDouble(),
                                location.latitude,
                                location.longitude
                            )
                            // The metres are divided by 1000 and cut, not rounded, to two
                            // decimals. Example: 12345.6 m gives 12.3456 and shows "12.34km"; 999
                            // m shows "0.99km".
                            findViewById<TextView>(R.id.tv_case_distance).text =
                                BigDecimal((distance / 1000).toString()).setScale(2, BigDecimal.ROUND_DOWN).toString() + "km"
                        }
                    }
                } else {
                    // Any error code runs requireLocation again at once, which removes this
                    // listener and registers a new one.
                    requireLocation()
                }

            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            }
        }.also { locationListener = it })
        // A null result, when no manager is present, or any non-zero result code also leads to a
        // fresh request, one interval later.
        if (result == null || result != 0) {
            // The isDestroyed check stops the retry chain once the screen has closed.
            window.decorView.postDelayed({ if (!isDestroyed) requireLocation() }, request.interval)
        }
    }
}

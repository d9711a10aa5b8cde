/*
 * Shows a new-house listing screen: a tab pager at the top, a collapsible app bar holding five
 * filter tabs (region, price, type, area, sort), and a paged pull-to-refresh list below. Filter
 * choices come either from one shared FilterDialog, through the FilterCallBackInterface callbacks,
 * or from EventBus events. Each choice stores its values in fields, repaints its tab and calls
 * autoRefresh, whose onRefresh resets the page to 1 and calls getHouseData. getHouseData turns the
 * stored fields into a NewHouseJson request, then replaces or appends list rows depending on the
 * page counter. Tapping a filter tab while the app bar is still open first collapses the bar and
 * records the tab in type; the app bar state listener then opens the matching dialog once the bar
 * reports COLLAPSED.
 */
package com.gallebex.house.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.CityTypeEB
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.NewHouseJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseSortEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.home.HouseSearchActivity
import com.gallebex.house.ui.house.activity.BuildInfoActivity
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import com.gallebex.house.ui.main.adapter.HouseSlideAdapter
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.witger.AppBarStateChangeListener
import com.gallebex.house.witger.FilterDialog

import kotlinx.android.synthetic.main.activity_house.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the dialog's listener itself. The dialog type codes it receives are 2 price, 4 area, 5
 * region, 6 house type and 7 sort, which differ from the 1 to 5 codes kept in the type field.
 */
class HouseFragment : BaseFragment(), FilterCallBackInterface {
    /**
     * Created in initData; the item click handler reads rows from its data list by position.
     */
    var houseAdapter: HouseNewAdapter? = null
    /**
     * Set to true only when the app bar reports COLLAPSED, and false for EXPANDED or any other
     * state. Filter tab clicks open the dialog directly only while this is true.
     */
    var expanded = false
    /**
     * Single FilterDialog shared by all five filters. It is created lazily on first use, anchored
     * to linearLin, and cancelled when the app bar leaves the collapsed state, on search and on
     * share.
     */
    var pop: FilterDialog? = null
        //价格单位
    var priceUnit: Int = 2

    /**
     * Current filter values read by getHouseData. Null or empty values are left out of the
     * request, so an empty string removes a filter from the query.
     */
    var areaSmall: String? = null
    var areaBig: String? = null
    var districtCode: String? = null
    var regionCode: String? = null
    var priceAvgSmall: String? = null
    var priceAvgBig: String? = null
    /**
     * Sort code sent as orderby. It starts at "0" and is replaced only by sort choices from the
     * dialog or from EventBus.
     */
    var orderby = "0"
    var houseMainTypeId: String? = null

    /**
     * Last selected dialog rows, passed back through setSelectPosition and setPosition each time a
     * filter is shown. The type and area positions start at -1, the others at 0.
     */
    var leftPosition: Int = 0
    var rightPosition: Int = 0
    var pricePosition: Int = 0
    var typePosition: Int = -1
    var areaPosition: Int = -1
    var sortPosition: Int = 0

    /**
     * Page number for the next request. It is reset to 1 on refresh, incremented before a
     * load-more, and decremented by the failure handlers.
     */
    var current = 1

    /**
     * Texts shown on the region, price, type and area tabs. They start as the default titles and
     * are re-applied in initData. A text equal to its default title is drawn in the neutral color;
     * any other text is drawn in the highlight color.
     */
    var houseUpCity: String? = StringUtils.getString(R.string.house_region)
    var housePrice: String? = StringUtils.getString(R.string.house_price)
    var houseType: String? = StringUtils.getString(R.string.house_type)
    var houseArea: String? = StringUtils.getString(R.string.house_area)


    /**
     * 待展开的筛选项
    1 = 区域
    2 = 价格
    3 = 户型
    4 = 面积
    5 = 排序
     */
    var type = 0
    /**
     * The same layout holds the app bar, the filter tabs, the refresh layout, the list and the
     * empty-state view that this class drives.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_house
    }

    /**
     * Registers for EventBus once. The isRegistered check stops a second register call, which
     * EventBus rejects with an exception, when the view is created again.
     */
    override fun initView(view: View) {
        super.initView(view)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        initSlideView()


    }

    private fun initSlideView() {
        // Pager of child fragments from HouseSlideAdapter, bound to the houseItemTab strip so tab
        // and page stay in step.
        vp_house_item.adapter = HouseSlideAdapter(childFragmentManager, 1)
        vp_house_item.offscreenPageLimit = 0
        houseItemTab.setViewPager(vp_house_item)
    }




    /**
     * Sets up the list, its click handler and its refresh and load-more handlers, requests the
     * first page, then restores the four filter tab labels from the stored texts.
     */
    override fun initData() {
        super.initData()


        houseAdapter = HouseNewAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = houseAdapter

        houseAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // Opens the detail screen for the tapped row, passing its louPanId under the
            // "loupanId" key.
            bundle.putInt("loupanId",  houseAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }

        // Both callbacks call getHouseData and differ only in how they set the page counter. The
        // autoRefresh calls elsewhere in this class end up in onRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves before the request because getHouseData reads current both to
                // build the page and to choose between append and replace.
                current++
                getHouseData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 makes the success handler replace the whole list instead of appending.
                current = 1
                getHouseData()
            }


        })
        // 刚刚进入是加载数据
        getHouseData()


        regionTV.text = houseUpCity
        // The region tab, and each tab below, is neutral when its text is the default title and
        // highlighted otherwise.
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), houseUpCity)) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))

        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))

        }


        priceTV.text = housePrice
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), housePrice)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))

        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))

        }

        houseTV.text = houseType
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseType)) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))

        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))

        }


        areaTV.text = houseArea
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), houseArea)) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))

        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))

        }

    }

    private fun upHousePrice(houseEB: NewHousePriceEB) {
        if (houseEB.type != 0)
            return
        LogUtils.e("xxxxxx upCity")
        priceAvgSmall = houseEB.eventString
        priceAvgBig = houseEB.eventStringB
        priceUnit = houseEB.priceUint.toInt()
        pricePosition = houseEB.selectPosition
        priceTV.text = houseEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), houseEB.name)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
            priceAvgSmall = ""
            priceAvgBig = ""
        }

        else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)

        }
        housePrice = houseEB.name
        mRefreshLayout.autoRefresh()
    }


    /**
     * EventBus handler on the main thread for house type choices; events whose type is not 0 are
     * ignored. A name equal to the default type title shows the filter as cleared (neutral color,
     * down arrow), and any other name is highlighted. In both cases the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHouseType(houseEB: NewHouseTypeEB) {
        if (houseEB.type != 0)
            return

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
        houseType = houseEB.name
        mRefreshLayout.autoRefresh()
    }


    private fun upHouseArea(houseEB: NewHouseAreaEB) {
        LogUtils.e("xxxxxx upHouseArea")
        if (houseEB.type != 0)
            return

        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        areaPosition = houseEB.selectPosition
        val limit = StringUtils.getString(R.string.no_limit)
        if (limit == houseEB.name) {
            areaTV.text = StringUtils.getString(R.string.house_area)
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.text = houseEB.name
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        houseArea = areaTV.text.toString()
        mRefreshLayout.autoRefresh()
    }


    /**
     * EventBus handler for sort choices. It stores the sort code and row and reloads the list; any
     * row other than 0 shows the highlighted sort icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHouseSort(houseEB: NewHouseSortEB) {
        LogUtils.e("xxxxxx upHouseArea")

        orderby = houseEB.eventString
        sortPosition = houseEB.selectPosition
        mRefreshLayout.autoRefresh()
        if (sortPosition == 0){
            sortIv.setImageResource(R.drawable.house_more)
        }else{
            sortIv.setImageResource(R.drawable.house_more_light)
        }
    }


    /**
     * Builds one page request from the stored filter fields and sends it through RequestMethod.
     * The response handlers pick replace or append by reading current, so current must already
     * hold the requested page when this is called.
     */
    fun getHouseData() {
        val newHouseJson = NewHouseJson()
        // The site id is fixed at "1" for every request.
        newHouseJson.siteid = "1"

        if (!districtCode.isNullOrEmpty()) {
            newHouseJson.districtCode = districtCode
        }
        if (!regionCode.isNullOrEmpty()) {
            newHouseJson.regionCode = regionCode
        }
        if (!priceAvgSmall.isNullOrEmpty()) {
            newHouseJson.priceAvgSmall = priceAvgSmall
        }
        if (!priceAvgBig.isNullOrEmpty()) {
            newHouseJson.priceAvgBig = priceAvgBig
        }

        // The price unit is always sent, even with no price bounds. It starts at 2 and changes
        // only when a price choice arrives.
        newHouseJson.priceUint = "$priceUnit"

        if (!areaSmall.isNullOrEmpty()) {
            newHouseJson.areaSmall = areaSmall
        }

        if (!areaBig.isNullOrEmpty()) {
            newHouseJson.areaBig = areaBig
        }

        if (!orderby.isNullOrEmpty()) {
            newHouseJson.orderby = orderby
        }
        if (!houseMainTypeId.isNullOrEmpty())
            newHouseJson.houseMainTypeId = houseMainTypeId


        // Page is an inner class, so it needs a NewHouseJson instance to be constructed; only the
        // page object is kept and attached to the real request.
        val page = NewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current

        newHouseJson.page = page



        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).newHouseList(newHouseJson), object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {

            // Closes the spinner and takes the counter back by one. After a failed load-more,
            // current again holds the last page that did load, so the next load-more asks for the
            // same page.
            override fun onFailed(state: Int, message: String) {
                // The synthetic view lookup yields null once the fragment's view is gone, so a
                // late response stops here without touching views.
                if (mRefreshLayout == null) return
                if (current == 1) {
                    mRefreshLayout.finishRefresh()
                }
                mRefreshLayout.finishLoadMore()
                current -= 1

            }

            override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                if (mRefreshLayout == null) return

                // Page 1 replaces the adapter's rows and ends the pull-to-refresh; later pages
                // append. The load-more spinner is closed in both cases.
                if (current == 1) {
                    houseAdapter?.setList(response.data.list)
                    mRefreshLayout.finishRefresh()

                } else {
                    houseAdapter?.addData(response.data.list)

                }
                mRefreshLayout.finishLoadMore()


                // Load-more stays on only when a full page came back. With a page size of 10, a
                // reply of 10 rows keeps it enabled; 7 rows, or an empty or null list, turns it
                // off and sets footerWithEmptyEnable.
                if (response.data.list!=null&&response.data.list.size>0){
                    if (response.data.list.size<response.data.pagination.pageSize){
                        mRefreshLayout.setEnableLoadMore(false)
                        houseAdapter?.footerWithEmptyEnable = true

                    }else{
                        houseAdapter?.footerWithEmptyEnable = false

                        mRefreshLayout.setEnableLoadMore(true)

                    }

                }else{
                    houseAdapter?.footerWithEmptyEnable = true
                    mRefreshLayout.setEnableLoadMore(false)

                }

                // The empty-state layout replaces the list whenever the adapter holds no rows
                // after this response, for example after a filtered refresh that matched nothing.
                if (houseAdapter!!.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            // Same rollback as onFailed, run after the base class has handled the exception.
            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                if (mRefreshLayout == null) return

                if (current == 1) {
                    mRefreshLayout.finishRefresh()
                }
                mRefreshLayout.finishLoadMore()
                current -= 1
            }
        })

    }

    /**
     * Wires the app bar state listener that drives deferred dialog opening, plus the click
     * handlers for search, the five filter tabs and share.
     */
    override fun initEvent() {
        super.initEvent()

        this.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        expanded = false
                        // Any state other than collapsed closes the shared dialog, so it never
                        // stays open over a moving or open app bar.
                        pop?.cancel()
                    }
                    State.COLLAPSED -> {
                        //折叠状态

                        expanded = true
                        // Opens the filter requested by a click made while the bar was open (see
                        // scrollToTop), then clears type so that later collapses from plain
                        // scrolling open nothing.
                        when (type) {
                            1 -> {
                                showRegion()
                            }
                            2 -> {
                                showHousePrice()
                            }
                            3 -> {
                                showHouseType()
                            }
                            4 -> {
                                showHouseArea()
                            }
                            5 -> {
                                showHouseSort()
                            }
                        }
                        type = 0

                    }
                    else -> {
                        // Intermediate states count as not collapsed, so the dialog also closes
                        // while the bar is moving.
                        expanded = false
                        pop?.cancel()
                    }
                }
            }
        })

        searchLin.setOnClickListener {
            // The dialog is closed before leaving the screen so it is not showing when the user
            // comes back.
            pop?.cancel()
            ActivityManager.JumpActivity(activity, HouseSearchActivity::class.java)
        }
        // Each filter tab opens its dialog at once when the bar is collapsed. Otherwise it passes
        // its code (1 region, 2 price, 3 type, 4 area, 5 sort) to scrollToTop, which collapses the
        // bar and lets the state listener open the dialog.
        regionLL.setOnClickListener {
            if (expanded) {
                showRegion()
           } else {
                scrollToTop(linearLin, 1)

            }

        }

        priceLL.setOnClickListener {
           if (expanded){
               showHousePrice()
           }else{
               scrollToTop(linearLin, 2)
           }

        }

        houseLL.setOnClickListener {
            if (expanded){
                showHouseType()
            }else{
                scrollToTop(linearLin, 3)
            }
        }

        areaLL.setOnClickListener {
            if (expanded){
                showHouseArea()
            }else{
                scrollToTop(linearLin, 4)
            }
        }

        sortIv.setOnClickListener {
            if (expanded){
                showHouseSort()
            }else{
                scrollToTop(linearLin, 5)
            }
        }

        shareRe.setOnClickListener {
            pop?.cancel()
            shareInfo()
        }

    }


    override fun initShowData() {

        // White status and navigation bars with dark status bar icons, with the layout fitted to
        // the system windows.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
                .init()
    }

    /**
     * Records the pending filter code first, so it is kept even when the method returns early. If
     * the bar is not yet collapsed, it shifts the app bar by the view's y minus the dp_60
     * dimension and asks the bar to collapse. Example: view.y of 500 px and dp_60 of 180 px give
     * an offset of -320.
     */
    fun scrollToTop(view: View,type:Int) {
        this.type = type
        if (expanded)
            return
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        // Only the standard AppBarLayout.Behavior offers setTopAndBottomOffset. With any other
        // behavior nothing moves, and type stays pending until the bar next collapses.
        if (behavior is AppBarLayout.Behavior) {
            val y = view.y - requireActivity().resources.getDimension(R.dimen.dp_60)
            behavior.setTopAndBottomOffset(-y.toInt())
            appBarLayout.setExpanded(false)
        }
    }

    private  fun shareInfo() {
        // Shares the new-house mini program page from ShareInfo.shareNewHouse(), using a fixed
        // title and description and an empty last argument.
        WxShareUtils.shareMiniProgram(ShareInfo.shareNewHouse(), "示例置业平台新房，找房，看楼盘", "示例置业平台新房，找房，看楼盘", "")
    }

    private fun toBuildInfo(type: Int) {
        val bundle = Bundle()
        bundle.putString("buildType", "$type")
        ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), BuildInfoActivity::class.java, bundle)
    }

    /**
     * Unregisters from EventBus to match the registration in initView, so the bus stops delivering
     * events to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Any city change event reloads the list from page 1 with the current filters. The safe call
     * skips this when the view lookup yields null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postCity(bean: CityTypeEB) {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Highlights the region tab and shows the shared dialog in region mode (code 5). If the dialog
     * is not showing, it is shown; if it is already open for another filter, switchType moves it
     * to this one. In both paths the two stored positions, the type and this fragment as listener
     * are set afterwards.
     */
    private fun showRegion() {
        regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        regionIv.setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible!!) {
            pop?.show(this.childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(5)
        }
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(5)
        pop?.setOnClickListener(this)
    }

    /**
     * Same pattern as showRegion with code 2, using the single pricePosition and also passing the
     * stored price unit to the dialog.
     */
    private fun showHousePrice() {
        priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        priceIv.setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible!!) {
            pop?.show(this.childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(pricePosition)
            pop?.switchType(2)
        }
        pop?.setSelectPosition(pricePosition)
        pop?.setType(2)
        pop?.setPriceUnit(priceUnit)
        pop?.setOnClickListener(this)
    }

    /**
     * Same pattern with code 6. typePosition is -1 until a house type has been chosen.
     */
    private fun showHouseType() {
        houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        houseIv.setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible!!) {
            pop?.show(this.childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(typePosition)
            pop?.switchType(6)
        }
        pop?.setSelectPosition(typePosition)
        pop?.setType(6)
        pop?.setOnClickListener(this)
    }

    /**
     * Same pattern with code 4. areaPosition is -1 until an area has been chosen.
     */
    private fun showHouseArea() {
        areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        areaIv.setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible!!) {
            pop?.show(this.childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(areaPosition)
            pop?.switchType(4)
        }
        pop?.setSelectPosition(areaPosition)
        pop?.setType(4)
        pop?.setOnClickListener(this)
    }

    /**
     * Same pattern with code 7. Sort has no text label, so only its icon is highlighted.
     */
    private fun showHouseSort() {
        sortIv.setImageResource(R.drawable.house_more_light)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible!!) {
            pop?.show(this.childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(sortPosition)
            pop?.switchType(7)
        }
        pop?.setSelectPosition(sortPosition)
        pop?.setType(7)
        pop?.setOnClickListener(this)
    }


    /**
     * Receives a confirmed choice from the dialog. result.type selects which filter fields are
     * overwritten; any code other than 2, 4, 5, 6 or 7 changes nothing. Each branch ends in
     * autoRefresh, so the list reloads from page 1.
     */
    override fun onSuccess(result: FilterResult) {
        when(result.type){
            2->{
                priceAvgSmall = result.minValue
                priceAvgBig = result.maxValue
                priceUnit = result.priceUnit
                pricePosition = result.position
                priceTV.text = result.name

                // Choosing the entry whose name equals the default price title clears both bounds
                // to empty strings, which getHouseData then leaves out; priceUnit is still sent.
                if (TextUtils.equals(StringUtils.getString(R.string.house_price), result.name)) {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                    priceAvgSmall = ""
                    priceAvgBig = ""
                }


                else {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)

                }
                housePrice = result.name
                mRefreshLayout.autoRefresh()
            }
            4->{
                areaSmall = result.minValue
                areaBig = result.maxValue
                areaPosition = result.position
                val limit = StringUtils.getString(R.string.no_limit)
                // Area compares result.result, not result.name, with the no-limit text. On a match
                // the tab goes back to the default area title, and houseArea stores whatever the
                // tab now shows.
                if (limit == result.result) {
                    areaTV.text = StringUtils.getString(R.string.house_area)
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    areaIv.setImageResource(R.drawable.to_down)
                } else {
                    areaTV.text = result.result
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    areaIv.setImageResource(R.drawable.to_up)
                }
                houseArea = areaTV.text.toString()
                mRefreshLayout.autoRefresh()
            }
            5->{
                // Region uses two codes: typeValue as the district and value as the sub-region,
                // with typePosition and position kept as the left and right selections.
                districtCode = result.typeValue
                regionCode = result.value
                leftPosition = result.typePosition
                rightPosition = result.position
                regionTV.text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_region), result.name)) {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    regionIv.setImageResource(R.drawable.to_down)

                } else {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    regionIv.setImageResource(R.drawable.to_up)
                }
                houseUpCity = result.name
                mRefreshLayout.autoRefresh()
            }
            6->{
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
                houseType = result.name
                mRefreshLayout.autoRefresh()
            }
            7->{
                // Sort stores the dialog's value as the orderby code; row 0 restores the plain
                // sort icon.
                orderby = result.value
                sortPosition = result.position
                mRefreshLayout.autoRefresh()
                if (sortPosition == 0){
                    sortIv.setImageResource(R.drawable.house_more)
                }else{
                    sortIv.setImageResource(R.drawable.house_more_light)
                }
            }
        }
    }

    /**
     * When the dialog closes, each tab is repainted from its own current text: the default title
     * gives the neutral color and a down arrow, anything else gives the highlight and an up arrow,
     * and the sort icon follows sortPosition. This undoes the highlight a show method applied to a
     * tab whose filter was left unset.
     */
    override fun onDismiss() {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text.toString())) {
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

        if (sortPosition == 0){
            sortIv.setImageResource(R.drawable.house_more)
        }else{
            sortIv.setImageResource(R.drawable.house_more_light)
        }
    }

    /**
     * Repaints all tabs the same way as onDismiss, then highlights the tab for the dialog type
     * code passed in (2 price, 4 area, 5 region, 6 type, 7 sort).
     */
    override fun onChange(type: Int) {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text.toString())) {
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

        if (sortPosition == 0){
            sortIv.setImageResource(R.drawable.house_more)
        }else{
            sortIv.setImageResource(R.drawable.house_more_light)
        }


        // This runs after the base repaint, so the active tab stays highlighted even when its
        // filter is still at the default title; any other code leaves only the base repaint.
        when(type){
           2->{
               priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
               priceIv.setImageResource(R.drawable.to_up)
           }
            4->{
                areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                areaIv.setImageResource(R.drawable.to_up)
            }
            5->{
                regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                regionIv.setImageResource(R.drawable.to_up)
            }
            6->{
                houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                houseIv.setImageResource(R.drawable.to_up)
            }
            7->{
                sortIv.setImageResource(R.drawable.house_more_light)
            }
        }
    }
}

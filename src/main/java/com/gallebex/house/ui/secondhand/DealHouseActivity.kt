/*
 * Shows a paged list of deal records loaded through AppApi.houseDataCjList, with four filter tabs
 * (region, price, type, area) that share one FilterDialog. Tapping a tab collapses the app bar and
 * opens the dialog, or switches it to that tab's numbered type. The dialog reports back through
 * onSuccess, onChange and onDismiss, which store the choice in fields, repaint the tab label and
 * arrow, and call autoRefresh. autoRefresh runs onRefresh, which resets mPageNum to 1 and calls
 * getData. getData builds a PostBean from the stored filters and the search text, then replaces or
 * appends adapter data and toggles load-more and the empty view.
 */
package com.gallebex.house.ui.secondhand

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.search.ClearEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.DealModel
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.secondhand.adapters.DealHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.witger.FilterDialog

/**
 * The same numbers name the filter tabs everywhere in this class: 1 region, 2 price, 3 type, 4
 * area. They are passed to the dialog as type and switchType, read back from FilterResult.type in
 * onSuccess, and received as the argument of onChange.
 */
class DealHouseActivity : AppActivity(), FilterCallBackInterface {


    /**
     * Region tab label and region filter. getData sends it as bean.region unless it equals the
     * house_region string, and initView paints the tab grey only while it still equals the
     * second_hand_area default.
     */
    private var houseUpCity = StringUtils.getString(R.string.second_hand_area)
    private var areaBig: String? = null
    private var areaSmall: String? = null
    /**
     * Filled from FilterResult.value when a region is picked in onSuccess.
     */
    private var districtCode //区级 code
            : String? = null
    private var houseMainTypeId: String? = null //主类型 code
    /**
     * Region row last picked, handed back to the dialog as selectPosition whenever the region tab
     * is opened, so the previous choice is shown.
     */
    private var leftPosition = 0 //区域左侧栏position


    //价格
    private var priceUnit = 2 //单均价 1：单价 2：总价
    /**
     * An empty string means no bound; getData copies a bound into the request only when it is
     * non-empty.
     */
    private var priceSmall = ""
    private var priceBig = ""
    /**
     * Average-price bounds, used when priceUnit is not 2; empty means no bound, as for the total
     * pair.
     */
    private var averagePriceSmall = ""
    private var averagePriceBig = ""
    /**
     * The tab label texts are kept here so initView can restore them; each is compared with its
     * default string to choose grey or blue.
     */
    private var houseType = StringUtils.getString(R.string.second_hand_type)
    private var housePrice = StringUtils.getString(R.string.second_hand_price)
    /**
     * Created on the first tab tap and then reused for all four tabs; it stays null until a tab is
     * tapped.
     */
    var pop: FilterDialog? = null
    /**
     * One-based page index. onRefresh sets it to 1, onLoadMore adds one, and a failed request
     * subtracts one so the same page is asked for again.
     */
    var mPageNum = 1
    /**
     * Type filter value taken from FilterResult.result; sent as bean.model only when non-empty.
     */
    private var model = ""

    //单主筛选types
    private var typePosition = -1
    private var areaPosition = -1
    private var houseArea = StringUtils.getString(R.string.house_area) //面积
    /**
     * Unlike the type and area positions, the price position starts at 0.
     */
    private var pricePosition = 0 //单均价position

    /**
     * One adapter instance for the activity's lifetime; getData replaces or appends its data
     * instead of creating a new adapter.
     */
    val mAdapter: DealHouseAdapter = DealHouseAdapter()


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_deal_house)
    }


    /**
     * initRecycleView runs first, so the first page request starts before the tab labels are
     * painted. Each label then shows its stored text, grey (333333) when it equals its default
     * string and blue (527CEA) otherwise.
     */
    override fun initView() {
        super.initView()

        initRecycleView()

        findViewById<TextView>(R.id.tv_area).text = houseUpCity
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_area), houseUpCity)) {
            findViewById<TextView>(R.id.tv_area)
                .setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_area)
                .setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        findViewById<TextView>(R.id.tv_price).text = housePrice
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_price), housePrice)) {
            findViewById<TextView>(R.id.tv_price)
                .setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_price)
                .setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        findViewById<TextView>(R.id.tv_type).text = houseType
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_type), houseType)) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_type)
                .setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        findViewById<TextView>(R.id.tv_more).text = houseArea
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), houseArea)) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }


    }


    /**
     * Sets up the status bar with a white background and dark icons. fitsSystemWindows keeps the
     * content below the status bar.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }


    /**
     * Wires the four tab buttons, the search box and the keyboard search action.
     */
    override fun initEvent() {
        super.initEvent()

        //区域
        findViewById<RelativeLayout>(R.id.regionLL).setOnClickListener {
            // Collapses the app bar at once, without animation, before the dialog opens; the other
            // three tabs do the same.
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHouseRegion()
        }
        //均价
        findViewById<RelativeLayout>(R.id.priceLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHousePrice()
        }
        //单主分类
        findViewById<RelativeLayout>(R.id.houseLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHouseType()
        }
        //面积
        findViewById<RelativeLayout>(R.id.moreLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHouseArea()
        }
        //搜索框
        findViewById<ClearEditText>(R.id.et_search).setOnClickListener {
            // Tapping the search field closes the filter dialog if it is showing, so typing is not
            // hidden behind it.
            if (pop != null) {
                if (pop!!.isVisible) {
                    pop!!.cancel()
                }
            }
        }
        // The keyboard's Search or Done action, or an Enter key-down, calls autoRefresh. The
        // resulting refresh reloads page 1 with the current search text. Returning false leaves
        // the event unconsumed, so the editor's default handling still runs.
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)
            ) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            false
        }
    }


    /**
     * 初始化列表
     */
    private fun initRecycleView() {

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Draws a 0.3dp divider in #e6e6e6 between rows.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )

        // Opens DealDetailsActivity with the tapped item's id under the key "itemId". getItem is
        // null-safe here, so the id passed may be null.
        mAdapter.setOnItemClickListener { adapter, view, position: Int ->
            val bundle = Bundle().apply {
                putString("itemId", mAdapter.getItem(position)?.id)
            }
            ActivityManager.JumpActivity(this, DealDetailsActivity::class.java, bundle)

        }

        // Pull-to-refresh restarts at page 1, and load-more asks for the next page. getData's
        // callbacks read mPageNum to decide between replacing and appending.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }
        })

        // First load, made without a refresh animation. Later loads go through autoRefresh or
        // load-more.
        mPageNum = 1
        getData()
    }

    /**
     * 均价/总价
     */
    private fun upHousePrice(housePriceEB: NewHousePriceEB) {
        if (housePriceEB.type != 0) return

        priceUnit = housePriceEB.priceUint.toInt()
        if (priceUnit == 2) {
            priceSmall = housePriceEB.eventString
            priceBig = housePriceEB.eventStringB
        } else {
            averagePriceBig = housePriceEB.eventStringB
            averagePriceSmall = housePriceEB.eventString
        }
        pricePosition = housePriceEB.selectPosition


        findViewById<TextView>(R.id.tv_price).text = housePriceEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), housePriceEB.name)) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
            priceSmall = ""
            priceBig = ""
            averagePriceBig = ""
            averagePriceSmall = ""
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
        }
        housePrice = housePriceEB.name

        // Triggers onRefresh, which resets to page 1 before getData, so the new filter never gets
        // appended to an old page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * 改变单主类型
     */
    fun upHouseType(houseTypeEB: NewHouseTypeEB) {
        if (houseTypeEB.type != 0) return


        houseMainTypeId = houseTypeEB.eventString
        typePosition = houseTypeEB.selectPosition

        findViewById<TextView>(R.id.tv_type).text = houseTypeEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseTypeEB.name)) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
        }
        houseType = houseTypeEB.name
        model = houseTypeEB.eventStringB
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * 改变面积
     */
    private fun upHouseArea(houseAreaEB: NewHouseAreaEB) {
        if (houseAreaEB.type != 0) return

        areaSmall = houseAreaEB.eventString
        areaBig = houseAreaEB.eventStringB
        areaPosition = houseAreaEB.selectPosition


        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), houseAreaEB.name)) {
            findViewById<TextView>(R.id.tv_more).text = StringUtils.getString(R.string.house_area)
            findViewById<TextView>(R.id.tv_more)
                .setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_more).text = houseAreaEB.name
            findViewById<TextView>(R.id.tv_more)
                .setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
        }
        houseArea = houseAreaEB.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    /**
     * 列表
     */
    private fun getData() {
        val bean = PostBean()
        bean.keyword = findViewById<ClearEditText>(R.id.et_search).text.toString()

        // The region is left out while the label equals the house_region string.
        if (!TextUtils.equals(StringUtils.getString(R.string.house_region), houseUpCity)) {
            bean.region = houseUpCity
        }
        if (!areaSmall.isNullOrEmpty()) {
            bean.areaSmall = areaSmall
        }
        if (!areaBig.isNullOrEmpty()) {
            bean.areaBig = areaBig
        }
        if (averagePriceSmall.length > 0) {
            bean.priceAverageSmall = averagePriceSmall
        }
        if (averagePriceBig.length > 0) {
            bean.priceAverageBig = averagePriceBig
        }
        if (priceSmall.length > 0) {
            bean.priceSmall = priceSmall
        }
        if (priceBig.length > 0) {
            bean.priceBig = priceBig
        }
        if (model.length > 0) {
            bean.model = model
        }

        // The page size comes from Constants.PARAME.LIST_NUM converted to Int, and the callbacks
        // compare returned counts against it.
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()

        bean.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).houseDataCjList(bean),
            object : BaseObserver<DealModel>() {
                override fun onSuccess(t: DealModel) {
                    // Returns early if the list view can't be found.
                    if (findViewById<RecyclerView>(R.id.recyclerView) == null) return

                    // A null data block counts as no results. The empty view is shown and both
                    // refresh and load-more indicators are stopped before returning.
                    if (t.data == null) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }

                    val listData = t.data?.list

                    // Page 1 replaces the adapter contents; later pages append. For example, a
                    // refresh returning 10 rows shows those 10, and the next load-more adds its
                    // rows below them.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(listData)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        listData?.let { mAdapter.addData(it) }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    // A short page ends paging. With a page size of 10, a reply of 7 rows disables
                    // load-more and turns on footerWithEmptyEnable. A reply of 10 rows keeps
                    // load-more on. A null or empty list also disables it.
                    if (listData != null && listData.size > 0) {
                        if (listData.size < page.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                    }

                    // The empty view depends on the adapter's total contents, not on the last
                    // page. An empty later page still leaves earlier rows visible.
                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

                // Stops the indicators and subtracts one from mPageNum, so the next load-more asks
                // for the failed page again. After a failed first page the value becomes 0 until
                // the next refresh sets it back to 1. The empty view is shown only if nothing has
                // loaded yet.
                override fun onFailed(
                    code: Int,
                    strMsg: String
                ) {
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                // Handles a thrown exception the same way as onFailed, after the base observer's
                // own handling.
                override fun onException(eR: BaseObserver.ExceptionReason?) {
                    super.onException(eR)
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
            }
        )
    }


    /**
     * 选择地区
     */
    private fun showHouseRegion() {
        findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(findViewById<LinearLayout>(R.id.linearLin))
        }
        if (!pop!!.isVisible) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = leftPosition
            pop?.switchType(1)
        }
        pop?.selectPosition = leftPosition
        pop?.type = 1
        pop?.setOnClickListener(this)
    }

    /**
     * 均价/总价
     */
    private fun showHousePrice() {
        findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(findViewById<LinearLayout>(R.id.linearLin))
        }
        if (!pop!!.isVisible) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = pricePosition
            pop?.switchType(2)
        }
        pop?.selectPosition = pricePosition
        pop?.type = 2
        pop?.priceUnit = priceUnit
        pop?.setOnClickListener(this)
    }

    /**
     * 单双主分类
     */
    private fun showHouseType() {
        findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(findViewById<LinearLayout>(R.id.linearLin))
        }
        if (!pop!!.isVisible) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = typePosition
            pop?.switchType(3)
        }
        pop?.selectPosition = typePosition
        pop?.type = 3
        pop?.setOnClickListener(this)
    }

    /**
     * 面积
     */
    private fun showHouseArea() {
        findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(findViewById<LinearLayout>(R.id.linearLin))
        }
        if (!pop!!.isVisible) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = areaPosition
            pop?.switchType(4)
        }
        pop?.selectPosition = areaPosition
        pop?.type = 4
        pop?.setOnClickListener(this)
    }

    /**
     * Receives a confirmed choice from the dialog and branches on result.type. Each branch stores
     * the values, repaints its tab from result.name or result.result, and refreshes from page 1.
     */
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            1 -> {
                // For a region pick, a name equal to house_region means no region filter. The tab
                // returns to grey with a down arrow, and getData will leave the region out.
                districtCode = result.value
                leftPosition = result.position

                findViewById<TextView>(R.id.tv_area).text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_region), result.name)) {
                    findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
                }
                houseUpCity = result.name

                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            2 -> {
                // Both pairs are reset below, so switching between total and average units never
                // sends bounds of both kinds in one request.
                priceUnit = result.priceUnit
                // Only the range pair for the chosen unit is kept. For example, unit 2 fills
                // priceSmall/priceBig and clears the average pair.
                if (priceUnit == 2) {
                    priceSmall = result.minValue
                    priceBig = result.maxValue
                    averagePriceBig = ""
                    averagePriceSmall = ""
                } else {
                    averagePriceBig = result.maxValue
                    averagePriceSmall = result.minValue
                    priceSmall = ""
                    priceBig = ""
                }
                pricePosition = result.position

                findViewById<TextView>(R.id.tv_price).text = result.name
                // A name equal to house_price means no price filter, so all four bounds are
                // cleared after being assigned above.
                if (TextUtils.equals(StringUtils.getString(R.string.house_price), result.name)) {
                    findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
                    priceSmall = ""
                    priceBig = ""
                    averagePriceBig = ""
                    averagePriceSmall = ""
                } else {
                    findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
                }
                housePrice = result.name


                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            3 -> {
                // For a type pick, the label comes from result.name and the request value comes
                // from result.result.
                typePosition = result.position

                findViewById<TextView>(R.id.tv_type).text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_type), result.name)) {
                    findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
                }
                houseType = result.name
                model = result.result
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            4 -> {
                // The area branch reads its label from result.result, not result.name. A value of
                // no_limit shows the house_area default text in grey, while houseArea stores
                // no_limit.
                areaSmall = result.minValue
                areaBig = result.maxValue
                areaPosition = result.position

                if (TextUtils.equals(
                        StringUtils.getString(R.string.no_limit),
                        result.result
                    )
                ) {
                    findViewById<TextView>(R.id.tv_more).text =
                        StringUtils.getString(R.string.house_area)
                    findViewById<TextView>(R.id.tv_more)
                        .setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_more).text = result.result
                    findViewById<TextView>(R.id.tv_more)
                        .setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
                }
                houseArea = result.result

                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
    }

    /**
     * When the dialog closes, every tab is repainted from its current label text: default text
     * gives grey with a down arrow, anything else blue with an up arrow. This undoes the highlight
     * that a show method applied if nothing was picked.
     */
    override fun onDismiss() {
        val edName: String = findViewById<TextView>(R.id.tv_area).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), edName)) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
        }

        val edAge: String = findViewById<TextView>(R.id.tv_price).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), edAge)) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
        }

        val companyName: String = findViewById<TextView>(R.id.tv_more).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), companyName)) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
        }

        val post: String = findViewById<TextView>(R.id.tv_type).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), post)) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
        }
    }

    /**
     * When the dialog switches tabs, all four tabs are first reset from their label text as in
     * onDismiss. Then the tab matching the new type is highlighted, whether or not it has a
     * filter.
     */
    override fun onChange(type: Int) {
        val edName: String = findViewById<TextView>(R.id.tv_area).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), edName)) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
        }

        val edAge: String = findViewById<TextView>(R.id.tv_price).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), edAge)) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
        }

        val companyName: String = findViewById<TextView>(R.id.tv_more).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), companyName)) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
        }

        val post: String = findViewById<TextView>(R.id.tv_type).text.toString()
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), post)) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
        }

        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
            }
            4 -> {
                findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
            }
        }
    }


    /**
     * Runs the base back handling, then cancels the filter dialog if it was ever created.
     */
    override fun onBack(view: View?) {
        super.onBack(view)
        if (pop != null) {
            pop!!.cancel()
        }
    }

}

/*
 * Shows a paged, filterable list of second-hand house listings, plus entry points to related house
 * screens. One shared FilterDialog returns each confirmed choice through onSuccess. That method
 * stores the values in the activity's fields, restyles the matching tab and calls
 * refreshLayout.autoRefresh. The refresh listener then resets mPageNum to 1, and getData builds
 * one request from every stored filter and quick-filter at once. Load-more increments mPageNum,
 * and the network callbacks replace or append adapter rows, toggle the empty view and enable or
 * disable further loading. Tab colours and arrow icons are recomputed from the tab text whenever
 * the dialog closes or switches panel.
 */
package com.gallebex.house.ui.secondhand

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.CheckUserType2Model
import com.gallebex.house.model.NewHouseCityEB
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SecondHandAreaEB
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.adapters.SecondhandHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.witger.AppBarStateChangeListener
import com.gallebex.house.witger.FilterDialog

import kotlinx.android.synthetic.main.activity_second_hand_house.*

class SecondHandHouseActivity : AppActivity(), FilterCallBackInterface {

    /** 行政区/板块编码 */
    private var districtCode: String? = null

    /**
     * 城市编码
     */
    private var regionCode: String? = null

    // Row positions last chosen in the region panel, taken from FilterResult.typePosition and
    // position. showHouseRegion hands them back to the dialog as selectPosition and position, so
    // the panel reopens on the same choice.
    private var leftPosition = 0
    private var rightPosition = 0

    /** 区域城市名称 */
    private var houseUpCity = StringUtils.getString(R.string.second_hand_area)

    /**
     * 均价/总价
     */
    private var priceUnit = 2
    // priceUnit picks which pair is live: 2 reads and writes priceSmall/priceBig, and any other
    // value uses the averagePrice pair. An empty string means no bound, and getData leaves it out
    // of the request. A new price choice overwrites only the pair of its own unit.
    private var priceSmall = ""
    private var priceBig = ""
    private var averagePriceSmall = ""
    private var averagePriceBig = ""

    /** 均价/总价条件 */
    private var housePrice: String = StringUtils.getString(R.string.second_hand_price)
    // Selected row of the price panel, restored into the dialog as selectPosition whenever the
    // price tab is opened.
    private var pricePosition = 0

    /** 户型主类ID */
    private var houseMainTypeId: String? = null
    // Stays -1 until a type is picked, and is passed to the dialog as selectPosition so the panel
    // marks the previous choice.
    private var typePosition = -1

    /** 户型名称 */
    private var houseType: String = StringUtils.getString(R.string.second_hand_type)
    // Area bounds from the more panel. They are copied into the request as they are, including
    // null before any choice is made.
    private var areaSmall: String? = null
    private var areaBig: String? = null
    private var characteristicId: String? = null
    // Both start at -1. showHouseMore restores areaPosition into the dialog's position and
    // characteristicSelectPosition into its selectPosition.
    private var areaPosition = -1
    private var characteristicSelectPosition = -1
    // Holds the chosen name even when the tab itself shows second_hand_more; initView greys the
    // tab only while this equals second_hand_more.
    private var houseArea: String = StringUtils.getString(R.string.second_hand_more)

    // Quick-filter state set by the four buttons: rb_one sets type to "1", the other three set a
    // tags value, and unchecking clears both. getData sends neither when it is empty.
    private var type = ""
    private var tags = ""

    // The 1-based page of the next request. onRefresh resets it to 1 and onLoadMore increments it
    // before getData; onFailed and onException step it back, so a retried load-more asks for the
    // same page again.
    var mPageNum = 1

    /**
     * 筛选条件弹窗
     */
    var pop: FilterDialog? = null

    // Created in initRecycleView before the first getData. The success callback dereferences it
    // with !!, so it must exist before any response arrives.
    var mAdapter: SecondhandHouseAdapter? = null

    // The synthetic view properties used throughout resolve against activity_second_hand_house, so
    // this layout must be set before initView touches any view.
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_second_hand_house)
    }

    // Builds the list first, which also fires the first page request, then writes the saved tab
    // labels. Each tab is grey while its text equals its default string and blue otherwise. On
    // first creation all four fields hold their defaults, so every tab starts grey.
    override fun initView() {
        super.initView()
        initRecycleView()

        tv_area.text = houseUpCity
        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_area),
                houseUpCity
            )
        ) {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        tv_price.text = housePrice
        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_price),
                housePrice
            )
        ) {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        tv_type.text = houseType
        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_type),
                houseType
            )
        ) {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        tv_more.text = houseArea
        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_more),
                houseArea
            )
        ) {
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        // Sizes both entrance images to half of (screen width minus 49dp), keeping each drawable's
        // height-to-width ratio; see calculationView.
        calculationView(iv_sale_house, R.drawable.landlordsale_house_entrance_bg)
        calculationView(iv_sell_house, R.drawable.landlordsale_release_entrance_bg)
    }

    override fun initData() {
        super.initData()
        // Status and navigation bars are drawn white with dark status icons, and fitsSystemWindows
        // keeps the content below the status bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()

        // Any state other than COLLAPSED cancels the filter dialog, so it closes as soon as the
        // header starts to reopen. The dialog stays open only while the bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                when (state) {
                    State.EXPANDED -> pop?.cancel()
                    State.COLLAPSED -> {
                    }
                    else -> pop?.cancel()
                }
            }
        })

        // These entry buttons only navigate. They pass no data and do not depend on the filter
        // state.
        tv_find.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                FindCommunitiesActivity::class.java
            )
        }

        tv_buy.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                BuySecondHouseActivity::class.java
            )
        }

        tv_release_sale.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                WhichOneUserActivity::class.java
            )
        }

        tv_deal.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                DealHouseActivity::class.java
            )
        }

        tv_appraisal.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                HouseAppraisalActivity::class.java
            )
        }

        // Collapses the app bar at once, without animation, before opening the panel. COLLAPSED is
        // the only state in which the offset listener above leaves the dialog open, so this order
        // keeps the new dialog from being cancelled.
        regionLL.setOnClickListener {
            appBarLayout.setExpanded(false, false)
            showHouseRegion()
        }

        priceLL.setOnClickListener {
            appBarLayout.setExpanded(false, false)
            showHousePrice()
        }

        houseLL.setOnClickListener {
            appBarLayout.setExpanded(false, false)
            showHouseType()
        }

        moreLL.setOnClickListener {
            appBarLayout.setExpanded(false, false)
            showHouseMore()
        }

        iv_sale_house.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                DirectSaleHouseActivity::class.java
            )
        }
        iv_sell_house.setOnClickListener {
            // A false return from checkLogin stops the click here. checkUserType2(0) then opens
            // HomeownerActivity only for a user who is not an agent.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            checkUserType2(0)
        }
        tv_search.setOnClickListener {
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                SecondHandSearchActivity::class.java
            )
        }
        // The four buttons act as one group that can also have nothing selected: checking one
        // unchecks the other three, and when isChecked is false after the tap both values are
        // cleared. In every case autoRefresh reloads from page 1 with the new type/tags.
        rb_one.setOnClickListener {
            if (rb_one.isChecked) {
                // Only rb_one sets type, and the other three set tags and clear type, so at most
                // one of the two values is non-empty.
                type = "1"
                tags = ""
                refreshLayout.autoRefresh()
                rb_two.isChecked = false
                rb_three.isChecked = false
                rb_four.isChecked = false
            } else {
                type = ""
                tags = ""
                refreshLayout.autoRefresh()
            }
        }
        rb_two.setOnClickListener {
            if (rb_two.isChecked) {
                type = ""
                tags = "95"
                refreshLayout.autoRefresh()
                rb_one.isChecked = false
                rb_three.isChecked = false
                rb_four.isChecked = false
            } else {
                type = ""
                tags = ""
                refreshLayout.autoRefresh()
            }
        }
        rb_three.setOnClickListener {
            if (rb_three.isChecked) {
                type = ""
                tags = "97"
                refreshLayout.autoRefresh()
                rb_one.isChecked = false
                rb_two.isChecked = false
                rb_four.isChecked = false
            } else {
                type = ""
                tags = ""
                refreshLayout.autoRefresh()
            }
        }
        rb_four.setOnClickListener {
            if (rb_four.isChecked) {
                type = ""
                tags = "96"
                refreshLayout.autoRefresh()
                rb_one.isChecked = false
                rb_two.isChecked = false
                rb_three.isChecked = false
            } else {
                type = ""
                tags = ""
                refreshLayout.autoRefresh()
            }
        }

    }

    /**-----------------------------列表初始化-----------------------------*/
    private fun initRecycleView() {
        // Vertical list with a 0.3dp divider in #e6e6e6. The adapter is created here, before any
        // request is made.
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = SecondhandHouseAdapter()
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")
            )
        )

        // Opens the detail screen with the tapped row's id under the key item_id. A null id is put
        // into the bundle as null.
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val bundle = Bundle()
            val string = mAdapter?.getItem(i)?.id
            bundle.putString("item_id", string)
            ActivityManager.JumpActivity(
                this@SecondHandHouseActivity,
                SecondHandHouseDetailsActivity::class.java, bundle
            )
        }

        // Both callbacks go through getData and differ only in mPageNum. The autoRefresh calls
        // made after filter changes land in onRefresh, which is how every filter change restarts
        // at page 1.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPageNum++
                getData()
            }
        })

        // Loads the first page directly, without the refresh animation, once the listener is in
        // place.
        mPageNum = 1
        getData()
    }

    //----------------------------接受通过筛选条件------------------------------
    /**
     * 区域筛选条件
     */
    private fun upCity(houseEB: NewHouseCityEB) {
        // Only events with type 0 are applied; any other type leaves the state and tab untouched.
        // The rest mirrors the case 8 branch of onSuccess, reading the two codes from eventStringB
        // and eventString.
        if (houseEB.type != 0) return

        districtCode = houseEB.eventStringB
        regionCode = houseEB.eventString
        leftPosition = houseEB.leftPosition
        rightPosition = houseEB.rightPosition
        tv_area.text = houseEB.name
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_region),
                houseEB.name
            )
        ) {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_area.setImageResource(R.drawable.to_down)
        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_area.setImageResource(R.drawable.to_up)
        }
        houseUpCity = houseEB.name
        refreshLayout.autoRefresh()
    }

    /**
     * 均价/总价条件
     */
    private fun upHousePrice(houseEB: NewHousePriceEB) {
        // Applies only type-0 events. priceUint is parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException here.
        if (houseEB.type != 0) return

        val priceUint = houseEB.priceUint
        priceUnit = Integer.parseInt(priceUint)
        // Example: priceUint "2" stores eventString/eventStringB into priceSmall/priceBig, while
        // "1" stores them into the averagePrice pair and leaves the other pair as it was.
        if (priceUnit == 2) {
            priceSmall = houseEB.eventString
            priceBig = houseEB.eventStringB
        } else {
            averagePriceBig = houseEB.eventStringB
            averagePriceSmall = houseEB.eventString
        }

        pricePosition = houseEB.selectPosition
        tv_price.text = houseEB.name
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_price),
                houseEB.name
            )
        ) {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_price.setImageResource(R.drawable.to_down)
        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_price.setImageResource(R.drawable.to_up)
        }
        housePrice = houseEB.name
        refreshLayout.autoRefresh()
    }

    /**
     * 户型筛选条件
     */
    fun upHouseType(houseEB: NewHouseTypeEB) {
        // Applies only type-0 events, storing the type id and selected row, then restyling the
        // type tab in the same way as case 3 of onSuccess.
        if (houseEB.type != 0) return

        houseMainTypeId = houseEB.eventString
        typePosition = houseEB.selectPosition
        tv_type.text = houseEB.name
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_type),
                houseEB.name
            )
        ) {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_type.setImageResource(R.drawable.to_down)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_type.setImageResource(R.drawable.to_up)
        }
        houseType = houseEB.name
        refreshLayout.autoRefresh()
    }

    /**
     * 更多条件
     */
    fun upHouseMore(houseEB: SecondHandAreaEB) {
        // Applies only type-0 events. A no_limit name resets the tab text to second_hand_more, so
        // onDismiss and onChange, which compare tv_more against second_hand_more, later render it
        // grey.
        if (houseEB.type != 0) return

        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        characteristicId = houseEB.characteristicId
        areaPosition = houseEB.areaSelectPosition
        characteristicSelectPosition = houseEB.characteristicSelectPosition

        if (TextUtils.equals(
                StringUtils.getString(R.string.no_limit),
                houseEB.name
            )
        ) {
            tv_more.text = StringUtils.getString(R.string.second_hand_more)
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_more.setImageResource(R.drawable.to_down)
        } else {
            tv_more.text = houseEB.name
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_more.setImageResource(R.drawable.to_up)
        }
        houseArea = houseEB.name
        refreshLayout.autoRefresh()
    }

    // Builds the whole request from the stored state on every call, so the current page and every
    // active filter are always sent together. The keyword is whatever text tv_search currently
    // shows.
    private fun getData() {
        val bean = SecondHandListPostBean()
        bean.keyword = tv_search.text.toString()
        // regionCode, which comes from the region panel's typeValue, is sent as the city.
        bean.city = regionCode
        bean.areaSmall = areaSmall
        bean.areaBig = areaBig
        bean.room = houseMainTypeId
        // Both price pairs can hold values at once. Only the pair matching the current priceUnit
        // is overwritten by a filter choice, and only that pair is sent when non-empty.
        if (priceUnit == 2 && priceSmall.length > 0)
            bean.priceSmall = priceSmall
        if (priceUnit == 2 && priceBig.length > 0)
            bean.priceBig = priceBig
        if (priceUnit != 2 && averagePriceSmall.length > 0)
            bean.averagePriceSmall = averagePriceSmall
        if (priceUnit != 2 && averagePriceBig.length > 0)
            bean.averagePriceBig = averagePriceBig
        // renovation carries the id chosen in the more panel's characteristic list, or null before
        // any choice.
        bean.renovation = characteristicId

        // Empty quick-filter values are omitted rather than sent as empty strings.
        if (type.length > 0)
            bean.userType = type
        if (tags.length > 0)
            bean.tags = tags

        val page = Page()
        page.current = mPageNum

        // LIST_NUM is a string constant parsed into the page size. The same page object is read
        // again in onSuccess to compare the returned row count.
        val s = Constants.PARAME.LIST_NUM
        page.pageSize = Integer.parseInt(s)

        bean.page = page

        // Responses arrive on the observer below. It reads mPageNum when the response arrives, not
        // the value the request was built with.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getListHouse(bean),
            object : BaseObserver<SecondHandListModel>() {
                override fun onSuccess(response: SecondHandListModel) {
                    // With no data object on page 1, the empty view replaces the list; on a later
                    // page the rows already loaded stay. Both the refresh and the load-more
                    // animations are ended, since it is not checked which one is running.
                    if (response.data == null) {
                        if (mPageNum == 1) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }

                    // Shown before the rows are set. The final check below may hide it again when
                    // no rows are loaded at all.
                    recyclerView.visibility = View.VISIBLE
                    val results = response.data.list

                    // Page 1 replaces the adapter content and any later page appends to it. Page 1
                    // ends both animations, since a load-more after a failed first page also asks
                    // for page 1.
                    if (mPageNum == 1) {
                        // setNewInstance swaps the whole list, while addData appends. A null list
                        // on a later page adds nothing.
                        mAdapter!!.setNewInstance(results)
                        refreshLayout.finishRefresh()
                    } else {
                        results?.let { mAdapter!!.addData(it) }
                    }
                    refreshLayout.finishLoadMore()

                    // Load-more stays on only after a full page. Example with pageSize 10: 10 rows
                    // keeps load-more enabled and hides the empty footer; 7 rows or 0 rows
                    // disables load-more and turns footerWithEmptyEnable on.
                    val size = results?.size ?: 0
                    if (size > 0) {
                        if (size < page.pageSize) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }

                    // The empty view depends on all loaded rows, not just this page. An empty
                    // later page still shows the list when earlier pages had rows.
                    if (mAdapter?.data!!.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    // Skips all view work when refreshLayout resolves to null.
                    if (refreshLayout == null) return
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    // Example: a load-more for page 3 fails, mPageNum drops back to 2, and the
                    // next load-more asks for page 3 again.
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                override fun onException(reason: ExceptionReason) {
                    // Runs the base handling first, then applies the same animation, page and
                    // empty-view steps as onFailed.
                    super.onException(reason)
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    // Does the same as onFailed: ends the running animations, steps the page back
                    // and shows the empty view when no rows are loaded.
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**-----------------------------筛选条件弹窗-----------------------------*/
    private fun showHouseRegion() {
        // Marks the region tab active before the dialog shows. onDismiss or onChange later restore
        // its colour from the tab text.
        tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_area.setImageResource(R.drawable.to_up)
        // One FilterDialog is created lazily and reused by all four tabs. Its top offset is the
        // status bar height plus 114dp.
        if (pop == null)
            pop = FilterDialog.getInstant(DisplayUtils.getStatusBarHeight(this) + SizeUtils.dp2px(114f))

        // A hidden dialog is shown. A dialog that is already visible on another panel gets the
        // saved positions pushed in, and switchType(8) swaps the panel in place.
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = leftPosition
            pop?.position = rightPosition
            pop?.switchType(8)
        }

        // Set in both branches, so the dialog's type, positions and listener match the region
        // panel whichever way it was opened. The listener is this activity, which receives
        // onSuccess, onDismiss and onChange.
        pop?.selectPosition = leftPosition
        pop?.position = rightPosition
        pop?.type = 8
        pop?.setOnClickListener(this@SecondHandHouseActivity)
    }

    // Same pattern as showHouseRegion, using panel type 2 and the saved pricePosition.
    private fun showHousePrice() {
        tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_price.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(DisplayUtils.getStatusBarHeight(this) + SizeUtils.dp2px(114f))

        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = pricePosition
            pop?.switchType(2)
        }

        pop?.selectPosition = pricePosition
        pop?.type = 2
        // Tells the panel which unit is current, so it reopens on the unit whose pair getData is
        // sending.
        pop?.priceUnit = priceUnit
        pop?.setOnClickListener(this@SecondHandHouseActivity)
    }

    // Same pattern, using panel type 3 and typePosition as the only restored position.
    private fun showHouseType() {
        tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_type.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(DisplayUtils.getStatusBarHeight(this) + SizeUtils.dp2px(114f))

        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = typePosition
            pop?.switchType(3)
        }

        pop?.selectPosition = typePosition
        pop?.type = 3
        pop?.setOnClickListener(this@SecondHandHouseActivity)
    }

    // Same pattern, using panel type 9. areaPosition goes into the dialog's position and
    // characteristicSelectPosition into its selectPosition.
    private fun showHouseMore() {
        tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_more.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(DisplayUtils.getStatusBarHeight(this) + SizeUtils.dp2px(114f))

        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.selectPosition = characteristicSelectPosition
            pop?.position = areaPosition
            pop?.switchType(9)
        }

        pop?.selectPosition = characteristicSelectPosition
        pop?.position = areaPosition
        pop?.type = 9
        pop?.setOnClickListener(this@SecondHandHouseActivity)
    }

    // Receives the confirmed choice from FilterDialog. result.type names the panel with the same
    // codes used to open it: 8 region, 2 price, 3 type, 9 more. Each branch stores the values,
    // restyles its tab and calls autoRefresh, so the list reloads from page 1. Any other type is
    // ignored.
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            8 -> {
                // value goes into districtCode and typeValue into regionCode, which getData sends
                // as city. The two positions are kept so the panel can reopen on this choice.
                districtCode = result.value
                regionCode = result.typeValue
                leftPosition = result.typePosition
                rightPosition = result.position
                tv_area.text = result.name
                if (TextUtils.equals(
                        StringUtils.getString(R.string.house_region),
                        result.name
                    )
                ) {
                    tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_area.setImageResource(R.drawable.to_down)
                } else {
                    tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_area.setImageResource(R.drawable.to_up)
                }
                houseUpCity = result.name
                refreshLayout.autoRefresh()
            }
            2 -> {
                // Only the pair for the returned unit is replaced. Example: after choosing bounds
                // in unit 2 and then a range in unit 1, priceSmall/priceBig keep their old values,
                // but getData sends only the averagePrice pair.
                priceUnit = result.priceUnit
                if (priceUnit == 2) {
                    priceSmall = result.minValue
                    priceBig = result.maxValue
                } else {
                    averagePriceBig = result.maxValue
                    averagePriceSmall = result.minValue
                }

                pricePosition = result.position
                tv_price.text = result.name
                if (TextUtils.equals(
                        StringUtils.getString(R.string.house_price),
                        result.name
                    )
                ) {
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_price.setImageResource(R.drawable.to_down)
                } else {
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_price.setImageResource(R.drawable.to_up)
                }
                housePrice = result.name
                refreshLayout.autoRefresh()
            }
            3 -> {
                // value is the type id sent as room, and position is the selected row restored on
                // reopening.
                houseMainTypeId = result.value
                typePosition = result.position
                tv_type.text = result.name
                if (TextUtils.equals(
                        StringUtils.getString(R.string.house_type),
                        result.name
                    )
                ) {
                    tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_type.setImageResource(R.drawable.to_down)
                } else {
                    tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_type.setImageResource(R.drawable.to_up)
                }
                houseType = result.name
                refreshLayout.autoRefresh()
            }
            9 -> {
                // minValue/maxValue are the area bounds, value is the characteristic id, and
                // typePosition is the characteristic row.
                areaSmall = result.minValue
                areaBig = result.maxValue
                characteristicId = result.value
                areaPosition = result.position
                characteristicSelectPosition = result.typePosition

                // Choosing no_limit resets the tab to its default text and grey style. Any other
                // name is shown in blue.
                if (TextUtils.equals(
                        StringUtils.getString(R.string.no_limit),
                        result.name
                    )
                ) {
                    tv_more.text = StringUtils.getString(R.string.second_hand_more)
                    tv_more.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_more.setImageResource(R.drawable.to_down)
                } else {
                    tv_more.text = result.name
                    tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_more.setImageResource(R.drawable.to_up)
                }

                houseArea = result.name
                refreshLayout.autoRefresh()
            }
        }
    }

    // Runs when the dialog closes. Each tab is grey with a down arrow while its text equals its
    // default string, otherwise blue with an up arrow. This undoes the active styling that the
    // show methods apply even when nothing was chosen.
    override fun onDismiss() {
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_region), tv_area.text.toString()
            )
        ) {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_area.setImageResource(R.drawable.to_down)
        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_area.setImageResource(R.drawable.to_up)
        }

        // Region, price and type are compared with the house_* strings, while more is compared
        // with second_hand_more, matching the text that onSuccess writes for a no_limit choice.
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_price), tv_price.text
            )
        ) {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_price.setImageResource(R.drawable.to_down)
        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_price.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.house_type), tv_type.text.toString()
            )
        ) {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_type.setImageResource(R.drawable.to_down)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_type.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_more), tv_more.text.toString()
            )
        ) {
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_more.setImageResource(R.drawable.to_down)
        } else {
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_more.setImageResource(R.drawable.to_up)
        }
    }

    // Called when the dialog switches panel. Every tab is first restyled from its text as in
    // onDismiss, and then the tab for the new panel type is marked active.
    override fun onChange(type: Int) {
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_region), tv_area.text.toString()
            )
        ) {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_area.setImageResource(R.drawable.to_down)
        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_area.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.house_price), tv_price.text
            )
        ) {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_price.setImageResource(R.drawable.to_down)
        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_price.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.house_type), tv_type.text.toString()
            )
        ) {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_type.setImageResource(R.drawable.to_down)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_type.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_more), tv_more.text.toString()
            )
        ) {
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_more.setImageResource(R.drawable.to_down)
        } else {
            tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_more.setImageResource(R.drawable.to_up)
        }

        // Uses the same type codes as onSuccess. An unknown code leaves all tabs in their resting
        // style.
        when (type) {
            8 -> {
                tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_area.setImageResource(R.drawable.to_up)
            }
            2 -> {
                tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_price.setImageResource(R.drawable.to_up)
            }
            3 -> {
                tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_type.setImageResource(R.drawable.to_up)
            }
            9 -> {
                tv_more.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_more.setImageResource(R.drawable.to_up)
            }
        }
    }

    /**
     * 计算房屋父布局
     */
    private fun calculationView(view: View, res: Int) {
        // Decodes the drawable only to read its pixel size, then recycles the bitmap once the size
        // is applied.
        val bitmap = BitmapFactory.decodeResource(resources, res)
        val layoutParams = view.layoutParams
        //设置image的高度和宽度
        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(49f)) / 2
        val rq_height = width * (bitmap.height.toFloat() / bitmap.width.toFloat())
        layoutParams.width = width
        layoutParams.height = rq_height.toInt()
        view.layoutParams = layoutParams
        bitmap.recycle()
    }

    // Asks the server for the user's agent status using an empty PostBean. type 1 opens
    // AgentActivity only for agents, and any other type opens HomeownerActivity only for
    // non-agents; a refusal shows a toast instead.
    private fun checkUserType2(type: Int) {
        // The loading dialog is closed in every callback path, including a null data object,
        // failure and exception.
        showLoadingDialog("")
        val bean = PostBean()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).checkUserType2(bean),
            object : BaseObserver<CheckUserType2Model>() {
                override fun onSuccess(response: CheckUserType2Model) {
                    closeLoadingDialog()
                    if (response.data == null) return
                    if (type == 1) {
                        if (response.data.isAgent) {
                            ActivityManager.JumpActivity(
                                this@SecondHandHouseActivity, AgentActivity::class.java
                            )
                        } else {
                            ToastUtils.showShort("您不是经纪人")
                        }
                    } else {
                        if (!response.data.isAgent) {
                            ActivityManager.JumpActivity(
                                this@SecondHandHouseActivity, HomeownerActivity::class.java
                            )
                        } else {
                            ToastUtils.showShort("您已经是经纪人了")
                        }
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onException(reason: ExceptionReason) {
                    closeLoadingDialog()
                }
            }
        )
    }

}

/*
 * Shows a paged list of second-hand housing communities and lets the user narrow it with four
 * filters: region, average price, building age and a combined type/sort choice. initRecycleView
 * wires SmartRefreshLayout so that refresh and load-more both run getList, which packs the current
 * filter fields and mPageNum into a PostBean request. All four header buttons share one
 * FilterDialog, which reports back through onSuccess, onDismiss and onChange keyed by an integer
 * code (8 region, 16 price, 17 age, 18 type/sort) that matches the code each show method passes to
 * setType. onSuccess stores the chosen filter, restyles its header label and calls autoRefresh, so
 * every filter change reloads from page 1. Label color and arrow are decided by comparing each
 * label's text with its default string resource, and every styling method reads that shared text.
 */
package com.gallebex.house.ui.secondhand

import com.gallebex.house.base.Constants
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.NewHouseCityEB
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SecondHandCommunitiesEB
import com.gallebex.house.model.SecondHandCommunitiesListModel
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.secondhand.adapters.FindCommunitiesAdapter
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.witger.FilterDialog

/**
 * The activity is its own FilterCallBackInterface; each show method registers it on the shared
 * dialog with setOnClickListener(this).
 */
class FindCommunitiesActivity : AppActivity(), FilterCallBackInterface {

    /**
     * Header label texts, each starting at a string resource; initView copies them into the header
     * TextViews and colors each by comparing it with a default resource.
     */
    private var houseUpCity: String =
        StringUtils.getString(R.string.second_hand_area)
    private var averagePrice: String =
        StringUtils.getString(R.string.second_hand_average_price)
    private var years: String =
        StringUtils.getString(R.string.second_hand_age)

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_find_communities)
    }

    /**
     * Set in initRecycleView before the first getList runs; the success callback dereferences it
     * with !!.
     */
    var mAdapter: FindCommunitiesAdapter? = null
    /**
     * 1-based page sent as page.current: onRefresh resets it to 1, onLoadMore raises it before
     * requesting, and both failure callbacks lower it by one.
     */
    var mPageNum = 1

    /**
     * Range bounds from the age (17) and price (16) results; an empty string means no bound, and
     * getList then leaves that field off the request.
     */
    var mYearsMin: String = ""
    var mYearsMax: String = ""
    var mPriceMin: String = ""
    var mPriceMax: String = ""

    /**
     * Choices from the type/sort filter (code 18): the positions are handed back to the dialog so
     * it reopens on the same choice, and the ids go out as houseType and orderBy; -1 and empty
     * mean nothing chosen.
     */
    private var typePosition = -1
    private var sortSelectPosition = -1
    private var typeId = ""
    private var sortId = ""
    private var more: String =
        StringUtils.getString(R.string.second_hand_more)

    /**
     * Builds the list first, which also fires the page-1 request, then sets each header label's
     * text and color from the stored values: color_333333 when the value equals its default
     * resource, color_527CEA otherwise.
     */
    override fun initView() {
        super.initView()
        initRecycleView()
        findViewById<TextView>(R.id.tv_area).text = houseUpCity
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), houseUpCity)) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))

        findViewById<TextView>(R.id.tv_price).text = averagePrice
        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_average_price),
                averagePrice
            )
        ) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        findViewById<TextView>(R.id.tv_type).text = years
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_age), years)) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
    }

    /**
     * Makes the status and navigation bars white with dark status-bar icons through ImmersionBar.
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
     * Connects the search box to FindCommunitiesSearchActivity and each header cell to the show
     * method that opens the shared filter dialog on that filter.
     */
    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            ActivityManager.JumpActivity(this, FindCommunitiesSearchActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.regionLL).setOnClickListener { showHouseRegion() }
        findViewById<RelativeLayout>(R.id.moreLL).setOnClickListener { showHouseMore() }
        findViewById<RelativeLayout>(R.id.houseLL).setOnClickListener { showHouseYears() }
        findViewById<RelativeLayout>(R.id.priceLL).setOnClickListener { showHouseAvePrice() }
    }

    /**
     * Sets up a vertical list with a thin divider, routes pull-to-refresh and load-more through
     * getList after setting the page number, and opens a row's details screen on tap.
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = FindCommunitiesAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Divider thickness is 0.3dp converted to pixels by SizeUtils, drawn in light grey.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request so getList asks for the next one; if the
                // request fails, the callbacks lower it again.
                mPageNum++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1, which makes onSuccess replace the adapter rows
                // instead of appending; every autoRefresh call in this class ends up here.
                mPageNum = 1
                getList()
            }
        })

        // The tapped row's id goes to the details screen under the key item_id.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle().apply {
                putString("item_id", mAdapter?.getItem(position)?.id)
            }
            ActivityManager.JumpActivity(
                this,
                SecondHandCommunityDetailsActivity::class.java,
                bundle
            )
        }

        // First load, requested directly; onSuccess still calls finishRefresh for it because
        // mPageNum is 1.
        mPageNum = 1
        getList()
    }

    /**
     * Applies a region delivered as a NewHouseCityEB of type 0 the same way onSuccess handles code
     * 8: stores the codes and dialog positions, updates the area label and its color, and reloads
     * from page 1. Other event types change nothing.
     */
    private fun upCity(houseEB: NewHouseCityEB) {
        when (houseEB.type) {
            0 -> {
                districtCode = houseEB.eventStringB
                regionCode = houseEB.eventString
                leftPosition = houseEB.leftPosition
                rightPosition = houseEB.rightPosition
                findViewById<TextView>(R.id.tv_area).text = houseEB.name
                if (TextUtils.equals(
                        StringUtils.getString(R.string.house_region),
                        houseEB.name
                    )
                ) {
                    findViewById<TextView>(R.id.tv_area).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_333333
                        )
                    )
                } else findViewById<TextView>(R.id.tv_area).setTextColor(
                    ColorUtils.getColor(
                        R.color.color_527CEA
                    )
                )

                houseUpCity = houseEB.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
    }

    /**
     * Builds the request from the current filter state and page and posts it through
     * RequestMethod; the callbacks update the adapter, both indicators and the empty view. Filters
     * with empty values stay unset on the PostBean, keyword is sent empty, and city is regionCode,
     * which is null until a region is chosen.
     */
    private fun getList() {
        val bean = PostBean()
        bean.keyword = ""
        bean.city = regionCode
        if (mYearsMax.isNotEmpty()) bean.yearsSmall = mYearsMax
        if (mYearsMin.isNotEmpty()) bean.yearsBig = mYearsMin
        if (mPriceMin.isNotEmpty()) bean.priceSmall = mPriceMin
        if (mPriceMax.isNotEmpty()) bean.priceBig = mPriceMax
        if (typeId.isNotEmpty()) bean.houseType = typeId
        if (sortId.isNotEmpty()) bean.orderBy = sortId

        // pageSize comes from Constants.PARAME.LIST_PAGE, and onSuccess compares the number of
        // returned rows against this same page object to detect the last page.
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommunitiesList(bean),
            object : BaseObserver<SecondHandCommunitiesListModel>() {
                // Only a page-1 request starts the refresh indicator, so finishRefresh is limited
                // to that case while finishLoadMore is called for every failure.
                override fun onFailed(state: Int, message: String?) {
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Lowers the page so the next load-more asks for the failed one again: a
                    // failed page 3 leaves mPageNum at 2 and the next onLoadMore sends 3. After a
                    // failed refresh mPageNum becomes 0, so the next load-more sends page 1 and
                    // replaces the list.
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                // Applies a page of results to the list, then sets the load-more state and the
                // empty view from what came back.
                override fun onSuccess(response: SecondHandCommunitiesListModel) {
                    // A response without data shows the empty view and stops both indicators,
                    // leaving mPageNum and the loaded rows as they were.
                    if (response.data == null) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    } else findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    val list = response.data?.list

                    // Page 1 replaces the adapter rows and ends the refresh; later pages append
                    // only when a list came back.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(list)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (list != null) {
                            mAdapter!!.addData(list)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    // Load-more stays enabled only while full pages arrive. If LIST_PAGE were 20,
                    // a reply of 20 rows keeps it on, while 7 rows, an empty list or a null list
                    // turns it off and sets footerWithEmptyEnable on the adapter.
                    if (list != null && list.size > 0) {
                        if (list.size < page.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                    }

                    // The empty view depends on all rows the adapter holds, not this page's list,
                    // so an empty later page keeps the rows already shown.
                    if (mAdapter?.data?.isEmpty()!!) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }

                }

                // Same recovery as onFailed: finish the indicators, step the page back and
                // show the empty view when no rows are loaded.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

            })
    }

    /**
     * Applies a type/sort choice delivered as a SecondHandCommunitiesEB, like the code 18 branch
     * of onSuccess but without changing the arrow icon: the ids feed getList, the positions are
     * what showHouseMore restores, and the list reloads from page 1 through autoRefresh.
     */
    fun upHouseMore(bean: SecondHandCommunitiesEB) {
        this.typeId = bean.typeId
        this.sortId = bean.sortId
        this.typePosition = bean.typePosition
        sortSelectPosition = bean.sortPosition
        // The no_limit name puts the label back to the default second_hand_more text, which
        // onDismiss and onChange compare against when styling it.
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), bean.name)) {
            findViewById<TextView>(R.id.tv_more).text =
                StringUtils.getString(R.string.second_hand_more)
            findViewById<TextView>(R.id.tv_more).setTextColor(
                ColorUtils.getColor(
                    R.color.color_333333
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_more).text = bean.name
            findViewById<TextView>(R.id.tv_more).setTextColor(
                ColorUtils.getColor(
                    R.color.color_527CEA
                )
            )
        }
        // more keeps the chosen name as received, including the no_limit text, while the label
        // shows the default text instead.
        this.more = bean.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * One FilterDialog shared by all four header filters, created on first use and reused; each
     * show method sets its own positions and type code on it.
     */
    var pop: FilterDialog? = null
    /**
     * Region state from code 8: regionCode is sent as the request city, and
     * leftPosition/rightPosition are handed back to the dialog when it reopens on the region
     * filter.
     */
    private var districtCode: String? = null
    private var regionCode: String? = null
    private var leftPosition = 0
    private var rightPosition = 0
    /**
     * Highlights the area label and turns its arrow up before opening; onDismiss or onChange later
     * restyle it from the label text.
     */
    private fun showHouseRegion() {
        findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)

        if (pop == null) pop = FilterDialog.getInstant(findViewById(R.id.linearLin))
        // A hidden dialog is shown; one already open on another filter gets its positions and
        // switchType(8) so it changes panel in place. The setters after the branch run in both
        // cases, so a newly shown dialog also receives positions, type code 8 and this activity as
        // callback.
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        }
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8)
        pop?.setOnClickListener(this)
    }

    /**
     * Opens the shared dialog on the type/sort filter (code 18) with the stored type and sort
     * positions, in the same show-or-switch order as showHouseRegion.
     */
    private fun showHouseMore() {
        if (pop == null) pop = FilterDialog.getInstant(findViewById(R.id.linearLin))

        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(typePosition)
            pop?.setPosition(sortSelectPosition)
            pop?.switchType(18)
        }

        pop?.setSelectPosition(typePosition)
        pop?.setPosition(sortSelectPosition)
        pop?.setType(18)
        pop?.setOnClickListener(this)
    }

    /**
     * Dialog positions of the chosen age (17) and price (16) rows; -1 means nothing chosen yet.
     */
    private var houseYearsPos = -1
    private var averagePricePos = -1

    /**
     * Opens the dialog on the age filter (code 17); only one position needs restoring, in the same
     * show-or-switch order as showHouseRegion.
     */
    private fun showHouseYears() {
        if (pop == null) pop = FilterDialog.getInstant(findViewById(R.id.linearLin))

        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(houseYearsPos)
            pop?.switchType(17)
        }
        pop?.setSelectPosition(houseYearsPos)
        pop?.setType(17)
        pop?.setOnClickListener(this)
    }

    /**
     * Opens the dialog on the price filter (code 16) with its single stored position, in the same
     * order as the other show methods.
     */
    private fun showHouseAvePrice() {
        if (pop == null) pop = FilterDialog.getInstant(findViewById(R.id.linearLin))

        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(averagePricePos)
            pop?.switchType(16)
        }
        pop?.setSelectPosition(averagePricePos)
        pop?.setType(16)
        pop?.setOnClickListener(this)
    }

    /**
     * Receives the dialog's selection. Each branch stores values for getList and positions for the
     * next reopening, updates its label, color and arrow, and calls autoRefresh to reload from
     * page 1; any other code changes nothing.
     */
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            // Region: value becomes districtCode and typeValue becomes regionCode, the value
            // getList sends as city. The label goes back to color_333333 with a down arrow only
            // when the chosen name equals the house_region string.
            8 -> {
                districtCode = result.value
                regionCode = result.typeValue
                leftPosition = result.typePosition
                rightPosition = result.position
                findViewById<TextView>(R.id.tv_area).text = result.name
                if (TextUtils.equals(
                        StringUtils.getString(R.string.house_region),
                        result.name
                    )
                ) {
                    findViewById<TextView>(R.id.tv_area).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_333333
                        )
                    )
                    findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_area).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_527CEA
                        )
                    )
                    findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
                }

                houseUpCity = result.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            // Price: minValue and maxValue become the bounds, and an empty value leaves that bound
            // out of the next request.
            16 -> {
                averagePricePos = result.position
                mPriceMin = result.minValue
                mPriceMax = result.maxValue
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                // An empty name restores the default price label, which the check below then
                // styles as unset.
                if (result.name.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_price).text = result.name
                } else findViewById<TextView>(R.id.tv_price).text =
                    StringUtils.getString(R.string.second_hand_average_price)
                if (TextUtils.equals(
                        StringUtils.getString(R.string.second_hand_average_price),
                        findViewById<TextView>(R.id.tv_price).text
                    )
                ) {
                    findViewById<TextView>(R.id.tv_price).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_333333
                        )
                    )
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_price).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_527CEA
                        )
                    )
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
                }
            }
            // Age: stores the range and row position, reloads the list, then sets the label.
            17 -> {
                mYearsMin = result.minValue
                mYearsMax = result.maxValue
                houseYearsPos = result.position

                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

                // Position 0 sets the label to a fixed literal instead of result.name; the check
                // below compares the label with the second_hand_age resource, so this case is
                // styled as unset only when that resource's text equals the literal.
                findViewById<TextView>(R.id.tv_type).text =
                    if (result.position == 0) "房龄" else result.name

                if (TextUtils.equals(
                        StringUtils.getString(R.string.second_hand_age),
                        findViewById<TextView>(R.id.tv_type).text
                    )
                ) {
                    findViewById<TextView>(R.id.tv_type).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_333333
                        )
                    )
                    findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_type).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_527CEA
                        )
                    )
                    findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
                }
            }
            // Type/sort: typeValue is the house type id and value the sort id, both sent by
            // getList only when non-empty.
            18 -> {
                this.typeId = result.typeValue
                this.sortId = result.value
                this.typePosition = result.typePosition
                sortSelectPosition = result.position
                // A no_limit name shows the default second_hand_more text in color_333333 with a
                // down arrow; any other name is shown as chosen and highlighted.
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit), result.name)) {
                    findViewById<TextView>(R.id.tv_more).text =
                        StringUtils.getString(R.string.second_hand_more)
                    findViewById<TextView>(R.id.tv_more).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_333333
                        )
                    )
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
                } else {
                    findViewById<TextView>(R.id.tv_more).text = result.name
                    findViewById<TextView>(R.id.tv_more).setTextColor(
                        ColorUtils.getColor(
                            R.color.color_527CEA
                        )
                    )
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
                }
                this.more = result.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            else -> {}
        }
    }

    /**
     * Runs when the dialog closes: each of the four labels is restyled from its current text,
     * color_333333 with a down arrow when it equals its default resource and color_527CEA with an
     * up arrow otherwise, so a label that was highlighted only because its panel was open goes
     * back to its plain style.
     */
    override fun onDismiss() {
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_region),
                findViewById<TextView>(R.id.tv_area).text
            )
        ) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_average_price),
                findViewById<TextView>(R.id.tv_price).text
            )
        ) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_age),
                findViewById<TextView>(R.id.tv_type).text
            )
        ) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_more),
                findViewById<TextView>(R.id.tv_more).text
            )
        ) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
        }
    }

    /**
     * Runs when the dialog switches panels: first restyles all four labels from their text as
     * onDismiss does, then forces the label for the new type code into the highlighted style.
     * Switching to code 16 while the price label still shows its default leaves it color_527CEA
     * with an up arrow until the dialog closes.
     */
    override fun onChange(type: Int) {
        if (TextUtils.equals(
                StringUtils.getString(R.string.house_region),
                findViewById<TextView>(R.id.tv_area).text
            )
        ) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_average_price),
                findViewById<TextView>(R.id.tv_price).text
            )
        ) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_age),
                findViewById<TextView>(R.id.tv_type).text
            )
        ) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
        }


        if (TextUtils.equals(
                StringUtils.getString(R.string.second_hand_more),
                findViewById<TextView>(R.id.tv_more).text
            )
        ) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
        }

        // These codes match the ones the show methods pass to setType and switchType; any other
        // code keeps only the text-based styling above.
        when (type) {
            8 -> {
                findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up)
            }
            16 -> {
                findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up)
            }
            17 -> {
                findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up)
            }
            18 -> {
                findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
            }
            else -> {}
        }
    }
}

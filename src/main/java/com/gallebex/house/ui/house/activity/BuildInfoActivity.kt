/*
 * Shows a paged list of new-house listings under a filter bar for region, price, type, area and
 * sort order. initData reads the "buildType" extra into type, sets up the list and fetches page 1.
 * Each filter popup writes its result into the activity's filter fields and calls autoRefresh,
 * which runs onRefresh: that resets current to 1 and refetches. getHouseData reads those shared
 * fields at call time to build the request, and its callbacks either replace or append rows
 * depending on current. The same callbacks also switch load-more and the empty view on or off.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.NewHouseJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseSortEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.ui.dialog.HouseAreaPop
import com.gallebex.house.ui.dialog.HousePricePop
import com.gallebex.house.ui.dialog.HouseSortPop
import com.gallebex.house.ui.dialog.HouseTypePop
import com.gallebex.house.ui.dialog.RegionPop
import com.gallebex.house.ui.home.HouseSearchActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter

class BuildInfoActivity : AppActivity() {

    /**
     * Region filter codes, null until the region popup returns a choice; showRegion sets
     * districtCode from the popup's district argument and regionCode from its code argument.
     */
    var districtCode: String? = null
    var regionCode: String? = null
    /**
     * Price range bounds and unit, copied as-is from the price popup's event; priceUint starts at
     * "2" and is passed back into the popup each time it opens.
     */
    var priceAvgSmall: String? = null
    var priceAvgBig: String? = null
    var priceUint: String? = "2"
    var areaSmall: String? = null
    var areaBig: String? = null
    /**
     * Sort key sent as orderby; starts at "0" and is replaced by the sort popup's eventString.
     */
    var orderby: String = "0"
    var houseMainTypeId: String? = null
    /**
     * One-based page number shared by the refresh callbacks and getHouseData: onRefresh sets it to
     * 1, onLoadMore adds 1 before fetching, and onFailed subtracts 1. onSuccess replaces the list
     * only when it equals 1.
     */
    var current = 1
    var houseAdapter: HouseNewAdapter? = null
    /**
     * Filter-bar labels; each starts as its default resource string, and the code shows it grey
     * when it equals that default and blue otherwise.
     */
    var houseUpCity = StringUtils.getString(R.string.house_region)
    var housePrice = StringUtils.getString(R.string.house_price)
    var houseType = StringUtils.getString(R.string.house_type)
    var houseArea = StringUtils.getString(R.string.house_area)
    /**
     * Listing category sent as json.types, parsed from the "buildType" extra in initData; a
     * missing extra gives 0.
     */
    var type = 0
    /**
     * Row and column picked last in the region popup, passed back into RegionPop when it reopens.
     */
    var leftPosition = 0
    var rightPosition = 0
    /**
     * Selected indices handed to each popup when it opens and replaced by the event's
     * selectPosition; type and area start at -1 while price and sort start at 0.
     */
    var pricePosition = 0
    var typePosition = -1
    var areaPosition = -1
    var sortPosition = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_build_info)
    }

    /**
     * Paints each of the four tabs from its stored label. The default string gets color_333333 and
     * any other text gets color_527CEA. With the initial field values, all four start in the
     * default grey.
     */
    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.regionTV).text = houseUpCity
        if (houseUpCity == StringUtils.getString(R.string.house_region)) {
            findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        findViewById<TextView>(R.id.priceTV).text = housePrice
        if (housePrice == StringUtils.getString(R.string.house_price)) {
            findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        findViewById<TextView>(R.id.houseTV).text = houseType
        if (houseType == StringUtils.getString(R.string.house_type)) {
            findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        findViewById<TextView>(R.id.areaTV).text = houseArea
        if (houseArea == StringUtils.getString(R.string.house_area)) {
            findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
    }

    /**
     * Wires the search box to HouseSearchActivity and each filter tab, plus the sort icon, to its
     * popup.
     */
    override fun initEvent() {
        super.initEvent()
        findViewById<RLinearLayout>(R.id.searchLin).setOnClickListener {
            ActivityManager.JumpActivity(this, HouseSearchActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.regionLL).setOnClickListener {
            showRegion()
        }
        findViewById<RelativeLayout>(R.id.priceLL).setOnClickListener {
            showHousePrice()
        }
        findViewById<RelativeLayout>(R.id.houseLL).setOnClickListener {
            showHouseType()
        }
        findViewById<RelativeLayout>(R.id.areaLL).setOnClickListener {
            showHouseArea()
        }
        findViewById<ImageView>(R.id.sortIv).setOnClickListener {
            showHouseSort()
        }
    }

    override fun initData() {
        super.initData()
        // Sets a white status and navigation bar with dark status-bar icons, and pads content for
        // the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        // Must run before the first fetch, since onSuccess writes rows into houseAdapter and reads
        // its data.
        initRecycler()
        val buildType = intent.getStringExtra("buildType")
        type = buildType?.toInt() ?: 0
        current = 1
        getHouseData(type)
    }



    private fun initRecycler() {
        houseAdapter = HouseNewAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = houseAdapter

        houseAdapter?.let {
            // Looks up the tapped row in the adapter's current data and opens HouseDetailActivity
            // with its louPanId under the key "loupanId".
            it.setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                val house = houseAdapter!!.data[position]
                bundle.putInt("loupanId", house.louPanId)
                ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)
            }
        }

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh, and every autoRefresh call made by a filter change, restarts from
            // page 1 with the current filters.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getHouseData(type)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances the page before the request so that getHouseData sends the next page;
                // onFailed undoes this step.
                current += 1
                getHouseData(type)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
    }

    /**
     * Builds the list request from the filter fields as they are when called, so callers must
     * update the fields first. siteid is always "1", and the page size comes from
     * Constants.PARAME.LIST_PAGE. The type parameter, not the field, fills json.types.
     */
    fun getHouseData(type: Int) {
        val json = NewHouseJson()
        json.siteid = "1"
        json.districtCode = districtCode
        json.regionCode = regionCode
        json.priceAvgSmall = priceAvgSmall
        json.priceAvgBig = priceAvgBig
        json.priceUint = priceUint
        json.areaSmall = areaSmall
        json.areaBig = areaBig
        json.orderby = orderby
        json.houseMainTypeId = houseMainTypeId
        json.types = type
        val page = NewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        json.page = page
        // Subscribes the newHouseList call through RequestMethod; the result arrives in onSuccess
        // or onFailed below.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).newHouseList(json),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                    if (findViewById<SmartRefreshLayout>(R.id.mRefreshLayout) == null) {
                        findViewById<View>(R.id.not_pub_data_layout) ?: return
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                        return
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // Page 1 replaces the adapter's rows and ends the refresh spinner. Later pages
                    // append, so page 3 returning 10 rows after 20 already shown gives 30 rows.
                    if (current == 1) {
                        houseAdapter?.setList(response.data.list)
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    } else {
                        houseAdapter?.addData(response.data.list)
                    }
                    // Load-more is finished on both paths, since a refresh can also be running
                    // with load-more pending.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()

                    // Detects the last page by a short result. With pagination.pageSize 10, a page
                    // of 7 rows turns load-more off and enables the footer. A page of exactly 10
                    // keeps load-more on. A null or empty list also turns load-more off.
                    if (response.data.list != null && response.data.list.size > 0) {
                        if (response.data.list.size < response.data.pagination.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                            houseAdapter?.footerWithEmptyEnable = true
                        } else {
                            houseAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        houseAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                    }

                    // Decides the empty view from the adapter's whole data set, not this page. An
                    // empty page 4 after 30 loaded rows keeps the list visible, while an empty
                    // page 1 shows not_pub_data_layout.
                    if (houseAdapter?.data?.isEmpty()!!) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

                // Stops whichever spinner is running and steps current back. For example, a failed
                // load of page 3 leaves current at 2, so the next onLoadMore asks for page 3
                // again.
                override fun onFailed(state: Int, message: String?) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout) ?: return
                    if (current == 1) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    current -= 1
                    // A failure shows the empty view and hides the list only when no rows are
                    // loaded yet.
                    if (houseAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

            }
        )
    }

    //房源价格
    private fun upHousePrice(houseEB: NewHousePriceEB) {
        // Only events whose type is 0 are applied; showHousePrice opens the popup with 0. Any
        // other type is ignored with no refetch.
        if (houseEB.type != 0) return
        priceAvgSmall = houseEB.eventString
        priceAvgBig = houseEB.eventStringB
        priceUint = houseEB.priceUint
        pricePosition = houseEB.selectPosition

        // The label takes the event's name; it goes grey when that name equals the default price
        // string and blue otherwise.
        findViewById<TextView>(R.id.priceTV).text = houseEB.name
        if (houseEB.name == StringUtils.getString(R.string.house_price)) {
            findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        housePrice = houseEB.name
        // Triggers onRefresh, which resets current to 1 and fetches with the new price fields.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    //房源类型
    private fun upHouseType(houseEB: NewHouseTypeEB) {
        // Same type-0 gate as the price handler; eventString becomes houseMainTypeId.
        if (houseEB.type != 0) return
        houseMainTypeId = houseEB.eventString
        typePosition = houseEB.selectPosition

        findViewById<TextView>(R.id.houseTV).text = houseEB.name
        if (houseEB.name == StringUtils.getString(R.string.house_type)) {
            findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        // Stored so that initView redraws the same label if it runs again.
        houseType = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    //房源面积
    private fun upHouseArea(houseEB: NewHouseAreaEB) {
        // Same type-0 gate; eventString and eventStringB become the lower and upper area bounds.
        if (houseEB.type != 0) return
        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        areaPosition = houseEB.selectPosition

        // A "no limit" choice shows the default area label in grey, yet houseArea below still
        // stores the "no limit" name.
        if (houseEB.name == StringUtils.getString(R.string.no_limit)) {
            findViewById<TextView>(R.id.areaTV).text = StringUtils.getString(R.string.house_area)
            findViewById<TextView>(R.id.areaTV).setTextColor(
                ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.areaTV).text = houseEB.name
            findViewById<TextView>(R.id.areaTV).setTextColor(
                ColorUtils.getColor(R.color.color_527CEA))
        }

        houseArea = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    //房源排序
    private fun upHouseSort(houseEB: NewHouseSortEB) {
        // Sort events have no type check and change no label; only orderby and sortPosition are
        // updated before the refetch.
        orderby = houseEB.eventString
        sortPosition = houseEB.selectPosition

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    private fun showRegion() {
        // Opens on the stored row and column. The callback stores the new positions and both
        // codes, relabels the region tab (grey only for the default region string) and refetches
        // from page 1.
        RegionPop(this, leftPosition, rightPosition) { leftPos, rightPos, name, code, district ->
            districtCode = district
            regionCode = code
            leftPosition = leftPos
            rightPosition = rightPos

            findViewById<TextView>(R.id.regionTV).text = name
            if (name == StringUtils.getString(R.string.house_region)) {
                findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            } else {
                findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            }

            houseUpCity = name
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }.show(findViewById<LinearLayout>(R.id.linearLin))
    }

    private fun showHousePrice() {
        // Passes the stored index and unit, plus 0, the only type value upHousePrice acts on; the
        // popup is shown against linearLin, like every popup here.
        HousePricePop(this, pricePosition, priceUint, 0) {
            upHousePrice(it)
        }.show(findViewById<LinearLayout>(R.id.linearLin))
    }

    private fun showHouseType() {
        // Opens with typePosition, -1 until a type is first chosen, and type 0 for upHouseType's
        // gate.
        HouseTypePop(this, typePosition, 0) {
            upHouseType(it)
        }.show(findViewById<LinearLayout>(R.id.linearLin))
    }

    private fun showHouseArea() {
        // Opens with areaPosition, -1 until an area is first chosen, and type 0 for upHouseArea's
        // gate.
        HouseAreaPop(this, areaPosition, 0) {
            upHouseArea(it)
        }.show(findViewById<LinearLayout>(R.id.linearLin))
    }

    private fun showHouseSort() {
        // Only the sort popup is opened without a type value, matching upHouseSort, which checks
        // none.
        HouseSortPop(this, sortPosition) {
            upHouseSort(it)
        }.show(findViewById<LinearLayout>(R.id.linearLin))
    }


}

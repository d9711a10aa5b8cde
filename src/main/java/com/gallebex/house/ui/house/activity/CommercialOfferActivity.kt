/*
 * Shows a paged list of new-house listings of one fixed louPanType, with pull-to-refresh,
 * load-more and a shared filter dialog for region, price, house type, area and sort order. Filter
 * choices live in the activity's fields; each accepted choice updates its field and header label,
 * then calls autoRefresh, whose onRefresh resets the page to 1 and calls getHouseData.
 * getHouseData builds a NewHouseJson from the non-empty fields and subscribes an observer that
 * replaces or appends adapter rows, turns load-more on or off, and swaps in the empty-state
 * layout. The dialog reports back through onSuccess, onChange and onDismiss, and resetState sets
 * each header's colour and arrow again from the label text.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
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
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.home.HouseSearchActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import com.gallebex.house.witger.FilterDialog
import kotlinx.android.synthetic.main.activity_commercial_offer.*

class CommercialOfferActivity : AppActivity(), FilterCallBackInterface {
    // Created in initRecycler; the response handler and item clicks rely on it being set before
    // any request returns.
    var houseAdapter: HouseNewAdapter? = null
    // Sent as the types field of every request built by getHouseData.
    var type = 0
    // One FilterDialog shared by all five filter headers, created on first tap and reused after
    // that.
    var pop: FilterDialog? = null
    // District and region codes come from a region result (dialog type 5); each is sent only when
    // non-empty.
    var districtCode: String? = null
    var regionCode: String? = null
    // Price bounds are set to "" when the price label returns to its default text, so getHouseData
    // leaves them out of the request.
    var priceAvgSmall: String? = null
    var priceAvgBig: String? = null
    // Unlike the bounds, the unit is always sent, as a string.
    var priceUnit = 2
    // Set from the value of a sort result (dialog type 7) and sent whenever non-empty.
    var orderby = "0"//排序
    var areaSmall: String? = null
    var areaBig: String? = null
    var houseMainTypeId: String? = null
    // The remembered dialog selections are handed back through setSelectPosition/setPosition each
    // time that filter's tab is opened; type and area start at -1, the others at 0.
    var typePosition = -1
    var areaPosition = -1
    var leftPosition = 0
    var rightPosition = 0
    var pricePosition = 0
    var sortPosition = 0
    // One-based page number: onRefresh resets it, onLoadMore increments it, onFailed decrements
    // it.
    var current = 1
    // Header labels start as their default resource strings; a label equal to its default means no
    // filter, shown in colour 333333, and any other text is shown in 527CEA.
    var houseUpCity: String? = StringUtils.getString(R.string.house_region)
    var housePrice: String? = StringUtils.getString(R.string.house_price)
    var houseType: String? = StringUtils.getString(R.string.house_type)
    var houseArea: String? = StringUtils.getString(R.string.house_area)
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_commercial_offer)
    }

    override fun initView() {
        super.initView()
        // Each header takes its stored text and is grey only while that text matches its default
        // string.
        regionTV.text = houseUpCity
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

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The adapter and refresh listener must exist before the first request, since onSuccess
        // reads houseAdapter?.data!!.
        initRecycler()
        current = 1
        // The first page is requested directly, not through autoRefresh.
        getHouseData(type)
    }

    override fun initEvent() {
        super.initEvent()
        searchLin.setOnClickListener { ActivityManager.JumpActivity(this, HouseSearchActivity::class.java) }
        regionLL.setOnClickListener { showRegion() }
        priceLL.setOnClickListener { showHousePrice() }
        houseLL.setOnClickListener { showHouseType() }
        areaLL.setOnClickListener { showHouseArea() }
        sortIv.setOnClickListener { showHouseSort() }
    }

    private fun initRecycler() {
        houseAdapter = HouseNewAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = houseAdapter
        // A tapped row's louPanId is passed to HouseDetailActivity under the key "loupanId".
        houseAdapter!!.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putInt("loupanId", houseAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; if it fails, onFailed steps it back so
                // the next load-more asks for the same page again.
                current++
                getHouseData(type)
            }

            // Every filter change reaches this through autoRefresh, so a new filter always
            // restarts at page 1.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getHouseData(type)
            }
        })
        mRefreshLayout.setEnableRefresh(true)
    }

    fun getHouseData(type: Int) {
        val json = NewHouseJson()
        // siteid is always "1" and louPanType is the fixed value below.
        json.siteid = "1"
        json.louPanType = "商业"
        // Optional filters are copied only when non-empty, so null or "" leaves that field unset
        // on the request.
        if (!districtCode.isNullOrEmpty())
            json.districtCode = districtCode
        if (!regionCode.isNullOrEmpty())
            json.regionCode = regionCode
        if (!priceAvgSmall.isNullOrEmpty())
            json.priceAvgSmall = priceAvgSmall
        if (!priceAvgBig.isNullOrEmpty())
            json.priceAvgBig = priceAvgBig
        json.priceUint = priceUnit.toString()
        if (!areaSmall.isNullOrEmpty())
            json.areaSmall = areaSmall
        if (!areaBig.isNullOrEmpty())
            json.areaBig = areaBig
        if (!orderby.isNullOrEmpty())
            json.orderby = orderby
        if (!houseMainTypeId.isNullOrEmpty())
            json.houseMainTypeId = houseMainTypeId
        json.types = type
        // Page is an inner class, so it needs a NewHouseJson to be created from; a fresh one is
        // used and then attached to json.
        val page = NewHouseJson().Page()
        // The page size requested is Constants.PARAME.LIST_PAGE, but the end-of-list test below
        // uses the pageSize reported back in the response.
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        json.page = page
        val observer: BaseObserver<HouseObjectResponse<NewHouseModel>> = object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
            override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                // Returns without touching any view when the refresh layout can't be found.
                if (mRefreshLayout==null)
                    return
                // Page 1 replaces the adapter list and ends the refresh animation; later pages
                // append.
                if (current == 1) {
                    houseAdapter?.setList(response.data.list)
                    mRefreshLayout.finishRefresh()
                } else {
                    houseAdapter?.addData(response.data.list)
                }
                // Load-more is finished in both branches, so the footer never stays spinning.
                mRefreshLayout.finishLoadMore()

                if (response.data.list != null && response.data.list.isNotEmpty()) {
                    // A short page marks the end of the list. For example, with a reported
                    // pageSize of 10, a page of 7 rows turns off load-more and shows the footer,
                    // while a page of 10 leaves load-more on.
                    if (response.data.list.size < response.data.pagination.pageSize) {
                        mRefreshLayout.setEnableLoadMore(false)
                        houseAdapter?.footerWithEmptyEnable = true
                    } else {
                        houseAdapter?.footerWithEmptyEnable = false
                        mRefreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    // A null or empty page also ends paging.
                    houseAdapter?.footerWithEmptyEnable = true
                    mRefreshLayout.setEnableLoadMore(false)
                }
                // The empty layout depends on all rows held by the adapter, not only the latest
                // page, so an empty page 3 still shows the rows from pages 1 and 2.
                if (houseAdapter?.data!!.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                if (mRefreshLayout==null)
                    return
                // Only a page-1 request has a refresh animation to finish; load-more is finished
                // in every case.
                if (current == 1) {
                    mRefreshLayout.finishRefresh()
                }
                mRefreshLayout.finishLoadMore()
                // Undoes the increment from onLoadMore so the failed page is asked for again.
                current--
            }

            // A network error ends the request as a failure does.
            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                // The state and message passed here are not read by onFailed.
                onFailed(-1, "")
            }
        }
        setDispose(observer)
        // The request goes to AppApi.newHouseList, and its result arrives at the observer above.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).newHouseList(
                json
            ), observer)
    }

    // Ignores any price event whose type is not 0. Otherwise it stores the bounds, unit and
    // selection and refreshes page 1.
    private fun upHousePrice(houseEB: NewHousePriceEB) {
        if (houseEB.type != 0)
            return
        priceAvgSmall = houseEB.eventString
        priceAvgBig = houseEB.eventStringB
        // priceUint arrives as a string and must hold an integer, or toInt throws.
        priceUnit = houseEB.priceUint.toInt()
        pricePosition = houseEB.selectPosition
        priceTV.text = houseEB.name
        // Choosing the default price entry clears both bounds, so the next request carries no
        // price range.
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), houseEB.name)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceAvgSmall = ""
            priceAvgBig = ""
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        housePrice = houseEB.name
        mRefreshLayout.autoRefresh()
    }

    // Ignores events whose type is not 0. Otherwise it stores the type id and selection, sets the
    // header's colour from its default text, and refreshes page 1.
    fun upHouseType(houseEB: NewHouseTypeEB) {
        if (houseEB.type != 0)
            return
        houseMainTypeId = houseEB.eventString
        typePosition = houseEB.selectPosition
        houseTV.text = houseEB.name

        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseEB.name)) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        houseType = houseEB.name
        mRefreshLayout.autoRefresh()
    }

    // Ignores events whose type is not 0. A no_limit name puts the area header back to its default
    // title, but houseArea keeps the event name.
    private fun upHouseArea(houseEB: NewHouseAreaEB) {
        if (houseEB.type != 0)
            return
        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        areaPosition = houseEB.selectPosition
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), houseEB.name)) {
            areaTV.text = StringUtils.getString(R.string.house_area)
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            areaTV.text = houseEB.name
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        houseArea = houseEB.name
        mRefreshLayout.autoRefresh()
    }

    // Takes any sort event, with no type check, and refreshes page 1.
    private fun upHouseSort(houseEB: NewHouseSortEB) {
        orderby = houseEB.eventString
        sortPosition = houseEB.selectPosition
        mRefreshLayout.autoRefresh()
    }

    /**
     * 上级城市
     */
    private fun showRegion() {
        // The dialog is anchored to linearLin the first time any header is tapped.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        // A hidden dialog is shown. If it is already visible, it switches to the region tab in
        // place, so only one dialog is ever shown at a time.
        if (!pop!!.isVisible)
            pop!!.show(supportFragmentManager, "tags")
        else {
            pop!!.setSelectPosition(leftPosition)
            pop!!.setPosition(rightPosition)
            pop!!.switchType(5)
        }
        // The selections and type are set again after either branch, so a newly shown dialog opens
        // on the remembered region choice; region needs both a left and a right position.
        pop!!.setSelectPosition(leftPosition)
        pop!!.setPosition(rightPosition)
        pop!!.setType(5)
        // The activity receives onSuccess, onChange and onDismiss for whichever tab is used.
        pop!!.setOnClickListener(this)
    }

    /**
     * 价格
     */
    private fun showHousePrice() {
        // Same flow as showRegion, using dialog type 2 for price.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop!!.isVisible)
            pop!!.show(supportFragmentManager, "tags")
        else {
            pop!!.setSelectPosition(pricePosition)
            pop!!.switchType(2)
        }
        pop!!.setSelectPosition(pricePosition)
        pop!!.setType(2)
        // The current unit is passed on too, so the dialog opens on the unit the bounds were
        // chosen in.
        pop!!.setPriceUnit(priceUnit)
        pop!!.setOnClickListener(this)
    }

    /**
     * 房屋类型
     */
    private fun showHouseType() {
        // Same flow as showRegion, using dialog type 6 for house type and one remembered position.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop!!.isVisible)
            pop!!.show(supportFragmentManager, "tags")
        else {
            pop!!.setSelectPosition(typePosition)
            pop!!.switchType(6)
        }
        pop!!.setSelectPosition(typePosition)
        pop!!.setType(6)
        pop!!.setOnClickListener(this)
    }

    /**
     * 面积
     */
    private fun showHouseArea() {
        // Same flow as showRegion, using dialog type 4 for area.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop!!.isVisible)
            pop!!.show(supportFragmentManager, "tags")
        else {
            pop!!.setSelectPosition(areaPosition)
            pop!!.switchType(4)
        }
        pop!!.setSelectPosition(areaPosition)
        pop!!.setType(4)
        pop!!.setOnClickListener(this)
    }
    // Same flow as showRegion, using dialog type 7 for sort order.
    private fun showHouseSort() {
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop!!.isVisible)
            pop!!.show(supportFragmentManager, "tags")
        else {
            pop!!.setSelectPosition(sortPosition)
            pop!!.switchType(7)
        }
        pop!!.setSelectPosition(sortPosition)
        pop!!.setType(7)
        pop!!.setOnClickListener(this)
    }
    override fun onSuccess(result: FilterResult) {
        // result.type uses the same codes passed to setType/switchType: 2 price, 4 area, 5 region,
        // 6 type and 7 sort.
        when (result.type) {
            4 -> {
                areaSmall = result.minValue
                areaBig = result.maxValue
                areaPosition = result.position
                // A no_limit area puts the default header back with a down arrow; any other range
                // shows its text highlighted with an up arrow.
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit), result.result)) {
                    areaTV.text = StringUtils.getString(R.string.house_area)
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    areaIv.setImageResource(R.drawable.to_down)
                } else {
                    areaTV.text = result.result
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    areaIv.setImageResource(R.drawable.to_up)
                }
                houseArea = result.result
                mRefreshLayout.autoRefresh()
            }
            6 -> {
                houseMainTypeId = result.value
                typePosition = result.position
                houseTV.text = result.name
                // Picking the default type name greys the header again; houseMainTypeId still
                // takes result.value.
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
            5 -> {
                // The region result has two levels: typeValue and typePosition give the district,
                // value and position give the region within it.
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
            2 -> {
                priceAvgSmall = result.minValue
                priceAvgBig = result.maxValue
                priceUnit = result.priceUnit
                pricePosition = result.position
                priceTV.text = result.name
                // As in upHousePrice, the default price entry clears both bounds after they were
                // assigned just above.
                if (TextUtils.equals(StringUtils.getString(R.string.house_price), result.name)) {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                    priceAvgSmall = ""
                    priceAvgBig = ""
                } else {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)
                }
                housePrice = result.name
                mRefreshLayout.autoRefresh()
            }
            7 -> {
                orderby = result.value
                sortPosition = result.position
                mRefreshLayout.autoRefresh()
                // Sort has no text label, so its icon is lit whenever a choice other than position
                // 0 is active.
                if (sortPosition==0){
                    sortIv.setImageResource(R.drawable.house_more)
                }else{
                    sortIv.setImageResource(R.drawable.house_more_light)
                }
            }
        }
    }

    // Closing the dialog restores every header to the state implied by its current label.
    override fun onDismiss() {
        resetState()
    }

    override fun onChange(type: Int) {
        // All headers are reset first, then only the tab being switched to is forced to the
        // highlighted colour and up arrow.
        resetState()
        when (type) {
            4 -> {
                areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                areaIv.setImageResource(R.drawable.to_up)
            }
            6 -> {
                houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                houseIv.setImageResource(R.drawable.to_up)
            }
            5 -> {
                regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                regionIv.setImageResource(R.drawable.to_up)
            }
            2 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }
            7 -> {
                // The sort tab changes only its icon, since it has no text label.
                sortIv.setImageResource(R.drawable.house_more_light)
            }
        }
    }

    //重置状态
    private fun resetState() {
        // Each header's state comes from its displayed label text, not from the stored filter
        // fields; sort comes from sortPosition.
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.getText())) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(StringUtils.getString(R.string.house_price), priceTV.getText())) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseTV.getText())) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseIv.setImageResource(R.drawable.to_down)
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(StringUtils.getString(R.string.house_area), areaTV.getText())) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }

        if (sortPosition==0){
            sortIv.setImageResource(R.drawable.house_more)
        }else{
            sortIv.setImageResource(R.drawable.house_more_light)
        }
    }
}

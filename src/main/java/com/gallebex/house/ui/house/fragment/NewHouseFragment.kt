/*
 * Shows a paged list of new-house listings under a filter bar with region, price, type and area
 * tabs and a sort icon. Each filter choice arrives from the shared FilterDialog through
 * FilterCallBackInterface.onSuccess, or from EventBus through upHouseType and upHouseSort. It is
 * stored in the fields below, repaints its tab and calls autoRefresh, which runs onRefresh, resets
 * current to 1 and calls getHouseData. getHouseData builds a NewHouseJson from the non-empty
 * filter fields and the page counter. Its observer replaces or appends adapter data depending on
 * current. The tab label fields stay on the fragment, so initView can repaint the tabs when the
 * view is rebuilt, and EventBus registration follows onStart and onStop.
 */
package com.gallebex.house.ui.house.fragment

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
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.NewHouseJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseSortEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import com.gallebex.house.witger.FilterDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the listener for FilterDialog. The dialog reports a choice through onSuccess, a close
 * through onDismiss, and a switch to another filter page through onChange. Throughout the class,
 * codes 2, 4, 5, 6 and 7 stand for the price, area, region, house type and sort pages, matching
 * the setType and switchType calls in the show methods.
 */
class NewHouseFragment : BaseFragment() ,FilterCallBackInterface{

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_house
    }

    /**
     * Created in initRecycler; getHouseData's success path dereferences it with !!, so
     * initRecycler must run before any request.
     */
    var houseAdapter: HouseNewAdapter? = null
    /**
     * Region filter: set from result.typeValue in onSuccess branch 5, and put in the request only
     * when non-empty.
     */
    var districtCode: String? = null
    var regionCode: String? = null
    var priceAvgSmall: String? = null
    var priceAvgBig: String? = null
    /**
     * Always sent as json.priceUint, even when no price range is set; replaced by the unit that
     * comes back in the price result.
     */
    var priceUnit = 2
    var areaSmall: String? = null
    var areaBig: String? = null
    var houseMainTypeId: String? = null
    /**
     * Starts at "0" and is replaced by the sort result's value; sent on every request while it is
     * non-empty.
     */
    var orderby = "0"
    /**
     * Never reassigned in this class; initData and both refresh callbacks pass it on as
     * json.types.
     */
    var type: Int = 0
    /**
     * Type and area positions start at -1, while price, sort and region positions start at 0. Each
     * is handed to the dialog as its selected position when that tab is opened again.
     */
    var typePosition: Int = -1
    var areaPosition: Int = -1
    /**
     * One-based page counter. onRefresh sets it to 1, onLoadMore increments it, onFailed steps it
     * back after a failed load-more, and onSuccess reads it to choose between replace and append.
     */
    var current = 1
    /**
     * The four tab labels start as the default resource strings. A label equal to its default
     * means "no filter": the tab text is grey (color_333333) with a down arrow; any other label is
     * blue (color_527CEA) with an up arrow.
     */
    var houseUpCity = StringUtils.getString(R.string.house_region)
    var housePrice = StringUtils.getString(R.string.house_price)
    var houseType = StringUtils.getString(R.string.house_type)
    var houseArea = StringUtils.getString(R.string.house_area)

    /**
     * Left and right selections of the two-level region list; onSuccess branch 5 fills them from
     * typePosition and position.
     */
    var leftPosition: Int = 0
    var rightPosition: Int = 0
    var pricePosition: Int = 0
    var sortPosition: Int = 0
    /**
     * A single dialog instance shared by all five tabs. It is created lazily on the first tap and
     * switched between filter pages afterwards.
     */
    var pop: FilterDialog? = null

    /**
     * Rebuilds the tab texts and colors from the stored label fields, so filters chosen earlier
     * still show after the view is recreated. For example, if houseType holds a chosen type name,
     * houseTV shows that name in blue. If it still equals the house_type string, it is grey. Arrow
     * icons are not set here.
     */
    override fun initView(view: View?) {
        super.initView(view)
        requireView().findViewById<TextView>(R.id.regionTV).text = houseUpCity
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), houseUpCity)) {
            requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        requireView().findViewById<TextView>(R.id.priceTV).text = housePrice
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), housePrice)) {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        requireView().findViewById<TextView>(R.id.houseTV).text = houseType
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseType)) {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        requireView().findViewById<TextView>(R.id.areaTV).text = houseArea
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), houseArea)) {
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
    }

    /**
     * initRecycler comes first because getHouseData's callbacks use the adapter and the refresh
     * layout it configures; current is reset so the first response replaces the list.
     */
    override fun initData() {
        super.initData()
        initRecycler()
        current = 1
        getHouseData(type)
    }

    /**
     * Each tab first posts the filter bar view (linearLin) as an EventBus event, then opens the
     * dialog on that tab's page.
     */
    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<RelativeLayout>(R.id.regionLL).setOnClickListener {
            postScroll(requireView().findViewById<View>(R.id.linearLin))
            showRegion()
        }
        requireView().findViewById<RelativeLayout>(R.id.priceLL).setOnClickListener {
            postScroll(requireView().findViewById<View>(R.id.linearLin))
            showHousePrice()
        }
        requireView().findViewById<RelativeLayout>(R.id.houseLL).setOnClickListener {
            postScroll(requireView().findViewById<View>(R.id.linearLin))
            showHouseType()
        }
        requireView().findViewById<RelativeLayout>(R.id.areaLL).setOnClickListener {
            postScroll(requireView().findViewById<View>(R.id.linearLin))
            showHouseArea()
        }
        requireView().findViewById<ImageView>(R.id.sortIv).setOnClickListener {
            postScroll(requireView().findViewById<View>(R.id.linearLin))
            showHouseSort()
        }
    }

    /**
     * Wires the list, row clicks and pull-to-refresh / load-more; all later loads go through the
     * two refresh callbacks or through autoRefresh.
     */
    private fun initRecycler() {
        houseAdapter = HouseNewAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = houseAdapter
        houseAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The row's louPanId is read from the adapter's current data at the clicked position
            // and passed under the key "loupanId".
            bundle.putInt("loupanId", (houseAdapter!!.data[position] as NewHouseModel.ListBean).louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The counter moves forward before the request, so getHouseData asks for the next
            // page; onFailed undoes this if the request fails.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                getHouseData(type)
            }

            // Also reached through autoRefresh after every filter change, so a new filter always
            // restarts from page 1.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getHouseData(type)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)

    }


    /**
     * Builds the list request from the filter fields and the current page. Empty or null filter
     * strings leave the matching json field unset, so clearing a price range to "" drops it from
     * the request rather than sending an empty bound. siteid is always "1" and the page size is
     * Constants.PARAME.LIST_PAGE.
     */
    fun getHouseData(type: Int) {
        val json = NewHouseJson()
        json.siteid = "1"
        if (!districtCode.isNullOrEmpty()) {
            json.districtCode = districtCode
        }
        if (!regionCode.isNullOrEmpty()) {
            json.regionCode = regionCode
        }
        if (!priceAvgSmall.isNullOrEmpty()) {
            json.priceAvgSmall = priceAvgSmall
        }
        if (!priceAvgBig.isNullOrEmpty()) {
            json.priceAvgBig = priceAvgBig
        }
        json.priceUint = priceUnit.toString()
        if (!areaSmall.isNullOrEmpty()) {
            json.areaSmall = areaSmall
        }
        if (!areaBig.isNullOrEmpty()) {
            json.areaBig = areaBig
        }
        if (orderby.isNotEmpty()) {
            json.orderby = orderby
        }
        if (!houseMainTypeId.isNullOrEmpty()) {
            json.houseMainTypeId = houseMainTypeId
        }
        json.types = type
        // Page is created through a fresh NewHouseJson because it is declared as an inner class
        // and needs an outer instance; only the page object is kept.
        val page = NewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        json.page = page
        // The observer reads the fragment's current field when the response arrives, not the value
        // at request time. Its branch therefore follows whatever page counter is current by then.
        val subscriber = object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
            public override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                // Returns if the fragment has no view or the view lacks the refresh layout, since
                // every requireView call below would otherwise fail after the view is gone.
                if (this@NewHouseFragment.view?.findViewById<View>(R.id.mRefreshLayout) == null) return
                // Page 1 replaces the whole list and ends the refresh spinner; later pages are
                // appended and end the load-more spinner.
                if (current == 1) {
                    houseAdapter?.setList(response.data.list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                } else {
                    houseAdapter?.addData(response.data.list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }
                // A null or empty page turns load-more off and enables the adapter's
                // footer-with-empty flag.
                if (response.data.list == null || response.data.list.size <= 0) {
                    houseAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                } else {
                    // A short page is taken as the last page. With a pageSize of 10 in the
                    // response pagination, 7 items turn load-more off, while 10 items keep it on.
                    // The size is taken from the response, not from LIST_PAGE.
                    if (response.data.list.size < response.data.pagination.pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                        houseAdapter?.footerWithEmptyEnable = true
                    } else {
                        houseAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    }
                }
                // The empty view depends on the adapter's whole list, so an empty later page still
                // leaves earlier rows visible; only an empty first page shows not_pub_data_layout.
                val list = houseAdapter!!.data
                if (list.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Leaves the list as it is and only stops the spinner that matches the current page.
            // Uses the same view guard as onSuccess.
            override fun onFailed(state: Int, message: String?) {
                if (this@NewHouseFragment.view?.findViewById<View>(R.id.mRefreshLayout) == null) return
                if (current == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    // step back so the failed page is requested again on the next load-more
                    current--
                }
            }
        }
        // The observer is handed to BaseFragment's setDispose before the request starts.
        setDispose(subscriber)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).newHouseList(json),
                subscriber)
    }


    private fun upHousePrice(houseEB: NewHousePriceEB) {
        if (houseEB.type != 0) {
            return
        }
        priceAvgSmall = houseEB.eventString
        priceAvgBig = houseEB.eventStringB
        priceUnit = houseEB.priceUint.toInt()
        pricePosition = houseEB.selectPosition
        requireView().findViewById<TextView>(R.id.priceTV).setText(houseEB.name)
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), houseEB.name)) {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_down)
            priceAvgSmall = ""
            priceAvgBig = ""
        } else {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_up)
        }
        housePrice = houseEB.name
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    /**
     * Main-thread EventBus subscriber, active only between onStart and onStop. Events whose type
     * is not 0 are ignored. Otherwise it mirrors onSuccess branch 6 and sets the type id, the
     * position and the houseTV label, color and arrow, then reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //用于注解，将方法声明为订阅方法
    fun upHouseType(houseEB: NewHouseTypeEB) {
        if (houseEB.type != 0) {
            return
        }
        houseMainTypeId = houseEB.eventString
        typePosition = houseEB.selectPosition
        requireView().findViewById<TextView>(R.id.houseTV).setText(houseEB.name)
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseEB.name)) {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_up)
        }
        houseType = houseEB.name
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }


    private fun upHouseArea(houseEB: NewHouseAreaEB) {
        if (houseEB.type != 0) {
            return
        }
        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        areaPosition = houseEB.selectPosition
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), houseEB.name)) {
            requireView().findViewById<TextView>(R.id.areaTV).text = StringUtils.getString(R.string.house_area)
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.areaTV).text = houseEB.name
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_up)
        }
        houseArea = requireView().findViewById<TextView>(R.id.areaTV).text.toString()
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    /**
     * Main-thread subscriber like upHouseType, but it has no type check, so every NewHouseSortEB
     * replaces the sort order and reloads. The icon is the plain house_more only for position 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //用于注解，将方法声明为订阅方法
    fun upHouseSort(houseEB: NewHouseSortEB) {
        orderby = houseEB.eventString
        sortPosition = houseEB.selectPosition
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        if (sortPosition == 0) {
            requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more)
        } else {
            requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more_light)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Posts the View object itself as the event, so it reaches any subscriber registered for View
     * on the default bus.
     */
    fun postScroll(view: View) {
        EventBus.getDefault().post(view)
    }

    /**
     * Highlights the region tab at once; onDismiss or onChange repaint it later from its text if
     * the selection does not change. The dialog is created with an offset of 100dp plus the status
     * bar height. If it is not visible it is shown; otherwise it switches to page 5 in place. In
     * both cases the apply block sets both region positions, the type and this fragment as
     * listener.
     */
    private fun showRegion() {
        requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(100f) + DisplayUtils.getStatusBarHeight(mActivity))
        }
        if (!pop!!.isVisible) {
            pop?.show(childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(5)
        }
        pop?.apply {
            this.setSelectPosition(leftPosition)
            this.setPosition(rightPosition)
            this.setType(5)
            this.setOnClickListener(this@NewHouseFragment)
        }
    }

    /**
     * Same show-or-switch flow on page 2. The stored price unit is also handed over, so the dialog
     * opens with the unit of the last price choice.
     */
    private fun showHousePrice() {
        requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(100f) + DisplayUtils.getStatusBarHeight(mActivity))
        }
        if (!pop!!.isVisible) {
            pop?.show(childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(pricePosition)
            pop?.switchType(2)
        }
        pop?.apply {

            this.setSelectPosition(pricePosition)
            this.setType(2)
            this.setPriceUnit(this@NewHouseFragment.priceUnit)
            this.setOnClickListener(this@NewHouseFragment)
        }
    }

    /**
     * Same show-or-switch flow on page 6, restoring typePosition; -1 is passed while no type has
     * been chosen.
     */
    private fun showHouseType() {
        requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(100f) + DisplayUtils.getStatusBarHeight(mActivity))
        }
        if (!pop!!.isVisible) {
            pop?.show(childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(typePosition)
            pop?.switchType(6)
        }
        pop?.apply {

            this.setSelectPosition(typePosition)
            this.setType(6)
            this.setOnClickListener(this@NewHouseFragment)
        }
    }

    /**
     * Same show-or-switch flow on page 4 with areaPosition; the area tab is blue until the dialog
     * reports back.
     */
    private fun showHouseArea() {
        requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(100f) + DisplayUtils.getStatusBarHeight(mActivity))
        }
        if (!pop!!.isVisible) {
            pop?.show(childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(areaPosition)
            pop?.switchType(4)
        }
        pop?.apply {

            this.setSelectPosition(areaPosition)
            this.setType(4)
            this.setOnClickListener(this@NewHouseFragment)
        }
    }

    /**
     * The sort control has no text, so only its icon is lit; onDismiss and onChange set it back to
     * house_more while sortPosition is 0.
     */
    private fun showHouseSort() {
        requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more_light)
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(100f) + DisplayUtils.getStatusBarHeight(mActivity))
        }
        if (!pop!!.isVisible) {
            pop?.show(childFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(sortPosition)
            pop?.switchType(7)
        }
        pop?.apply {

            this.setSelectPosition(sortPosition)
            this.setType(7)
            this.setOnClickListener(this@NewHouseFragment)
        }
    }

    /**
     * Applies a choice from the dialog by its page code. Each branch stores the values used by
     * getHouseData, repaints that tab, keeps its label for initView, and calls autoRefresh, which
     * reloads from page 1 through onRefresh.
     */
    override fun onSuccess(result: FilterResult) {
        when (result!!.type) {
            // When the returned name equals the default price label, both bounds are cleared to ""
            // after being copied, so getHouseData omits them. priceUnit and pricePosition are
            // still kept.
            2 -> {
                priceAvgSmall = result!!.minValue
                priceAvgBig = result!!.maxValue
                priceUnit = result.priceUnit
                pricePosition = result.position
                requireView().findViewById<TextView>(R.id.priceTV).setText(result.name)
                if (TextUtils.equals(StringUtils.getString(R.string.house_price), result.name)) {
                    requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_down)
                    priceAvgSmall = ""
                    priceAvgBig = ""
                } else {
                    requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_up)
                }
                housePrice = result.name
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
            // Unlike the other branches, area compares result.result, not result.name, against the
            // no_limit string. In that case the tab shows the default area label. areaSmall and
            // areaBig still take whatever min and max the result carries.
            4 -> {
                areaSmall = result.minValue
                areaBig = result.maxValue
                areaPosition = result.position
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit), result.result)) {
                    requireView().findViewById<TextView>(R.id.areaTV).text = StringUtils.getString(R.string.house_area)
                    requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_down)
                } else {
                    requireView().findViewById<TextView>(R.id.areaTV).text = result.result
                    requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_up)
                }
                // houseArea keeps the label shown on the tab, so the "no limit" choice is stored as
                // the default label. initView compares it with the default label when the
                // view is recreated.
                houseArea = requireView().findViewById<TextView>(R.id.areaTV).text.toString()
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
            // Two-level choice: typeValue and typePosition fill the district code and the left
            // list position, while value and position fill the region code and the right list
            // position.
            5 -> {
                districtCode = result!!.typeValue
                regionCode = result!!.value
                leftPosition = result.typePosition
                rightPosition = result.position
                requireView().findViewById<TextView>(R.id.regionTV).text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_region), result.name)) {
                    requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_down)
                } else {
                    requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_up)
                }
                houseUpCity = result!!.name
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
            // houseMainTypeId takes result.value unchanged; an empty value leaves the type out of
            // the next request.
            6 -> {
                houseMainTypeId = result.value
                typePosition = result.position
                requireView().findViewById<TextView>(R.id.houseTV).setText(result.name)
                if (TextUtils.equals(StringUtils.getString(R.string.house_type), result.name)) {
                    requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_down)
                } else {
                    requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_up)
                }
                houseType = result.name
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
            // The new order and position are stored before autoRefresh, so the reload started here
            // sends the new sort value.
            7 -> {
                orderby = result.value
                sortPosition = result.position
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
                if (sortPosition == 0) {
                    requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more)
                } else {
                    requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more_light)
                }
            }
        }
    }

    /**
     * Called when the dialog closes. Each tab's color and arrow are worked out again from its
     * displayed text, which undoes the highlight a show method applied if no choice was made. For
     * example, opening the price tab and closing without choosing turns priceTV grey again while
     * it still reads the default label.
     */
    override fun onDismiss() {
        val regionString = StringUtils.getString(R.string.house_region)
        if (TextUtils.equals(regionString, requireView().findViewById<TextView>(R.id.regionTV).text.toString())) {
            requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_up)
        }
        val priceString = StringUtils.getString(R.string.house_price)
        if (TextUtils.equals(priceString, requireView().findViewById<TextView>(R.id.priceTV).text)) {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_up)
        }
        val typeString = StringUtils.getString(R.string.house_type)
        if (TextUtils.equals(typeString, requireView().findViewById<TextView>(R.id.houseTV).text.toString())) {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_up)
        }
        val areaString = StringUtils.getString(R.string.house_area)
        if (TextUtils.equals(areaString, requireView().findViewById<TextView>(R.id.areaTV).text.toString())) {
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_up)
        }
        if (sortPosition == 0) {
            requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more)
        } else {
            requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more_light)
        }

    }

    /**
     * Called when the dialog moves to another filter page. It first repaints every tab from its
     * text, as onDismiss does, then lights the tab matching the new page code; for code 7 only the
     * sort icon changes.
     */
    override fun onChange(type: Int) {
        val regionString = StringUtils.getString(R.string.house_region)
        if (TextUtils.equals(regionString, requireView().findViewById<TextView>(R.id.regionTV).text.toString())) {
            requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_up)
        }
        val priceString = StringUtils.getString(R.string.house_price)
        if (TextUtils.equals(priceString, requireView().findViewById<TextView>(R.id.priceTV).text)) {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_up)
        }
        val typeString = StringUtils.getString(R.string.house_type)
        if (TextUtils.equals(typeString, requireView().findViewById<TextView>(R.id.houseTV).text.toString())) {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_up)
        }
        val areaString = StringUtils.getString(R.string.house_area)
        if (TextUtils.equals(areaString, requireView().findViewById<TextView>(R.id.areaTV).text.toString())) {
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_down)
        } else {
            requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_up)
        }

        if (sortPosition == 0) {
            requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more)
        } else {
            requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more_light)
        }
        when (type) {
            2 -> {
                requireView().findViewById<TextView>(R.id.priceTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                requireView().findViewById<ImageView>(R.id.priceIv).setImageResource(R.drawable.to_up)
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.areaTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                requireView().findViewById<ImageView>(R.id.areaIv).setImageResource(R.drawable.to_up)
            }
            5 -> {
                requireView().findViewById<TextView>(R.id.regionTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                requireView().findViewById<ImageView>(R.id.regionIv).setImageResource(R.drawable.to_up)
            }
            6 -> {
                requireView().findViewById<TextView>(R.id.houseTV).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                requireView().findViewById<ImageView>(R.id.houseIv).setImageResource(R.drawable.to_up)
            }
            7 -> {
                requireView().findViewById<ImageView>(R.id.sortIv).setImageResource(R.drawable.house_more_light)
            }
        }
    }


}

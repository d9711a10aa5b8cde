/*
 * Shows a paged list of new-house listings loaded through AppApi.newHouseList, above which three
 * tiles open BuildInfoActivity with different build types. initView registers the fragment with
 * EventBus and calls initRecycleView, which wires the adapter, item clicks and the pull-to-refresh
 * layout, then loads page 1. getHouseData builds the request from the filter fields and the shared
 * page counter current. Its callbacks either replace or append the adapter data, switch load-more
 * on or off, and swap between the list and the empty-data layout. A CityTypeEB event starts a
 * refresh back to page 1, and onDestroy removes the EventBus registration.
 */
package com.gallebex.house.ui.home.fragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.CityTypeEB
import com.gallebex.house.model.NewHouseJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.ui.house.activity.BuildInfoActivity
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*新房页面*/
class NewHouseFragment : BaseFragment() {
    var houseAdapter: HouseNewAdapter? = null
    /**
     * One-based page index shared by refresh, load-more and both callbacks; it is raised before a
     * load-more request and lowered again if that request fails.
     */
    var current = 1
    /**
     * Sent unchanged in every request, starting at "2".
     */
    var priceUint: String? = "2"
    var priceAvgBig: String? = null
    var priceAvgSmall: String? = null
    var areaBig: String? = null
    var areaSmall: String? = null
    var orderby: String = "0"
    var houseMainTypeId: String? = null
    var districtCode: String? = null
    var regionCode: String? = null

    override fun getLayoutId(): Int{
        return R.layout.fragment_home_new_house
    }

    override fun initView(view: View?) {
        super.initView(view)
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        // Needs the fragment view to exist; each tile differs only in the Constants.BuildType
        // value handed to toBuildInfo.
        view!!.findViewById<LinearLayout>(R.id.down_payment).setOnClickListener { v: View? ->
            toBuildInfo(
                Constants.BuildType.TYPE_ON_SALE
            )
        }
        view!!.findViewById<LinearLayout>(R.id.ll_presale_build).setOnClickListener { v: View? ->
            toBuildInfo(
                Constants.BuildType.TYPE_PRESALE
            )
        }
        view!!.findViewById<LinearLayout>(R.id.decoration_room).setOnClickListener { v: View? ->
            toBuildInfo(
                Constants.BuildType.TYPE_NEW
            )
        }
    }

    private fun initRecycleView() {
        houseAdapter = HouseNewAdapter(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = houseAdapter
        // position indexes the adapter's current data, so the id sent as "loupanId" belongs to the
        // row that was tapped.
        houseAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val bundle = Bundle()
            bundle.putInt("loupanId", houseAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the next page is asked for; for example, with pages
                // 1 and 2 shown, current becomes 3, and onFailed sets it back to 2.
                current += 1
                getHouseData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getHouseData()
            }
        })
        // The first load sets page 1 directly instead of going through onRefresh, so the success
        // callback replaces the adapter data.
        current = 1
        getHouseData()
    }

    /**
     * current is read here when the request is built and read again inside the callbacks when the
     * response arrives.
     */
    private fun getHouseData() {
        val success = NewHouseJson()
        success?.siteid = "1"
        success?.priceUint = priceUint
        success?.areaSmall = areaSmall
        success?.areaBig = areaBig
        success?.orderby = orderby
        success?.houseMainTypeId = houseMainTypeId
        val page = NewHouseJson().Page()
        // The same page size is checked in onSuccess to tell whether the last page was reached.
        page?.pageSize = Constants.PARAME.LIST_PAGE.toInt()
        page?.current = current
        success?.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)?.newHouseList(success)!!,
            object: BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onSuccess(tHouseObjectResponse: HouseObjectResponse<NewHouseModel>?) {
                    // Returns early when the fragment view is gone, so the view!! calls below are
                    // not reached after the view is destroyed.
                    if (view?.findViewById<View>(R.id.refreshLayout) == null) {
                        return
                    }
                    // With no data object, both the refresh and load-more animations are stopped,
                    // because either one may have started this request.
                    if (null == tHouseObjectResponse?.getData()) {
                        view!!.findViewById<View>(R.id.not_pub_data_layout).setVisibility(View.VISIBLE)
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    }
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    val data = tHouseObjectResponse?.getData()!!
                    val lists: MutableList<NewHouseModel.ListBean>? = data.list
                    // Page 1 replaces everything in the adapter; later pages are appended only
                    // when the list is not null.
                    if (current == 1) {
                        houseAdapter!!.setNewInstance(lists)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (lists != null) {
                            houseAdapter!!.addData(lists)
                        }
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // With a page size of 10, receiving 4 rows turns load-more off and enables the
                    // footer; receiving 10 rows keeps load-more on; receiving 0 rows turns it off.
                    if (lists!!.size > 0) {
                        if (lists.size < page?.pageSize!!) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            houseAdapter?.footerWithEmptyEnable = true
                        } else {
                            houseAdapter?.footerWithEmptyEnable = false
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        houseAdapter?.footerWithEmptyEnable = true
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                    }
                    // Checks everything the adapter holds, not just this page, so an empty later
                    // page leaves the earlier rows visible.
                    if (houseAdapter?.data!!.isEmpty()) {
                        view!!.findViewById<View>(R.id.not_pub_data_layout).setVisibility(View.VISIBLE)
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
                    } else {
                        view!!.findViewById<View>(R.id.not_pub_data_layout).setVisibility(View.GONE)
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.VISIBLE)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    if (view?.findViewById<View>(R.id.refreshLayout) == null) {
                        return
                    }
                    // Only a page-1 request can come from a refresh, so finishRefresh is limited
                    // to that case, while finishLoadMore is always called.
                    if (current == 1) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // If page 1 fails, current becomes 0; the next load-more then asks for page 1
                    // again and takes the replace branch in onSuccess.
                    current -= 1
                    // The empty layout is shown only when nothing has been loaded yet; rows
                    // already shown stay in place.
                    if (houseAdapter?.data.isNullOrEmpty()) {
                        view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
            })
    }

    private fun toBuildInfo(type: Int) {
        val bundle = Bundle()
        // The Int is passed as its decimal text under the key "buildType".
        bundle.putString("buildType", "" + type)
        // Opens the activity from ActivityManager's current activity rather than from this
        // fragment's host.
        ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), BuildInfoActivity::class.java, bundle)
    }

    /**
     * Runs on the main thread because it touches views; autoRefresh calls onRefresh, which resets
     * current to 1 and reloads. The event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postCity(bean: CityTypeEB) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    /**
     * Matches the registration done in initView; until then, the null-safe view lookup in postCity
     * ignores events that arrive after the view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

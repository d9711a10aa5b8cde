/*
 * Shows a paged two-column grid of office buildings from the business-list request, filtered by a
 * type code and optional string filters. The filters start from the fragment arguments written by
 * newInstance, and PostBean events received over EventBus can replace them. Pull-to-refresh resets
 * mPageNum to 1 and load-more increments it. Both then call getData, whose observer replaces or
 * appends adapter data and turns load-more on or off by comparing the returned count with the
 * requested page size. Failed requests step mPageNum back, so the same page is requested again
 * next time.
 */
package com.gallebex.house.ui.business.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.OfficeBuildingDataModel
import com.gallebex.house.model.OfficeBuildingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.OfficeBuildingDetailsActivity
import com.gallebex.house.ui.business.adapters.OfficeBuildingAdapter
import kotlinx.android.synthetic.main.fragment_office_building_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuildingListFragment : BaseFragment(){

    var mAdapter = OfficeBuildingAdapter()
    /**
     * This is the 1-based page number sent as page.current. The success handler treats 1 as a full
     * replace and any other value as an append.
     */
    var mPageNum = 1
    /**
     * It is sent as a string in requestBean.type, and 160 is used when the arguments carry no
     * type.
     */
    var type = 160
    /**
     * Each string filter from here down is copied into the request only when it is non-empty, so
     * an empty value leaves that PostBean field unset.
     */
    var keyword = ""
    var city = ""
    var classId = ""
    var areaSmall = ""
    var areaBig = ""
    var orderBy = ""
    /**
     * False only while a load-more request is in flight; refreshData keeps the new filters then
     * and fetches them once that request finishes.
     */
    private var isLoad = true
    /**
     * refreshData sets this when filters change during a load-more, and onFinish clears it before
     * restarting from page 1.
     */
    private var pendingRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_office_building_list
    }

    override fun getBundle(bundle: Bundle?) {

    }

    /**
     * Registration comes first so that refreshData can receive filter events, and the isRegistered
     * check keeps a repeated initView from registering twice.
     */
    override fun initView(view: View?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        arguments?.let {
            type = it.getInt("type",160)
            keyword = it.getString("keyword","")
            city = it.getString("city","")
            classId = it.getString("class_id","")
            areaSmall = it.getString("areaSmall","")
            areaBig = it.getString("areaBig","")
            orderBy = it.getString("orderBy","")
        }

        initRecycleView()
    }

    override fun initShowData() {
        super.initShowData()
        getData()
    }

    private fun initRecycleView(){
        recyclerView.apply {
            setHasFixedSize(true)
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The override reports vertical scrolling as always allowed, whatever the base manager
            // would return.
            layoutManager = object: StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            adapter = mAdapter
            // The spacing decoration is given 2 columns, which matches the span count of the
            // layout manager.
            addItemDecoration(
                RecyclerItemDecoration(
                    resources.getDimension(
                        R.dimen.dp_3
                    ).toInt(), 2
                )
            )
        }

        // Opens the details screen and passes the clicked item's id and class_id as itemId and
        // itemType.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val bundle =  Bundle()
            bundle.putString("itemId",mAdapter.getItem(i).id)
            bundle.putString("itemType",mAdapter.getItem(i).class_id)
            ActivityManager.JumpActivity(activity, OfficeBuildingDetailsActivity::class.java,bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Marking a load-more in flight makes refreshData defer its request instead of
                // starting a second one alongside this one.
                isLoad = false
                mPageNum++
                getData()
            }

            // Refresh leaves isLoad untouched, so a filter event that arrives during a refresh
            // starts its own request at once.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }
        })
    }

    /**
     * Builds the request from the current page and all filters, then subscribes an observer whose
     * callbacks update the adapter, the empty view and the refresh layout.
     */
    private fun getData(){
        var requestBean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        requestBean.page = page
        requestBean.type = type.toString()
        if (keyword.isNotEmpty()){
            requestBean.keyword = keyword
        }
        if (city.isNotEmpty()){
            requestBean.city = city
        }
        if (classId.isNotEmpty()){
            requestBean.class_id = classId
        }
        if (areaSmall.isNotEmpty()){
            requestBean.areaSmall = areaSmall
        }
        if (areaBig.isNotEmpty()){
            requestBean.areaBig = areaBig
        }
        if (orderBy.isNotEmpty()){
            requestBean.orderBy = orderBy
        }
        val disposable = object : BaseObserver<OfficeBuildingModel>() {

            override fun onFailed(state: Int, message: String?) {
                setHideView()
            }

            override fun onSuccess(response: OfficeBuildingModel) {
                val data = response.data
                // A null data block shows the empty view on any page, stops both refresh
                // animations and skips the paging updates below.
                if (data == null){
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE

                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val list: MutableList<OfficeBuildingDataModel>? = data.list
                // Page 1 replaces the adapter contents even when the list is null, while later
                // pages append only non-null lists.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    refreshLayout.finishRefresh()
                } else {
                    if (list != null) {
                        mAdapter.addData(
                            list
                        )
                    }
                }
                refreshLayout.finishLoadMore()
                // For example, with a page size of 10, a page of 10 items keeps load-more on. A
                // page of 7 or 0 items turns load-more off and shows the end footer.
                val curSize = list?.size ?: 0
                if (curSize > 0) {
                    if (list!!.size < page.pageSize) {
                        refreshLayout.setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }

                // The empty view is decided by the whole adapter list, so an empty later page
                // still leaves earlier items visible.
                if (mAdapter.data.isEmpty()){
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }else{
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                setHideView()
            }

            // Clears the load-more flag. If refreshData deferred a refresh, this starts page 1
            // with the filters it stored.
            override fun onFinish() {
                super.onFinish()
                isLoad = true
                if (pendingRefresh) {
                    pendingRefresh = false
                    mPageNum = 1
                    getData()
                }
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java).getBusinessList(requestBean), disposable)
    }

    /**
     * Called after a failed or errored request. It stops only the animation that is running and
     * steps mPageNum back by one, so a later load-more requests the failed page again. After a
     * page 1 failure the number drops to 0, and then onRefresh resets it while onLoadMore raises
     * it back to 1.
     */
    private fun setHideView(){
        if (mPageNum == 1){
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }else{
            refreshLayout.finishLoadMore()
        }
        if (mPageNum > 0){
            mPageNum--
        }
        if (mAdapter.data.isEmpty()) {
            not_pub_data_layout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Receives filter changes on the main thread. Each string filter first falls back to the
     * fragment arguments and is then overridden by a non-empty field of the event. A field missing
     * from this event therefore reverts to its initial value instead of keeping an earlier event's
     * value. type has no such reset, so it keeps the last value an event supplied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(bean: PostBean) {
        keyword = arguments!!.getString("keyword","")
        city = arguments!!.getString("city","")
        classId = arguments!!.getString("class_id","")
        areaSmall = arguments!!.getString("areaSmall","")
        areaBig = arguments!!.getString("areaBig","")
        orderBy = arguments!!.getString("orderBy","")

        if (!bean.type.isNullOrEmpty()){
            type = bean.type.toInt()
        }
        if (!bean.keyword.isNullOrEmpty()) {
            keyword = bean.keyword
        }
        if (!bean.city.isNullOrEmpty()){
            city = bean.city
        }
        if (!bean.class_id.isNullOrEmpty()){
            classId = bean.class_id
        }
        if (!bean.areaSmall.isNullOrEmpty()){
            areaSmall = bean.areaSmall
        }
        if (!bean.areaBig.isNullOrEmpty()){
            areaBig = bean.areaBig
        }
        if (!bean.orderBy.isNullOrEmpty()){
            orderBy = bean.orderBy
        }
        // Page 1 is fetched now unless a load-more is running, in which case onFinish fetches it
        // once that request ends.
        if (isLoad) {
            mPageNum = 1
            getData()
        } else {
            pendingRefresh = true
        }
    }

    /**
     * Unregisters only when registered, which pairs with the guarded registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * Stores every filter under the keys that initView and refreshData read back, and the
         * class_id parameter is kept under the key class_id.
         */
        fun newInstance(type: Int, keyword: String, city: String,class_id: String,areaSmall: String,areaBig: String,orderBy: String): BuildingListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("keyword", keyword)
            bundle.putString("city", city)
            bundle.putString("class_id", class_id)
            bundle.putString("areaSmall", areaSmall)
            bundle.putString("areaBig", areaBig)
            bundle.putString("orderBy", orderBy)
            val fragment = BuildingListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

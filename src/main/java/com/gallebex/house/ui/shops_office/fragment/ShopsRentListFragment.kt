/*
 * Shows a paged list of shop rental listings fetched from the server, filtered by criteria that
 * arrive over EventBus. initRecycleView sets up the list, item clicks and the refresh and
 * load-more listeners, then loads page 1. Every load goes through getList, which builds a PostBean
 * from the filter fields and the page number and subscribes an observer to the request. mPageNum
 * is shared between the listeners and the observer callbacks: refresh sets it to 1, load-more
 * raises it before the call, and each failure or null-data response lowers it again.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PostOfficeEB
import com.gallebex.house.model.ShopsRentModel
import com.gallebex.house.ui.shops_office.ShopsRentDetailsActivity
import com.gallebex.house.ui.shops_office.adapters.ShopsRentAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_shops_office_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopsRentListFragment :BaseFragment() {

    var mAdapter : ShopsRentAdapter = ShopsRentAdapter()
    /**
     * Page of the request in flight. For example, if page 2 has loaded and load-more asks for 3
     * and that request fails, the decrement sets it back to 2, so the next load-more asks for 3
     * again.
     */
    var mPageNum = 1
    /**
     * An empty string means no filter: getList copies a filter field into the request only when it
     * is non-empty, except orderBy, which is always sent.
     */
    private var city = ""
    private var priceSmall = ""
    private var priceBig = ""
    private var areaSmall = ""
    private var areaBig = ""
    private var leaseType = ""
    private var tag1 = ""
    private var type = ""
    private var keyword: String = ""
    private var orderBy = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_office_list
    }

    override fun getBundle(bundle: Bundle?) {
        super.getBundle(bundle)
        if (bundle != null) {
            // The keyword comes only from the fragment arguments and defaults to empty; filter
            // events never change it.
            keyword = bundle.getString("keyword", "")
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        initRecycleView()
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        // Adds a divider 0.3 dp thick between rows.
        recyclerView.addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        recyclerView.setHasFixedSize(true)
        (recyclerView.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Opens the details screen, passing the tapped row's id under "itemId".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            bundle.putString("itemId", item!!.id)
            ActivityManager.JumpActivity(activity, ShopsRentDetailsActivity::class.java, bundle)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getList()
            }
        })
        // Loads the first page as soon as the list is set up, without waiting for a pull.
        mPageNum = 1
        getList()
    }

    private fun getList() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        // Page size comes from a constant stored as a string, so it is parsed here; onSuccess
        // compares the returned row count with it.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        if (city.isNotEmpty()) {
            bean.city = city
        }
        if (priceSmall.isNotEmpty()) {
            bean.priceSmall = priceSmall
        }
        if (priceBig.isNotEmpty()) {

            bean.priceBig = priceBig
        }
        if (areaSmall.isNotEmpty()) {

            bean.areaSmall = areaSmall
        }
        if (areaBig.isNotEmpty()) {
            bean.areaBig = areaBig
        }
        if (leaseType.isNotEmpty()) {

            bean.leaseType = leaseType
        }
        if (tag1.isNotEmpty()) {

            bean.tag = tag1
        }
        if (type.isNotEmpty()) {
            bean.type = type
        }

        if (keyword.isNotEmpty()) {
            bean.keyword = keyword
        }
        // Sent even when empty, unlike the other filters.
        bean.orderBy = orderBy
        val observer: BaseObserver<ShopsRentModel> = object : BaseObserver<ShopsRentModel>() {
            override fun onFailed(state: Int, message: String?) {
                // Page 1 means a refresh, or the load-more after a failed page 1, started this
                // request, and any other page means a load-more.
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                // Undoes the page step taken before this request, so a retry asks for the same
                // page.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    // Rows already on screen stay visible; the empty view replaces the list only
                    // when nothing has loaded.
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onSuccess(response: ShopsRentModel) {
                if (response.getData() == null) {
                    // Rows already loaded stay on screen; the empty view shows only with no rows.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    mPageNum--
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val data = response.getData()?.list
                // Page 1 replaces every row, which clears stale results after a filter change;
                // later pages are appended.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(data)
                    refreshLayout.finishRefresh()
                } else {
                    data?.let { mAdapter.addData(it) }
                }
                refreshLayout.finishLoadMore()
                if (!data.isNullOrEmpty()) {
                    // A page shorter than the page size is taken as the last one. With a page size
                    // of 10 and 7 rows returned, load-more is turned off and the end-of-list
                    // footer is shown.
                    if (data.size < page.pageSize) {
                        refreshLayout.setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    // An empty or missing list also ends paging.
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
                // Visibility is decided by the total rows held by the adapter, not by this page
                // alone.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onException(reason: ExceptionReason?) {
                // Runs the base observer's handling first, then the same recovery as onFailed.
                super.onException(reason)
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }
        }
        setDispose(observer)
        // The observer receives the result of the rental-list request built from bean.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getShopsRentList(bean), observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: PostOfficeEB) {
        // Events with status 0 are ignored and leave the filters and the list unchanged.
        if (bean.status == 0) return
        // A null field keeps the filter value set earlier, so a filter can only be cleared by
        // sending an empty string.
        if (bean.city != null) {
            city = bean.city!!
        }
        if (bean.priceSmall != null) {
            priceSmall = bean.priceSmall!!
        }
        if (bean.priceBig != null) {
            priceBig = bean.priceBig!!
        }
        if (bean.areaSmall != null) {
            areaSmall = bean.areaSmall!!
        }
        if (bean.areaBig != null) {
            areaBig = bean.areaBig!!

        }
        if (bean.leaseType != null) {
            leaseType = bean.leaseType!!
        }
        if (bean.tag != null) {
            tag1 = bean.tag!!
        }
        if (bean.type != null) {
            type = bean.type!!
        }

        if (bean.orderBy != null) {
            orderBy = bean.orderBy!!
        }
        // Starts a refresh through the layout, which calls onRefresh, resets the page to 1 and
        // reloads with the new filters.
        refreshLayout.autoRefresh()
    }

    override fun onStart() {
        super.onStart()
        // Checks before registering because EventBus throws when the same subscriber is registered
        // twice; events sent while the fragment is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

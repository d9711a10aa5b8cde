/*
 * Shows a paged, filterable list of office rentals in a pull-to-refresh RecyclerView. initView
 * sets up the list and refresh listeners, then loads page 1. getList builds a PostBean from the
 * filter fields and mPageNum, and its observer either replaces or appends adapter data, then
 * toggles load-more and the empty-data layout. Filter changes arrive as PostOfficeEB events while
 * the fragment is between onStart and onStop; they update the fields and call autoRefresh, which
 * goes back through onRefresh to page 1. mPageNum is shared by all paths: it is raised before a
 * load-more request and lowered again when a response has null data, fails or throws.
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
import com.gallebex.house.model.OfficeRentModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PostOfficeEB
import com.gallebex.house.ui.shops_office.OfficeRentDetailsActivity
import com.gallebex.house.ui.shops_office.adapters.OfficeRentAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_shops_office_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OfficeRentListFragment: BaseFragment() {

    var mAdapter = OfficeRentAdapter()
    /**
     * One-based page index sent as page.current. Because the callbacks roll it back on null data,
     * failure or exception, the next load-more asks for the same page again.
     */
    var mPageNum = 1

    /**
     * An empty string means the filter is not set: getList copies only non-empty values into the
     * request, except orderBy. A null in a later event leaves the earlier value in place, so a
     * filter is never cleared back to empty.
     */
    private var city: String = ""
    private var priceSmall: String = ""
    private var priceBig: String = ""
    private var areaSmall: String = ""
    private var areaBig: String = ""
    private var leaseType: String = ""
    private var tag1: String = ""
    private var type: String = ""
    private var keyword: String = ""
    private var orderBy: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_office_list
    }

    override fun getBundle(bundle: Bundle?) {
        super.getBundle(bundle)
        if (bundle != null) {
            // keyword is set only from the arguments here; onMessageEvent never changes it.
            keyword = bundle.getString("keyword", "")
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        initRecycleView()
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(RecyclerViewDivider(
            activity,
            LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            // The clicked item's id is passed to the details screen under the key "itemId".
            bundle.putString("itemId", item!!.id)
            ActivityManager.JumpActivity(activity, OfficeRentDetailsActivity::class.java, bundle)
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
        // Initial load of page 1 once the listeners are in place.
        mPageNum = 1
        getList()
    }

    private fun getList() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        // The page size is parsed from a constant string and reused below to detect the last page;
        // a non-numeric value would throw NumberFormatException here.
        page.pageSize = Integer.parseInt(Constants.PARAME.LIST_NUM)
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
        // Unlike the other filters, orderBy is sent even when empty.
        bean.orderBy = orderBy

        val observable = HttpService.createService(AppApi::class.java).getOfficeRentList(bean)
        val observer = object : BaseObserver<OfficeRentModel>() {
            override fun onSuccess(response: OfficeRentModel) {
                // Null data counts as "nothing loaded": both refresh indicators stop, the page
                // number is rolled back, and the empty layout is shown only if the adapter holds
                // no items yet.
                if (response.data == null) {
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
                val list = response.data?.list
                // Page 1 replaces the adapter contents, while later pages are appended, so a
                // refresh discards earlier pages.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    refreshLayout.finishRefresh()
                } else {
                    if (list != null) {
                        mAdapter.addData(list)
                    }
                }
                refreshLayout.finishLoadMore()
                if (!list.isNullOrEmpty()) {
                    // A short page is treated as the last one. With a pageSize of 10, 7 returned
                    // items disable load-more and turn footerWithEmptyEnable on; exactly 10 keeps
                    // load-more enabled.
                    if (list.size < page.pageSize) {
                        refreshLayout.isEnableLoadMore = false
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        refreshLayout.isEnableLoadMore = true
                    }
                } else {
                    // An empty or missing list also ends paging.
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.isEnableLoadMore = false
                }
                // Visibility depends on the adapter's total data, not on this page alone, so an
                // empty later page keeps the earlier items on screen.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                // The refresh indicator stops only when the first page was requested; the page
                // number is rolled back so the same page is retried.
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

            override fun onException(reason: ExceptionReason) {
                // Apart from calling the base handling first, this does the same as onFailed.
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
        // The observer is passed to setDispose before the request is subscribed through
        // RequestMethod.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(observable, observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: PostOfficeEB) {
        // Events with status 0 are ignored entirely, with no field change and no reload.
        if (bean.status == 0) {
            return
        }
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
        // autoRefresh goes through onRefresh, which resets mPageNum to 1 and reloads with the new
        // filters.
        refreshLayout.autoRefresh()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check stops a repeated onStart from registering twice; events posted
        // after onStop are not received.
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

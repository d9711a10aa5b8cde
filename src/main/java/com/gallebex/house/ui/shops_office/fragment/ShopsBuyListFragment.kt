/*
 * Shows a paged, pull-to-refresh list of shops for sale, filtered by criteria held in the
 * fragment's string fields. The keyword comes from the fragment arguments, and the other filters
 * arrive as PostOfficeEB events over EventBus, which is registered only between onStart and
 * onStop. Setup, refresh and load-more all funnel into getList, differing only in the page number
 * they set first. getList builds a PostBean from the set filters and sends it through
 * RequestMethod. Its observer then fills or extends the adapter, toggles load-more and the footer,
 * and switches between the list and the empty layout.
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
import com.gallebex.house.model.ShopsRentDetailsModel
import com.gallebex.house.model.ShopsRentModel
import com.gallebex.house.ui.shops_office.ShopsBuyDetailsActivity
import com.gallebex.house.ui.shops_office.adapters.ShopsBuyAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_shops_office_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopsBuyListFragment : BaseFragment() {

    //当前页数
    var mPageNum = 1

    //适配器
    var mAdapter = ShopsBuyAdapter()

    /**
     * Filter values where an empty string means unset; getList copies only non-empty ones into the
     * request, while orderBy is sent even when empty.
     */
    private var city: String = ""
    private var priceSmall: String = ""
    private var priceBig: String = ""
    private var areaSmall: String = ""
    private var areaBig: String = ""
    private var leaseType: String = ""
    private var tag: String = ""
    private var type: String = ""
    private var keyword: String = ""
    private var orderBy: String = "";

    /**
     * Without arguments or a "keyword" entry the keyword stays empty and is left out of the
     * request.
     */
    override fun getBundle(bundle: Bundle?) {
        super.getBundle(bundle)
        if (bundle != null) {
            keyword = bundle.getString("keyword", "")
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        initRecycleView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_office_list
    }


    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3F),
                Color.parseColor("#e6e6e6")
            )
        )
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as (SimpleItemAnimator)).supportsChangeAnimations = false
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            // The item's id is handed to the details screen under "itemId"; the non-null assertion
            // relies on the clicked position still being inside the adapter data.
            bundle.putString("itemId", item!!.id)
            ActivityManager.JumpActivity(
                activity,
                ShopsBuyDetailsActivity::class.java,
                bundle
            )
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()

            }

        })
        // Initial load of the first page once the list and listeners are in place.
        mPageNum = 1
        getList()
    }


    //获取商铺出售列表
    private fun getList() {
        val bean = PostBean()
        val page: Page = Page()
        page.current = mPageNum
        // This page size also decides the last page in onSuccess.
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
        if (tag.isNotEmpty()) {
            bean.tag = tag
        }
        if (type.isNotEmpty()) {
            bean.type = type
        }
        if (keyword.isNotEmpty()) {
            bean.keyword = keyword
        }
        bean.orderBy = orderBy
        val observer = object : BaseObserver<ShopsRentModel>() {
            override fun onSuccess(response: ShopsRentModel) {
                // A null data block counts as no result: the empty layout appears only if nothing
                // is shown yet, both indicators stop, and the page number is stepped back, e.g. a
                // load-more from page 2 to 3 returns null and mPageNum goes back to 2.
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
                val newData: MutableList<ShopsRentDetailsModel>? = response.data?.list
                // Page 1 replaces the adapter content; later pages append to it.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(newData)
                    refreshLayout.finishRefresh()
                } else {
                    if (newData != null) {
                        mAdapter.addData(newData)
                    }
                }
                refreshLayout.finishLoadMore()
                // A short page marks the end, e.g. with a page size of 10, seven items disable
                // load-more and show the footer, while exactly ten keep load-more on; an empty or
                // null list also ends paging.
                if (!newData.isNullOrEmpty()) {
                    if (newData.size < page.pageSize) {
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

                // The empty layout depends on everything the adapter holds, not just this page, so
                // an empty later page keeps earlier rows visible.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                // Only a first-page request started a refresh; the load-more indicator is finished
                // either way, and the page number is undone so the failed page can be requested
                // again.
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
                // Follows the same recovery as onFailed after the base observer's own handling.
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
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getShopsBuyList(
                bean
            ), observer
        )
    }

    /**
     * Events with status 0 are ignored, and a null field leaves that filter unchanged, so clearing
     * a filter takes an empty string. autoRefresh goes through onRefresh, which restarts at page 1
     * with the new filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: PostOfficeEB) {
        if (bean.status == 0) return
        bean.city?.let { city = it }
        bean.priceSmall?.let { priceSmall = it }
        bean.priceBig?.let { priceBig = it }
        bean.areaSmall?.let { areaSmall = it }
        bean.areaBig?.let { areaBig = it }
        bean.leaseType?.let { leaseType = it }
        bean.tag?.let { tag = it }
        bean.type?.let { type = it }
        bean.orderBy?.let { orderBy = it }
        refreshLayout.autoRefresh()
    }

    override fun onStart() {
        super.onStart()

        // The check avoids registering twice, which EventBus rejects, when onStart runs again;
        // events posted while stopped are not received.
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

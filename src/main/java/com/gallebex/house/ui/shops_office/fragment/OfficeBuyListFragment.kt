/*
 * Shows a paged list of office-purchase listings in a RecyclerView inside a pull-to-refresh
 * layout, and fetches each page from AppApi.getOfficeBuyList using the current filter values. The
 * keyword comes from the fragment's bundle. The other filters come as PostOfficeEB events,
 * delivered on the main thread while the fragment is started, and each accepted event triggers a
 * refresh from page 1. mPageNum is shared between the refresh and load-more listeners and the
 * response callbacks: the listeners set or advance it before calling getList, and the failure
 * paths step it back. Tapping a row opens the details screen with that item's id.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.OfficeRentModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PostOfficeEB
import com.gallebex.house.ui.shops_office.OfficeBuyDetailsActivity
import com.gallebex.house.ui.shops_office.adapters.OfficeBuyAdapter
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OfficeBuyListFragment : BaseFragment() {
    /**
     * Holds every row loaded so far. Whether it is empty decides if the empty-state layout or the
     * list is shown.
     */
    var mAdapter: OfficeBuyAdapter = OfficeBuyAdapter()
    /**
     * One-based page number sent to the server. Page 1 replaces the adapter's rows, and any higher
     * page appends to them.
     */
    var mPageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_office_list
    }


    /**
     * Filter values. An empty string means unset, and that filter is left out of the request body.
     */
    private var city = ""
    private var priceSmall = ""
    private var priceBig = ""
    private var areaSmall = ""
    private var areaBig = ""
    private var leaseType = ""
    private var tag = ""
    private var type = ""
    private var keyword = ""
    private var orderBy = ""

    override fun getBundle(data: Bundle?) {
        super.getBundle(data)
        data?.run {
            // The elvis fallback keeps keyword non-null even though the platform signature of
            // getString allows null.
            this@OfficeBuyListFragment.keyword = this.getString("keyword", "")?:""
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Also sends the first request, because initRecycleView ends with getList.
        initRecycleView()
    }


    private fun initRecycleView() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Adds a 0.3dp light-grey divider between rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                activity,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // Change animations are turned off on the next line, so rebinding a changed row does not
        // cross-fade.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            // Passes the clicked row's id to the details screen under the key "itemId".
            bundle.putString("itemId", item!!.id)
            ActivityManager.JumpActivity(activity, OfficeBuyDetailsActivity::class.java, bundle)
        }


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advances the page before fetching. The failure callbacks step it back, so a
                    // failed load-more retries the same page next time.
                    mPageNum++
                    getList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getList()
                }
            })
        mPageNum = 1
        getList()
    }


    private fun getList() {
        // Builds the request body. Only non-empty filters are assigned, so unset ones keep
        // whatever default PostBean has.
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        // LIST_NUM is parsed to an Int here. The success path compares the returned row count
        // against this same pageSize.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        if (city.isNotEmpty()) {
            bean.city = city
        }

        if (priceSmall.isNotEmpty()){
            bean.priceSmall = priceSmall
        }
        if (priceBig.isNotEmpty()){
            bean.priceBig = priceBig
        }
        if (areaSmall.isNotEmpty()){
            bean.areaSmall = areaSmall
        }
        if (areaBig.isNotEmpty()){
            bean.areaBig = areaBig
        }

        if (leaseType.isNotEmpty()){
            bean.leaseType = leaseType
        }

        if (tag.isNotEmpty()){
            bean.tag = tag
        }

        if (type.isNotEmpty()){
            bean.type = type
        }

        if (keyword.isNotEmpty()){
            bean.keyword = keyword
        }


        // Unlike the other filters, orderBy is always assigned, even when it is empty.
        bean.orderBy = orderBy

        val observer = object : BaseObserver<OfficeRentModel>() {
            override fun onFailed(state: Int, message: String?) {
                // The page number tells whether a refresh or a load-more started this request; page
                // 1 may also be the load-more after a failed page 1, so it stops both.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                // Rolls back the advance. For example, if a load-more from page 2 to 3 fails,
                // mPageNum returns to 2 and the next load-more asks for 3 again.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: OfficeRentModel) {

                // A response without data is handled like a failure: both indicators stop, the
                // page steps back, and the empty state shows only if nothing was loaded before.
                if (response.data == null) {
                    if (mAdapter.data.isEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    mPageNum--
                } else {


                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE
                    val list = response.data?.list

                    // Page 1 replaces the whole list, so a refresh drops rows from earlier pages.
                    // Only this branch finishes the refresh indicator.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                    } else {
                        list?.let { mAdapter.addData(it) }
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()

                    // Last-page detection. With pageSize 10, 7 returned rows disable load-more and
                    // enable the footer, while 10 rows keep load-more on. An empty or null list
                    // also ends paging.
                    if (!list.isNullOrEmpty()) {
                        if (list!!.size < page.pageSize) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    }

                    // Visibility depends on all loaded rows, not just this page, so an empty later
                    // page still leaves earlier rows on screen.
                    if (mAdapter.data.isEmpty()) {
                                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                            View.GONE
                                    }else{
                                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                            View.GONE
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                            View.VISIBLE

                                    }
                }
            }


            // Mirrors onFailed after the base class has handled the exception.
            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                // Page 1 means this request came from a refresh, or from a load-more after a
                // failed first page, so the refresh indicator is stopped too.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }
        }
        // Hands the observer to the base fragment before the request is subscribed.
        this.setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getOfficeBuyList(
                bean
            ), observer
        )
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: PostOfficeEB) {

        // Events with status 0 are ignored entirely, and no reload happens for them.
        if (bean.status == 0) return

        // A null field keeps the previous filter value. A non-null field overwrites it, so sending
        // an empty string clears that filter.
        if (bean.city != null) {
            city = bean.city
        }
        if (bean.priceSmall != null) {
            priceSmall = bean.priceSmall
        }

        if (bean.priceBig != null) {
            priceBig = bean.priceBig
        }

        if (bean.areaSmall != null) {
            areaSmall = bean.areaSmall
        }

        if (bean.areaBig != null) {
            areaBig = bean.areaBig
        }

        if (bean.leaseType != null) {
            leaseType = bean.leaseType
        }

        if (bean.tag != null) {
            tag = bean.tag
        }

        if (bean.type != null) {
            type = bean.type
        }

        if (bean.orderBy != null) {
            orderBy = bean.orderBy
        }

        // autoRefresh fires the onRefresh listener set in initRecycleView, which resets mPageNum
        // to 1 and calls getList with the updated filters.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here means filter events posted while the fragment is stopped are not
     * received, since the subscription is not sticky.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}

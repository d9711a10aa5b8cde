/*
 * Shows a paged list of rental houses in a RecyclerView inside a SmartRefreshLayout, loading each
 * page over the network with a SecondHandListPostBean as the request body. initView reads the
 * keyword, rentType and userType arguments and registers for EventBus posts, then initRecycleView
 * sets up the adapter, item clicks and the pull-to-refresh and load-more handlers, and loads page
 * 1. getData writes the page and filters into the shared bean, and its observer replaces or
 * appends rows, closes the indicators and toggles the empty layout. A posted
 * SecondHandListPostBean replaces the filters and reloads from page 1 unless a load-more is still
 * pending.
 */
package com.gallebex.house.ui.renthouse.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.gallebex.house.model.Page
import com.gallebex.house.model.RentHouseListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.renthouse.RentHouseDetailsActivity
import com.gallebex.house.ui.renthouse.adapters.RentHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RentHouseListFragment : BaseFragment() {

    /**
     * Created in initRecycleView and null before that; the observer callbacks read its rows to
     * decide between the list and the empty layout.
     */
    var mAdapter: RentHouseAdapter? = null
    var userType: Int = 0
    /**
     * One-based page to request: raised before each load-more, reset to 1 for a refresh or filter
     * change, and lowered again when a request fails.
     */
    var mPageNum = 1
    /**
     * Reused across requests: getData only writes non-empty values into it, so a field keeps its
     * old value until refreshData swaps in a new object.
     */
    var bean = SecondHandListPostBean()
    var keyword = ""
    var rentType = "";

    /**
     * False from the start of a load-more until its request finishes; refreshData checks it before
     * reloading.
     */
    private var isLoad:Boolean = true

    override fun getLayoutId(): Int
        = R.layout.fragment_rent_house

    override fun initView(view: View?) {
        super.initView(view)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val args = arguments
        if (args != null) {
            // The !! throws if arguments are present but either string key is missing.
            keyword = args.getString("keyword")!!
            rentType = args.getString("rentType")!!
            userType = args.getInt("userType")
        }

        initRecycleView()
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        mAdapter = RentHouseAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(requireActivity(),
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        mAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, i ->
            val bundle = Bundle()
            // The detail screen receives only the tapped row's id, under "item_id".
            bundle.putString("item_id", mAdapter?.getItem(i)?.id)
            ActivityManager.JumpActivity(requireActivity(), RentHouseDetailsActivity::class.java, bundle)
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoad = false
                // The page number goes up before the request; onFailed and onException lower it
                // again if the request fails.
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh always reloads from the first page, and the adapter's rows are
                // replaced in onSuccess.
                mPageNum = 1
                getData()
            }
        })

        mPageNum = 1
        getData()
    }

    private fun getData() {
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        // The keyword and rentType from the arguments are written on every call, so after
        // refreshData they override the fresh bean; a non-empty argument rentType replaces the one
        // from the event.
        if (keyword.length > 0){
            bean.keyword = keyword
        }

        if (rentType.length > 0){
            bean.rentType = rentType
        }

        // Zero means no user type was passed; any other value is sent as its decimal string.
        if (userType != 0){
            bean.userType = userType.toString()
        }

        val observer = object : BaseObserver<RentHouseListModel>() {
            override fun onFailed(state: Int, message: String) {
                // This must be checked before the decrement below, to close whichever indicator,
                // refresh or load-more, was started. Page 1 may also be the load-more after a
                // failed page 1, so it closes both.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Example: a failed load-more of page 3 drops the number back to 2, so the next
                // load-more asks for 3 again.
                mPageNum--
                // Rows already loaded stay on screen; the empty layout shows only with no rows.
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: RentHouseListModel) {

                // When data is null, it is unknown whether a refresh or a load-more was running,
                // so both indicators are closed. The page number is not rolled back here, and
                // rows already loaded stay visible.
                if (response.data == null) {
                    if (mAdapter?.data.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                // The empty layout is not hidden here; the check at the end of this method decides
                // which of the two views stays visible.
                requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE

                val dataList = response.data?.list
                // Page 1 replaces all rows, while later pages append; a null list on page 1 clears
                // the adapter.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(dataList)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (dataList != null) {
                        mAdapter!!.addData(dataList)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (!dataList.isNullOrEmpty()) {
                    // A page shorter than pageSize is taken as the last one. With a page size of
                    // 10, a page of 7 rows turns off load-more and enables the adapter's
                    // footer-with-empty setting, and a full page of 10 turns load-more back on.
                    if (dataList.size < page.pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }

                } else {
                    // An empty or missing list also ends paging, even if earlier pages had rows.
                    mAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // Judged on every row the adapter holds, not just this page, so an empty later
                // page leaves earlier rows visible.
                if (mAdapter?.data?.isEmpty()!!) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Handles a thrown error the same way onFailed handles a failed response: it closes
            // the indicators, steps the page back and shows the empty layout only when no rows are
            // loaded.
            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after either outcome, so filter events can trigger reloads again.
                isLoad = true
            }
        }
        setDispose(observer)
        // The request is built from the bean at call time, so filter and page changes made before
        // this line are included.
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).getRentHouseList(bean), observer)
    }

    /**
     * Delivered on the main thread, so the view lookups in getData and its callbacks run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(bean: SecondHandListPostBean) {

        // A new bean drops all previous filters, so any filter the event leaves empty is cleared
        // rather than kept.
        this.bean = SecondHandListPostBean()

        if (!bean.room.isNullOrEmpty()) {
            this.bean.room = bean.room
        }

        if (!bean.city.isNullOrEmpty()) {
            this.bean.city = bean.city
        }

        if (!bean.orderBy.isNullOrEmpty()) {
            this.bean.orderBy = bean.orderBy
        }

        if (!bean.areaSmall.isNullOrEmpty()) {
            this.bean.areaSmall = bean.areaSmall
        }

        if (!bean.areaBig.isNullOrEmpty()) {
            this.bean.areaBig = bean.areaBig
        }

        if (!bean.priceSmall.isNullOrEmpty()) {
            this.bean.priceSmall = bean.priceSmall
        }

        if (!bean.priceBig.isNullOrEmpty()) {
            this.bean.priceBig = bean.priceBig
        }

        if (!TextUtils.isEmpty(bean.rentType)) {
            this.bean.rentType = bean.rentType
        }

        // While a load-more is pending, the new filters are stored in the bean but no reload
        // starts; they are first sent with the next refresh or load-more, and a load-more would
        // use the current page number.
        if (isLoad){
            mPageNum = 1
            getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the registration made in initView so that later events no longer reach this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

/*
 * Shows a paged, keyword-filtered auction list in a pull-to-refresh RecyclerView and opens the
 * details screen when a row is tapped. initView reads the keyword, then sets up the list, the
 * click handler and the refresh and load-more listener before fetching page 1. getList builds a
 * PostBean from mPageNum and keyword and subscribes an observer. Its callbacks replace or append
 * adapter data, stop the spinners, turn load-more on or off, and switch between the list and the
 * empty layout. mPageNum is shared state: the listeners change it before each request, and the
 * callbacks read it to tell the first page from later ones.
 */
package com.gallebex.house.ui.auction.fragments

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
import com.gallebex.house.model.AuctionModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.auction.AuctionDetailsActivity
import com.gallebex.house.ui.auction.adapters.AuctionAdapter
import com.gallebex.house.view.RecyclerViewDivider

class AuctionFragment : BaseFragment() {
    var mAdapter: AuctionAdapter = AuctionAdapter()
    /**
     * This is the 1-based page of the latest request. onLoadMore raises it, onRefresh and
     * initRecycleView reset it to 1, and onFailed lowers it.
     */
    var mPageNum: Int = 1
    /**
     * Sent with every request, and it stays empty when the fragment has no arguments bundle.
     */
    var keyword: String = ""
    override fun initView(view: View?) {
        super.initView(view)
        // Read before initRecycleView so that the first getList call already carries the keyword.
        if (arguments != null) {
            keyword = arguments?.getString("keyword")!!
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                RecyclerViewDivider(
                    activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f),
                    Color.parseColor("#e6e6e6")
                )
            )
        // Change animations are turned off, so updating a row redraws it in place instead of
        // cross-fading.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).getItemAnimator() as SimpleItemAnimator)
            .supportsChangeAnimations = false
        // Position i indexes the adapter's current data, and that row's id is passed under
        // "itemId" to AuctionDetailsActivity.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(i)!!.id)
            ActivityManager.JumpActivity(
                activity,
                AuctionDetailsActivity::class.java,
                bundle
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request. If the request fails, onFailed lowers it
                // again, so the next pull asks for the same page.
                mPageNum++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }
        })
        // This is the initial load; without it the list stays empty until the user pulls.
        mPageNum = 1
        getList()
    }

    private fun getList() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        // pageSize stays on page so that onSuccess can compare the number of returned rows with
        // it.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        bean.keyword = keyword
        var observer: BaseObserver<AuctionModel> = object : BaseObserver<AuctionModel>() {
            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
            }

            override fun onSuccess(response: AuctionModel) {
                // A null data body counts as no results: the empty layout shows, both spinners
                // stop, and the adapter data is left as it was.
                if(response.data == null){
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility= View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }else{
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility= View.VISIBLE
                    val data =  response.data?.list
                    // Page 1 replaces the adapter contents, while later pages append to them. A
                    // null list on a later page appends nothing.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(data)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (data != null) {
                            mAdapter.addData(data)
                        }
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (data != null && data.size > 0) {
                        // A short page is taken as the last one. With a page size of 10, 7 rows
                        // turn load-more off and enable the footer, but exactly 10 rows keep
                        // load-more on. A full last page therefore needs one more, empty, request
                        // before loading stops.
                        if (data.size < page.pageSize) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false) //是否启用上拉加载功能)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true) //是否启用上拉加载功能)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false) //是否启用上拉加载功能)
                    }
                    // This checks the whole adapter data, not just this page, so an empty later
                    // page still leaves the earlier rows visible.
                    if (mAdapter.data.isEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility= View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility= View.VISIBLE
                    }
                }
            }

            override fun onFailed(state: Int, message: String?) {
                // Only a failed first page swaps the list for the empty layout; after a failed
                // later page the existing rows stay.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility= View.GONE
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // This undoes the increment from onLoadMore, so the next load-more requests the
                // same page again.
                mPageNum--
            }
        }
        setDispose(observer)
        // The request goes through AppApi.getAuctionList with the PostBean, and the results arrive
        // in the observer above.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java).getAuctionList(bean),
                observer)
    }

    /**
     * The layout must contain recyclerView, refreshLayout and not_pub_data_layout, because every
     * callback looks them up by id through requireView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_auction
    }

}

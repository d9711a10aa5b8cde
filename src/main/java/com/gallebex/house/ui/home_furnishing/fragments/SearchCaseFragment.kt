/*
 * Shows paged search results for a keyword in a two-column grid and opens a details screen for a
 * tapped item. initView reads the keyword from the arguments, then initRecycleView sets up the
 * list, the click handler and the refresh/load-more listener, and fires the first request. getData
 * builds a request from the shared mPageNum and keyword. Its observer callbacks decide whether to
 * replace or append rows, whether more pages may load, and whether the empty layout shows. The
 * listeners set mPageNum before each request, and failure callbacks roll back a load-more
 * increment.
 */
package com.gallebex.house.ui.home_furnishing.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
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
import com.gallebex.house.model.FurnishingSearchModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.home_furnishing.CaseDetailsActivity
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingHotAdapter
import kotlinx.android.synthetic.main.fragment_furnishing_more.view.*

class SearchCaseFragment : BaseFragment() {
    var mAdapter = FurnishingHotAdapter()

    // Current page, counted from 1. On page 1 the response replaces the adapter contents; on
    // higher pages it is appended.
    var mPageNum = 1

    var keyword : String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_furnishing_more
    }

    override fun initView(view: View) {
        super.initView(view)

        // Without arguments, keyword keeps its initial value and the search is sent with it.
        if(arguments!=null){
            keyword = arguments?.getString("keyword") as String
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        requireView().recyclerView.layoutManager = GridLayoutManager(activity, 2)

        requireView().recyclerView.adapter = mAdapter
        // The spacing is the dp_3 dimension truncated to whole pixels and applied across 2
        // columns, matching the grid's span count.
        requireView().recyclerView.addItemDecoration(
                RecyclerItemDecoration(
                        resources.getDimension(R.dimen.dp_3).toInt(),
                        2
                )
        )
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            // Only the tapped row's id is passed on, so the details screen must load everything
            // else itself.
            bundle.putString("itemId", item?.id)
            ActivityManager.JumpActivity(
                    activity,
                    CaseDetailsActivity::class.java,
                    bundle
            )
        }
        requireView().refreshLayout.setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request. onFailed and onException decrement it, so the next
                // load-more retries the same page.
                mPageNum++
                getData(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset so the response takes the replace branch in onSuccess.
                mPageNum = 1
                getData(keyword)
            }
        })
        // The first load always starts from page 1.
        mPageNum = 1
        getData(keyword)
    }

    private fun getData(keyword : String) {

        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        // This size is also the threshold at which a short page is treated as the last one.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        bean.keyword = keyword
        val mSubscription = object : BaseObserver<FurnishingSearchModel>() {
            public override fun onSuccess(response: FurnishingSearchModel) {

                // Either a refresh or a load-more may be waiting here, so both indicators are
                // stopped. The adapter rows are left untouched.
                if(response.data == null){
                    requireView().not_pub_data_layout.visibility = View.VISIBLE
                    requireView().recyclerView.visibility = View.GONE

                    requireView().refreshLayout.finishRefresh()
                    requireView().refreshLayout.finishLoadMore()
                    return
                }
                requireView().recyclerView.visibility = View.VISIBLE
                val list = response.data?.caseInfo?.list
                if (mPageNum == 1) {
                    // Replaces the rows. A refresh therefore also discards pages loaded earlier.
                    mAdapter.setNewInstance(list)
                    requireView().refreshLayout.finishRefresh()
                } else {
                    list?.let { mAdapter.addData(it) }
                    requireView().refreshLayout.finishLoadMore()
                }
                if (!list.isNullOrEmpty()) {
                    // With pageSize 10, a page of 7 items is taken as the last one: load-more is
                    // turned off and the footer shows. A page of 10 items keeps load-more on.
                    if (list.size < page.pageSize) {
                        requireView().refreshLayout.setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        requireView().refreshLayout.setEnableLoadMore(true)
                    }
                } else {

                    // An empty or missing page also ends paging.
                    mAdapter.footerWithEmptyEnable = true
                    requireView().refreshLayout.setEnableLoadMore(false)
                }

                // This checks the whole adapter, not just the latest page, so an empty later page
                // keeps the earlier rows visible.
                if (mAdapter.data.isEmpty()){
                    requireView().not_pub_data_layout.visibility = View.VISIBLE
                    requireView().recyclerView.visibility = View.GONE
                }else{
                    requireView().not_pub_data_layout.visibility = View.GONE
                    requireView().recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String) {

                // A page-1 request came from a refresh or the first load, so only the refresh
                // indicator is waiting.
                if (mPageNum == 1) {
                    requireView().refreshLayout.finishRefresh()
                } else {
                    requireView().refreshLayout.finishLoadMore()
                    mPageNum--
                }

                // Earlier rows stay visible after a failure. The empty layout only shows when
                // nothing has loaded.
                if (mAdapter.data.isEmpty()) {
                    requireView().not_pub_data_layout.visibility = View.VISIBLE
                    requireView().recyclerView.visibility = View.GONE
                }
            }

            public override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                if (mPageNum == 1) {
                    requireView().refreshLayout.finishRefresh()
                } else {
                    requireView().refreshLayout.finishLoadMore()
                    mPageNum--
                }
                if (mAdapter.data.isEmpty()) {
                    requireView().not_pub_data_layout.visibility = View.VISIBLE
                    requireView().recyclerView.visibility = View.GONE
                }
            }
        }
        // The observer is handed to setDispose before the request is subscribed.
        setDispose(mSubscription)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getSearchFurnishing(bean),
                mSubscription
        )
    }

}

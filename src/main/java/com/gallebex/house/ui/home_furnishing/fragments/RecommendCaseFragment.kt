/*
 * Shows a two-column staggered list of cases, fetched page by page from getCaseList, and opens
 * CaseDetailsActivity with the tapped item's id. On creation it posts its root view and position
 * on EventBus, wires up the list and the refresh layout, then requests page 1. The page counter
 * mPageNum is shared by the listeners, getData and setHideView. The listeners set it before each
 * request, the success path reads it to decide between replacing and appending, and the failure
 * path steps it back. Every response callback closes the SmartRefreshLayout indicators.
 */
package com.gallebex.house.ui.home_furnishing.fragments

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.FurnishingHotModel
import com.gallebex.house.model.FurnishingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PostViewPagerEB
import com.gallebex.house.ui.home_furnishing.CaseDetailsActivity
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingHotAdapter
import org.greenrobot.eventbus.EventBus

class RecommendCaseFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_furnishing_recommend_case
    }

    override fun initView(view: View) {
        super.initView(view)
        // Only runs when arguments exist, as set by newInstance; a fragment built without them
        // posts no event.
        arguments?.let {
            val position = it.getInt("position")
            val postViewPagerEB = PostViewPagerEB()
            postViewPagerEB.view = view
            postViewPagerEB.position = position
            EventBus.getDefault().post(postViewPagerEB)
        }

        initRecycleView()
        getData()
    }

    /**
     * Shared by the click listener, which reads the tapped item, and by getData, which fills it
     * and checks its total contents.
     */
    var mAdapter = FurnishingHotAdapter()
    private fun initRecycleView() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object :
            StaggeredGridLayoutManager(2, VERTICAL) {
            // the list itself does not scroll vertically
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The item spacing is the dp_3 dimension truncated to whole pixels.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerItemDecoration((resources.getDimension(R.dimen.dp_3)).toInt(), 2))
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            // If the adapter holds a null at this position, the bundle carries a null id.
            bundle.putString("itemId", item?.id)
            ActivityManager.JumpActivity(activity, CaseDetailsActivity::class.java, bundle)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so getData asks for the next page; setHideView
                // undoes this on failure, so the next load-more retries the same page.
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success path replace the contents instead of appending.
                mPageNum = 1
                getData()
            }
        })


    }

    /**
     * Starts at 1, so the first getData from initView fetches page 1.
     */
    var mPageNum = 1
    private fun getData() {
        val bean = PostBean()
        val pageBean = Page()
        pageBean.current = mPageNum
        pageBean.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = pageBean
        // The observer captures pageBean, so the page-size check compares against the size that
        // was requested.
        val disposable = object : BaseObserver<FurnishingHotModel>() {
            override fun onSuccess(response: FurnishingHotModel) {
                val responseBody = response.data
                // A response with no data hides the list and closes both indicators, but leaves
                // mPageNum and the adapter contents as they were.
                if (responseBody == null) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                val list: MutableList<FurnishingModel?>? = responseBody.list
                // Page 1 replaces the adapter contents and closes both indicators, as it may also
                // answer the load-more after a failed page 1; any other page appends and closes the
                // load-more indicator.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (list != null) {
                        mAdapter.addData(list)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // With a page size of 10, a page of 7 items disables load-more and shows the
                // footer. A page of exactly 10 keeps load-more enabled. A null or empty list
                // counts as 0 and also disables load-more.
                val size: Int = list?.size ?: 0
                if (size > 0) {
                    if (size < pageBean.pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    mAdapter.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }

                // This checks the adapter's whole contents rather than this page, so an empty
                // later page still leaves earlier items visible.
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }

            }

            override fun onFailed(state: Int, message: String?) {
                // Server-reported failures and exceptions both end in setHideView; the exception
                // path calls the base handling first.
                setHideView()
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                setHideView()
            }

        }
        setDispose(disposable)
        // The observer is handed to setDispose before the request is subscribed.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getCaseList(bean), disposable)

    }

    private fun setHideView() {
        // The refresh indicator is only closed when the failed request was page 1; load-more is
        // closed in every case.
        if (mPageNum == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // For example, a load-more that raised mPageNum from 2 to 3 and then failed drops it back
        // to 2. A failed page 1 leaves it at 0, so a following load-more requests page 1 again.
        mPageNum--

        if (mAdapter.data.isEmpty()) {
            requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    companion object {
        /**
         * The position stored here is what initView reads back and posts in the EventBus event.
         */
        fun newInstance(position: Int): RecommendCaseFragment {
            val fragment = RecommendCaseFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

}

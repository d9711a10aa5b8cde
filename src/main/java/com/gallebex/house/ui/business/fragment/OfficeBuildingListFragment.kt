/*
 * Shows a paged, two-column list of business listings, fetched from the business list endpoint for
 * the category given by the fragment's "type" argument. newInstance stores the type, and initView
 * reads it back and wires the grid, the item click and the refresh and load-more callbacks.
 * initShowData issues the first request. Every request goes through getData, whose observer
 * replaces the adapter rows when mPageNum is 1 and appends them otherwise. mPageNum is the shared
 * cursor: refresh resets it, load-more advances it before the request, and setHideView steps it
 * back on failure.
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
import com.gallebex.house.model.OfficeBuildingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.OfficeBuildingDetailsActivity
import com.gallebex.house.ui.business.adapters.OfficeBuildingAdapter
import kotlinx.android.synthetic.main.fragment_office_building_list.*

class OfficeBuildingListFragment : BaseFragment() {
    companion object {
        /**
         * Stores the listing type under "type", the same key initView reads, so the two must stay
         * in step.
         */
        fun newInstance(type: Int): OfficeBuildingListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = OfficeBuildingListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    var mAdapter = OfficeBuildingAdapter()
    override fun getLayoutId(): Int {
        return R.layout.fragment_office_building_list
    }

    override fun initView(view: View?) {
        if (arguments != null) {
            val bundle = arguments
            if (bundle != null) {
                // Falls back to 160, the value the type field already starts with, when the key is
                // absent.
                type = bundle.getInt("type", 160)
            }
        }

        initRecycleView()
    }

    // Sent as page.current; it starts at 1, so the first request from initShowData takes the
    // replace branch in onSuccess.
    var mPageNum = 1
    var type = 160
    private fun initRecycleView() {
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Two vertical columns whose items may differ in height.
        recyclerView.layoutManager =
            object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }

        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_3).toInt(),
                2
            )
        )

        // Opens the detail screen with the clicked row's id and class_id, passed as itemId and
        // itemType.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).id)
            bundle.putString("itemType", mAdapter.getItem(position).class_id)
            ActivityManager.JumpActivity(
                activity,
                OfficeBuildingDetailsActivity::class.java,
                bundle
            )
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoad = false
                // Advances the cursor before requesting, so a load-more after page 2 asks for page
                // 3.
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the adapter list instead of appending to
                // it.
                mPageNum = 1
                getData()
            }
        })
    }

    private var isLoad = true
    private fun getData() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        bean.type = type.toString()
        val observer = object : BaseObserver<OfficeBuildingModel>() {
            override fun onFailed(state: Int, message: String?) {
                setHideView()
            }

            override fun onSuccess(response: OfficeBuildingModel) {
                val data = response.data
                // With no data block, the empty placeholder is shown and both indicators are
                // closed, but the adapter's rows are left as they were.
                if (data == null) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val datas = data.list
                // Page 1 replaces every row; later pages are appended, and a null list on a later
                // page adds nothing.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(datas)
                    refreshLayout.finishRefresh()
                } else {
                    datas?.let { mAdapter.addData(it) }
                }
                refreshLayout.finishLoadMore()
                if (!datas.isNullOrEmpty()) {
                    // A short page is treated as the last one: with a page size of 10, getting 7
                    // items turns load-more off and lets the footer show, while getting exactly 10
                    // keeps load-more on.
                    if (datas.size < page.pageSize) {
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
                // The check uses all rows the adapter holds, not just this page, so an empty later
                // page still leaves earlier rows on screen.
                if (mAdapter.data.isNullOrEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                setHideView()
            }

            override fun onFinish() {
                super.onFinish()
                isLoad = true
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getBusinessList(bean), observer)
    }

    // Called from both onFailed and onException to close the indicators and undo the page advance.
    private fun setHideView() {
        // Page 1 may answer a refresh or the load-more after a failed page 1, so it closes both.
        if (mPageNum == 1) {
            refreshLayout.finishRefresh()
        }
        // If page 3 fails, the cursor is stepped back to 2, so the next load-more asks for page 3
        // again; a failed page 1 drops the cursor to 0.
        refreshLayout.finishLoadMore()
        // step the page back after a failed request
        if (mPageNum > 0) mPageNum--
        if (mAdapter.data.isNullOrEmpty()) {
            // The placeholder only replaces the list when nothing was loaded before, so a failed
            // load-more keeps earlier pages visible.
            not_pub_data_layout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initShowData() {
        super.initShowData()
        // The first load happens here, with mPageNum still at its initial value of 1.
        getData()
    }
}

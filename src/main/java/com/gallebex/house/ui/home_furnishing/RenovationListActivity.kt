/*
 * Shows a paged, searchable list of renovation companies that can be filtered by service region
 * and given a sort key, and opens a detail screen for a tapped row. initRecycleView sets up the
 * adapter, the divider, the row click and the SmartRefreshLayout listeners, then makes the first
 * request. Every later load goes through getData, which sends the current search text with the
 * region and sort fields. The search key and both filter pop-ups call autoRefresh, which leads to
 * the refresh listener and resets paging, while load-more advances mPageNum. The response handlers
 * read mPageNum to choose between replacing and appending rows, end the matching animation, and
 * switch between the list and the empty layout.
 */
package com.gallebex.house.ui.home_furnishing

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.search.ClearEditText
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RenovationListModel
import com.gallebex.house.model.RenovationModel
import com.gallebex.house.ui.dialog.RenovationRegionPop
import com.gallebex.house.ui.dialog.RenovationSortPop
import com.gallebex.house.ui.home_furnishing.adapters.RenovationListAdapter
import com.gallebex.house.view.RecyclerViewDivider

class RenovationListActivity: AppActivity() {

    /**
     * One-based page index sent as paging.current. Refresh sets it to 1, load-more raises it
     * before the request, and a failed load-more lowers it again so the next attempt asks for the
     * same page.
     */
    var mPageNum = 1
    val mAdapter = RenovationListAdapter()
    /**
     * Index passed back into the pop-up so it reopens on the last choice. It is -1 before any
     * choice, and any position of 0 or below clears the region filter.
     */
    var regionPosition = -1 // 服务区域
    /**
     * Sent as the request region: the chosen label with every "区" removed (for example "X区"
     * becomes "X"), or empty when no region is chosen.
     */
    var region = "" // 服务区域
    /**
     * Index passed back into the sort pop-up. Position 0 means the default order, and it is the
     * starting value.
     */
    var sortPosition = 0 // 排序
    /**
     * Holds "level" whenever a position above 0 is chosen and is empty otherwise, so the chosen
     * label itself is never sent.
     */
    var sort = "" // 排序

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_renovation_list)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true) // 视图设置为不全屏
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        super.initView()
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        // Only the search action refreshes. The keyword is not read here but by the refresh
        // listener from the field's text. Returning false still lets the editor run its own
        // handling of the action.
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 当按了搜索之后刷新并关闭软键盘
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                SoftKeyBoardUtil.hideKeyBoard(findViewById<ClearEditText>(R.id.et_search) as EditText?)
            }
            false
        }
        findViewById<LinearLayout>(R.id.ll_region).setOnClickListener {
            // The callback stores the position, then either shows the chosen label with both views
            // selected or restores the placeholder text. Either way it refreshes from page 1 with
            // the new region.
            RenovationRegionPop(this, regionPosition)
            { position, value ->
                regionPosition = position
                if (position > 0) {
                    findViewById<RTextView>(R.id.tv_region).text = value
                    findViewById<RTextView>(R.id.tv_region).isSelected = true
                    findViewById<ImageView>(R.id.iv_region).isSelected = true
                    region = value.replace("区","")
                } else {
                    findViewById<RTextView>(R.id.tv_region).text = "服务区域"
                    findViewById<RTextView>(R.id.tv_region).isSelected = false
                    findViewById<ImageView>(R.id.iv_region).isSelected = false
                    region = ""
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }.show(findViewById(R.id.ll_region) as View)
        }
        findViewById<LinearLayout>(R.id.ll_sort).setOnClickListener {
            // Mirrors the region pop-up. A position above 0 shows the chosen label and sets sort
            // to "level", while 0 restores the default text and clears sort, and then the list
            // refreshes.
            RenovationSortPop(this, sortPosition)
            { position, value ->
                sortPosition = position
                if (position > 0) {
                    findViewById<RTextView>(R.id.tv_sort).text = value
                    findViewById<RTextView>(R.id.tv_sort).isSelected = true
                    findViewById<ImageView>(R.id.iv_sort).isSelected = true
                    sort = "level"
                } else {
                    findViewById<RTextView>(R.id.tv_sort).text = "综合排序"
                    findViewById<RTextView>(R.id.tv_sort).isSelected = false
                    findViewById<ImageView>(R.id.iv_sort).isSelected = false
                    sort = ""
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }.show(findViewById(R.id.ll_sort) as View)
        }
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // 加入分割线
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // Opens the detail screen with the tapped row's id under the "itemId" key.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(this, RenovationDetailActivity::class.java,bundle)
        }
        // 设置加载和刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // The page is raised before the request. The search text, region and sort are read
            // again at this point, so edits that were not yet refreshed also apply to later pages.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData(findViewById<ClearEditText>(R.id.et_search).text.toString(), region, sort)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(findViewById<ClearEditText>(R.id.et_search).text.toString(), region, sort)
            }
        })
        // The first load asks for page 1 with empty filters and the current field text, and does
        // not show the refresh animation.
        mPageNum = 1
        getData(findViewById<ClearEditText>(R.id.et_search).text.toString(), region, sort)
    }

    /**
     * Builds the request body from the page, keyword, region and sort, and subscribes to the
     * company list call. The parameters shadow the fields with the same names, and the handlers
     * below decide between replace and append by reading mPageNum when the response arrives.
     */
    private fun getData(title: String, region: String, sort: String) {
        val requestModel = PostBean()
        val paging = Page()
        paging.current = mPageNum
        // LIST_NUM is converted to an Int. The same page size is used below to detect the last
        // page.
        paging.pageSize = Constants.PARAME.LIST_NUM.toInt()
        requestModel.page = paging
        requestModel.keyword = title
        requestModel.region = region
        requestModel.sort = sort
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).decorateCompanyList(requestModel),
                object : BaseObserver<RenovationListModel>() {
                    override fun onSuccess(response: RenovationListModel) {
                        // When data is null, the empty layout is shown and both the refresh and
                        // load-more animations are ended, because this branch does not check which
                        // one started. Adapter rows and mPageNum stay as they were.
                        if (response.data == null) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            return
                        }
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        val decorateLists: MutableList<RenovationModel>? = response.data?.list
                        // Page 1 replaces all rows, even with a null list. A later page appends
                        // only when the list is not null.
                        if (mPageNum == 1) {
                            mAdapter.setNewInstance(decorateLists)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            if (decorateLists != null) {
                                mAdapter.addData(decorateLists)
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                        }
                        // A short page is treated as the last one. With a page size of 10, a page
                        // of 7 rows turns load-more off and turns on the footer for an empty list,
                        // a page of exactly 10 keeps load-more on, and a page of 0 rows turns it
                        // off. A null list leaves both settings unchanged.
                        val size = decorateLists?.size ?: 0
                        decorateLists?.let {
                            if (size > 0) {
                                if (decorateLists.size < paging.pageSize) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                        .setEnableLoadMore(false)
                                    mAdapter.footerWithEmptyEnable = true
                                } else {
                                    mAdapter.footerWithEmptyEnable = false
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                        .setEnableLoadMore(true)
                                }
                            } else {
                                mAdapter.footerWithEmptyEnable = true
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(false)
                            }
                        }
                        // Visibility depends on all rows in the adapter, not on this page, so an
                        // empty later page keeps the earlier rows on screen.
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                        } else {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.VISIBLE
                        }
                    }

                    // Ends only the animation that matches the current page. For a later page it
                    // also lowers mPageNum, so the next load-more asks for the same page again.
                    override fun onFailed(state: Int, message: String?) {
                        if (mPageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            mPageNum--
                        }
                        // The empty layout replaces the list only when no rows are loaded.
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        }
                    }

                    // Runs the base exception handling first, then applies the same page rollback
                    // and empty-layout check as onFailed. Rows that are already loaded stay
                    // visible.
                    override fun onException(reason: BaseObserver.ExceptionReason?) {
                        super.onException(reason)
                        if (mPageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            mPageNum--
                        }
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        }
                    }
                })
    }

}

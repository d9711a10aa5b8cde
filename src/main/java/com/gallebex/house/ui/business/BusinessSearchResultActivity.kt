/*
 * Runs a paged keyword search for one business type and lists the results. The type and keyword
 * come from the launching intent, and initView fills the search box, sets up the list and loads
 * page 1. A keyboard search saves the text to local history and restarts at page 1,
 * pull-to-refresh also reloads page 1, and load-more requests the next page. In its observer,
 * getData replaces or appends rows, toggles load-more and swaps the list for the empty-state view.
 * On failure, setHideView rolls the page number back.
 */
package com.gallebex.house.ui.business

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.search.ClearEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.OfficeBuildingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchBusinessHistoryBean
import com.gallebex.house.ui.business.adapters.BusinessSearchResultAdapter
import com.gallebex.house.view.RecyclerViewDivider

class BusinessSearchResultActivity : AppActivity() {
    /**
     * Business type sent with every request and stored with each history entry. It is 160 unless
     * the intent supplies another value.
     */
    var type = 160
    var keyword = ""
    var mAdapter: BusinessSearchResultAdapter = BusinessSearchResultAdapter()
    /**
     * 1-based page to request next. It is reset to 1 by a new search or a refresh, raised by
     * load-more, and lowered again when a request fails.
     */
    var mPageNum = 1
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_business_search_result)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        super.initView()
        if (intent != null) {
            type = intent.getIntExtra("type", 160)
            // The !! throws if the intent carries no "keyword" extra, so every caller must pass
            // one.
            keyword = intent.getStringExtra("keyword")!!
        }
        findViewById<ClearEditText>(R.id.et_search).setText(keyword)
        findViewById<ClearEditText>(R.id.et_search).setSelection(keyword.length)
        initRecycleView()
        // First load uses the keyword from the intent, at page 1.
        getData(keyword)
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val bean = SearchBusinessHistoryBean()
                bean.searchResult = findViewById<ClearEditText>(R.id.et_search).text.toString()
                bean.type = type.toLong()
                // Blank text is still searched but not stored. An existing entry with the same
                // text is deleted before saving, so the history holds each text once.
                if (bean.searchResult.isNotBlank()) {
                    val oneBean = ManagerFactory.getInstance().searchBusinessHistoryManager.queryBuilderOne(bean.searchResult)
                    if (oneBean != null)
                        ManagerFactory.getInstance().searchBusinessHistoryManager.deleteBuilderOne(oneBean)
                    ManagerFactory.getInstance().searchBusinessHistoryManager.saveOne(bean)
                }
                // A new search starts from page 1, so its result replaces the current rows.
                mPageNum = 1
                getData(findViewById<ClearEditText>(R.id.et_search).text.toString())
            }
            // Returning false leaves the editor action to its default handling as well.
            false
        }
    }


    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(this, 0, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val mIntent:Bundle = Bundle()
            // The detail screen receives the row's id and class_id as "itemId" and "itemType".
            mIntent.putString("itemId",mAdapter.getItem(position).id)
            mIntent.putString("itemType",mAdapter.getItem(position).class_id)
            ActivityManager.JumpActivity(this@BusinessSearchResultActivity, OfficeBuildingDetailsActivity::class.java, mIntent)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request, and a failed request lowers it
                // again in setHideView.
                mPageNum++
                getData(findViewById<ClearEditText>(R.id.et_search).text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(findViewById<ClearEditText>(R.id.et_search).text.toString())
            }
        })
    }

    private fun getData(keyword: String) {
        val bean = PostBean()
        val page = Page()
        // The observer captures this page object, so the response can be compared with mPageNum
        // when it arrives.
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        bean.type = type.toString()
        bean.keyword = keyword.replace("'", "")
        val observer = object : BaseObserver<OfficeBuildingModel>() {
            override fun onSuccess(response: OfficeBuildingModel) {
                // A response for a page other than the current one belongs to an earlier request.
                if (page.current != mPageNum) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                // A null data block shows the empty view and hides the list, even if rows were
                // already loaded.
                if (response.data == null) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                val list = response.data?.list
                // Page 1 replaces the rows and ends the refresh indicator. Later pages append
                // their rows, skipping a null list.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (list != null)
                        mAdapter.addData(list)
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (list != null && list.size > 0) {
                    // A short page marks the end. If pageSize were 10 and 7 rows came back,
                    // load-more would be disabled and footerWithEmptyEnable set. A full page keeps
                    // load-more on.
                    if (list.size < page.pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // An empty or null page also ends paging.
                    mAdapter.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }

                // Visibility follows the adapter's total rows, so an empty later page still leaves
                // earlier rows on screen.
                if (mAdapter.data.isEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                // Only a failure for the current page rolls state back. A stale failure just stops
                // the load-more indicator.
                if (page.current == mPageNum) setHideView() else findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                if (page.current == mPageNum) setHideView() else findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .getBusinessList(bean), observer)
    }

    private fun setHideView() {
        // Page 1 may answer a refresh or the load-more that follows a failed page 1, so it ends
        // both indicators; a later page ends load-more.
        if (mPageNum == 1) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // Undoes the load-more increment. A failed page 3 leaves mPageNum at 2, so the next
        // load-more asks for page 3 again. A failed page 1 drops it to 0, and the following
        // load-more then requests page 1.
        if (mPageNum > 0)
            mPageNum--
        if (mAdapter.data.isEmpty()) {
            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

}

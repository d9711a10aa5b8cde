/*
 * Shows a paged list of entries for the item id passed in the intent extras. It fetches 10 entries
 * at a time into a RealEstateMomentAdapter inside a pull-to-refresh layout. initData reads the id,
 * styles the system bars, sets the title and calls initRecycle, which wires the list and the
 * refresh and load-more callbacks and starts the first fetch. mPageNum is the shared paging state:
 * refresh resets it to 1, load-more increments it before each request, and the failure callbacks
 * step it back. Each response either replaces the list (page 1) or appends to it, then decides
 * whether more pages may load and switches between the list and the empty-data layout.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.LouPanNewDetailModel
import com.gallebex.house.ui.house.adapter.RealEstateMomentAdapter

/**
 * @description: 楼盘时刻列表
 */
class RealEstateMomentActivity : AppActivity() {
    /**
     * Stays empty when the intent carries no extras, and is sent unchanged with every page
     * request.
     */
    var itemId: String = ""
    /**
     * Page index counted from 1. It is changed before getLists runs and read again in the
     * callbacks to choose between replacing and appending.
     */
    var mPageNum = 1
    /**
     * One adapter for the activity's lifetime: page 1 replaces its data and later pages append to
     * it.
     */
    val mAdapter = RealEstateMomentAdapter()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_real_estate_moment)
    }

    override fun initData() {
        super.initData()

        if (intent != null && intent.extras != null) {
            val bundle: Bundle? = intent.extras
            itemId = bundle?.getString("itemId", "")!!
        }
        // Fits content below the system bars and pairs dark status-bar icons with white status and
        // navigation bars.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        setTitleName("楼盘时刻")
        initRecycle()
    }

    private fun initRecycle() {

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Refresh and load-more both call getLists and differ only in how they set mPageNum first:
        // refresh resets it to 1 so the response replaces the list, and load-more moves to the
        // next page so the response is appended.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPageNum++
                    getLists()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getLists()
                }
            })
        // Initial load runs with mPageNum still 1, so its response takes the replace branch.
        getLists()
    }


    /**
     * The callbacks read mPageNum when the response arrives, not when the request was built, so
     * they rely on it being unchanged while the request is pending.
     */
    private fun getLists() {
        val baseObserver: BaseObserver<LouPanNewDetailModel> =
            object : BaseObserver<LouPanNewDetailModel>() {
                override fun onSuccess(model: LouPanNewDetailModel) {
                    // A null response shows the empty-data layout even if earlier pages are
                    // loaded, and stops both indicators without touching the paging state.
                    if (model.response == null) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        val nodeList = model.response
                        // Page 1 replaces the whole adapter list and ends the refresh spinner; any
                        // later page is appended.
                        if (mPageNum == 1) {
                            mAdapter.setNewInstance(nodeList)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            if (nodeList != null) {
                                mAdapter.addData(nodeList)
                            }
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // The request asks for 10 per page, so a shorter page counts as the last.
                        // For example, page 3 returning 4 entries disables load-more and enables
                        // the footer, a full page of 10 keeps load-more on, and 0 entries is
                        // handled like a short page.
                        if (nodeList?.size!! > 0) {
                            if (nodeList.size < 10) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    false
                                )
                                mAdapter.footerWithEmptyEnable = true
                            } else {
                                mAdapter.footerWithEmptyEnable = false
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    true
                                )
                            }
                        } else {
                            mAdapter.footerWithEmptyEnable = true
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                        }
                        // Decided by everything the adapter holds, not by this page, so an empty
                        // page 2 after a full page 1 still shows the list.
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        }
                    }
                }

                // Steps mPageNum back to undo the increment made by load-more, so the next pull
                // asks for the same page again. For example, a failed page 2 returns it to 1, and
                // the next load-more requests 2.
                override fun onFailed(erroCode: Int, msg: String?) {
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--

                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                // Handled the same way as onFailed: stop the indicators, step the page back, and
                // show the empty layout only when the list is empty.
                override fun onException(e: ExceptionReason?) {
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
            }
        setDispose(baseObserver)
        // Sends the current page as a string, a page size of 10 that matches the last-page check
        // above, and itemId, followed by constant arguments that are the same for every request
        // from this screen.
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getnewDetaillist(
                    mPageNum.toString(),
                    "10",
                    itemId,
                    "0",
                    "2",
                    "1"
                )
            , baseObserver
            )
    }
}

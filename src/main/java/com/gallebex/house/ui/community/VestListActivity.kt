/*
 * Shows a paged, searchable list of users loaded by getUserList for the logged-in employer, and
 * returns the tapped user's id and nickName to the caller before closing. Pull-down refresh,
 * load-more and the search key all go through getData, which sends the current mPageNum and search
 * text. The one observer then either replaces or appends adapter data and sets the loading
 * indicators, load-more state and empty view. mPageNum is the shared state: refresh sets it to 1,
 * load-more increments it first, and a failed request decrements it again.
 */
package com.gallebex.house.ui.community

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.VestListModel
import com.gallebex.house.ui.community.adapters.VestAdapter
import com.gallebex.house.ui.login.LoginUtils
import kotlinx.android.synthetic.main.activity_vest.*

class VestListActivity : AppActivity() {

    // Page number sent as Page.current. Page 1 replaces the adapter's data and any higher page
    // appends to it.
    var mPageNum = 1
    // initRecycleView replaces this instance. The click listener and getData read the field, so
    // they use the adapter that is attached to the list.
    var mAdapter = VestAdapter()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_vest)
    }


    override fun initView() {
        super.initView()
        initRecycleView()
    }

    override fun initData() {
        super.initData()

        // White status and navigation bars with dark status icons. fitsSystemWindows keeps the
        // content from drawing under the bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Both paths read the search field at call time. A load-more therefore uses whatever text
        // the field holds then, even if it was edited without searching.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData(et_search.text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(et_search.text.toString())
            }
        })
        // First load on page 1 with the field's current text, without the pull-down animation.
        mPageNum = 1
        getData(et_search.text.toString())

    }

    override fun initEvent() {
        super.initEvent()
        // Search, Done, or a hardware Enter key-down calls autoRefresh, which goes through
        // onRefresh and reloads page 1 with the typed keyword. Returning false lets the editor's
        // default action handling continue.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId || EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                refreshLayout.autoRefresh()

            }
            false
        }
    }


    private fun initRecycleView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = VestAdapter()
        recyclerView.adapter = mAdapter

        // Puts item_id and item_name in the result with RESULT_OK, then finishes the activity.
        mAdapter.setOnItemClickListener { adapter, view, position ->

            val intent = Intent()
            intent.putExtra("item_id", mAdapter.getItem(position)?.id)
            intent.putExtra("item_name", mAdapter.getItem(position)?.nickName)
            setResult(RESULT_OK, intent)
            finish()

        }

    }

    // Builds PostBean with the page number, page size Constants.PARAME.LIST_PAGE, an optional
    // keyword and the user's userId as employerId, then subscribes through RequestMethod. Returns
    // without a request when checkLogin is false.
    private fun getData(keyword: String) {
        if (!LoginUtils.checkLogin()) {
            return
        }
        val builder = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        builder.page = page
        // An empty keyword is not assigned, so no empty search term is set on the request.
        if (keyword.isNotEmpty()) {
            builder.keyword = keyword
        }
        builder.employerId = LoginUtils.getUser().userId
        val requestMethod = RequestMethod.getInstance()
        requestMethod.addSubscribe(HttpService.createService(AppApi::class.java).getUserList(builder),
            object : BaseObserver<VestListModel>() {
                override fun onSuccess(response: VestListModel) {
                    // Null data shows the empty layout and hides the list even on a load-more
                    // page; loaded items stay in the adapter.
                    if (response.data == null) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }
                    recyclerView.visibility = View.VISIBLE
                    val homeItems = response.data?.list
                    // Page 1 hands the list to setNewInstance as is, even if null. Later pages
                    // append only non-null lists.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(homeItems)
                        refreshLayout.finishRefresh()
                    } else {
                        if (homeItems != null) {
                            mAdapter.addData(homeItems)
                        }
                    }
                    refreshLayout.finishLoadMore()
                    // A page shorter than pageSize is treated as the last. With pageSize 10, 7
                    // items turn off load-more and turn on the footer, while 10 items keep
                    // load-more on. An empty or null page also ends paging.
                    if (homeItems != null && homeItems.size > 0) {
                        if (homeItems.size < page.pageSize) {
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
                    // Visibility depends on all rows in the adapter, not on the page just
                    // received, so an empty later page keeps earlier rows shown.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }

                // Stepping mPageNum back makes the next load-more ask for the same page again. The
                // empty layout appears only if nothing has been loaded.
                override fun onFailed(state: Int, message: String?) {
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


                // Same recovery as onFailed, done after the base observer's own handling.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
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


            })

    }

}

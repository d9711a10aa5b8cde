/*
 * Shows everyone signed up for one activity as a four-column grid that loads page by page, with
 * pull-to-refresh and load-more. initView reads the activity id from the intent and builds the
 * list. initRecycleView wires the refresh listeners and fires the first request. Every request
 * goes through getData, which sends the id and current page number and hands the result to an
 * observer that fills or extends the adapter. mPageNum is the shared state: refresh resets it to
 * 1, load-more raises it, and failed requests lower it again.
 */
package com.gallebex.house.ui.act

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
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
import com.gallebex.house.model.ActUserListModel
import com.gallebex.house.model.ActUserModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.act.adapters.ActMoreUserAdapter
import com.gallebex.house.witger.GridItemDecoration
import kotlinx.android.synthetic.main.activity_act_more_user.*

/**
 * 活动更多报名用户
 */
class MoreUserActivity:AppActivity() {

    // Page number of the latest request, starting at 1; the observer in getData reads it to choose
    // between replacing and appending rows.
    private var mPageNum = 1

    private val mAdapter = ActMoreUserAdapter()

    private var itemId = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_act_more_user)
    }

    override fun initView() {
        super.initView()
        setTitleName("报名用户")
        // The activity must be started with an "itemId" string extra; without it the !! throws
        // before the list is built.
        itemId = intent.getStringExtra("itemId")!!
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        //状态栏透明和间距处理
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    private fun initRecycleView() {
        val manager = GridLayoutManager(this,4)
        recyclerView.addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(24f),
                SizeUtils.dp2px(20f),
                Color.parseColor("#FFFFFF"), false)
        )
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData(itemId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(itemId)
            }

        })
        // Loads page 1 as soon as the grid is set up, without waiting for a pull gesture.
        mPageNum = 1
        getData(itemId)
    }

    private fun getData(itemId: String) {
        val postBean = PostBean()
        postBean.aid = itemId
        val page = Page()
        page.current = mPageNum
        // Asks for twice the shared list page size; onSuccess compares this same page.pageSize
        // with the returned row count to decide whether more pages exist.
        page.pageSize = Constants.PARAME.LIST_PAGE*2
        postBean.page = page
        object : BaseObserver<ActUserListModel>() {
            override fun onFailed(state: Int, message: String) {
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onSuccess(response: ActUserListModel) {
                // A null body is treated as no users at all: the empty layout replaces the list
                // and both refresh indicators are stopped before returning.
                if(response.data == null){
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val data: MutableList<ActUserModel>? = response.data?.list

                // Page 1 replaces the adapter contents (refresh or first load); later pages are
                // appended.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(data)
                    refreshLayout.finishRefresh()
                } else {
                    if (data != null){
                        mAdapter.addData(data)
                    }
                }
                refreshLayout.finishLoadMore()
                if (data?.size != null && data.size>0){
                   // A full page suggests more rows may follow, so load-more stays on; a short
                   // page ends paging. For example, when 20 rows are requested and 20 arrive,
                   // load-more stays enabled, while 7 rows disable it and turn the footer on.
                   if (data.size>=page.pageSize) {
                       refreshLayout.setEnableLoadMore(true)
                       mAdapter.footerWithEmptyEnable = false
                   }else{
                       refreshLayout.setEnableLoadMore(false)
                       mAdapter.footerWithEmptyEnable = true
                   }
                }else{
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
                // Visibility follows everything the adapter holds, not just this page, so an empty
                // later page keeps earlier rows on screen.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility =View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            /**
             * Same recovery as onFailed: stop the indicators, roll the page number back and show
             * the empty layout only if nothing is loaded.
             */
            override fun onException(reason: ExceptionReason) {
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
        }.also {
            setDispose(it)
            RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).listUser(postBean),
                it
            )
        }
    }
}

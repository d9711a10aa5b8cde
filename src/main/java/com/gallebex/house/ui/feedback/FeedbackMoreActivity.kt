/*
 * Shows a searchable, paged list of feedback items in category "1" and opens a detail screen for
 * the tapped item. The search box and the refresh/load-more listener set mPageNum and keyword.
 * getList builds a request from those values, and its observer reads the same mPageNum to decide
 * whether to replace or append rows and which spinners to stop. The first page is requested once
 * in initRecycleView. Later loads come from pull-to-refresh, load-more, or a search, which starts
 * a refresh.
 */
package com.gallebex.house.ui.feedback

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FeedbackDetailModel
import com.gallebex.house.model.FeedbackListModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.feedback.adapters.FeedbackListAdapter
import kotlinx.android.synthetic.main.activity_feedback_more.*

class FeedbackMoreActivity : AppActivity() {
    // Holds every loaded row, and its data list decides whether the empty-state layout or the list
    // is shown.
    var mAdapter: FeedbackListAdapter = FeedbackListAdapter()
    // One-based page to request. Page 1 replaces the list and any higher page appends to it.
    var mPageNum: Int = 1
    // Sent with every request, so refresh and load-more keep filtering by the last searched text
    // until a new search changes it.
    var keyword: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_feedback_more)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    override fun initView() {
        super.initView()
        setTitleName("常见问题")
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        et_content.setOnEditorActionListener { v, actionId, event ->
            //搜索功能
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is stored before autoRefresh because onRefresh resets mPageNum to 1,
                // so the first page of the new search is fetched.
                keyword = et_content.text.toString()
                refreshLayout.autoRefresh()
                KeyboardUtils.hideSoftInput(v)
            }
            false
        }
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            // The detail screen receives only the id under "itemId".
            bundle.putString("itemId", item?.id)
            ActivityManager.JumpActivity(this, FeedbackDetailActivity::class.java, bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request. onFailed and onException lower it
                // again, so if page 3 fails mPageNum returns to 2 and the next load-more asks for
                // page 3 again.
                mPageNum += 1
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }
        })

        //默认首次一定要请求列表
        mPageNum = 1
        getList()
    }

    private fun getList() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        bean.keyword = keyword
        bean.category = "1"

        val subscriber: BaseObserver<FeedbackListModel> =
            object : BaseObserver<FeedbackListModel>() {
                override fun onFailed(
                    state: Int,
                    message: String?
                ) {
                    // Page 1 came from a refresh, or from a load-more after a failed first page,
                    // so it stops both spinners; later pages stop load-more.
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    mPageNum--
                    if (mAdapter.data.isEmpty()) {
                        // Rows already on screen stay visible after an error. The empty layout
                        // appears only when nothing has loaded.
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                public override fun onSuccess(response: FeedbackListModel) {
                    // A null body hides the list even on later pages, whatever rows were loaded
                    // before.
                    if (response.data == null) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }
                    recyclerView.visibility = View.VISIBLE
                    val list: MutableList<FeedbackDetailModel>? = response.data?.list
                    when (mPageNum) {
                        1 -> {
                            // Replacing the rows means a refresh or new search drops the earlier
                            // results. finishLoadMore also stops any pending load-more spinner.
                            mAdapter.setNewInstance(list)
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                        }

                        else -> {
                            if (list != null) {
                                mAdapter.addData(list)
                            }
                            refreshLayout.finishLoadMore()
                        }
                    }
                    if (list != null && list.size > 0) {
                        // A short page is taken as the last one. With a page size of 10, a reply
                        // of 7 rows disables load-more and turns on footerWithEmptyEnable, while
                        // 10 rows keeps load-more enabled.
                        if (list.size < page.pageSize) {
                            //没有更多
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        // A null or empty page also ends paging.
                        mAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // The check uses the adapter's whole data rather than this page, so an empty
                    // later page still leaves earlier rows showing.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    // The base handling runs first, then the same cleanup as onFailed.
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
            }
        setDispose(subscriber)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).listFeedBack(bean), subscriber
        )
    }

}

/*
 * Lists feedback entries of category "1" eight at a time, with pull-to-refresh and load-more.
 * mPageNum is the shared cursor: the listeners reset or advance it before calling getList, and
 * getList's callbacks read it when the reply arrives. They use it to choose between replacing and
 * appending adapter data, and they roll it back on failure. After each reply, the page size
 * decides whether load-more stays enabled, and the adapter's total switches between the list and
 * an empty-data layout. Tapping a row opens FeedbackDetailActivity with the row's id under
 * "itemId", the extra that activity reads.
 */
package com.gallebex.house.ui.feedback

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FeedbackListModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.feedback.adapters.FeedbackListAdapter
import com.gallebex.house.witger.AppBarStateChangeListener

class FeedbackListActivity : AppActivity() {

    /**
     * Holds every entry loaded so far across pages.
     */
    var mAdapter = FeedbackListAdapter()
    /**
     * One-based number of the page last requested. Both the initial load and each refresh reset it
     * to 1.
     */
    var mPageNum = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_feedback_list)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            ActivityManager.JumpActivity(this, FeedbackMoreActivity::class.java)
        }
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            ActivityManager.JumpActivity(this, FeedbackActivity::class.java)
        }
    }

    override fun initView() {
        super.initView()
        setTitleName("帮助反馈")

        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        // Only the fully collapsed state gets a plain white header. Expanded and every other state
        // use the drawable background.
        appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> findViewById<ConstraintLayout>(R.id.cl_top).setBackgroundResource(
                        R.drawable.shape_build_evaluation
                    )
                    State.COLLAPSED -> findViewById<ConstraintLayout>(R.id.cl_top).setBackgroundColor(
                        Color.WHITE
                    )
                    else -> findViewById<ConstraintLayout>(R.id.cl_top).setBackgroundResource(
                        R.drawable.shape_build_evaluation
                    )
                }
            }
        })

        initRecycleView()
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Turning off change animations makes item updates redraw in place. The cast is asserted
        // non-null, so the RecyclerView must have an item animator.
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        (findViewById<RecyclerView>(R.id.recyclerView).getItemAnimator() as SimpleItemAnimator?)!!.supportsChangeAnimations =
            false

        // Passes the row's id under "itemId", the extra FeedbackDetailActivity requires.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            bundle.putString("itemId", item?.id)
            ActivityManager.JumpActivity(this, FeedbackDetailActivity::class.java,bundle)
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }

            // Load more advances mPageNum and requests the next page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getList()
            }
        })
        mPageNum = 1
        getList()
    }

    private fun getList() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = 8
        bean.page = page
        bean.category = "1"
        val observer: BaseObserver<FeedbackListModel> = object : BaseObserver<FeedbackListModel>() {
            override fun onFailed(state: Int, message: String) {
                // Page 1 comes from a refresh or the initial load, so only then is the refresh
                // indicator stopped. The load-more indicator is stopped in every case.
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                // With the decrement below, a failed later page is retried: if page 3 fails,
                // mPageNum drops to 2 and the next load-more asks for page 3 again.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // After a first-page failure this leaves the counter at 0, and the next load-more
                // requests page 1.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    // The empty layout replaces the list only when nothing is loaded, so earlier
                    // pages stay visible after a later page fails.
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: FeedbackListModel) {
                // A reply without data shows the empty layout and stops both indicators, leaving
                // mPageNum and the adapter unchanged.
                if (response.data == null) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                var data = response.data
                var mList = data?.list
                // Page 1 replaces the adapter contents, dropping entries from before a refresh.
                // Later pages append, and a null list on those pages adds nothing.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(mList)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (mList != null) {
                        mAdapter.addData(mList)
                    }
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // A short, empty or null page disables load more and enables the footer, while a
                // full page of 8 items keeps paging open.
                if (mList != null && mList.size > 0) {
                    // With pageSize 8, a third page of 5 items ends paging, while a third page of
                    // 8 leaves it open for a fourth.
                    if (mList.size < page.pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).isEnableLoadMore =
                            false
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).isEnableLoadMore =
                            true
                    }
                } else {
                    mAdapter.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).isEnableLoadMore =
                        false
                }

                // Visibility follows the adapter's total rather than this page, so an empty later
                // page keeps showing the entries already loaded.
                if (mAdapter.data.isEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                // Handled the same way as onFailed: stop the indicators, roll back mPageNum, and
                // show the empty layout only if nothing is loaded.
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
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .listFeedBack(bean), observer
        )
    }
}

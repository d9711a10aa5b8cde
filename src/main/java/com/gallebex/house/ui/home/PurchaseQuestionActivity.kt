/*
 * Shows a paged, keyword-searchable list of expert questions with pull-to-refresh and load-more,
 * and opens a detail screen on item tap and an ask screen from a button. Setup, refresh and the
 * keyboard search action set mPageNum to 1, and load-more increments it; each then calls getData
 * with the current keyword text. The response callbacks read mPageNum to decide whether to replace
 * or append adapter data. They also stop the refresh layout's spinners, toggle load-more and the
 * footer, and switch between the list and an empty-data view.
 */
package com.gallebex.house.ui.home

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.PurchaseQuestionModel
import com.gallebex.house.model.PurchaseQuestionPostBean
import com.gallebex.house.ui.home.adapter.PurchaseQuestionAdapter

/**
 * 专家解惑
 */
class PurchaseQuestionActivity : AppActivity() {
    /**
     * A 1-based page number sent with every request. The callbacks read it when they run, not when
     * the request was sent, so 1 means replace the list and anything higher means append.
     */
    var mPageNum = 1
    /**
     * Holds every item loaded across pages, and its size decides whether the empty view or the
     * list is shown.
     */
    var mAdapter = PurchaseQuestionAdapter()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_purchase_question)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.bar_title).text = "专家解惑"
        mPageNum = 1
        // The first page is requested before the RecyclerView gets its layout manager and adapter,
        // and the results land in mAdapter, which is attached right after.
        getData(findViewById<EditText>(R.id.et_keyword).text.toString())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(findViewById<EditText>(R.id.et_keyword).text.toString())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The number is raised before the request, and onFailed lowers it again, so a
                // failed page is asked for again on the next load-more.
                ++mPageNum
                getData(findViewById<EditText>(R.id.et_keyword).text.toString())
            }
        })
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            // The detail screen receives the question id as a string under the key "itemId".
            bundle.putString("itemId", mAdapter.getItem(position).questionId.toString())
            ActivityManager.JumpActivity(this@PurchaseQuestionActivity, PurchaseQuestionDetailActivity::class.java,bundle)
        }
        findViewById<EditText>(R.id.et_keyword).setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        findViewById<EditText>(R.id.et_keyword).setOnEditorActionListener(
            OnEditorActionListener { view, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && keyEvent.action == KeyEvent.ACTION_DOWN) {
                    // Starting a refresh goes through onRefresh, so a search resets to page 1 and
                    // replaces the list rather than appending to it.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                false
            })
        findViewById<RLinearLayout>(R.id.ll_ask).setOnClickListener {
            ActivityManager.JumpActivity(this@PurchaseQuestionActivity, AskQuestionActivity::class.java)
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun getData(keyWord:String) {
        val bean = PurchaseQuestionPostBean()
        val page: PurchaseQuestionPostBean.Page = PurchaseQuestionPostBean.Page()
        page.current = mPageNum.toString() + ""
        // onSuccess compares the number of items returned against this page size to decide whether
        // more pages exist.
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.keyword = keyWord
        bean.page = page
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java)
                .getQuestionList(bean),
                object : BaseObserver<PurchaseQuestionModel>() {
                    override fun onFailed(state: Int, message: String?) {
                        // A page number of 1 means a refresh, or a load-more after a failed first
                        // page, so both spinners are stopped. Any higher number means load-more.
                        if (mPageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                        // Worked case: a failed refresh drops mPageNum from 1 to 0, and the next
                        // load-more raises it back to 1, which onSuccess then treats as a refresh
                        // that replaces the list.
                        mPageNum--;
                        // After a failed load-more, the pages already loaded stay visible. The
                        // empty view appears only if nothing is held.
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                        }
                    }

                    override fun onSuccess(response: PurchaseQuestionModel) {
                        // A null body is shown as empty without lowering mPageNum or clearing the
                        // adapter, so items from earlier pages stay in the adapter while the list
                        // is hidden.
                        if (response.data == null) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                            return
                        }
                        // The list is made visible first, and the check at the end may hide it
                        // again if the adapter ends up empty.
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                        val data = response.data!!
                        if (mPageNum == 1) {
                            // Page 1 replaces all adapter items, so a new keyword or a refresh
                            // does not mix with old results.
                            mAdapter.setNewInstance(data.list)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                        } else {
                            val list = data.list
                            mAdapter.addData((list))
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                        if (mAdapter.data.size > 0) {
                            // Only this page's count is compared, not the total. With a page size
                            // of 10, a page of 7 items marks the end, which turns off load-more
                            // and shows the footer. A full last page of 10 leaves load-more on
                            // until a shorter page comes back.
                            if (data.list.size < page.pageSize.toInt()) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false);
                                mAdapter.footerWithEmptyEnable = true
                            } else {
                                mAdapter.footerWithEmptyEnable = false
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true);
                            }
                        } else {
                            mAdapter.footerWithEmptyEnable = true
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false);
                        }
                        // The final switch between the list and the empty view is based on all
                        // items held after this page was applied.
                        if (mAdapter.data.isEmpty()){
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                        } else{
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.VISIBLE
                        }
                    }
                })
    }
}

/*
 * Shows a paged, searchable list of residential records requested with the forum flag set to "2",
 * and opens a detail screen when a row is tapped. Every load goes through getList, which builds
 * its request from the shared mPageNum and the current search text. The first setup,
 * pull-to-refresh and the keyboard search action reset the page to 1, while load-more increments
 * it. The observer callbacks then replace or append adapter data depending on whether mPageNum is
 * 1, close the refresh and load-more indicators, and switch between the list and the empty-data
 * layout.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AddResidentialPostBean
import com.gallebex.house.ui.community.adapters.IndustryCommitteeAdapter

import kotlinx.android.synthetic.main.fragment_industry_committee.*

import java.util.Objects

class IndustryCommitteeActivity: AppActivity(){
    /**
     * Holds the rows shown in recyclerView; the success callback reads and changes it through !!.
     */
    var mAdapter: IndustryCommitteeAdapter? = null
    /**
     * Page index starting at 1, shared by every request and callback; it decides whether a
     * response replaces the list (page 1) or is appended to it.
     */
    var mPageNum = 1
    override fun setContentViewLayout() {
        setContentView(R.layout.fragment_industry_committee)
    }

    override fun initView() {
        super.initView()
        bar_title.text = "业委会"
        toleft.setOnClickListener { finish() }
        et_search.imeOptions= EditorInfo.IME_ACTION_SEARCH
        // A key-down Enter, or the search or done IME action, calls autoRefresh, which runs the
        // onRefresh path so the search restarts from page 1 with the new text; returning false
        // leaves the event unconsumed.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                refreshLayout.autoRefresh()
            }
            false
        }
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    private fun initRecycleView(){
        // The first request uses whatever text the search box holds when the view is set up.
        mPageNum = 1
        getList(et_search.text.toString())
        // 设置 RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = IndustryCommitteeAdapter()
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The tapped row's id is passed as a string under item_id; a null item or id becomes
            // the text "null".
            bundle.putString("item_id",mAdapter?.getItem(position)?.id.toString())
            ActivityManager.JumpActivity(
                this,
                CommitteeDetailsActivity::class.java,
                bundle
            )
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList(et_search.text.toString())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFailed steps it back, so the next
                // load-more asks for the same page again.
                mPageNum += 1
                getList(et_search.text.toString())
            }
        })

    }


    private fun getList(keyword:String){
        val pageBean= AddResidentialPostBean()
        val page=AddResidentialPostBean.Page()
        page.current = mPageNum.toString()
        page.pageSize = Constants.PARAME.LIST_NUM
        pageBean.page=page
        pageBean.keyword=keyword
        pageBean.isForum="2"//2业委会
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).getResidentialList(pageBean),
                object : BaseObserver<AddResidentialModel>() {
                    // Closes the refresh indicator only when page 1 was requested, but always
                    // closes load-more, and shows the empty layout only if nothing is listed yet,
                    // so a failed later page keeps earlier rows visible.
                    public override fun onFailed(state: Int, message: String) {
                        if (mPageNum == 1) {
                            refreshLayout.finishRefresh()
                        }
                        refreshLayout.finishLoadMore()
                        mPageNum -= 1
                        if (mAdapter?.data.isNullOrEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                    }

                    public override fun onSuccess(response: AddResidentialModel) {
                        // A missing data body counts as empty: the empty layout is shown and both
                        // indicators stop, and the adapter contents are left as they are.
                        if (response.data==null){
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            return
                        }
                        recyclerView.visibility = View.VISIBLE
                        val list: MutableList<AddResidentialModel.ListBean> =
                                response.data.list
                        // Page 1 replaces the adapter contents, for example after a new search;
                        // later pages append.
                        if (mPageNum == 1) {
                            mAdapter!!.setNewInstance(list)
                            refreshLayout.finishRefresh()
                        } else {
                            mAdapter!!.addData(list)
                        }
                        refreshLayout.finishLoadMore()
                        if (Objects.requireNonNull(mAdapter!!.data).size > 0) {
                            // A short page means there are no more rows. If the page size were 10,
                            // a response of 7 rows turns off load-more and shows the end footer,
                            // while exactly 10 rows keeps load-more on.
                            if (list.size < page.pageSize.toInt()) {
                                refreshLayout.setEnableLoadMore(false)
                                mAdapter!!.footerWithEmptyEnable = true
                            } else {
                                mAdapter!!.footerWithEmptyEnable = false
                                refreshLayout.setEnableLoadMore(true)
                            }
                        } else {
                            mAdapter!!.footerWithEmptyEnable = true
                            refreshLayout.setEnableLoadMore(false)
                        }
                        // Visibility follows the accumulated adapter data, not just this response,
                        // so an empty later page still leaves earlier rows showing.
                        if (mAdapter!!.data.isEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        } else {
                            not_pub_data_layout.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }

                    }
                })
    }
}

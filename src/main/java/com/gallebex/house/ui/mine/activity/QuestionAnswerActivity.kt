/*
 * Shows a paged list of questions fetched with isPerson set to "1", with pull-to-refresh,
 * load-more and a tap that opens a question's detail. initView calls initRecycleView, which loads
 * page 1 and wires the list, while the refresh and load-more listeners change mPageNum before each
 * getData call. getData puts mPageNum into the request and reads it again when the reply arrives,
 * so that one shared counter decides whether the reply replaces or appends rows. The counter is
 * also rolled back on failure. Each reply also switches between the empty layout and the list.
 */
package com.gallebex.house.ui.mine.activity

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.PurchaseQuestionModel
import com.gallebex.house.model.PurchaseQuestionPostBean
import com.gallebex.house.ui.home.AskQuestionActivity
import com.gallebex.house.ui.home.PurchaseQuestionDetailActivity
import com.gallebex.house.ui.mine.adapter.MyPurchaseQuestionAdapter

/**
 *
 * describe:我的问答
 */
class QuestionAnswerActivity: AppActivity() {

    /**
     * Holds every row loaded so far across pages; its data size, not the last page, drives the
     * empty-layout and no-more-data decisions.
     */
    var mAdapter = MyPurchaseQuestionAdapter()
    /**
     * 1-based index of the page being requested; load-more raises it before the request and a
     * failure lowers it again.
     */
    var mPageNum = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_question_answer)
    }

    override fun initView() {
        super.initView()
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text = "我的问答"
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<LinearLayout>(R.id.ll_ask).setOnClickListener {
            ActivityManager.JumpActivity(this,AskQuestionActivity::class.java)
        }
    }

    private fun initRecycleView(){
        // getData runs before the adapter is attached below; its reply writes into mAdapter, the
        // same object that gets attached.
        mPageNum = 1
        getData("")
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so getData sends the next page; onFailed undoes this
                // if the request fails.
                mPageNum++
                getData("")
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the reply replace the whole list instead of appending to
                // it.
                mPageNum = 1
                getData("")
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The detail screen receives the question id as a string under the key "itemId".
            bundle.putString("itemId",mAdapter.getItem(position).questionId.toString())
            ActivityManager.JumpActivity(
                this,
                PurchaseQuestionDetailActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Every call in this class passes an empty keyword; only the page number changes between
     * requests.
     */
    private fun getData(keyWord:String) {
        val purchaseQuestionPostBean = PurchaseQuestionPostBean()
        val page = PurchaseQuestionPostBean.Page()
        // Sent as text, so page 3 goes out as "3".
        page.current = "$mPageNum"
        // Read back with toInt() when the reply arrives, so this constant must hold digits.
        page.pageSize = Constants.PARAME.LIST_NUM
        purchaseQuestionPostBean.keyword = keyWord
        purchaseQuestionPostBean.page = page
        purchaseQuestionPostBean.isPerson = "1"
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getQuestionList(purchaseQuestionPostBean),object:
                    BaseObserver<PurchaseQuestionModel>() {
                    override fun onSuccess(response: PurchaseQuestionModel) {
                        // With no data, only page 1 shows the empty layout; later pages keep their
                        // rows. mPageNum is not rolled back here, so the next load-more asks for
                        // the page after this one.
                        if (response.data == null){
                            if (mPageNum == 1) {
                                findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }else{
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                            val pageData = response.data!!
                            // Page 1 replaces the list and ends the refresh; any later page is
                            // appended. Load-more ends on both, as page 1 may come from a load-more
                            // after a failed first page.
                            if (mPageNum == 1){
                                mAdapter.setNewInstance(pageData.list)
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            }else{
                                pageData.list?.let { mAdapter.addData(it) }
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            // 满一页有更多，不满一页没有更多
                            if(mAdapter.data.size > 0){
                                // A short page means the end of the list: with pageSize "10", a
                                // reply of 7 rows gives 7 < 10, so load-more is turned off. A
                                // reply of 10 rows keeps it on. A null list counts as 0 rows.
                                if((pageData.list?.size ?: 0) < page.pageSize.toInt()){
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                                    mAdapter.footerWithEmptyEnable = true
                                }else{
                                    //还有更多
                                    mAdapter.footerWithEmptyEnable = false
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                                }
                            }else{
                                //没数据
                                mAdapter.footerWithEmptyEnable = true
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            }

                            // Checks the total number of loaded rows, so an empty later page still
                            // leaves the list visible.
                            if (mAdapter.data.isEmpty()){
                                findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            }else{
                                findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onFailed(state: Int, errorMsg: String) {
                        // Page 1 may come from a refresh or from a load-more after a failed first
                        // page, so both indicators end there. Only a failed first page shows the
                        // empty layout; a failed later page keeps the loaded rows.
                        if (mPageNum == 1){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // A failed load-more of page 3 drops the counter back to 2, so the next
                        // load-more asks for page 3 again. A failed page 1 drops it to 0.
                        mPageNum--
                        if (mPageNum < 1) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        }
                    }

                    // A network error ends the request as a failure does.
                    override fun onException(reason: BaseObserver.ExceptionReason) {
                        super.onException(reason)
                        // Routing through onFailed also rolls back mPageNum.
                        onFailed(-1, "")
                    }
                }
            )
    }
}

/*
 * Lists the user's recharge records page by page with pull-to-refresh and load-more. A page
 * counter drives each request: refresh resets it to 1, load-more increments it, and a failed
 * request decrements it so the same page is asked for again. Page 1 replaces the adapter's rows
 * while later pages are appended, and a page shorter than the requested size turns load-more off.
 * After each response the empty-data layout is shown whenever the adapter holds no rows.
 */
package com.gallebex.house.ui.recharge_payment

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
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RechargeHistoryBean
import com.gallebex.house.model.RechargeHistoryModel
import com.gallebex.house.ui.recharge_payment.adapters.RechargeHistoryAdapter

//充值记录
class RechargeHistoryActivity : AppActivity() {

    /**
     * Holds every row loaded since the last page-1 response; its emptiness, not the latest page's
     * size, decides between the list and the empty layout.
     */
    val mAdapter = RechargeHistoryAdapter()
    //页码
    var mPageNum = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_recharge_history)
    }

    override fun initView() {
        super.initView()
        setTitleName("充值记录")
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }
        })

        // Page 1 is set explicitly before the startup request so its response replaces rows rather
        // than appends.
        mPageNum = 1
        getData()
    }

    private fun getData(){
        val bean = PostBean()
        val mPage = Page()
        mPage.current = mPageNum
        // The same Page object is read again in onSuccess, so the short-page check compares
        // against exactly the size that was sent.
        mPage.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = mPage

        val observer = object : BaseObserver<RechargeHistoryModel>() {
            override fun onFailed(state: Int, message: String?) {
                // Page 1 came from refresh, the startup load or a load-more after a failed first
                // page (the counter is then 0), so it closes both indicators; later pages came
                // from load-more.
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // Rolls the counter back so the next load-more asks for the failed page again:
                // page 3 fails, the counter drops to 2, load-more requests 3 again. After a failed
                // page 1 it is 0 until refresh or load-more lifts it back to 1.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }

            }

            override fun onSuccess(response: RechargeHistoryModel) {

                // A response without a data object returns before the adapter, the page counter or
                // the load-more switch are touched, so earlier rows stay in the adapter while the
                // list is hidden.
                if(response.data == null){
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }

                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                val data:MutableList<RechargeHistoryBean>? = response.data?.list

                // Page 1 replaces all rows, dropping earlier pages after a refresh; later pages
                // append, and a null list appends nothing.
                if (mPageNum == 1){
                    mAdapter.setNewInstance(data)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }else{
                    data?.let { mAdapter.addData(it) }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                if (data != null && data.size > 0) {
                    // With a page size of 10, a page of 7 rows disables load-more and turns on the
                    // adapter's footer-with-empty setting; exactly 10 rows keeps load-more on,
                    // since another page may exist.
                    if (data.size < mPage.pageSize) {// 如果每页返回的数据小于请求时需要的数据，说明没有更多数据了
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // An empty or null page also ends paging, so load-more stays off until a
                    // refresh returns a full page.
                    mAdapter.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }

                // Judged on the adapter's total rows, so an empty later page keeps the earlier
                // rows on screen.
                if(mAdapter.data.isEmpty()){
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }else{
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)

                // As in onFailed, refresh is closed only for page 1 and load-more always, after
                // the base class has handled the reason.
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // Same rollback as in onFailed, so a retry re-requests the page that failed.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }
        }
        setDispose(observer)

        val service = HttpService.createService(AppApi::class.java)
        val subscribe = service.paycostRecord(bean)
        RequestMethod.getInstance().addSubscribe(subscribe, observer)

    }


}

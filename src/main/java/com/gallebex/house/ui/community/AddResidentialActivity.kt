/*
 * Shows a searchable, paged list of residential entries loaded from the server and hands the
 * tapped entry back to the caller as the activity result. A search-key press, pull-to-refresh and
 * the first load all request page 1, and load-more asks for the next page; getList sends the page
 * number, page size, keyword and itemType. Its callbacks replace or append adapter data depending
 * on mPageNum. They also end the refresh or load-more animation, stop load-more after a short
 * page, and switch between the empty placeholder and the list. mPageNum is shared by the listeners
 * and the callbacks, so its value when a response arrives decides whether the data is replaced or
 * appended.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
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
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AddResidentialPostBean
import com.gallebex.house.ui.community.adapters.ResidentialAdapter

/**
 * 添加小区
 */
class AddResidentialActivity : AppActivity() {

    /**
     * Created in initRecycleView. The getList callbacks use it with !!, so it must be set before
     * any response is handled.
     */
    var mAdapter: ResidentialAdapter? = null //适配器
    /**
     * onLoadMore raises it before requesting and onFailed lowers it again, so a failed page is
     * asked for again on the next load-more.
     */
    var mPageNum: Int = 1 //当前页码
    /**
     * Sent as isForum in every request. It comes from the "item_type" extra and falls back to "1"
     * when that key is missing.
     */
    var itemType: String = "1" //类型


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_add_residential)
    }

    override fun initView() {
        super.initView()

        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no entry.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        //搜索框点击回车
        findViewById<EditText>(R.id.et_search).imeOptions =
            EditorInfo.IME_ACTION_SEARCH
        // Search, Done or an Enter key-down calls autoRefresh, which reaches onRefresh and reloads
        // from page 1 with the current text. Returning false leaves the event unconsumed.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH //搜索
                || actionId == EditorInfo.IME_ACTION_DONE //完成
                || KeyEvent.KEYCODE_ENTER == event?.keyCode && event.action == KeyEvent.ACTION_DOWN
            ) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            false
        }

        // This must run before initRecycleView, because that sends the first request with
        // itemType.
        if (intent != null && intent.extras != null) {
            itemType = intent.extras?.getString("item_type", "1")!!
        }

        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }


    /**
     * recycleView
     */
    private fun initRecycleView() {
        mPageNum = 1 //重置
        // The first request is sent before mAdapter is assigned below, and the callbacks rely on
        // the adapter existing by the time the response is handled.
        getList(findViewById<EditText>(R.id.et_search).text.toString(), itemType)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = ResidentialAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // The caller reads the chosen item under the "EXTRA_RESIDENTIAL" key.
            intent.putExtra("EXTRA_RESIDENTIAL", mAdapter!!.data[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        //刷新监听
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum += 1
                getList(findViewById<EditText>(R.id.et_search).text.toString(), itemType)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList(findViewById<EditText>(R.id.et_search).text.toString(), itemType)
            }
        })
    }


    /**
     * 获取列表
     */
    private fun getList(
        keyword: String,
        isForum: String
    ) {
        val postBean = AddResidentialPostBean()
        val pageBean = AddResidentialPostBean.Page()
        // The page number is sent as text.
        pageBean.current = "$mPageNum"
        pageBean.pageSize = Constants.PARAME.LIST_NUM
        postBean.page = pageBean
        postBean.keyword = keyword
        postBean.isForum = isForum
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getResidentialList(postBean),
            object : BaseObserver<AddResidentialModel>() {
                override fun onFailed(state: Int, message: String?) {
                    // A page-1 request started a refresh, so only then is there a refresh
                    // animation to stop.
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // This undoes the increment from onLoadMore. For example, a failed load of
                    // page 3 leaves the value at 2, so the next load-more asks for 3 again.
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                override fun onSuccess(response: AddResidentialModel) {
                    // With no data the placeholder replaces the list even if earlier pages were
                    // shown, and mPageNum is not changed.
                    if (response.data == null) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                    }

                    val list: MutableList<AddResidentialModel.ListBean> = response.data.list

                    // Page 1 replaces whatever was shown, such as results for an older keyword.
                    // Later pages are appended.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(list)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        mAdapter!!.addData(list)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    //当前页面数量已经大于0
                    if (mAdapter?.data?.size!! > 0) {
                        // A page shorter than the page size is taken as the last one. With a page
                        // size of 10, a 10-item page keeps load-more on and a 7-item page turns it
                        // off. If the last page happens to be exactly full, one more load-more
                        // returns 0 items, and since 0 < 10 that turns it off.
                        if (list.size < pageBean.pageSize.toInt()) {
                            //如果后台返回的数量已经不足当前分页 则认为已经加载了所有的
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            if (mAdapter != null) {
                                mAdapter!!.footerWithEmptyEnable = true
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter!!.footerWithEmptyEnable = false
                            }
                            //否则设置为可以再加载
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        // With no items at all there is nothing more to fetch, so load-more stays
                        // off.
                        if (mAdapter != null) {
                            mAdapter!!.footerWithEmptyEnable = true
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                    }

                    // The list is shown or hidden from the adapter's total data, not from this
                    // page alone.
                    if (mAdapter?.data?.isEmpty()!!) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }
            }
        )
    }
}

/*
 * Shows a searchable, paged list of topics from the server and returns the tapped topic to the
 * caller as the activity result. Refresh, the search key and the first load request page 1, and
 * load-more requests mPageNum + 1 through getList. The callbacks replace or append adapter data
 * depending on mPageNum, end the refresh or load-more animation, and set load-more from the size
 * of the returned page. When a request fails or returns no data, mPageNum is stepped back, and the
 * empty placeholder is shown only once the counter drops below 1.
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
import com.gallebex.house.model.AddTopicModel
import com.gallebex.house.model.AddTopicPostBean
import com.gallebex.house.ui.community.adapters.TopicAdapter

/**
 * 添加话题
 */
class AddTopicActivity : AppActivity() {

    /**
     * Assigned in initRecycleView. The success callback uses it with !!, so it has to exist before
     * any response is handled.
     */
    var mAdapter: TopicAdapter? = null//适配器
    /**
     * onLoadMore raises it before each request, and the failure and null-data paths lower it
     * again.
     */
    var mPageNum: Int = 1 //当前页码


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_add_topic)
    }

    override fun initView() {
        super.initView()

        // Closing here sets no result, so the caller receives RESULT_CANCELED.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        //搜索框点击回车
        findViewById<EditText>(R.id.et_search).imeOptions =
            EditorInfo.IME_ACTION_SEARCH
        // Any of these keys calls autoRefresh, which leads to onRefresh and reloads from page 1
        // with the search text. The listener returns false, so the event is not consumed.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH //搜索
                || actionId == EditorInfo.IME_ACTION_DONE //完成
                || KeyEvent.KEYCODE_ENTER == event?.keyCode && event.action == KeyEvent.ACTION_DOWN
            ) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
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


    /**
     * recycleView
     */
    private fun initRecycleView() {
        mPageNum = 1 //重置
        // The request goes out before mAdapter is created a few lines below, and the callbacks
        // depend on it being set by the time the response arrives.
        getList(findViewById<EditText>(R.id.et_search).text.toString())

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = TopicAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // The caller reads the selected topic under the "EXTRA_TOPIC" key.
            intent.putExtra("EXTRA_TOPIC", mAdapter!!.data[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        //刷新监听
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // This is raised before the request, and onFailed reverts it when the request
                // fails.
                mPageNum += 1
                getList(findViewById<EditText>(R.id.et_search).text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList(findViewById<EditText>(R.id.et_search).text.toString())
            }
        })
    }


    /**
     * 获取列表
     */
    private fun getList(
        keyword: String
    ) {
        val postBean = AddTopicPostBean()
        val pageBean = AddTopicPostBean.Page()
        // The page number is sent as a string.
        pageBean.current = "$mPageNum"
        pageBean.pageSize = Constants.PARAME.LIST_NUM
        postBean.page = pageBean
        postBean.keyword = keyword
        // qid and typeId are always sent empty, so only the keyword and page narrow the results.
        postBean.qid = ""
        postBean.typeId = ""
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getTopicList(postBean),
            object : BaseObserver<AddTopicModel>() {
                override fun onFailed(state: Int, message: String?) {
                    // Only a page-1 request started a refresh that needs to be stopped.
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Failing on page 1 takes the value to 0, and that is the only case that shows
                    // the placeholder. A failed page 3 goes back to 2, leaves the list as it is,
                    // and is retried on the next load-more.
                    mPageNum--
                    if (mPageNum < 1) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                override fun onSuccess(response: AddTopicModel) {
                    if (response.data == null) {
                        // Null data is handled like a failure. A null first page drops the value
                        // to 0 and shows the placeholder, while a null later page keeps the rows
                        // already shown.
                        mPageNum--
                        if (mPageNum < 1) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                    }

                    val list = response.data.list

                    // Page 1 replaces the adapter contents and later pages add to them.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(list)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        mAdapter!!.addData(list)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    //当前页面数量已经大于0
                    if (mAdapter?.data?.size!! > 0) {
                        // A page shorter than the page size marks the end. With a page size of 10,
                        // 10 items keep load-more on and 4 items turn it off. An exactly full last
                        // page leads to one more request that returns 0 items, and that turns it
                        // off.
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
                        // When the adapter is empty, load-more is turned off because no pages are
                        // expected.
                        if (mAdapter != null) {
                            mAdapter!!.footerWithEmptyEnable = true
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                    }

                    // The placeholder and the list are toggled from everything loaded so far, not
                    // just the newest page.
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

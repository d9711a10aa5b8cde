/*
 * Lets the user search the property list and pick one entry, which is handed back to the calling
 * screen as the activity result. The search box text drives a paged request. A pull-to-refresh
 * resets mPageNum to 1 and a load-more advances it. The single response observer uses mPageNum to
 * decide whether to replace or append the adapter's data. The same callback toggles load-more, the
 * adapter's empty footer and the swap between the list and the no-data layout, so mPageNum must
 * match the page in flight when a response arrives.
 */
package com.gallebex.house.ui.home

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
import com.leo.library.net.house.HouseObjectResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.CollectHousePostBean
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.ui.home.adapter.BuildAdapter

class BuildListActivity : AppActivity() {
    /**
     * Page number of the most recent request, starting at 1. It is incremented before a load-more
     * request and decremented again if that request fails.
     */
    var mPageNum = 1
    var mAdapter: BuildAdapter? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_build_list)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_search).setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The Search or Done IME actions, or a hardware Enter key-down, call autoRefresh.
                // That runs onRefresh below, which restarts from page 1 with the current text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)
                ) {
                    // 刷新列表
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false
            }
        })
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    private fun initRecycleView() {
        mPageNum = 1
        getLouPanCollectionList(findViewById<EditText>(R.id.et_search).text.toString())

        findViewById<RecyclerView>(R.id.rv_build_list).layoutManager = LinearLayoutManager(this)
        mAdapter = BuildAdapter()
        findViewById<RecyclerView>(R.id.rv_build_list).adapter = mAdapter
        // The tapped item is put under "EXTRA_BUILD" and returned with RESULT_OK, so the picker
        // closes after a single choice.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var intent =Intent()
            intent.putExtra("EXTRA_BUILD",mAdapter?.data!![position])
            setResult(RESULT_OK,intent)
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getLouPanCollectionList(findViewById<EditText>(R.id.et_search).text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getLouPanCollectionList(findViewById<EditText>(R.id.et_search).text.toString())

            }

        })
    }

    private fun getLouPanCollectionList(keyword: String?) {
        // 数据请求 楼盘收藏列表数据
        val cpb = CollectHousePostBean()
        // Page is an inner class, so it is created through a second CollectHousePostBean instance;
        // only the Page is kept and attached to cpb.
        val page = CollectHousePostBean().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = mPageNum
        cpb.page = page
        cpb.keyWord = keyword
        cpb.orderby = "0"
        cpb.siteid = "1"
        val entity = object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
            override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                // A null body stops whichever spinner is running and shows the no-data layout. It
                // leaves mPageNum and the adapter contents as they are.
                if (response.data == null) {
                    if (mPageNum == 1) findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_build_list).visibility = View.GONE
                    return
                }
                findViewById<RecyclerView>(R.id.rv_build_list).visibility = View.VISIBLE
                val data = response.data!!
                // Page 1 replaces the adapter data, so a new search or refresh drops earlier
                // results; later pages are appended.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(data.list)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    val list = data.list
                    mAdapter!!.addData(list)
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (mAdapter?.data?.size!! > 0) {
                    // A page shorter than pageSize is treated as the last one. With a page size of
                    // 10, a response of 7 items disables load-more and shows the footer, while
                    // exactly 10 keeps load-more on.
                    if (data.list.size < page.pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // With nothing loaded at all, load-more is switched off and the footer is
                    // allowed to show on the empty list.
                    if (mAdapter != null) {
                        mAdapter!!.footerWithEmptyEnable = true
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // Visibility is decided from everything the adapter holds, not from this page
                // alone, so an empty later page still leaves earlier results visible.
                if (mAdapter?.data?.isEmpty()!!) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_build_list).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_build_list).visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_build_list).visibility = View.GONE
                }
            }
        }

        setDispose(entity)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getLouPanCollectionList(cpb),
            entity)

    }
}

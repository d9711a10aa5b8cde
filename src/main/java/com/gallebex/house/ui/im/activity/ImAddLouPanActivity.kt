/*
 * Lets the user search a paged list of new-house listings and pick one to send back to the calling
 * screen. initData builds the adapter and list, registers the refresh and load-more handlers, and
 * loads page 1. initEvent wires the back button and the search box; its search action and clear
 * button each reset the page and reload. Every load goes through getNewHouseList, which reads the
 * shared keyWord and current fields, so each caller sets them first. Tapping a row puts that row
 * into the result Intent and finishes.
 */
package com.gallebex.house.ui.im.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.widget.search.ClearEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.SearchLiveNewHouseJson
import com.gallebex.house.ui.im.adapter.ImAddLouPanAdapter

import java.io.Serializable

/** 关联楼盘*/
class ImAddLouPanActivity : AppActivity() {

    /**
     * Created in initData, so it is null before that; the search and clear callbacks reach it
     * through safe calls.
     */
    var imAddLouPanAdapter: ImAddLouPanAdapter? = null

    /**
     * Search text sent with every request. Only the search action and the clear button change it,
     * so refresh and load-more keep the last searched text.
     */
    var keyWord: String = ""
    /**
     * 1-based page number for the next request. Search, clear and pull-to-refresh set it to 1,
     * load-more adds one before asking, and a failed request takes one away.
     */
    var current: Int = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_live_add_loupan_layout)
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<TextView>(R.id.toleft_text).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.toright_text).visibility=View.INVISIBLE

        findViewById<ClearEditText>(R.id.searchHouse).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a search. Returning false leaves the event to
                // the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能，发起搜索
                    keyWord = findViewById<ClearEditText>(R.id.searchHouse).text.toString()
                    current = 1
                    // Rows are emptied before the reply arrives, so the old results are gone while
                    // the new search loads.
                    imAddLouPanAdapter?.setList(null)
                    showLoadingDialog("")
                    getNewHouseList()
                }
                return false
            }
        })

        findViewById<ClearEditText>(R.id.searchHouse).setClearBack(object : ClearEditText.ClearBack{
            // Unlike the search action, this keeps the current rows on screen until page 1 with an
            // empty keyword replaces them.
            override fun callClear() {
                keyWord = ""
                current = 1
                showLoadingDialog("")
                getNewHouseList()
            }

        })
    }

    private fun getNewHouseList(){
        // Builds the request body from the shared keyWord and page number; sortIds, orderby and
        // siteid are sent as fixed values.
        var mJson: SearchLiveNewHouseJson = SearchLiveNewHouseJson()
        mJson.sortIds = ""
        mJson.keyWord = keyWord
        mJson.orderby = "0"
        mJson.siteid = "1"

        // Page is an inner class, so it has to be created from a SearchLiveNewHouseJson instance.
        var mPage: SearchLiveNewHouseJson.Page = SearchLiveNewHouseJson().Page()
        mPage.pageSize = Constants.PARAME.LIST_PAGE
        mPage.current = current

        mJson.page = mPage
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getListByLive(mJson), object : BaseObserver<HouseObjectResponse<NewHouseModel>>(){
            override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                LogUtils.e("xxxxxx"+response.isSuccess)
                closeLoadingDialog()
                // Page 1 replaces the adapter's rows and ends the refresh, and the load-more that
                // asks page 1 again after a failed first page. Later pages are appended and end
                // the load-more.
                if (current == 1){
                    imAddLouPanAdapter?.setList(response.data.list)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }else{
                    imAddLouPanAdapter?.addData(response.data.list!!)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }

                // Load-more stays on only while a page comes back full. Example: with a page size
                // of 10, a reply of 10 rows leaves it on, while 7 rows turns it off and lets the
                // adapter show its footer with an empty list. An empty or null list has the same
                // effect as 7 rows.
                if (response.data.list != null && response.data.list.size>0){
                    if (response.data.list.size < response.data.pagination.pageSize){
                        //总设置不可加载
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)

                        imAddLouPanAdapter?.footerWithEmptyEnable = true
                    }else{
                        imAddLouPanAdapter?.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    }
                }else{
                    imAddLouPanAdapter?.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                }
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                // Only a page-1 request can come from a refresh, so only then is the refresh
                // ended; load-more is ended in every case.
                if (current == 1) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again. A new search, clear or refresh sets the page back to 1.
                current--

            }
        })
    }

    override fun initData() {
        super.initData()

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // The adapter must exist before the listeners below and before the first load, because
        // both use it.
        imAddLouPanAdapter = ImAddLouPanAdapter(applicationContext)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=imAddLouPanAdapter

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{

            // The page is raised before the request, and onFailed lowers it again if the request
            // fails.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current ++
                getNewHouseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getNewHouseList()
            }
        })

        // Returns the tapped row to the caller under the key liveLouPanList with result code 1,
        // then closes. The row is cast to Serializable so it can go into the Intent.
        imAddLouPanAdapter!!.setOnItemClickListener { adapter, view, i ->
            var mIntent:Intent = Intent()
            mIntent.putExtra("liveLouPanList", imAddLouPanAdapter!!.data[i] as Serializable)
            setResult(1,mIntent)
            finish()
        }

        // First load: page 1 with an empty keyword.
        getNewHouseList()
    }
}

/*
 * Lets the user pick up to ten projects from a paged, searchable list and hands the picks back to
 * the calling screen. initData reads earlier picks from the intent, turns their ids into sortIds,
 * and loads page 1. getNewHouseList posts keyWord, sortIds and current to getListByLive, and on
 * page 1 it flags each returned row whose id is among the earlier picks. Row taps flip isChooise
 * and keep chooiseSize in step, while search, clear, refresh and load-more reset or move current
 * before requesting again. The confirm button collects the flagged rows and returns them as the
 * result.
 */
package com.gallebex.house.ui.live

import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.search.ClearEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddLiveLouPanJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.SearchLiveNewHouseJson
import com.gallebex.house.ui.live.adapter.LiveAddLouPanAdapter
import java.io.Serializable
import java.util.ArrayList

class LiveAddLouPanActivity : AppActivity() {
    var liveAddLouPanAdapter: LiveAddLouPanAdapter? = null
    /**
     * Search text sent with every request; empty when no search is active.
     */
    var keyWord: String = ""
    /**
     * One-based page number of the latest request; load-more raises it before the call and
     * onFailed lowers it back.
     */
    var current: Int = 1
    /**
     * Comma-separated ids of earlier picks, sent as sortIds; a keyword search empties it.
     */
    var sortIds: String = ""


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_live_add_loupan_layout)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.toleft_text).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toright_text).setOnClickListener {
            // chooiseSize counts flagged rows, so confirming with none picked only shows a toast.
            if (chooiseSize > 0) {
                // The list is rebuilt from the adapter's rows, so the result holds only flagged
                // rows among the pages loaded so far.
                addLiveLouPanJsonList!!.clear()

                for (i in 0..liveAddLouPanAdapter!!.data.size - 1) {
                    if ((liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).isChooise) {
                        val addLiveLouPanJson: AddLiveLouPanJson = AddLiveLouPanJson()
                        addLiveLouPanJson.louPanId = (liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).louPanId.toString()
                        addLiveLouPanJson.louPanName = (liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).louPanName
                        addLiveLouPanJsonList!!.add(addLiveLouPanJson)
                    }
                }

                val intent = Intent()
                intent.putExtra("liveLouPanList", addLiveLouPanJsonList!! as Serializable)
                // Result code 1 with the list under "liveLouPanList", the same key initData reads,
                // so the caller can pass the result back in next time.
                setResult(1, intent)
                finish()

            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.please_chooise_loupan))
            }
        }
        findViewById<ClearEditText>(R.id.searchHouse).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action starts a new query; other editor actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = findViewById<ClearEditText>(R.id.searchHouse).text.toString()
                    // A keyword search drops sortIds and the count and empties the list before
                    // loading page 1; the page-1 branch of onSuccess then recounts chooiseSize
                    // from the returned rows.
                    sortIds = ""
                    current = 1
                    chooiseSize = 0
                    if (liveAddLouPanAdapter != null) {
                        liveAddLouPanAdapter!!.setList(null)
                    }
                    showLoadingDialog("")
                    getNewHouseList()
                }
                return false
            }
        })

        // Clearing the box rebuilds sortIds from addLiveLouPanJsonList in list order, e.g. ids 5
        // and 8 give "5,8," and then "5,8" once the trailing comma is cut.
        findViewById<ClearEditText>(R.id.searchHouse).setClearBack {
            keyWord = ""
            current = 1
            sortIds = ""
            chooiseSize = if (addLiveLouPanJsonList == null) 0 else addLiveLouPanJsonList!!.size
            if (addLiveLouPanJsonList != null) {
                if (addLiveLouPanJsonList!!.size > 0) {
                    for (n in 0..addLiveLouPanJsonList!!.size - 1) {
                        sortIds += addLiveLouPanJsonList!![n].louPanId + ","
                    }
                    sortIds = sortIds.substring(0,sortIds.length-1)
                }
            }
            showLoadingDialog("")
            getNewHouseList()
        }

    }


    /**
     * Sends one page request built from the current fields; the callback chooses between replacing
     * and appending the rows by whether current is 1.
     */
    private fun getNewHouseList() {
        val searchPlate: SearchLiveNewHouseJson = SearchLiveNewHouseJson()
        searchPlate.sortIds = sortIds
        searchPlate.keyWord = keyWord
        searchPlate.orderby = "0"
        searchPlate.siteid = "1"
        // Page is an inner class, so a separate SearchLiveNewHouseJson instance is made just to
        // create it; only searchPlate is sent.
        val page: SearchLiveNewHouseJson.Page = SearchLiveNewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        searchPlate.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getListByLive(searchPlate),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                    LogUtils.e("xxxxxx" + response.isSuccess)
                    closeLoadingDialog()
                    // On page 1, each returned row is compared with every stored pick by louPanId
                    // as a string; matches are flagged and counted, so chooiseSize starts from the
                    // picks that appear on this page.
                    if (current == 1) {
                        chooiseSize = 0
                        for (m in 0..response.data.list.size - 1) {
                            // When the stored list is null the range is 0..-1, which is empty, so
                            // no row is flagged.
                            for (n in 0..(addLiveLouPanJsonList?.size ?: 0) - 1) {
                                if (addLiveLouPanJsonList!![n].louPanId.equals(response.data.list[m].louPanId.toString())) {
                                    response.data.list[m].isChooise = true
                                    chooiseSize++
                                }
                            }
                        }
                        if (liveAddLouPanAdapter != null) liveAddLouPanAdapter!!.setList(response.data.list)
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        // A load-more after a failed first page also asks for page 1.
                    } else {
                        if (liveAddLouPanAdapter != null)
                            liveAddLouPanAdapter!!.addData(response.data.list)
                    }
                    // Called on every success, including page 1, to end whichever indicator is
                    // running.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()

                    // A page shorter than the server's pageSize means there is no more data. For
                    // example, pageSize 10 with 7 rows turns load-more off and shows the end
                    // footer, while exactly 10 rows keep it on. A null or empty list is handled
                    // like a short page.
                    if (response.data.list != null && response.data.list.size > 0) {
                        if (response.data.list.size < response.data.pagination.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                            if (liveAddLouPanAdapter != null)
                                liveAddLouPanAdapter!!.footerWithEmptyEnable = true
                        } else {
                            if (liveAddLouPanAdapter != null)
                                liveAddLouPanAdapter!!.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        if (liveAddLouPanAdapter != null)
                            liveAddLouPanAdapter!!.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    if (current == 1) findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again.
                    current--
                }
            }
        )

    }


    /**
     * Earlier picks handed in through the intent; only the confirm button rewrites it, so row taps
     * leave it unchanged.
     */
    var addLiveLouPanJsonList: ArrayList<AddLiveLouPanJson>? = ArrayList<AddLiveLouPanJson>()
    /**
     * Number of rows flagged isChooise, kept in step by taps and recounted on each page-1
     * response.
     */
    var chooiseSize = 0;
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        liveAddLouPanAdapter = LiveAddLouPanAdapter(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(applicationContext))
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(liveAddLouPanAdapter)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                getNewHouseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getNewHouseList()
            }
        })
        // Unchecked cast of the extra; with no extra the list becomes null and chooiseSize becomes
        // 0.
        addLiveLouPanJsonList = intent.getSerializableExtra("liveLouPanList") as ArrayList<AddLiveLouPanJson>?
        chooiseSize = if (addLiveLouPanJsonList == null) 0 else addLiveLouPanJsonList!!.size
        if (addLiveLouPanJsonList != null) {
            if (addLiveLouPanJsonList!!.size > 0) {
                // comma-separated ids of the already chosen projects, last chosen first
                for (n in 0..addLiveLouPanJsonList!!.size - 1) {
                    // For example, stored ids 5 then 8 give "8,5," here and "8,5" after the
                    // substring cuts the trailing comma.
                    sortIds += addLiveLouPanJsonList!![addLiveLouPanJsonList!!.size - n - 1].louPanId + ","
                }
                sortIds = sortIds.substring(0,sortIds.length-1)
            }
        }
        // A new pick is refused once chooiseSize is above 9, so at most ten rows can be flagged;
        // unflagging is always allowed.
        liveAddLouPanAdapter!!.setOnItemclick { i ->
            if (chooiseSize > 9 && !(liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).isChooise) {
                ToastUtils.showShort(StringUtils.getString(R.string.max_chooise_loupan))
            } else {
                if ((liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).isChooise) {
                    (liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).isChooise = false
                    chooiseSize--
                } else {
                    chooiseSize++
                    (liveAddLouPanAdapter!!.data[i] as NewHouseModel.ListBean).isChooise = true
                }

                liveAddLouPanAdapter!!.notifyItem(i)
            }
        }

        // Loads page 1 only after the adapter, the listener and sortIds are set up, so the first
        // response can flag earlier picks.
        getNewHouseList()
    }
}

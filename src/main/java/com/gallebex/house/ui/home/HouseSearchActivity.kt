/*
 * Runs a keyword search over new-house listings with four panels whose visibility the handlers
 * switch: history and hot words, live suggestions while typing, paged results, and recommendations
 * when a search finds nothing. A search started by the button, the keyboard action, a history chip
 * or a hot-word chip resets the shared page counter to 1 and calls getNewHouseList.
 * getNewHouseList fills houseAdapter through SmartRefreshLayout paging and saves the keyword to
 * the search history store. Typing calls getNewHouseList1 for suggestions in searchAdapter, and an
 * empty field brings back the history panel. initData creates the adapters that the network
 * callbacks write into.
 */
package com.gallebex.house.ui.home

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseActivity
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.widget.search.ClearEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.HomeHouseModel
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchHistoryBean
import com.gallebex.house.model.SearchHotWordsModel
import com.gallebex.house.model.SearchNewHouseJson
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import com.gallebex.house.ui.main.adapter.SearchHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider
import com.yang.flowlayoutlibrary.FlowLayout

import java.util.ArrayList

import android.os.Bundle

/**
 * Panels used: search_history_data for history and hot words, ll_search_1 shown while typing,
 * search_data_layout for paged results, and ll_search_empty for the empty-result recommendations
 * list.
 */
class HouseSearchActivity : BaseActivity() {
    /**
     * Backs recyclerView with keyword results. It is null until initData assigns it, so the
     * null-guarded calls before then do nothing.
     */
    var houseAdapter: HouseNewAdapter? = null
    /**
     * 1-based page number for getNewHouseList. Each new search or refresh sets it to 1 and
     * load-more increments it before requesting. A failure decrements it, e.g. load-more from 2 to
     * 3 fails and current returns to 2.
     */
    var current = 1
    /**
     * Filled only by getFlowData. Its click handler uses the list to map a tapped name back to a
     * louPanId.
     */
    private var homeHouseModelList: List<HomeHouseModel.Response>? = null
    /**
     * Holds the suggestion rows from getNewHouseList1 shown in rv_search. It is replaced wholesale
     * on every response.
     */
    var searchAdapter: SearchHouseAdapter = SearchHouseAdapter()
    /**
     * Holds the recommendation rows from getLikeHouseList shown in rv_search_empty.
     * initSearchResult creates it.
     */
    var resultAdapter: HouseNewAdapter? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_search)
    }

    override fun initEvent() {
        super.initEvent()
        // Hides history, suggestions and the empty notice, then shows the results panel. Old rows
        // are cleared so the previous keyword's results are not visible while the loading dialog
        // is up.
        findViewById<View>(R.id.tv_search).setOnClickListener(View.OnClickListener {
            findViewById<View>(R.id.search_history_data).setVisibility(View.GONE)
            findViewById<View>(R.id.search_data_layout).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.ll_search_1).setVisibility(View.GONE)
            findViewById<View>(R.id.ll_search_empty).setVisibility(View.GONE)
            if (houseAdapter != null) {
                houseAdapter!!.setList(null)
            }
            showLoadingDialog("")
            current = 1
            getNewHouseList()

        })
        // Performs the same steps as the tv_search click for the keyboard search action. The
        // listener also receives the onEditorAction dispatched by a hot-word chip in getHotData.
        findViewById<ClearEditText>(R.id.searchHouse)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findViewById<View>(R.id.search_history_data).setVisibility(View.GONE)
                    findViewById<View>(R.id.search_data_layout).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.ll_search_1).setVisibility(View.GONE)
                    findViewById<View>(R.id.ll_search_empty).setVisibility(View.GONE)
                    if (houseAdapter != null) {
                        houseAdapter!!.setList(null)
                    }
                    showLoadingDialog("")
                    current = 1
                    getNewHouseList()
                }
                // Returns false, so the action is not reported as consumed and the editor's
                // default handling still runs.
                false
            })
        // Each change in the field shows the suggestion panel and rebuilds the tv_search label
        // from 搜索, quotation marks and the current text. The foreground color is set on the
        // builder. It then requests suggestions, one request per change.
        findViewById<ClearEditText>(R.id.searchHouse).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<View>(R.id.ll_search_1).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.ll_search_empty).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_search).setText(
                    SpannableStringUtils.getBuilder("搜索")
                        .append("”")
                        .append(findViewById<ClearEditText>(R.id.searchHouse).getText().toString())
                        .setForegroundColor(Color.parseColor("#527CEA"))
                        .append("”")
                        .create()
                )
                findViewById<TextView>(R.id.tv_search).setMovementMethod(LinkMovementMethod.getInstance())
                // getNewHouseList1 reads the keyword from the field itself rather than from s.
                getNewHouseList1()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field, whether by typing or by setText(""), returns to the history
                // panel and re-reads history so entries saved by recent searches appear.
                if (s!!.length == 0) {
                    findViewById<View>(R.id.search_history_data).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.search_data_layout).setVisibility(View.GONE)
                    findViewById<View>(R.id.ll_search_1).setVisibility(View.GONE)
                    findViewById<View>(R.id.ll_search_empty).setVisibility(View.GONE)
                    getSearchHistoryData()
                }
            }
        })
        // Callback run by the field's clear action. It switches back to the history panel like an
        // emptied field.
        findViewById<ClearEditText>(R.id.searchHouse).setClearBack {
            findViewById<View>(R.id.search_history_data).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.search_data_layout).setVisibility(View.GONE)
            findViewById<View>(R.id.ll_search_empty).setVisibility(View.GONE)
            getSearchHistoryData()
        }
        // Deletes every stored history entry, then re-queries so the history section reflects the
        // empty store.
        findViewById<ImageView>(R.id.clear_history_search).setOnClickListener(View.OnClickListener {
            ManagerFactory.getInstance().getSearchHistoryManager().deleteAll()
            getSearchHistoryData()
        })
        findViewById<TextView>(R.id.mlvb_cancel).setOnClickListener(View.OnClickListener { finish() })
    }

    /**
     * Accessor pair used inside getFlowData's callbacks.
     */
    fun getHomeHouseModelList(): List<HomeHouseModel.Response>? {
        return homeHouseModelList
    }

    fun setHomeHouseModelList(homeHouseModelList: List<HomeHouseModel.Response>?) {
        this.homeHouseModelList = homeHouseModelList
    }

    /**
     * Requests one page of searchNewHouseList with the field text, orderby "0", siteid "1", page
     * size LIST_PAGE and page number current. Callers must set current first.
     */
    private fun getNewHouseList() {
        val searchNewHouseJson = SearchNewHouseJson()
        searchNewHouseJson.keyWord =
            findViewById<ClearEditText>(R.id.searchHouse).getText().toString()
        searchNewHouseJson.orderby = "0"
        searchNewHouseJson.siteid = "1"
        // Page is an inner class, so a throwaway outer SearchNewHouseJson instance is needed to
        // construct it.
        val page = SearchNewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        searchNewHouseJson.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .searchNewHouseList(searchNewHouseJson),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    // Only page 1 comes from a refresh or a new search, so only then is a refresh
                    // indicator pending. finishLoadMore covers the load-more case.
                    if (current == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Undoes the increment made by onLoadMore so the same page is requested again
                    // next time.
                    current--
                }

                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                    closeLoadingDialog()
                    // Stops early if the refresh layout cannot be found, so none of the view
                    // updates below run.
                    if (null == findViewById<SmartRefreshLayout>(R.id.refreshLayout)) {
                        return
                    }
                    // Page 1 replaces the list and later pages append. This is why a new search
                    // resets current to 1.
                    if (current == 1) {
                        if (houseAdapter != null) {
                            houseAdapter!!.setList(response.data.list)
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (houseAdapter != null) houseAdapter!!.addData(response.data.list)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Load-more is left on only for a full page, compared with the server's
                    // pagination.pageSize. With pageSize 10, a 7-item page disables it and enables
                    // the empty footer, while a 10-item page keeps it on.
                    if (response.data.list != null && response.data.list.size > 0) {
                        if (response.data.list.size < response.data.pagination.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            if (houseAdapter != null) houseAdapter!!.footerWithEmptyEnable = true
                        } else {
                            if (houseAdapter != null) houseAdapter!!.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        // A null or empty page also ends paging.
                        if (houseAdapter != null) houseAdapter!!.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    // Records the keyword only after a successful response, so failed searches are
                    // not saved.
                    val searchHistoryBean = SearchHistoryBean()
                    searchHistoryBean.searchResult =
                        findViewById<ClearEditText>(R.id.searchHouse).getText()
                            .toString()
                    // Whitespace-only text such as "  " is never stored.
                    if (searchHistoryBean.searchResult.isNotBlank()) {
                        // Any existing entry with the same text is deleted before saving, so each
                        // keyword is stored once, as its newest entry.
                        val storedEntry = ManagerFactory.getInstance().getSearchHistoryManager()
                            .queryBuilderOne(searchHistoryBean.searchResult)
                        if (null != storedEntry) {
                            ManagerFactory.getInstance().getSearchHistoryManager()
                                .deleteBuilderOne(storedEntry)
                        }
                        ManagerFactory.getInstance().getSearchHistoryManager()
                            .saveOne(searchHistoryBean)
                    }

                    //没有找到相关结果
                    if (houseAdapter?.data?.isEmpty()!!) {
                        // The adapter is empty only when page 1 came back empty, since later pages
                        // append to existing rows. That case shows the empty notice and loads
                        // recommendations.
                        findViewById<View>(R.id.ll_search_empty).setVisibility(View.VISIBLE)
                        getLikeHouseList()
                    }
                }
            })
    }

    /**
     * 获取搜索项 集合
     */
    private fun getNewHouseList1() {
        // Sends only the keyword and page 1 of LIST_PAGE to searchQueryList. orderby and siteid
        // are left unset. There is no paging, and the first page replaces searchAdapter's rows.
        val searchNewHouseJson = SearchNewHouseJson()
        searchNewHouseJson.keyWord =
            findViewById<ClearEditText>(R.id.searchHouse).getText().toString()
        val page = SearchNewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        searchNewHouseJson.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .searchQueryList(searchNewHouseJson),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                    closeLoadingDialog()
                    searchAdapter.setNewInstance(response.data.list)
                }
            })
    }

    override fun initData() {
        super.initData()
        // Configures the status and navigation bars, then gives flowHistoryLayout and flowLayout
        // identical chip styling.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        findViewById<FlowLayout>(R.id.flowHistoryLayout).setTextSize(14)
        findViewById<FlowLayout>(R.id.flowHistoryLayout)
            .setTextColor(ColorUtils.getColor(R.color.color_333333))
        findViewById<FlowLayout>(R.id.flowHistoryLayout).setBackgroundResource(R.drawable.flow_shape)
        findViewById<FlowLayout>(R.id.flowHistoryLayout).setHorizontalSpacing(12)
        findViewById<FlowLayout>(R.id.flowHistoryLayout).setVerticalSpacing(12)
        findViewById<FlowLayout>(R.id.flowHistoryLayout).setTextPaddingH(13)
        findViewById<FlowLayout>(R.id.flowHistoryLayout).setTextPaddingV(8)
        findViewById<FlowLayout>(R.id.flowLayout).setTextSize(14)
        findViewById<FlowLayout>(R.id.flowLayout)
            .setTextColor(ColorUtils.getColor(R.color.color_333333))
        findViewById<FlowLayout>(R.id.flowLayout).setBackgroundResource(R.drawable.flow_shape)
        findViewById<FlowLayout>(R.id.flowLayout).setHorizontalSpacing(12)
        findViewById<FlowLayout>(R.id.flowLayout).setVerticalSpacing(12)
        findViewById<FlowLayout>(R.id.flowLayout).setTextPaddingH(13)
        findViewById<FlowLayout>(R.id.flowLayout).setTextPaddingV(8)
        // Created with the application context, unlike resultAdapter, which gets the activity.
        houseAdapter = HouseNewAdapter(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            LinearLayoutManager(
                applicationContext
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(houseAdapter)
        // Pull-to-refresh reloads from page 1. Load-more advances current before the request, and
        // getNewHouseList's onFailed rolls it back.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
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
        if (houseAdapter != null) {
            // Opens the detail screen with the clicked row's louPanId as the "loupanId" extra. The
            // cast requires every row to be a NewHouseModel.ListBean.
            houseAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("loupanId",
                    (houseAdapter!!.data[position] as NewHouseModel.ListBean).louPanId)
                ActivityManager.JumpActivity(this@HouseSearchActivity, HouseDetailActivity::class.java,
                    intent)
            })
        }
        // Loads the history and hot-word chips, then wires rv_search and rv_search_empty to their
        // adapters.
        getSearchHistoryData()
        getHotData()
        initSearchRecycle()
        initSearchResult()
    }

    private fun getSearchHistoryData() {
        // Asks the history manager for entries with queryLast(15). The history section is shown
        // only if at least one entry comes back.
        val queryLast = ManagerFactory.getInstance().getSearchHistoryManager()
            .queryLast(15)
        if (queryLast.size > 0) {
            findViewById<View>(R.id.history_search_layout).setVisibility(View.VISIBLE)
            val louPanNames: MutableList<String> = ArrayList()
            for (i in queryLast.indices) {
                louPanNames.add(queryLast[i].searchResult)
            }
            // Each chip searches for its own text like the search button.
            findViewById<FlowLayout>(R.id.flowHistoryLayout).setViews(louPanNames)
            { s ->
                findViewById<ClearEditText>(R.id.searchHouse).setText(s)
                // setText has already fired onTextChanged, which showed ll_search_1 and requested
                // suggestions. These visibility changes run after it, so the results panel wins.
                findViewById<View>(R.id.search_history_data).setVisibility(View.GONE)
                findViewById<View>(R.id.ll_search_1).setVisibility(View.GONE)
                findViewById<View>(R.id.search_data_layout).setVisibility(View.VISIBLE)
                if (houseAdapter != null) {
                    houseAdapter!!.setList(null)
                }
                showLoadingDialog("")
                current = 1
                getNewHouseList()
            }

        } else {
            findViewById<View>(R.id.history_search_layout).setVisibility(View.GONE)
        }
    }

    /**
     * Fills flowLayout, the same view getHotData writes to, with building names from getListTJ.
     * Tapping a chip opens that building's detail. A failure leaves the chips unchanged.
     */
    fun getFlowData() {
        val louPanNames: MutableList<String> = ArrayList()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getListTJ("1", "10", "1"),
            object : BaseObserver<HomeHouseModel>() {
                override fun onFailed(state: Int, message: String?) {}
                override fun onSuccess(response: HomeHouseModel) {
                    setHomeHouseModelList(response.response)
                    // A null list ends the callback before any chips are built.
                    if (getHomeHouseModelList() == null) return
                    for (response1 in getHomeHouseModelList()!!) {
                        louPanNames.add(response1.louPanName)
                    }
                    findViewById<FlowLayout>(R.id.flowLayout).setViews(louPanNames,
                        object : FlowLayout.OnItemClickListener {
                            override fun onItemClick(content: String?) {
                                // Linear scan by name: when names repeat, the first match's
                                // louPanId is opened. The id is passed in a Bundle here rather
                                // than an Intent.
                                for (i in (getHomeHouseModelList()!!).indices) {
                                    if (getHomeHouseModelList()!![i].louPanName.equals(content)) {
                                        val bundle = Bundle()
                                        bundle.putInt("loupanId",
                                            getHomeHouseModelList()!![i].louPanId)
                                        ActivityManager.JumpActivity(this@HouseSearchActivity,
                                            HouseDetailActivity::class.java, bundle)
                                        break
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * Posts type "1" to searchWords and shows the returned words as chips in flowLayout. Failures
     * are ignored, so the chips stay empty.
     */
    private fun getHotData() {
        val postBean = PostBean()
        postBean.type = "1"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .searchWords(postBean),
            object : BaseObserver<SearchHotWordsModel>() {
                override fun onFailed(state: Int, message: String?) {}
                override fun onSuccess(response: SearchHotWordsModel) {
                    val data = response.getData()
                    if (data == null) return
                    // Stops early if flowLayout cannot be found.
                    if (null == findViewById<FlowLayout>(R.id.flowLayout)) {
                        return
                    }
                    // A chip puts its word in the field and moves the cursor to the end.
                    // Dispatching the search action then runs the editor listener from initEvent,
                    // which starts getNewHouseList.
                    findViewById<FlowLayout>(R.id.flowLayout).setViews(data)
                    { s ->
                        findViewById<ClearEditText>(R.id.searchHouse).setText(s)
                        findViewById<ClearEditText>(R.id.searchHouse).setSelection(s.length)
                        findViewById<ClearEditText>(R.id.searchHouse).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                    }
                }
            })
    }

    /**
     * 搜索结果", "猜你喜欢
     */
    private fun getLikeHouseList() {
        // Uses the same request shape as getNewHouseList but with an empty keyword and always page
        // 1. The rows replace resultAdapter's content.
        val searchNewHouseJson = SearchNewHouseJson()
        searchNewHouseJson.keyWord = ""
        searchNewHouseJson.orderby = "0"
        searchNewHouseJson.siteid = "1"
        val page = SearchNewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        searchNewHouseJson.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .searchNewHouseList(searchNewHouseJson),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                    // The search's own onSuccess has already closed the dialog before this call,
                    // so closing it again here only repeats that step.
                    closeLoadingDialog()
                    resultAdapter?.setNewInstance(response.data.list)
                }
            })
    }

    private fun initSearchRecycle() {
        // Installs a divider of 0.3dp, converted to pixels, in color e6e6e6 between suggestion
        // rows. A tap opens the detail screen with that suggestion's louPanId.
        findViewById<RecyclerView>(R.id.rv_search).setLayoutManager(
            LinearLayoutManager(
                applicationContext
            )
        )
        findViewById<RecyclerView>(R.id.rv_search).setAdapter(searchAdapter)
        findViewById<RecyclerView>(R.id.rv_search).addItemDecoration(
            RecyclerViewDivider(this,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6"))
        )
        searchAdapter.setOnItemClickListener(OnItemClickListener { view, view1, i ->
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("loupanId",
                searchAdapter.data[i].louPanId)
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, intent)
        })
    }

    /**
     * 搜索结果为空的 猜你喜欢
     */

    private fun initSearchResult() {
        //搜索结果为空的 猜你喜欢
        resultAdapter = HouseNewAdapter(this)
        // Sets up rv_search_empty with resultAdapter. A tap opens the detail screen, and the cast
        // requires each row to be a NewHouseModel.ListBean.
        findViewById<RecyclerView>(R.id.rv_search_empty).setLayoutManager(
            LinearLayoutManager(
                applicationContext
            )
        )
        findViewById<RecyclerView>(R.id.rv_search_empty).setAdapter(
            resultAdapter
        )
        resultAdapter?.setOnItemClickListener(OnItemClickListener { view, view1, i ->
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("loupanId",
                (resultAdapter!!.data.get(i) as NewHouseModel.ListBean).louPanId)
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, intent)
        })
    }
}

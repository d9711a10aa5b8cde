/*
 * Runs the rent-house search screen, which switches between three states: a history and hot-word
 * panel, a list of live suggestions while the user types, and a results fragment in fl_content
 * after a search. initView reads an optional "keyword" extra and sets up the list and both tag
 * layouts. It then attaches the keyboard-search and text listeners, and if a keyword was passed it
 * fires a search through those same listeners. A search records the query in the local history
 * store, and getSearchHistoryData reads that store back to fill the history tags. getHotData fills
 * the hot-word tags from the server once, during initData.
 */
package com.gallebex.house.ui.renthouse

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchHotWordsModel
import com.gallebex.house.model.SearchRentHouseHistoryBean
import com.gallebex.house.model.SearchWordsModel
import com.gallebex.house.ui.renthouse.fragments.RentHouseListFragment
import com.gallebex.house.ui.search.adapters.SearchWordsAdapter
import com.yang.flowlayoutlibrary.FlowLayout
import kotlinx.android.synthetic.main.activity_search_rent_house.*

class RentHouseSearchActivity : AppActivity() {
    // Shared by the suggestion request in getList and the item click in initRecycle, so each click
    // reads the row currently shown.
    val mAdapter = SearchWordsAdapter()
    // Filled only from the "keyword" extra; when it is non-empty, initView starts a search as soon
    // as the listeners exist.
    var keyword = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_rent_house)
    }

    // Both history and hot words are loaded here, and history is reloaded whenever the text is
    // cleared or the history is wiped.
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        getSearchHistoryData()
        getHotData()
    }

    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            // getString has a default, so a missing extra leaves keyword empty and no search is
            // started.
            keyword = intent.extras?.getString("keyword", "")!!
        }
        initRecycle()
        setHistoryView()
        setHotView()
        //键盘点击搜索
        searchHouse.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                setFragment()
                val searchHistoryBean = SearchRentHouseHistoryBean()
                searchHistoryBean.searchResult = searchHouse.text.toString()
                // Blank queries still show the results fragment but are never stored.
                if (searchHistoryBean.searchResult.isNotBlank()) {
                    val history =
                        ManagerFactory.getInstance().getSearchRentHouseHistoryManager()
                            .queryBuilderOne(searchHistoryBean.searchResult)
                    // Deleting any equal entry before saving keeps one row per query, so a
                    // repeated search moves to the newest place instead of adding a duplicate.
                    if (history != null) {
                        ManagerFactory.getInstance().getSearchRentHouseHistoryManager()
                            .deleteBuilderOne(history)
                    }
                    ManagerFactory.getInstance().getSearchRentHouseHistoryManager()
                        .saveOne(searchHistoryBean)
                }
                KeyboardUtils.hideSoftInput(searchHouse)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        //输入监听
        searchHouse.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Fires on every change, including setText calls made in code, so every keystroke
            // sends one suggestion request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    search_history_data.visibility = View.GONE
                    // Any non-empty text hides the results fragment, so the code that sets text
                    // and then shows results must make fl_content visible after setText, as the
                    // history click does.
                    fl_content.visibility = View.GONE
                    getList()
                } else {
                    search_history_data.visibility = View.VISIBLE
                    fl_content.visibility = View.GONE
                    getSearchHistoryData()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // This must come after both listeners are attached; otherwise setText would not fetch
        // suggestions and onEditorAction would not run the search.
        if (!TextUtils.isEmpty(keyword)) {
            searchHouse.setText(keyword)
            searchHouse.setSelection(searchHouse.text!!.length)
            searchHouse.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Clearing the field returns to the history panel in the same way as deleting the text by
        // hand.
        searchHouse.setClearBack {
            search_history_data.visibility = View.VISIBLE
            fl_content.visibility = View.GONE
            getSearchHistoryData()
        }
        clear_history_search.setOnClickListener {
            // Wipes the whole history store; reloading afterwards takes the size-zero branch and
            // hides the history block.
            ManagerFactory.getInstance().getSearchRentHouseHistoryManager().deleteAll()
            getSearchHistoryData()
        }
    }

    private fun getSearchHistoryData() {
        val listHistory =
            ManagerFactory.getInstance().getSearchRentHouseHistoryManager().queryLast(15)
        if (listHistory.size > 0) {
            history_search_layout.visibility = View.VISIBLE
            val list: MutableList<String> = ArrayList()
            for (element in listHistory.indices) {
                list.add(listHistory[element].searchResult)
            }
            flowHistoryLayout.setViews(
                list,
                object : FlowLayout.OnFlowTextItemClickListener {
                    override fun onTextItemClick(content: String) {
                        // setText runs the watcher first, which hides fl_content; the next two
                        // lines then show the results instead. This path does not save the query
                        // to history again.
                        searchHouse.setText(content)
                        search_history_data.visibility = View.GONE
                        fl_content.visibility = View.VISIBLE
                        setFragment()
                    }
                })
        } else {
            history_search_layout.visibility = View.GONE
        }
    }

    // Creates a new fragment for each search, using the current text as keyword and an empty
    // rentType.
    private fun setFragment() {
        val fragment = RentHouseListFragment()
        val bundle = Bundle()
        bundle.putString(
            "keyword",
            searchHouse.text.toString()
        )
        bundle.putString("rentType", "")
        fragment.arguments = bundle
        addFragment(R.id.fl_content, fragment)
    }

    // Always asks for page 1 of Constants.PARAME.LIST_PAGE items, with types "3" and the current
    // text as the keyword.
    private fun getList() {
        val bean = PostBean()
        bean.types = "3"
        bean.keyWord = searchHouse.text.toString()
        val page = Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        bean.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).searchQueryLists(bean),
            object : BaseObserver<SearchWordsModel>() {
                override fun onSuccess(response: SearchWordsModel) {
                    if (response.data != null) {
                        // The adapter's types is set before setList, so the new rows are drawn in
                        // mode 2.
                        mAdapter.types = 2
                        mAdapter.setList(response.data)
                    }
                }

                // When a request fails, the suggestions from the last successful response stay on
                // screen.
                override fun onFailed(state: Int, message: String?) {
                }
            })
    }

    private fun initRecycle() {
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString(
                "item_id",
                mAdapter.getItem(position).id.toString()
            )
            ActivityManager.JumpActivity(this, RentHouseDetailsActivity::class.java, bundle)
        }
    }

    //给搜索历史流式布局设置属性
    private fun setHistoryView() {
        flowHistoryLayout.setTextSize(14)
        flowHistoryLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)
        flowHistoryLayout.horizontalSpacing = 12//设置标签横间距
        flowHistoryLayout.verticalSpacing = 12//设置标签竖间距
        flowHistoryLayout.setTextPaddingH(13)//文字左右padding
        flowHistoryLayout.setTextPaddingV(8)
    }

    //给搜索热词流式布局设置属性
    private fun setHotView() {
        flowLayout.setTextSize(14)
        flowLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowLayout.setBackgroundResource(R.drawable.flow_shape)
        flowLayout.horizontalSpacing = 12//设置标签横间距
        flowLayout.verticalSpacing = 12//设置标签竖间距
        flowLayout.setTextPaddingH(13)//文字左右padding
        flowLayout.setTextPaddingV(8)
    }

    //刷新热门搜索数据
    private fun getHotData() {
        val bean = PostBean()
        // This request sets type, while getList sets types, on the same PostBean class.
        bean.type = "3"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).searchWords(bean),
            object : BaseObserver<SearchHotWordsModel>() {
                override fun onSuccess(response: SearchHotWordsModel) {
                    if (response.data != null) {
                        // The response arrives asynchronously, so the view lookup is checked
                        // before the tags are built.
                        if (flowLayout == null) {
                            return
                        }
                        flowLayout.setViews(
                            response.data,
                            object : FlowLayout.OnFlowTextItemClickListener {
                                override fun onTextItemClick(content: String) {
                                    // Choosing a hot word follows the same path as typing it and
                                    // pressing search: it fetches suggestions, shows results and
                                    // saves the word to history.
                                    searchHouse.setText(content)
                                    searchHouse.setSelection(content.length)
                                    searchHouse.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                                }
                            })
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                }
            })
    }


}

/*
 * Searches auctions and keeps a local history of search terms. Two panels share the screen: the
 * history panel (search_history_data) and the results container (fl_content). Submitting a search
 * or tapping a history tag hides history, shows results and adds a new AuctionFragment carrying
 * the keyword. Emptying or clearing the box switches back and reloads the history. History lives
 * in ManagerFactory's searchAuctionHistoryManager, and the panel lists the latest 15 terms.
 */
package com.gallebex.house.ui.auction

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.search.ClearEditText
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.SearchAuctionHistoryBean
import com.gallebex.house.ui.auction.fragments.AuctionFragment
import com.yang.flowlayoutlibrary.FlowLayout

/**
 * 拍卖搜索
 */
class AuctionSearchActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_auction)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        getSearchHistoryData()
    }

    override fun initView() {
        super.initView()
        // Only the IME search action starts a search. Returning false leaves the action
        // unconsumed, so the default editor handling still runs.
        findViewById<ClearEditText>(R.id.searchHouse).setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.GONE);
                findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.VISIBLE);
                // The fragment is set up before the term is saved, and it reads the keyword
                // straight from the box.
                setFragment()
                //保存搜索历史
                val model = SearchAuctionHistoryBean()
                model.searchResult = findViewById<ClearEditText>(R.id.searchHouse).text.toString()
                val modelInfo = ManagerFactory.getInstance().searchAuctionHistoryManager.queryBuilderOne(model.searchResult)
                //先删除原有搜索的关键字，再添加最新的关键字
                if (modelInfo != null) {
                    ManagerFactory.getInstance().searchAuctionHistoryManager.deleteBuilderOne(modelInfo)
                }
                // Deleting an existing copy first keeps each term stored once and makes it the
                // newest, so queryLast shows it first among the latest.
                ManagerFactory.getInstance().searchAuctionHistoryManager.saveOne(model)
            }
            false
        }
        findViewById<ClearEditText>(R.id.searchHouse).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only a fully emptied box returns to history. Editing the text without emptying
                // it leaves the results shown.
                if (s!!.length == 0) {
                    findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.VISIBLE);
                    findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.GONE)
                    getSearchHistoryData()
                }
            }
        })
        // Clearing through the ClearEditText button has the same effect as emptying the text by
        // hand.
        findViewById<ClearEditText>(R.id.searchHouse).setClearBack {
            findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.VISIBLE);
            findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.GONE)
            getSearchHistoryData()
        }
        findViewById<ImageView>(R.id.clear_history_search).setOnClickListener(View.OnClickListener {
            // Deletes every stored term and then reloads, which hides the history block because
            // the list is now empty.
            ManagerFactory.getInstance().searchAuctionHistoryManager.deleteAll()
            getSearchHistoryData()
        })
    }

    /**
     * 获取搜索历史记录
     */
    private fun getSearchHistoryData() {
        //取数据库中最新的15个搜索记录
        val listData = ManagerFactory.getInstance().searchAuctionHistoryManager.queryLast(15)
        // With no stored terms, the whole history_search_layout block is hidden.
        if (listData.size > 0) {
            findViewById<LinearLayout>(R.id.history_search_layout).setVisibility(View.VISIBLE)
            val list = ArrayList<String>()
            for (i in listData.indices) {
                list.add(listData[i].searchResult)
            }
            // Tapping a tag puts its text in the box and searches it. Unlike the IME path, this
            // does not save the term again, so its place in history is unchanged.
            findViewById<FlowLayout>(R.id.flowHistoryLayout).setViews(list) {
                findViewById<ClearEditText>(R.id.searchHouse).setText(it)
                findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.GONE);
                findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.VISIBLE)
                setFragment()
            }
        } else {
            findViewById<LinearLayout>(R.id.history_search_layout).setVisibility(View.GONE)
        }
    }

    /**
     * Each call builds a new AuctionFragment with the box's current text under "keyword".
     * AuctionActivity adds the same fragment with no arguments.
     */
    private fun setFragment() {
        val fragment = AuctionFragment()
        val bundle = Bundle()
        bundle.putString("keyword", findViewById<ClearEditText>(R.id.searchHouse).text.toString())
        fragment.arguments = bundle
        addFragment(R.id.fl_content, fragment)
    }

}

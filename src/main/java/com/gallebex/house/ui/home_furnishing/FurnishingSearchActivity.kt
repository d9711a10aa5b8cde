/*
 * Runs a keyword search screen for furnishing items that switches between a saved search history
 * panel and a results container. A keyboard search action or a tap on a history tag hides the
 * history panel, shows fl_content and loads a SearchFurnishingFragment with the current text.
 * Searches typed in by keyboard are also saved through the history manager from ManagerFactory.
 * Emptying the field, the clear callback and the clear-history button all re-show the panel and
 * rebuild it from stored records through getSearchHistoryData.
 */
package com.gallebex.house.ui.home_furnishing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.SearchFurnishingHistoryBean
import com.gallebex.house.ui.home_furnishing.fragments.SearchFurnishingFragment
import kotlinx.android.synthetic.main.activity_search_furnishing.*

class FurnishingSearchActivity : AppActivity()  {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_furnishing)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        getSearchHistoryData()
    }

    override fun initView() {
        super.initView()
        // Only IME_ACTION_SEARCH starts a search; other editor actions fall through to return
        // false.
        searchHouse.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                // setFragment reads searchHouse at call time, so the fragment gets exactly the
                // text that was submitted.
                setFragment() // 开始搜索
                val bean =  SearchFurnishingHistoryBean()
                bean.searchResult = searchHouse.text.toString()
                // A blank keyword still opens a results fragment but is never written to history.
                if (bean.searchResult.isNotBlank()) {
                    // Deleting any record with the same text before saving keeps one entry per
                    // keyword, so a repeated search replaces the old entry instead of adding a
                    // second.
                    val existing = ManagerFactory.getInstance().getSearchFurnishingHistoryManager().queryBuilderOne(bean.searchResult)
                    if (existing != null) {
                        ManagerFactory.getInstance().getSearchFurnishingHistoryManager().deleteBuilderOne(existing)
                    }
                    ManagerFactory.getInstance().getSearchFurnishingHistoryManager().saveOne(bean)
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        })

        searchHouse.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only an empty field switches back to history; typing non-empty text does not search
            // until the search action is sent.
            override fun afterTextChanged(s: Editable?) {
               if (s!!.isEmpty()){
                   search_history_data.visibility = View.VISIBLE
                   fl_content.visibility = View.GONE
                   getSearchHistoryData()
               }

            }

        })

        // The clear callback restores the same history view as emptying the text does.
        searchHouse.setClearBack {
            search_history_data.visibility = View.VISIBLE
            fl_content.visibility = View.GONE
            getSearchHistoryData()
        }

        // After deleteAll the reload finds no records, so history_search_layout is hidden.
        clear_history_search.setOnClickListener {
            ManagerFactory.getInstance().getSearchFurnishingHistoryManager().deleteAll()
            getSearchHistoryData()
        }

    }

    // Requests the last 15 records with queryLast, copies their searchResult strings into
    // flowHistoryLayout as tags, and hides the history block when nothing is stored.
    private fun getSearchHistoryData(){
        val searchHistoryList = ManagerFactory.getInstance().getSearchFurnishingHistoryManager().queryLast(15)
        if (searchHistoryList.size > 0) {
            history_search_layout.visibility = View.VISIBLE
            var strList = arrayListOf<String>()
            for (i in searchHistoryList.indices) {
                strList.add(searchHistoryList[i].searchResult)
            }
            // Tapping a tag puts its keyword into the field and searches, but unlike the keyboard
            // path it does not re-save the keyword.
            flowHistoryLayout.setViews(strList) { keyword ->
                searchHouse.setText(keyword)
                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                setFragment() // 开始搜索
            }

        } else {
            history_search_layout.visibility = View.GONE
        }
    }


    // A new fragment is built on every search, with the keyword passed under the "keyword"
    // argument key and added into searchContainer.
    private fun setFragment() {
        val fragment = SearchFurnishingFragment()
        val bundle = Bundle()
        bundle.putString("keyword", searchHouse.text.toString())
        fragment.arguments = bundle
        this.addFragment(R.id.searchContainer, fragment)
    }
}

/*
 * Runs a community keyword search and keeps a saved history of past searches. A keyboard search
 * hides the history and puts a new FindCommunitiesSearchFragment carrying the keyword into
 * fl_content. It also posts a SearchCommunityEB with the same keyword on the EventBus and saves
 * the keyword through the greenDAO history manager. Emptying the field or using its clear callback
 * switches back to the history panel and reloads it, and tapping a history chip repeats a search
 * without saving it again. getSearchHistoryData runs at start and after every history change, so
 * the chips match the stored rows.
 */
package com.gallebex.house.ui.secondhand

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.search.ClearEditText
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SearchFindCommunitiesHistoryBean
import com.gallebex.house.ui.secondhand.fragments.FindCommunitiesSearchFragment
import com.yang.flowlayoutlibrary.FlowLayout
import org.greenrobot.eventbus.EventBus

class FindCommunitiesSearchActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_second_hand)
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

        // Only IME_ACTION_SEARCH triggers a search; the listener returns false, so the editor's
        // default handling of the action still runs.
        findViewById<ClearEditText>(R.id.searchHouse).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<LinearLayout>(R.id.search_history_data).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fl_content).visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("keyword", findViewById<ClearEditText>(R.id.searchHouse).text.toString())
                // Each search makes a new fragment that replaces whatever was in fl_content, with
                // the keyword passed as the "keyword" argument.
                addMapFragment(R.id.fl_content, FindCommunitiesSearchFragment(), bundle)
                val eb = SearchCommunityEB()
                eb.keyword = findViewById<ClearEditText>(R.id.searchHouse).text.toString()
                EventBus.getDefault().post(eb)
                val bean = SearchFindCommunitiesHistoryBean()
                bean.searchResult = findViewById<ClearEditText>(R.id.searchHouse).text.toString()
                // Any saved entry with the same text is deleted first, so a repeated search is
                // stored once, as a fresh row. A blank keyword is not stored.
                if (bean.searchResult.isNotBlank()) {
                    val history = ManagerFactory.getInstance().searchFindCommunitiesHistoryManager.queryBuilderOne(bean.searchResult)
                    if (history != null) {
                        ManagerFactory.getInstance().searchFindCommunitiesHistoryManager.deleteBuilderOne(history)
                    }
                    ManagerFactory.getInstance().searchFindCommunitiesHistoryManager.saveOne(bean)
                }
            }
            false
        }
        findViewById<ClearEditText>(R.id.searchHouse).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Acts only once the field becomes empty; any non-empty text, including text set
                // from a history chip, leaves the current view as it is.
                if (s!!.length == 0) {
                    findViewById<LinearLayout>(R.id.search_history_data).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.fl_content).visibility = View.GONE
                    getSearchHistoryData()
                }
            }


        })
        findViewById<ClearEditText>(R.id.searchHouse).setClearBack {
            findViewById<LinearLayout>(R.id.search_history_data).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.fl_content).visibility = View.GONE
            getSearchHistoryData()
        }

        findViewById<ImageView>(R.id.clear_history_search).setOnClickListener {
            // Removes every stored entry and reloads, which hides the history layout because the
            // list is then empty.
            ManagerFactory.getInstance().searchFindCommunitiesHistoryManager.deleteAll()
            getSearchHistoryData()
        }
    }

    private fun getSearchHistoryData() {
        // Requests at most 15 rows from queryLast; the chips follow the order the manager returns.
        val list: List<SearchFindCommunitiesHistoryBean> = ManagerFactory.getInstance().searchFindCommunitiesHistoryManager.queryLast(15)
        // With no rows, the whole history layout is hidden rather than showing an empty chip area.
        if (list.size > 0) {
            findViewById<LinearLayout>(R.id.history_search_layout).visibility = View.VISIBLE
            val historyTexts = mutableListOf<String>()
            for (i in 0..(list.size-1)){
                historyTexts.add(list[i].searchResult)
            }
            // A chip puts its text in the field and repeats the search steps, but unlike a
            // keyboard search it does not save a history row.
            findViewById<FlowLayout>(R.id.flowHistoryLayout).setViews(historyTexts) { text ->
                findViewById<ClearEditText>(R.id.searchHouse).setText(text)
                findViewById<LinearLayout>(R.id.search_history_data).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fl_content).visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("keyword", findViewById<ClearEditText>(R.id.searchHouse).text.toString())
                addMapFragment(R.id.fl_content, FindCommunitiesSearchFragment(), bundle)
                val eb = SearchCommunityEB()
                eb.keyword = findViewById<ClearEditText>(R.id.searchHouse).text.toString()
                EventBus.getDefault().post(eb)
            }
        } else {
            findViewById<LinearLayout>(R.id.history_search_layout).visibility = View.GONE
        }
    }

    /**
     * replace removes any fragment already in the container. commitAllowingStateLoss lets the
     * commit go through even after the activity's state is saved, but the change may then not be
     * restored with that state.
     */
    private fun addMapFragment(content: Int, fragment: Fragment, bundle: Bundle) {
        fragment.arguments = bundle
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val fragmentItem = fragment
        ft.replace(content, fragmentItem)
        ft.commitAllowingStateLoss()
    }
}

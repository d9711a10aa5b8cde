/*
 * Runs a shop and office keyword search on one screen that switches between a history panel
 * (search_history_data) and a results container (fl_content). Submitting from the keyboard, or
 * tapping a history chip, hides history and fills fl_content with a new ShopsOfficeFragment given
 * the box text as "keyword"; only the keyboard path also writes the text to the local history
 * store. Emptying the box, the clear button's cancel callback and clearing history all reload the
 * chips through getSearchHistoryData. Each switch flips both panels together, one visible and one
 * gone.
 */
package com.gallebex.house.ui.shops_office

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.search.ClearEditText
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.SearchShopsOfficeHistoryBean
import com.gallebex.house.ui.shops_office.fragment.ShopsOfficeFragment
import com.yang.flowlayoutlibrary.FlowLayout

/**
 * 商铺写字楼 搜索
 */
class ShopsOfficeSearchActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_shops_office)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this!!)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        //加载历史
        getSearchHistoryData()

    }

    override fun initView() {
        super.initView()
        findViewById<ClearEditText>(R.id.searchHouse)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    textView: TextView?,
                    actionId: Int,
                    keyEvent: KeyEvent?
                ): Boolean {
                    // Only the keyboard's search action is handled; other editor actions fall
                    // through untouched.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //完成动作,开始搜索
                        findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.VISIBLE)
                        // The fragment is built before the history write, and it reads the box
                        // text itself, so the search runs even when the text is blank.
                        setFragment()
                        //存历史数据
                        val historySearchHouseBean = SearchShopsOfficeHistoryBean()
                        historySearchHouseBean.setSearchResult(findViewById<ClearEditText>(R.id.searchHouse).text.toString())
                        //查询是否有相同的name，有则先删除相同的再添加。
                        if (historySearchHouseBean.getSearchResult().isNotBlank()) {
                            val houseList =
                                ManagerFactory.getInstance().searchShopsOfficeHistoryManager
                                    .queryBuilderOne(historySearchHouseBean.getSearchResult())
                            // A null lookup means nothing matching is stored, so the new record is
                            // simply saved.
                            if (houseList != null) {
                                ManagerFactory.getInstance().searchShopsOfficeHistoryManager
                                    .deleteBuilderOne(houseList)
                            }
                            ManagerFactory.getInstance().searchShopsOfficeHistoryManager
                                .saveOne(historySearchHouseBean)
                        }

                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling for it still runs.
                    return false
                }

            })

        findViewById<ClearEditText>(R.id.searchHouse).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                //监听到如果EditText没有字就刷新数据
                if (editable.length == 0) {
                    //显示历史，隐藏结果
                    findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.GONE)
                    getSearchHistoryData()
                }
            }
        })

        //设置键盘显示后点右侧按钮返回的事件,回调返回
        findViewById<ClearEditText>(R.id.searchHouse).setClearBack(object :
            ClearEditText.OnCancelButtonBack {
            // Restores the history panel the same way as emptying the box, reloading chips so any
            // search just saved appears.
            override fun onCancel() {
                //点了取消将隐藏内容
                findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.GONE)
                getSearchHistoryData()
            }

        })
        //删除历史搜索
        findViewById<ImageView>(R.id.clear_history_search)
            .setOnClickListener({
                // After deleting every record the reload finds none and hides the chip area.
                ManagerFactory.getInstance().searchShopsOfficeHistoryManager
                    .deleteAll()
                getSearchHistoryData()
            })
    }

    /**
     * 加载历史数据
     */
    private fun getSearchHistoryData() {
        // The result list is read by index below and needs size, so the manager is expected to
        // return a non-null list.
        val searchHouseList =
            ManagerFactory.getInstance().searchShopsOfficeHistoryManager
                .queryLast(15)
        // history_search_layout is the chip block inside the history panel; when the store is
        // empty, only that block is hidden and the panel itself keeps its visibility.
        if (searchHouseList.size > 0) {
            //显示历史布局
            val historyLayout: LinearLayout = findViewById(R.id.history_search_layout)
            historyLayout.setVisibility(View.VISIBLE)
            val list = ArrayList<String>()
            for (i in searchHouseList.indices) {
                list.add(searchHouseList.get(i).getSearchResult())
            }
            // Tapping a chip fills the box with its text and searches immediately; that path does
            // not touch the history store, so the chip's order and entry stay as they are.
            findViewById<FlowLayout>(R.id.flowHistoryLayout).setViews(
                list
            ) { ss ->
                findViewById<ClearEditText>(R.id.searchHouse).setText(ss)
                findViewById<LinearLayout>(R.id.search_history_data).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.fl_content).setVisibility(View.VISIBLE)
                setFragment()
            }
        } else {
            findViewById<LinearLayout>(R.id.history_search_layout).setVisibility(View.GONE)
        }
    }

    /**
     * 添加fragment
     */
    private fun setFragment() {
        // Each search creates a fresh fragment for fl_content rather than updating an existing
        // one.
        val fragment = ShopsOfficeFragment()
        val bundle = Bundle()
        // The "keyword" argument is the text in the box at this moment.
        bundle.putString(
            "keyword",
            findViewById<ClearEditText>(R.id.searchHouse).getText().toString()
        )
        fragment!!.setArguments(bundle)
        addFragment(R.id.fl_content, fragment)
    }

}

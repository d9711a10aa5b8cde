/*
 * Runs the rent timeline search screen, which swaps between a history panel and a results
 * container. Submitting the keyboard's search action, or tapping a saved term, loads a new
 * RentTimeLineSearchFragment with the current text as its keyword. Terms submitted from the
 * keyboard are saved to a local store, and any earlier copy is deleted first. Emptying the box
 * shows the history panel again and reloads up to 15 recent terms. The clear-history button wipes
 * the whole store.
 */
package com.gallebex.house.ui.rentTimeLine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.os.Bundle
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.SearchRentTimeLineHistoryBean
import com.gallebex.house.ui.rentTimeLine.fragments.RentTimeLineSearchFragment
import kotlinx.android.synthetic.main.activity_rent_time_line_search.*

class RentTimeLineSearchActivity: AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_time_line_search)

    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        getSearchHistoryData()
    }

    override fun initView() {
        super.initView()

        setHistoryView()
        searchHouse.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                // The fragment takes its keyword from the box text at this moment, before the term
                // is saved.
                setFragment()


                val searchHistoryBean = SearchRentTimeLineHistoryBean()

                searchHistoryBean.searchResult = searchHouse.text.toString()

                // Blank input still opens the results panel and loads a fragment, but it is not
                // written to history.
                if (searchHistoryBean.searchResult.isNotBlank()) {
                    // Example: searching a term that is already saved removes its old row, then
                    // saves a new one.
                    val history = ManagerFactory.getInstance().searchRentTimeLineHistoryManager.queryBuilderOne(searchHistoryBean.searchResult)
                    if(history!=null){
                        ManagerFactory.getInstance().searchRentTimeLineHistoryManager.deleteBuilderOne(history)
                    }

                    //防止多次加载数据相同
                    ManagerFactory.getInstance().searchRentTimeLineHistoryManager.saveOne(searchHistoryBean)
                }
                KeyboardUtils.hideSoftInput(searchHouse)
            }

            // Returning false leaves the editor's default action handling in place.
            false
        }
        searchHouse.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Only an empty box switches back to history. Typing new text keeps the last
                // results on screen until search is submitted again.
                if(s!!.isEmpty()){

                    search_history_data.visibility = View.VISIBLE
                    fl_content.visibility = View.GONE

                    getSearchHistoryData()

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })

        // The box's clear callback does the same swap back to the history panel.
        searchHouse.setClearBack{
            search_history_data.visibility = View.VISIBLE
            fl_content.visibility = View.GONE
            getSearchHistoryData()
        }

        clear_history_search.setOnClickListener {
            // After every saved term is deleted, the reload finds no data and hides the history
            // block.
            ManagerFactory.getInstance().searchRentTimeLineHistoryManager.deleteAll()
            getSearchHistoryData()
        }
    }

    /**
     * 获取历史数据
     */
    private fun getSearchHistoryData() {

        //获取历史记录
        val data: List<SearchRentTimeLineHistoryBean> = ManagerFactory.getInstance().searchRentTimeLineHistoryManager.queryLast(15)

        if(data.isNotEmpty()){
            history_search_layout.visibility = View.VISIBLE
            val datas: MutableList<String> = ArrayList()
            var j = 0
            // Copies each term's text in the order that queryLast returns them.
            while (j <= data!!.size - 1) {
                val searchResult = data[j].searchResult
                datas.add(searchResult)
                j++
            }


            // The callback's argument is the tapped term's text, and it is written into the box
            // before results load. Because that text is not empty, the text watcher does not
            // switch back to history. Unlike the keyboard path, this tap does not save the term
            // again.
            flowHistoryLayout.setViews(datas) { position ->
                searchHouse.setText(position)

                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                setFragment()

            }
        }else{
            // With no saved terms, the whole history block, including its clear button, stays
            // hidden.
            history_search_layout.visibility = View.GONE
        }

    }

    /**
     *
     * 加载fragment页面内容
     */
    private fun setFragment(){

        // A new fragment is made for each search, and its keyword travels in the arguments bundle
        // under the key keyword.
        val mFragment = RentTimeLineSearchFragment()
        val bundle = Bundle()
        bundle.putString("keyword",searchHouse.text.toString())
        mFragment.arguments = bundle
        addFragment(R.id.fl_content,mFragment)

    }

    /**
     * 历史查询布局
     */
    private fun setHistoryView() {
        // Styles the flow layout once, before any history terms are set into it.
        flowHistoryLayout!!.setTextSize(14)
        flowHistoryLayout!!.setTextColor(
            ColorUtils.getColor(R.color.color_333333)
        )
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)
        flowHistoryLayout!!.setHorizontalSpacing(12)
        flowHistoryLayout!!.setVerticalSpacing(12)
        flowHistoryLayout!!.setTextPaddingH(13)
        flowHistoryLayout!!.setTextPaddingV(10)
    }
}

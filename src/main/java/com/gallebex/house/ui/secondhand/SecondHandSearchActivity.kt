/*
 * Drives a second-hand listing search screen that switches between three states: saved history
 * with hot words, live suggestions while typing, and a results fragment after a search is
 * submitted. Submitting a keyword replaces the fragment in fl_content with a new
 * SecondHandSearchFragment carrying that keyword, and posts a SearchCommunityEB with the same text
 * on the default EventBus. Only the keyboard search action path saves the keyword to the local
 * history store, which getSearchHistoryData reads back; hot-word taps and a startup keyword also
 * take this path, but history-tag taps do not. Each text change sends a suggestion request that
 * fills mAdapter, and tapping a suggestion opens the details screen with its id.
 */
package com.gallebex.house.ui.secondhand

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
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
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SearchHotWordsModel
import com.gallebex.house.model.SearchSecondHandHistoryBean
import com.gallebex.house.model.SearchWordsModel
import com.gallebex.house.ui.search.adapters.SearchWordsAdapter
import com.gallebex.house.ui.secondhand.fragments.SecondHandSearchFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_search_second_hand.*

import org.greenrobot.eventbus.EventBus

class SecondHandSearchActivity : AppActivity() {

    /**
     * Suggestion list adapter: filled by getList on success and read by the item click listener
     * set in initRecycle.
     */
    val mAdapter = SearchWordsAdapter()

    /**
     * Keyword from the launching intent's "keyword" extra. When it is non-empty, initView runs a
     * full search at startup.
     */
    var keyword = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_second_hand)
    }

    /**
     * Reads the stored history into its tag layout, then sends the hot-word request, whose tags
     * are drawn later when the response arrives.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
        getSearchHistoryData()
        getHotData()
    }

    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            keyword = intent.extras?.getString("keyword","") !!
        }
        initRecycle()
        setHistoryView()
        setHotView()

        // Reacts only to IME_ACTION_SEARCH. It returns false for every action, so the editor's
        // default handling still runs afterwards.
        this.searchHouse.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("keyword", searchHouse.text.toString())
                // Because this is a replace, each search discards the previous results fragment
                // instead of stacking another on top.
                addMapFragment(R.id.fl_content, SecondHandSearchFragment(), bundle)
                val eb = SearchCommunityEB()
                eb.keyword = searchHouse.text.toString()
                EventBus.getDefault().post(eb);
                val bean = SearchSecondHandHistoryBean()
                bean.searchResult = searchHouse.text.toString()
                // Any stored entry with the same text is deleted before saving, so each keyword
                // appears once in history. A blank keyword is not stored.
                if (bean.searchResult.isNotBlank()) {
                    val history = ManagerFactory.getInstance().searchSecondHandHistoryManager.queryBuilderOne(bean.searchResult)
                    if (history != null) {
                        ManagerFactory.getInstance().searchSecondHandHistoryManager.deleteBuilderOne(history)
                    }
                    ManagerFactory.getInstance().searchSecondHandHistoryManager.saveOne(bean)
                }
                KeyboardUtils.hideSoftInput(searchHouse)
            }
            // Returning false reports the action as not consumed.
            return@setOnEditorActionListener false
        }

        searchHouse.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text hides both the history and the results and requests
                // suggestions, so typing "ab" sends two requests. Empty text shows the history
                // again and re-reads it. The setText calls in the history-tag and hot-word
                // handlers also pass through here first.
                if (s!!.length > 0) {
                    search_history_data.visibility = View.GONE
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

        // Runs after both listeners are registered so that they fire. setText triggers a
        // suggestion request, the cursor moves to the end, and onEditorAction invokes the search
        // listener above, which also stores the keyword in history.
        if (!TextUtils.isEmpty(keyword)){
            searchHouse.setText(keyword)
            searchHouse.setSelection(searchHouse.text !!.length)
            searchHouse.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Clearing the field returns the screen to its history state.
        searchHouse.setClearBack {
            search_history_data.visibility = View.VISIBLE
            fl_content.visibility = View.GONE
            getSearchHistoryData()
        }

        // Deletes every stored entry, then re-reads the store so the now-empty history section is
        // hidden.
        clear_history_search.setOnClickListener {
            ManagerFactory.getInstance().searchSecondHandHistoryManager.deleteAll()
            getSearchHistoryData()
        }

    }


    private fun getSearchHistoryData() {
        // Reads at most 15 entries, in the order the store returns them. An empty result hides the
        // whole history section.
        val historyData = ManagerFactory.getInstance().searchSecondHandHistoryManager.queryLast(15)

        if (historyData.size > 0) {
            history_search_layout.visibility = View.VISIBLE
            val input = ArrayList<String>()
            for (i in 0..historyData.size - 1) {
                input.add(historyData[i].searchResult)
            }
            // A tag tap runs the same fragment and event steps as the keyboard search, but it
            // neither saves the keyword to history again nor hides the soft keyboard.
            flowHistoryLayout.setViews(input) {
                this.searchHouse.setText(it)
                search_history_data.visibility = View.GONE
                fl_content.visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("keyword", searchHouse.text.toString())
                addMapFragment(R.id.fl_content, SecondHandSearchFragment(), bundle)
                val eb = SearchCommunityEB()
                eb.keyword = searchHouse.text.toString()
                EventBus.getDefault().post(eb);
            }
        } else {
            history_search_layout.visibility = View.GONE
        }
    }


    /**
     * Sets the arguments before committing so the fragment can read the keyword.
     * commitAllowingStateLoss permits the commit even after the activity state is saved, but the
     * change can then be lost if the state is restored.
     */
    private fun addMapFragment(content: Int, fragment: Fragment, bundle: Bundle) {
        fragment.arguments = bundle
        val fragmentManager = this.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(content, fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }


    /**
     * Asks for the first page of 10 suggestions for the current text. The types value "2" is
     * matched by the adapter's types = 2 on success.
     */
    private fun getList() {
        val post = PostBean()
        post.types = "2"
        post.keyWord = searchHouse.text.toString()
        val page = Page()
        // Only the first page is requested, and each request replaces the list rather than
        // appending to it.
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        post.page = page
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).searchQueryLists(post),
                object : BaseObserver<SearchWordsModel>() {
                    override fun onSuccess(response: SearchWordsModel) {
                        // When data is null or the request fails, the previous suggestions stay on
                        // screen.
                        if (response.data != null) {
                            mAdapter.types = 2
                            mAdapter.setList(response.data)
                        }
                    }

                    override fun onFailed(state: Int, message: String?) {

                    }
                })
    }

    private fun initRecycle() {
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle= Bundle()
            // The detail screen receives the tapped item's id as a string under "item_id".
            bundle.putString("item_id", mAdapter.getItem(position).id.toString())
            ActivityManager.JumpActivity(
                    this, SecondHandHouseDetailsActivity::class.java,bundle
            )
        }

    }

    /**
     * Gives the history tags the same styling that setHotView gives the hot-word tags.
     */
    private fun setHistoryView() {
        //设置字体大小
        flowHistoryLayout.setTextSize(14)

        //设置字体颜色
        flowHistoryLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))

        //设置每个字体的背景(为空没有背景)
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)

        //设置每个item的水平间隔
        flowHistoryLayout.setHorizontalSpacing(12)

        //设置每个item的垂直间隔
        flowHistoryLayout.setVerticalSpacing(12)

        //设置每个item文字的水平内边距
        flowHistoryLayout.setTextPaddingH(13)
        //再次设置水平内边距，覆盖上一行的值
        flowHistoryLayout.setTextPaddingV(8)
    }

    private fun setHotView() {
        //设置字体大小
        flowLayout.setTextSize(14)

        //设置字体颜色
        flowLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))

        //设置每个字体的背景(为空没有背景)
        flowLayout.setBackgroundResource(R.drawable.flow_shape)

        //设置每个item的水平间隔
        flowLayout.setHorizontalSpacing(12)

        //设置每个item的垂直间隔
        flowLayout.setVerticalSpacing(12)

        //设置每个item文字的水平内边距
        flowLayout.setTextPaddingH(13)
        //再次设置水平内边距，覆盖上一行的值
        flowLayout.setTextPaddingV(8)
    }

    private fun getHotData() {
        val post = PostBean()
        // This request sets the type field, unlike getList, which sets types.
        post.type = "2"
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).searchWords(post), object : BaseObserver<SearchHotWordsModel>() {
            override fun onSuccess(response: SearchHotWordsModel) {

                // The response can arrive after the view is gone, so the layout is checked for
                // null before use. A null data list draws nothing.
                if (flowLayout == null) return
                val data = response.data ?: return
                // A hot-word tap fills the field, moves the cursor to the end and fires the search
                // action, so it follows the full keyboard-search path, including the history save.
                flowLayout.setViews(data) {
                    searchHouse.setText(it)
                    searchHouse.setSelection(it.length)
                    searchHouse.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                }
            }

            override fun onFailed(state: Int, message: String?) {
            }
        })


    }


}

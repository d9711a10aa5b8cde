/*
 * Runs a business search screen. While the user types, it fetches paged results for the current
 * text into a list. When the box is empty, it shows recent terms stored locally for the current
 * type instead. Pressing the keyboard search action, tapping the search prompt row or tapping a
 * history chip all go through toSearch: it stores the term in history, opens the result screen
 * with type and keyword, then empties the box. Typing, refresh and load-more all share mPageNum.
 * Each request keeps its own keyword, so late answers for text that is no longer in the box can be
 * recognised and dropped.
 */
package com.gallebex.house.ui.business.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.SpannableStringUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.OfficeBuildingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchBusinessHistoryBean
import com.gallebex.house.ui.business.BusinessSearchResultActivity
import com.gallebex.house.ui.business.OfficeBuildingDetailsActivity
import com.gallebex.house.ui.business.adapters.BusinessSearchAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_business_search.*

/**
 * 搜索的首页
 */
class BusinessSearchFragment : BaseFragment() {

    // Default category, replaced in initView by the "type" argument that newInstance puts there.
    // The same value filters history and is sent as the request type.
    var type = 160

    var mAdapter = BusinessSearchAdapter()

    // Page to fetch next, counted from 1. New text, refresh and the search action reset it to 1,
    // load-more adds one, and setHideView takes one back after a failed request.
    var mPageNum = 1

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            type = it.getInt("type", 160)
        }
        // The chip styling is set before getSearchHistoryData fills the layout with chips.
        initFlowLayout()
        getSearchHistoryData(type)
        initRecycleView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_business_search
    }

    override fun initEvent() {
        tv_cancel.setOnClickListener {
            activity?.finish()
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                setSearchContent()
                mPageNum = 1
                toSearch()
            }
            return@setOnEditorActionListener false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Non-empty text swaps the history panel for the live result panel; empty text
                // swaps them back.
                if (!s.isNullOrEmpty()) {
                    history_search_layout.visibility = View.GONE
                    ll_search.visibility = View.VISIBLE
                } else {
                    history_search_layout.visibility = View.VISIBLE
                    ll_search.visibility = View.GONE
                }
                setSearchContent()
            }

            override fun afterTextChanged(s: Editable?) {
                // Every non-empty edit starts a fresh page-1 request, so several requests can be
                // in flight at once. The keyword check in getData sorts out their answers.
                // Emptying the box, including the setText("") at the end of toSearch, reloads the
                // history chips.
                if (s!!.isNotEmpty()) {
                    mPageNum = 1
                    getData(et_search.text.toString())
                }
                if (s.isEmpty()) {
                    getSearchHistoryData(type)
                }
            }
        })
        tv_search_content.setOnClickListener {
            toSearch()
        }
        // The field's own clear control also reloads history, the same as emptying the box by
        // typing.
        et_search.setClearBack {
            getSearchHistoryData(type)
        }
        //清除历史的搜索内容
        clear_history_search.setOnClickListener {
            ManagerFactory.getInstance().searchBusinessHistoryManager.deleteByType(type)
            getSearchHistoryData(type)
        }
    }

    // Blank or whitespace-only text is not stored in history, but the result screen still opens
    // with that keyword. Before saving, any entry found with the same text is deleted, so a
    // repeated term is stored only once.
    private fun toSearch() {
        val historyBeans = SearchBusinessHistoryBean()
        historyBeans.setSearchResult(et_search.text.toString())
        historyBeans.setType(type.toLong())
        if (historyBeans.getSearchResult().isNotBlank()) {
            val searchHistoryBeans = ManagerFactory.getInstance()
                    .searchBusinessHistoryManager
                    .queryBuilderOne(historyBeans.getSearchResult())
            if (null != searchHistoryBeans) {
                ManagerFactory.getInstance()
                        .searchBusinessHistoryManager
                        .deleteBuilderOne(searchHistoryBeans)
            }
            ManagerFactory.getInstance()
                    .searchBusinessHistoryManager
                    .saveOne(historyBeans)
        }
        val mBundle = Bundle()
        mBundle.putInt("type", type)
        mBundle.putString("keyword", et_search.text.toString())
        ActivityManager.JumpActivity(activity, BusinessSearchResultActivity::class.java, mBundle)
        // Emptying the box fires the TextWatcher's empty branch, which brings back the history
        // panel on return.
        et_search.setText("")
    }

    private fun setSearchContent() {
        // Shows the prompt 搜索“…” with the typed text coloured between the quotes.
        tv_search_content.text = SpannableStringUtils.getBuilder("搜索“")
                .append(et_search.text.toString())
                .setForegroundColor(Color.parseColor("#527CEA"))
                .append("”")
                .create()
    }

    private fun initRecycleView() {
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        //item 之间分割线
        recyclerView.addItemDecoration(RecyclerViewDivider(mContext, RecyclerView.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The detail screen gets the tapped item's id and class id under "itemId" and
            // "itemType".
            bundle.putString("itemId", mAdapter.getItem(position).getId())
            bundle.putString("itemType", mAdapter.getItem(position).getClass_id())
            ActivityManager.JumpActivity(activity, OfficeBuildingDetailsActivity::class.java, bundle)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks for the next page of whatever text is in the box now.
                mPageNum++
                getData(et_search.text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(et_search.text.toString())
            }
        })
    }

    /**
     * 获取搜索的历史纪录列表,通过不同的类型
     */
    private fun getSearchHistoryData(type: Int) {
        // Asks for the last 15 history entries of this type. The chips keep the same order as the
        // query result.
        val historyBeans = ManagerFactory.getInstance().searchBusinessHistoryManager.queryLast(15, type)
        if (historyBeans.size > 0) {
            history_search_layout.visibility = View.VISIBLE
            ll_search.visibility = View.GONE
            val sources = ArrayList<String>()
            for (i in historyBeans.indices) {
                sources.add(historyBeans[i].getSearchResult())
            }
            // Tapping a chip puts its text in the box, which also starts a page-1 request through
            // the TextWatcher, and then runs the search flow.
            flowHistoryLayout.setViews(sources) { str ->
                et_search.setText(str)
                toSearch()
            }
        } else {
            // With no history, only the history panel is hidden; ll_search keeps its current
            // visibility.
            history_search_layout.visibility = View.GONE
        }
    }

    private fun initFlowLayout() {
        flowHistoryLayout.setTextSize(14)
        flowHistoryLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)
        flowHistoryLayout.setHorizontalSpacing(12)
        flowHistoryLayout.setVerticalSpacing(12)
        flowHistoryLayout.setTextPaddingH(13)
        flowHistoryLayout.setTextPaddingV(8)
    }

    // The request strips apostrophes from the keyword, but the staleness checks compare the
    // unstripped keyword with the box. For example, typing O'Neil sends ONeil but is checked
    // against O'Neil.
    private fun getData(keyword: String) {
        val params = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        params.page = page
        params.type = type.toString()
        params.keyword = keyword.replace("'", "")
        val observable = object : BaseObserver<OfficeBuildingModel>() {
            override fun onFailed(state: Int, message: String?) {
                // A failure for the current text rolls back the page through setHideView. A
                // failure for outdated text only stops the load-more spinner.
                if (keyword == et_search.text.toString()) setHideView() else refreshLayout.finishLoadMore()
            }

            override fun onSuccess(response: OfficeBuildingModel) {
                // An answer for text that has changed in the box since is dropped.
                if (keyword != et_search.text.toString()) {
                    refreshLayout.finishLoadMore()
                    return
                }
                // A null data body shows the empty layout and leaves the adapter's rows in place.
                if (response.getData() == null) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    recyclerView.visibility = View.VISIBLE
                    val list = response.getData()?.getList()
                    // Page 1 replaces the list and ends the refresh spinner; later pages are
                    // appended.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(list)
                        refreshLayout.finishRefresh()
                    } else {
                        if (list != null) {
                            mAdapter.addData(list)
                        }
                    }
                    refreshLayout.finishLoadMore()
                    if (!list.isNullOrEmpty()) {
                        // A short page means there are no more pages. With a page size of 10 and 7
                        // rows returned, load-more is turned off and the end footer is shown.
                        if (list.size < page.pageSize) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // Whether the empty layout shows depends on all loaded rows, not just this
                    // page.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                if (keyword == et_search.text.toString()) setHideView() else refreshLayout.finishLoadMore()
            }
        }
        setDispose(observable)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getBusinessList(params), observable)
    }

    // Taking back the page number makes the next load-more retry the same page. For example, if
    // page 3 fails, mPageNum becomes 2 and the next load-more asks for 3 again. If page 1 fails,
    // mPageNum drops to 0 and the empty layout shows; a refresh sets it back to 1.
    private fun setHideView() {
        if (mPageNum == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()
        if (mPageNum > 0) {
            mPageNum--
        }
        if (mPageNum == 0 || mAdapter.data.isEmpty()) {
            not_pub_data_layout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Puts the type into the arguments so initView can read it when the view is built.
         */
        fun newInstance(type: Int): BusinessSearchFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val businessSearchFragment = BusinessSearchFragment()
            businessSearchFragment.arguments = bundle
            return businessSearchFragment
        }
    }
}

/*
 * Lets the user search a paged list of communities by keyword and hands the chosen entry back to
 * the caller as an activity result. Each path that changes the query or page (initial setup,
 * typing, the keyboard search key, the clear icon, pull-to-refresh and load-more) first sets
 * mPageNum and then calls getList. getList posts the keyword, city and page to getProjectList. The
 * reply fills FindAreaAdapter, switches load-more on or off, and swaps between the list and an
 * empty panel showing the keyword. A counter bumped on each request lets replies to older requests
 * be ignored, so only the latest query updates the screen and the page number.
 */
package com.gallebex.house.ui.business

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FindAreaListModel
import com.gallebex.house.model.FindAreaModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.adapters.FindAreaAdapter
import com.gallebex.house.view.RecyclerViewDivider

class FindAreaActivity : AppActivity() {
    /**
     * Sent as the request's city field alongside the keyword.
     */
    private var regionCode: String? = null
    var mAdapter = FindAreaAdapter()
    /**
     * 1-based page for the next request: reset to 1 for a new query, incremented by load-more, and
     * decremented again when a request fails so that the same page is retried.
     */
    var mPageNum = 1
    /**
     * Incremented once per getList call. A callback whose captured value no longer matches this
     * field belongs to an older request and is discarded by isStale.
     */
    private var mRequestSeq = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_find_communities2)
    }

    override fun initView() {
        super.initView()
        setTitleName("小区选择")
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
        // Clearing a non-empty field also fires the text watcher below, which resets and reloads
        // on its own, so this click can issue two requests. The second one bumps mRequestSeq and
        // makes the first stale.
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            mPageNum = 1
            getList()
        }

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Accepts the IME search and done actions and a hardware Enter key-down. Returning
                // false leaves the event unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null
                    && KeyEvent.KEYCODE_ENTER == event.keyCode
                    && KeyEvent.ACTION_DOWN == event.action
                ) {
                    mPageNum = 1
                    getList()
                }
                return false
            }

        })

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, so each keystroke starts a fresh page-1 search. Replies for
            // earlier keystrokes that arrive out of order are dropped by the sequence check in
            // getList.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.isNotEmpty()!!) {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                }
                mPageNum = 1
                getList()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Fallback when no listed community fits. tv_empty holds the searched keyword, which is
        // returned as both name and address with id "0" and fixed coordinate strings. Picks from
        // the list send no coordinates.
        findViewById<TextView>(R.id.tv_empty).setOnClickListener {
            val intent = Intent()
            intent.putExtra("item_id", "0")
            intent.putExtra("item_name", findViewById<TextView>(R.id.tv_empty).text.toString())
            intent.putExtra("item_address", findViewById<TextView>(R.id.tv_empty).text.toString())
            intent.putExtra("item_lat", "24.495413")
            intent.putExtra("item_lng", "118.131554")
            setResult(RESULT_OK, intent)
            finish()
        }
    }


    private fun initRecycleView() {
        // Issues the first page request before the adapter is attached; the reply is applied to
        // mAdapter, the same instance attached below.
        mPageNum = 1
        getList()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                this,
                DividerItemDecoration.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )

        // Returns the tapped row's id, name and address and closes. position indexes
        // mAdapter.data, the list last set or appended by getList.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("item_id", mAdapter.data[position].id)
            intent.putExtra("item_name", mAdapter.data[position].name)
            intent.putExtra("item_address", mAdapter.data[position].address)
            setResult(RESULT_OK, intent)
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }

            // Advances the page before requesting; if the request fails, the failure callbacks
            // step mPageNum back.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getList()
            }
        })
    }

    /**
     * Builds the request from the current search text, regionCode and mPageNum. The callbacks
     * capture page and seq, so each reply knows which page and which request it answers even after
     * mPageNum has moved on.
     */
    private fun getList() {
        val bean = PostBean()
        bean.keyword = findViewById<EditText>(R.id.et_search).text.toString()
        bean.city = regionCode

        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        // Pre-increment, so the first request gets 1 and each later call gets a larger value than
        // any request still in flight.
        val seq = ++mRequestSeq
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getProjectList(bean), object : BaseObserver<FindAreaListModel>() {

                override fun onFailed(state: Int, message: String?) {
                    // Only the latest request gets past this check, so mPageNum still equals
                    // page.current and the refresh or load-more that gets finished is the one that
                    // was started.
                    if (isStale(seq, page.current)) return
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Undoes the page advance. For example, load-more moved 2 to 3 and page 3
                    // failed, so the next load-more asks for page 3 again.
                    mPageNum--

                    if (page.current == 1) {
                        // A failed first page leaves nothing to show, so the empty panel offers
                        // the keyword as a pick instead.
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = bean.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                override fun onSuccess(response: FindAreaListModel) {
                    if (isStale(seq, page.current)) return
                    // A reply without data is treated as an empty result: the empty panel replaces
                    // the list and both spinners stop, while load-more and the adapter's rows are
                    // left as they were.
                    if (response.data == null) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = bean.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }

                    val data = response.data
                    val list = data?.list

                    // Page 1 replaces the adapter's rows and later pages append to them. A null
                    // list on a later page adds nothing.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(list)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        list?.let { mAdapter.addData(it) }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (!list.isNullOrEmpty()) {
                        // A full page suggests more rows may exist. For example, with a page size
                        // of 20, a reply of 20 rows keeps load-more on, while 12 or 0 rows turn it
                        // off and set the footer-with-empty flag.
                        if (list.size >= page.pageSize) {
                            mAdapter.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            mAdapter.footerWithEmptyEnable = true
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                    }

                    // Decided from the adapter's whole list rather than this reply alone, so an
                    // empty later page still shows the rows loaded before it.
                    if (mAdapter.data.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = bean.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_empty).text = ""
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

                // super runs before the stale check, so the base observer's own exception handling
                // also happens for stale requests.
                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                    if (isStale(seq, page.current)) return

                    // Stops here if the refresh layout can't be found, before any view is touched.
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) {
                        return
                    }

                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Same page rollback and first-page empty panel as in onFailed.
                    mPageNum--

                    if (page.current == 1) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = bean.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Returns false for the newest request. For an older one it still stops the spinner that
     * request started, chosen by the page it asked for (1 means refresh, anything else means
     * load-more), then returns true so the caller drops the reply.
     */
    private fun isStale(seq: Int, current: Int): Boolean {
        if (seq == mRequestSeq) return false
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (current == 1) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadMore()
        return true
    }
}

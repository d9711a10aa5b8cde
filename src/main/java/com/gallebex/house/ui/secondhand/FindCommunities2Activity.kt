/*
 * Shows a searchable, paged list of communities fetched from the server and returns the picked
 * entry to the caller through setResult(RESULT_OK) with the extras item_id, item_name,
 * item_address, item_lat and item_lng. Typing, the keyboard search action, the clear button and
 * pull-to-refresh all reset mPageNum to 1 and call getList; load-more raises mPageNum first. Each
 * getList call bumps mRequestSeq, and its callbacks use isStale to ignore replies that a newer
 * request has superseded. When nothing matches, an empty view shows the typed keyword, and tapping
 * it returns that keyword with id "0".
 */
package com.gallebex.house.ui.secondhand

import com.gallebex.house.base.Constants
import android.content.Context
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
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SecondHandCommunitiesListModel
import com.gallebex.house.ui.secondhand.adapters.FindCommunities2Adapter
import com.gallebex.house.view.RecyclerViewDivider

class FindCommunities2Activity: AppActivity() {
    var mAdapter: FindCommunities2Adapter? = null
    /**
     * One-based page that the next getList call requests. It is set to 1 for a new search,
     * incremented before load-more and decremented when a request fails.
     */
    var mPageNum = 1
    /**
     * Sent as the request's city field; the shown code only reads it.
     */
    private var regionCode:String? = null
    /**
     * Number of the latest getList call. A reply whose captured number differs from it belongs to
     * an older request.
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
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initEvent() {
        super.initEvent()
        // setText("") also fires the TextWatcher, which sends its own request. The getList below
        // bumps mRequestSeq again, so only this second reply is applied.
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            mPageNum = 1
            getList()
        }

        // Accepts the search or done action and an Enter key-down. Returning false leaves the
        // event unconsumed, so the editor's default handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN)) {
                mPageNum = 1
                getList()
            }
            return@setOnEditorActionListener false
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Every text change starts a new page-1 request. A burst of keystrokes therefore sends
            // several requests, and isStale drops all replies except the one for the last
            // keystroke.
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

        // Lets the user pick the typed text when nothing matches. Both name and address take the
        // keyword shown in tv_empty, with id "0" and fixed coordinates, under the same extra keys
        // as a list pick.
        findViewById<TextView>(R.id.tv_empty).setOnClickListener {
            var intent = Intent()
            intent.putExtra("item_id"  , "0")
            intent.putExtra("item_name"  ,findViewById<TextView>(R.id.tv_empty).text.toString())
            intent.putExtra("item_address"  ,findViewById<TextView>(R.id.tv_empty).text.toString())
            intent.putExtra("item_lat"  ,"24.495413")
            intent.putExtra("item_lng"  ,"118.131554")
            setResult( RESULT_OK,intent)
            finish()
        }
    }

    private fun initRecycleView() {
        mPageNum = 1
        getList()
        val context: Context = this
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        mAdapter = FindCommunities2Adapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // Reads the tapped row from the adapter's current data, so position must index the list
        // last set or appended by getList.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            run {
                var intent = Intent()
                intent.putExtra("item_id"  , mAdapter?.data!![position].id)
                intent.putExtra("item_name"  , mAdapter?.data!![position].title)
                intent.putExtra("item_address"  , mAdapter?.data!![position].address)
                intent.putExtra("item_lat"  , mAdapter?.data!![position].lat)
                intent.putExtra("item_lng"  , mAdapter?.data!![position].lng)
                setResult( RESULT_OK,intent)
                finish()
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Raising the page before getList makes the request ask for the next page.
                // onFailed and onException undo this if it fails.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPageNum += 1
                    getList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getList()
                }

            })
    }

    /**
     * Returns false for the reply of the latest request. For any older reply it only stops the
     * spinner that request started: refresh for page 1, load-more otherwise. For example, typing
     * "a" sends seq 1 and "ab" sends seq 2, so when seq 1's reply arrives, 1 != 2, finishRefresh
     * runs and the reply is discarded.
     */
    private fun isStale(seq: Int, pageNum: Int): Boolean {
        if (seq == mRequestSeq) return false
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (pageNum == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
        return true
    }

    private fun getList() {
        // seq is captured by the observer below, which compares it with mRequestSeq when the reply
        // arrives.
        val seq = ++mRequestSeq
        val inData = PostBean()
        inData.keyword = findViewById<EditText>(R.id.et_search).text.toString()
        inData.city = regionCode
        // page keeps the page number as it was at send time, so the callbacks can still tell which
        // page this reply is for.
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        inData.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getCommunitiesList(inData),
            object : BaseObserver<SecondHandCommunitiesListModel>() {
                override fun onSuccess(result: SecondHandCommunitiesListModel) {
                    if (isStale(seq, page.current)) return
                    // A missing data block is treated like no matches: show the empty view with
                    // the keyword and stop both spinners.
                    if(result.data == null){
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = inData.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    val list = result.data?.list
                    // Page 1 replaces the adapter's rows. Later pages append to them.
                    if (mPageNum == 1) {
                        //首次扔进去的数据
                        mAdapter!!.setNewInstance(list)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (list != null) {
                            mAdapter!!.addData(list)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    // A page shorter than pageSize is taken as the last one. For example, with
                    // pageSize 20, 7 rows turn load-more off, while a full 20 leaves it on. An
                    // empty or null list also turns it off.
                    if ((list?.size ?: 0) > 0) {
                        if (list!!.size < page.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            if (mAdapter != null) {
                                mAdapter!!.footerWithEmptyEnable = true
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter!!.footerWithEmptyEnable = false
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter!!.footerWithEmptyEnable = true
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }



                    // The decision rests on the adapter's combined rows, not on this page alone.
                    // An empty later page therefore keeps earlier results visible.
                    if (mAdapter?.data?.isEmpty()!!) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = inData.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_empty).text = ""
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }

                }

                override fun onFailed(code: Int, msg: String?) {
                    if (isStale(seq, page.current)) return
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    // Rolls back the increment so that the next load-more asks for the same page
                    // again. If page 3 fails, mPageNum becomes 2 and load-more requests 3 again.
                    // If page 1 fails, it becomes 0, and the next load-more asks for page 1.
                    mPageNum -= 1

                    // Only a failed first page replaces the list with the empty view. A failed
                    // later page keeps the rows already shown.
                    if (page.current == 1) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = inData.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                override fun onException(e: BaseObserver.ExceptionReason?) {
                    super.onException(e)
                    // Stops before touching any views when the refresh layout cannot be found.
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
                    if (isStale(seq, page.current)) return
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    // Same rollback as in onFailed, so a retry after an exception requests the
                    // page that failed.
                    mPageNum -= 1

                    if (page.current == 1) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = inData.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
            })
    }
}

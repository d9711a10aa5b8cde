/*
 * Shows a searchable list of communities and returns the user's choice to the calling screen as an
 * activity result. Edits to the search field, the clear icon, the keyboard search action and
 * pull-to-refresh all lead into getList. getList posts the current keyword to communityList, then
 * fills the adapter or shows an empty panel. Several requests can be in flight at once, so
 * listRequestSeq tags each one and only the newest reply may change the views. Picking a row, or
 * tapping the empty panel's text to use the typed keyword as is, sets RESULT_OK and finishes.
 */
package com.gallebex.house.ui.secondhand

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
import com.gallebex.house.model.AppraisalCommunitiesModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.secondhand.adapters.FindCommunities3Adapter
import com.gallebex.house.view.RecyclerViewDivider

class FindCommunities3Activity: AppActivity() {

    var mAdapter = FindCommunities3Adapter()

    /**
     * Counts getList calls. Each request keeps its own number, and its callbacks return early
     * unless that number still equals this field. This stops an older reply that arrives late from
     * overwriting a newer list. For example, typing "a" then "ab" starts requests 1 and 2; if
     * request 1 answers last, its reply is dropped.
     */
    private var listRequestSeq = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_find_communities3)
    }

    override fun initView() {
        super.initView()
        setTitleName("小区列表")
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
        // Setting the text to empty already fires onTextChanged, which hides this icon and calls
        // getList, so the explicit call below starts a second request; the sequence check lets
        // only that later one update the list.
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            getList()
        }

        // Reacts to the search or done action and to an Enter key-down; returning false leaves the
        // event unconsumed, so the editor's own handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null &&
                    KeyEvent.KEYCODE_ENTER == event.keyCode &&
                    KeyEvent.ACTION_DOWN == event.action) {
                getList()
            }
            return@setOnEditorActionListener false
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
          
            // Runs a fresh query on every change, including deletions down to an empty keyword,
            // and shows the clear icon only while there is text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s?.length!! > 0){
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                } else{
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                }
                getList()
            }

            override fun afterTextChanged(s: Editable?) {}
            
        })

        // The empty panel's text holds the keyword that found nothing, so tapping it returns that
        // keyword as both name and address, with id "0" and fixed coordinates, for a community not
        // in the list.
        findViewById<TextView>(R.id.tv_empty).setOnClickListener { 
            val intent = Intent()
            intent.putExtra("item_id","0")
            intent.putExtra("item_name",findViewById<TextView>(R.id.tv_empty).text.toString())
            intent.putExtra("item_address",findViewById<TextView>(R.id.tv_empty).text.toString())
            intent.putExtra("item_lat","24.495413")
            intent.putExtra("item_lng","118.131554")
            setResult(RESULT_OK, intent)
            finish()
        }

    }

    private fun initRecycleView(){
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // Unlike the empty-panel path, a chosen row returns only item_name, holding the adapter's
        // entry at that position; no id, address or coordinates are set.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("item_name",mAdapter.data[position])
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })
        // Loads the list once at start with whatever is in the search field.
        getList()
    }


    private fun getList(){
        val bean = PostBean()
        // Taken before the request is sent and captured by the observer below, so it identifies
        // this request in every callback.
        val seq = ++listRequestSeq
        bean.keyword = findViewById<EditText>(R.id.et_search).text.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .communityList(bean),
            object : BaseObserver<AppraisalCommunitiesModel>(){
                override fun onFailed(state: Int, message: String?) {
                    // A stale failure returns before stopping the refresh spinner; the newer
                    // request's own callback ends it.
                    if (seq != listRequestSeq) return
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Failure and exception both show the empty panel with the keyword, so the
                    // user can still pick the typed text.
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_empty).text=bean.keyword
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }

                override fun onException(reason: ExceptionReason?) {
                    // super runs even for stale requests; only the view changes are skipped.
                    super.onException(reason)
                    if (seq != listRequestSeq) return
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_empty).text=bean.keyword
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }

                override fun onSuccess(response: AppraisalCommunitiesModel) {
                    if (seq != listRequestSeq) return
                    // A null data list is treated like no results: the empty panel is shown, the
                    // list is hidden and the spinners are stopped.
                    if (response.data == null) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text=bean.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return 
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    val list = response.data
                    // Replaces the whole list rather than appending, so each query shows only its
                    // own results.
                    mAdapter.setNewInstance(list)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mAdapter.footerWithEmptyEnable = false
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    // Checked after setNewInstance, so an empty but non-null list also ends in the
                    // empty panel, while a non-empty one clears the panel text.
                    if (mAdapter.data.isEmpty()){
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text=bean.keyword
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else{
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_empty).text=""
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }


            })
    }
}

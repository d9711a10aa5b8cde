/*
 * Lists communities filtered by an area picked from a side list and by an optional search keyword,
 * paged inside a refresh layout. Picking an area, submitting a search and clearing the search all
 * call refreshLayout.autoRefresh. Its onRefresh resets the page to 1 and calls getList, while
 * load-more moves to the next page and calls getList again. getList either replaces or appends to
 * the community adapter, then sets the empty view and load-more from the page size. Join and leave
 * toggles go through operationItem, and a detail screen opened with request code 1 sends its join
 * state back to the row stored in checked.
 */
package com.gallebex.house.ui.community

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AddResidentialPostBean
import com.gallebex.house.model.AreaBean
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.ui.community.adapters.AreaAdapter
import com.gallebex.house.ui.community.adapters.MoreCommunityAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_more_circle.*

class MoreCircleActivity :AppActivity() {
    val mAreaAdapter = AreaAdapter()
    val mAdapter = MoreCommunityAdapter()

    // Page being requested: reset to 1 on refresh, raised by one on load more and lowered by one
    // when a request fails.
    var mPageNum = 1
    // Id of the selected area as a string. setAreaData gives areas the ids "1" to "n", so this
    // starts on the first area, and it is parsed as an int to detect the last one.
    var selectPosition = "1"
    // Adapter position of the row last opened in the detail screen, or -1 until a row is opened.
    // onActivityResult writes the returned join state to this row.
    var checked = -1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_more_circle)
    }

    override fun initView() {
        super.initView()
        initAreaRecycleView()
        initContentRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        setAreaData()
    }

    override fun initEvent() {
        super.initEvent()
        // Returning false lets the editor still run its default handling after the search is
        // triggered and the area list is hidden.
        et_search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    refreshLayout.autoRefresh()
                    rv_area.visibility = View.GONE
                    SoftKeyBoardUtil.hideKeyBoard(et_search)
                }
                return false
            }
        })
        et_search.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The GONE check makes this fire only when the field is emptied after a submitted
                // search, so typing a new keyword does not reload on each keystroke.
                if (et_search.text.toString().isEmpty()&&rv_area.visibility==View.GONE) {
                    refreshLayout.autoRefresh()
                    rv_area.visibility = View.VISIBLE
                    SoftKeyBoardUtil.hideKeyBoard(et_search)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }


    private fun initAreaRecycleView() {
        rv_area.layoutManager = LinearLayoutManager(this)
        rv_area.adapter = mAreaAdapter
        rv_area.addItemDecoration(RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        // Clears every checked flag, marks only the clicked area and re-submits the list so the
        // highlight redraws. It then stores the area id and reloads through onRefresh.
        mAreaAdapter.setOnItemClickListener { adapter, view, position ->
            val list= mAreaAdapter.data
            for (i in list.indices) {
                list[i].checked = false
            }
            list[position].checked = true
            mAreaAdapter.setList(list)
            selectPosition = mAreaAdapter.getItem(position).id!!
            refreshLayout.autoRefresh()
        }
        mPageNum = 1
        val keyword = et_search.text.toString()
        // isForum is "2" only when there is no keyword and the selected id equals the area count,
        // which means the last area. With 5 areas, picking the fifth gives "5" == 5, so "2"; any
        // keyword forces "1".
        val isForum = if (keyword.isEmpty()&&Integer.parseInt(selectPosition)==mAreaAdapter.itemCount) "2" else "1"
        getList(et_search.text.toString(), selectPosition, isForum)
    }

    private fun initContentRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Passes the item id and its join flag as it is at click time; a null isJoin makes the !!
        // throw.
        mAdapter.setOperationListener { bean, position ->
            operationItem(bean?.id.toString(), bean?.isJoin!!, position)
        }
        recyclerView.addItemDecoration(RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            checked = position
            val bundle = Bundle()
            bundle.putString("item_id", mAdapter.getItem(position).id.toString())
            // Request code 1 is the one onActivityResult checks before reading the join state
            // back.
            ActivityManager.JumpActivity(this, CommitteeDetailsActivity::class.java, bundle, 1)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum += 1
                val keyword = et_search.text.toString()
                // Uses the same isForum rule as refresh, so later pages keep the filter of the
                // first page unless the keyword or area has changed.
                val isForum = if (keyword.isEmpty()&&Integer.parseInt(selectPosition)==mAreaAdapter.itemCount) "2" else "1"
                getList(et_search.text.toString(), selectPosition, isForum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                val keyword = et_search.text.toString()
                val isForum = if (keyword.isEmpty()&&Integer.parseInt(selectPosition)==mAreaAdapter.itemCount) "2" else "1"
                getList(et_search.text.toString(), selectPosition, isForum)
            }
        })
    }


    private fun setAreaData() {
        // Builds one AreaBean per string in the array with 1-based string ids and checks the
        // first, matching the initial selectPosition of "1".
        val titleList= resources.getStringArray(R.array.area_info)
        val data = ArrayList<AreaBean>()
        for (i in titleList.indices) {
            val item = AreaBean()
            item.id = (i + 1).toString()
            item.name = titleList[i]
            if (i == 0) {
                item.checked = true
            }
            data.add(item)
        }
        mAreaAdapter.setList(data)
    }

    // The request carries the current page and page size. The keyword is sent only when non-empty,
    // and typeId only when isForum is "1", so the "2" case is queried without an area filter.
    private fun getList(keyword: String, typeId: String,isForum:String) {
        val postBean = AddResidentialPostBean()
        val page= AddResidentialPostBean.Page()
        page.current = "" + mPageNum
        page.pageSize= Constants.PARAME.LIST_NUM
        postBean.page = page
        if (keyword.isNotEmpty()) {
            postBean.keyword = keyword
        }
        postBean.isForum = isForum
        if (typeId.isNotEmpty()&&isForum=="1") {
            postBean.typeId = typeId
        }
        val observer = object : BaseObserver<AddResidentialModel>() {
            override fun onFailed(state: Int, message: String?) {
                // The refresh indicator is finished only for a first-page request, and load-more
                // is always finished. After a failed refresh at page 1, mPageNum becomes 0, so the
                // next load more asks for page 1.
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                // roll back the page that failed to load
                mPageNum -= 1
                // Shows the empty view only when nothing is loaded at all; rows already shown stay
                // after a failed later page.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onSuccess(response: AddResidentialModel) {
                // A null data body shows the empty view and stops both indicators without clearing
                // the adapter.
                if (response.data==null) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val list = response.data?.list!!
                // Page 1 replaces the adapter contents; later pages are appended.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    refreshLayout.finishRefresh()
                } else {
                    mAdapter.addData(list)
                }
                refreshLayout.finishLoadMore()
                if (mAdapter.data.isNotEmpty()) {
                    // A page shorter than the requested size means the server has no more. With a
                    // page size of 10 and 7 rows returned, load more is turned off and the footer
                    // is shown; a full page of 10 keeps it on.
                    if (list.size < page.pageSize.toInt()) {
                        refreshLayout.setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                }else {
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
                // Visibility is decided from all loaded rows, not from this page alone, so an
                // empty later page still leaves earlier rows visible.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getResidentialList(postBean), observer)
    }


    // Sends the same request, with typeid "1" and the community id, for both joining and leaving.
    // On success it flips the local flag and redraws only that row; a failure just closes the
    // dialog and leaves the row unchanged.
    private fun operationItem(qid: String, isFollow: String, position: Int) {
        showLoadingDialog("")
        val postBean = CommunityOperationPostBean()
        postBean.typeid = "1"
        postBean.qid = qid
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).postFavorite(postBean), object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // The flag passed in at click time picks the new value: "0" becomes "1" and any
                // other number becomes "0". A non-numeric flag makes parseInt throw.
                if (Integer.parseInt(isFollow) == 0) {
                    mAdapter.getItem(position).isJoin = "1"
                    mAdapter.notifyItemChanged(position)
                }else {
                    mAdapter.getItem(position).isJoin = "0"
                    mAdapter.notifyItemChanged(position)
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 1 with RESULT_OK. A missing or empty isJoin extra, or no
        // remembered row, leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val isJoin = data?.getStringExtra("isJoin")
            if (!isJoin.isNullOrEmpty()) {
                if (checked >= 0) {
                    mAdapter.getItem(checked).isJoin = isJoin
                    mAdapter.notifyItemChanged(checked)
                }
            }
        }
    }

}

/*
 * Shows a paged, searchable list of pre-sale certificate records loaded from the server, with
 * pull-to-refresh and load-more. initData sets up the list and sends the first request, and
 * initEvent wires the refresh and load-more listeners, which change mPageNum before calling
 * gethouseDataYszList. That request sends the current search text and page number. Its callback
 * replaces or appends the adapter's data depending on whether mPageNum is 1, turns load-more on or
 * off, and swaps between the list and the empty layout. Scrolling the app bar switches the title
 * bar between a transparent style and a white style, and sharing requires login.
 */
package com.gallebex.house.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.HomeBuyersPostBean
import com.gallebex.house.model.YuShouResultBean
import com.gallebex.house.ui.home.adapter.YuShouAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.DateUtils
import com.gallebex.house.utils.WxShareUtils

import kotlinx.android.synthetic.main.activity_yushou.*

//预售证
class YushouActivity : AppActivity() {

    // Page to request next. onRefresh resets it to 1, onLoadMore raises it before the request, and
    // onFailed lowers it again so that a failed load-more asks for the same page next time.
    var mPageNum = 1
    // Read only by showSubscribeLayout: 0 shows the subscribe layout, and any other value shows
    // the already-subscribed layout.
    var isCollectionHouse = 0
    var mYuShouAdapter: YuShouAdapter? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_yushou)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white).init()
        recyclerView.layoutManager = LinearLayoutManager(this)
        mYuShouAdapter = YuShouAdapter()
        recyclerView.adapter = mYuShouAdapter
        // Opens the details screen and passes the clicked row's number as a string under the key
        // "itemId".
        mYuShouAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mYuShouAdapter?.getItem(position)?.number.toString())
            ActivityManager.JumpActivity(this, YuShouDetailsActivity::class.java, bundle)
        }
        // The dialog is closed in both onFailed and onSuccess of the request below.
        showLoadingDialog("")
        gethouseDataYszList()

        ret_search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The search action, Done, or an Enter key-down triggers autoRefresh, which runs
        // onRefresh, so the page resets to 1 and the keyword is read again. Returning false leaves
        // the event unconsumed.
        ret_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                refreshLayout.autoRefresh()
            }
            false
        }
        // Shows the device's current date, not a time reported by the server.
        update_data_now.text = "数据更新至" + DateUtils.stampToDateS(System.currentTimeMillis(), "yyyy年MM月dd日")
    }


    // Builds the request body from the search box text, the list page size and mPageNum. Each call
    // reads these at send time, so callers must set mPageNum first.
    private fun gethouseDataYszList() {
        val mHomeBuyersPostBean = HomeBuyersPostBean()
        mHomeBuyersPostBean.keyword=ret_search.getText().toString()
        val page = HomeBuyersPostBean().Page()
        page.pageSize =(Constants.PARAME.LIST_PAGE)
        page.current = (mPageNum)
        mHomeBuyersPostBean.page =(page)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).gethouseDataYszList(mHomeBuyersPostBean), object : BaseObserver<YuShouResultBean>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                // Only a page-1 request comes from a refresh, so only then is there a refresh to
                // finish.
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                mPageNum--
                if (mYuShouAdapter?.data.isNullOrEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onSuccess(response: YuShouResultBean) {
                closeLoadingDialog()
                // A null data block shows the empty layout even when earlier pages are already in
                // the adapter.
                if(response.data==null){
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val dataList = response.data!!.list
                // Page 1 replaces the whole list, which covers both a refresh and a new search
                // keyword. Later pages are appended.
                if (mPageNum == 1) {
                    mYuShouAdapter!!.setNewInstance(dataList)
                    refreshLayout.finishRefresh()
                } else {
                    mYuShouAdapter!!.addData(dataList!!)
                }
                refreshLayout.finishLoadMore()

                if (dataList != null && dataList!!.size > 0) {
                    // A short page marks the end. For example, with a page size of 10, getting 7
                    // rows disables load-more and enables the empty footer, while getting 10 rows
                    // keeps load-more on.
                    if (dataList!!.size < response.data!!.pagination.pageSize) {
                        //最后一页
                        refreshLayout.setEnableLoadMore(false)
                        if (mYuShouAdapter != null)
                            mYuShouAdapter?.footerWithEmptyEnable = true
                    } else {
                        if (mYuShouAdapter != null)
                            mYuShouAdapter?.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                    // The header statistics come from the first row of the page that just arrived.
                    if (dataList.get(0) != null) {
                        annual_certification_num.setText("" + dataList.get(0).yearNum)
                        areaTotal.setText("" + dataList.get(0).areaTotal)
                        houseNum.setText("" + dataList.get(0).houseNum)
                    }
                } else {
                    if (mYuShouAdapter != null)
                        mYuShouAdapter?.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
                // Visibility is decided by all the data in the adapter, not just this page, so an
                // empty later page still leaves the list shown.
                if (mYuShouAdapter?.data.isNullOrEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }
        })
    }

    // 展示订阅功能
    private fun showSubscribeLayout() {
        if (isCollectionHouse == 0) {
            subscribe_layout.visibility = View.VISIBLE
            subscribe_already_layout.visibility = View.GONE
        } else {
            subscribe_layout.visibility = View.GONE
            subscribe_already_layout.visibility = View.VISIBLE
        }
    }

    override fun initEvent() {
        super.initEvent()
        toleft.setOnClickListener { finish() }
        // Any offset past zero switches to the scrolled style. For example, an offset of -1 with a
        // range of 200 gives 0.005, which counts as scrolled. With a range of 0 the division gives
        // NaN, the comparison is false, and the default title is shown.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // verticalOffset 的范围是 0 到 -appBarLayout.getTotalScrollRange()
            val totalScrollRange = appBarLayout.totalScrollRange
            if (Math.abs(verticalOffset) <= totalScrollRange) {
                val fraction = (Math.abs(verticalOffset).toString() + "").toFloat() / (totalScrollRange.toString() + "").toFloat()
                if (fraction > (0).toFloat()) {
                    showDefaultScrollTitle()
                } else {
                    showDefaultTitle()
                }
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; onFailed undoes this if the request fails.
                mPageNum++
                gethouseDataYszList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                gethouseDataYszList()
            }
        })

        //订阅楼盘
        subscribe_layout.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                //登录
                return@setOnClickListener
            }
        }
        //取消订阅楼盘
        subscribe_already_layout.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                //登录
                return@setOnClickListener
            }
        }
        share_yushou.setOnClickListener {
            // Sharing runs only when LoginUtils.checkLogin returns true.
            if (!LoginUtils.checkLogin()) {//登录
                return@setOnClickListener
            } else {
                shareInfo()
            }
        }
    }

    // Style used when the app bar is fully expanded: a transparent bar with white icons.
    private fun showDefaultTitle() {
        activity_yushou_title_top.setBackgroundColor(resources.getColor(R.color.tran))
        toleft.setImageResource(R.drawable.toleft_white)
        share_yushou.setImageResource(R.drawable.share_white)
        yushou_search_layout.helper.backgroundColorNormal = ColorUtils.getColor(R.color.white)
    }

    // Style used once the app bar has scrolled at all: a white bar, dark icons and a grey search
    // background.
    private fun showDefaultScrollTitle() {
        activity_yushou_title_top.setBackgroundColor(resources.getColor(R.color.white))
        toleft.setImageResource(R.drawable.toleft_black)
        share_yushou.setImageResource(R.drawable.found_house8)
        yushou_search_layout.helper.backgroundColorNormal = ColorUtils.getColor(R.color.color_F1F2F5)
    }


    /**
     * 分享小程序
     */
    private fun shareInfo() {
        val shareInfo = ShareInfo.sharePreSaleList(1)
        // A screenshot of this activity is passed to shareMiniProgram as the cover.
        val coverUrl = LoginUtils.screenShot(this)
        WxShareUtils.shareMiniProgram(shareInfo, "最新预售", "最新预售", coverUrl)
    }

}

/*
 * Shows a paged, keyword-searchable list of land auction records, with summary totals above the
 * list. Pull-to-refresh sets mPageNum to 1 and load-more adds one to it, and both then call
 * getData, which posts the keyword and page to listTuPai. Its callbacks replace or append the
 * adapter data, end the refresh animations, and switch load-more and the empty-state view on or
 * off. mPageNum is the state that listeners and callbacks share, and a failure or a null payload
 * moves it back by one. The AppBarLayout offset switches the title bar style, item taps open one
 * of two screens, and the share icon sends a screenshot.
 */
package com.gallebex.house.ui.land_auction

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.LandAuctionModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.land_auction.adapters.LandAuctionAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.DateUtils
import com.gallebex.house.utils.WxShareUtils

import java.lang.Float.parseFloat
import java.math.BigDecimal
import kotlin.math.abs

class LandAuctionActivity : AppActivity(){
    private val mAdapter = LandAuctionAdapter()
    /**
     * Page asked for by the latest getData call. Callbacks read its current value when the
     * response arrives, not the value at request time.
     */
    var mPageNum = 1
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_land_auction)
    }
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }
    override fun initView() {
        super.initView()
        // The date comes from the device clock at view setup, not from any server field.
        findViewById<TextView>(R.id.update_data_now).text = "数据更新至"+ DateUtils.stampToDateS(System.currentTimeMillis(),"yyyy年MM月dd日")

        initRecycleView()
    }
    override fun initEvent() {
        super.initEvent()
        //滚动监听
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            //verticalOffset为滚动的偏移量,totalScrollRange为滚动的距离值
            val totalScrollRange = appBarLayout.totalScrollRange
            // The offset is 0 when fully expanded and grows toward totalScrollRange as the bar
            // collapses.
            val verticalOffset2 = abs(verticalOffset)
            if (verticalOffset2 > totalScrollRange) return@addOnOffsetChangedListener
            // Any non-zero ratio picks the scrolled style. For example, offset -30 with range 200
            // gives 0.15, which counts as scrolled, and only exactly 0 restores the transparent
            // title.
            val offset = parseFloat("" + verticalOffset2) / parseFloat("" + totalScrollRange)
            if (offset > 0.0f) {
                showDefaultScrollTitle()
            } else {
                showDefaultTitle()
            }
        }
        findViewById<REditText>(R.id.ret_search).imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<REditText>(R.id.ret_search).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN
            ) {
                // autoRefresh goes through onRefresh, so a search always restarts at page 1 with
                // the keyword read in getData.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            // Returning false leaves the event unconsumed, so the editor's default action handling
            // still runs.
            return@OnEditorActionListener false
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum =  1
                getData()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum+=1
                getData()
            }
        })
        // The first load runs directly at setup with page 1, without the pull-refresh animation.
        mPageNum = 1
        getData()
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            shareInfo(findViewById<TextView>(R.id.anchorName).text.toString(),findViewById<RTextView>(R.id.tv_content).text.toString())
        }

    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The item's id is the only value passed to either target screen.
            bundle.putString("itemId",mAdapter.getItem(position)?.id)
            // A null or empty winUser routes to the unsold screen, and any other value opens the
            // details screen.
            if(mAdapter.getItem(position)?.winUser.isNullOrEmpty()){
                ActivityManager.JumpActivity(this, LandAuctionUnsoldActivity::class.java,bundle)
            }else{
                ActivityManager.JumpActivity(this, LandAuctionDetailsActivity::class.java,bundle)
            }
        }
    }

    private fun showDefaultTitle() {
        // Transparent header with white icons, used only while the app bar is fully expanded.
        findViewById<LinearLayout>(R.id.activity_title_top).setBackgroundColor(resources.getColor(R.color.tran))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
        findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.share_white)
        findViewById<RLinearLayout>(R.id.ll_search).helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.white))
    }
    private fun showDefaultScrollTitle() {
        // Opaque white header with dark icons once any scroll offset is present.
        findViewById<LinearLayout>(R.id.activity_title_top).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
        findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.found_house8)
        findViewById<RLinearLayout>(R.id.ll_search).helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F1F2F5))
    }
    private fun getData() {
        val postValue  = PostBean()

        val pages = Page()
        // The request page size comes from a constant, but the end-of-list check later compares
        // against the pageSize the server returns.
        pages.pageSize = Constants.PARAME.LIST_PAGE
        pages.current = mPageNum

        // The keyword is read when the request is built, so an empty field sends an empty string
        // and later pages keep the current text.
        postValue.keyword = findViewById<REditText>(R.id.ret_search).text.toString()
        postValue.page = pages

        val observable = HttpService.createService(AppApi::class.java).listTuPai(postValue)
        RequestMethod.getInstance().addSubscribe(observable, object : BaseObserver<LandAuctionModel>() {
            override fun onFailed(state: Int, msg: String) {
                closeLoadingDialog()
                //绑定刷新
                if(mPageNum == 1){
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }else{
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again; after a failed first page that is page 1.
                mPageNum-=1

                // A failure keeps any items already listed and shows the empty layout only when
                // there are none.
                if(mAdapter.data.isEmpty()){
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(bean: LandAuctionModel) {
                closeLoadingDialog()

                if(bean.data == null){
                    // With null data, the empty state is shown for page 1 or when nothing is
                    // listed yet, and items from earlier pages stay visible.
                    if(mPageNum == 1 || mAdapter.data.isEmpty()){
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                    // Moves back to the last page that loaded, so the next load-more asks for the
                    // same page again.
                    mPageNum-=1

                    //绑定刷新
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                // The summary totals are rewritten on every successful page, including load-more
                // pages.
                setViewData(bean.data!!)

                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                val tempList = bean.data!!.tuPaiList!!.list

                //绑定刷新
                if(mPageNum == 1){
                    // Page 1 replaces all adapter data, which drops results from an earlier
                    // keyword.
                    mAdapter.setNewInstance(tempList)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }else{
                    // Later pages are appended after the existing items.
                    mAdapter.addData(tempList!!)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                // An empty page ends paging: load-more is turned off and the footer-with-empty
                // option is set.
                if(tempList.isNullOrEmpty() || tempList.size <= 0){
                    mAdapter.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }else{
                    val tempSize: Int = tempList.size
                    // A short page is treated as the last one. For example, with pageSize 10, 7
                    // items turn load-more off, while 10 items keep it on and the next page is
                    // requested.
                    if (tempSize < bean.data!!.tuPaiList.pagination.pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                }

                // Visibility depends on the whole adapter list, so an empty later page does not
                // hide items already shown.
                if(mAdapter.data.isEmpty()){
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }else{
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun setViewData(bean: LandAuctionModel.Data){
        // Returns early when the layout has no total view, leaving the other summary fields
        // untouched.
        if (findViewById<TextView>(R.id.tv_total) == null) return
        findViewById<TextView>(R.id.tv_total).text = bean.totalNum
        findViewById<TextView>(R.id.tv_total_price).text = bean.totalPrice
        // ROUND_DOWN truncates toward zero at two decimals, so 12.349 shows as 12.34.
        val total = BigDecimal(bean.totalAreaSize).setScale(2,BigDecimal.ROUND_DOWN)
        findViewById<TextView>(R.id.tv_total_size).text = total.toString()

        // Also the share description, since shareInfo reads this view's text at tap time.
        findViewById<RTextView>(R.id.tv_content).text = bean.intro
    }

    private fun shareInfo(title: String ,description:String){
        // The screenshot is taken at tap time, so it shows the current scroll position and title
        // style.
        val bitmap = LoginUtils.screenShot(this ) // 截屏操作
        val shareInfo = ShareInfo.shareLandAuctionList("2")
        // The title and description are passed as displayed on screen, not taken from the model.
        WxShareUtils.shareMiniProgram(shareInfo, title, description,bitmap)
    }

}

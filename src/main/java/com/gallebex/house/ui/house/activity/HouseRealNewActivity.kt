/*
 * Shows a paged list of news items for one property, chosen by the loupanId extra, with
 * pull-to-refresh and load-more. initData wires the adapter, the item click and the refresh
 * listeners, then starts the first fetch. Every fetch goes through getNewList, which requests page
 * `current`. Its observer replaces the list when `current` is 1 and appends otherwise. The
 * listeners must set `current` before calling getNewList, because both the request and the way its
 * reply is applied read that field. Tapping an item opens HouseTrendsDetailActivity with the
 * item's id passed as a string extra.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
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
import com.gallebex.house.model.LoupanNewListModel
import com.gallebex.house.ui.home.HouseTrendsDetailActivity
import com.gallebex.house.ui.house.adapter.HouseRealNewAdapter

/***
 *楼盘新闻
 */
class HouseRealNewActivity:AppActivity() {

    /**
     * Created in initData and null until then, which is why every use goes through a safe call.
     */
    var houseRealNewAdapter: HouseRealNewAdapter? = null
    /**
     * Property id sent with every request, read from the intent extra in initData.
     */
    var loupanId = 0
    /**
     * 1-based page number of the latest request. A value of 1 means the reply replaces the list,
     * and any higher value means the reply is appended.
     */
    var current:Int = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_real_news)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).setText(StringUtils.getString(R.string.real_estate_news))
    }
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // The intent must carry extras, because a missing bundle makes the !! throw. A bundle
        // without the key yields -1, which is then sent in requests as "-1".
        loupanId = intent.extras?.getInt("loupanId", -1)!!

        houseRealNewAdapter = HouseRealNewAdapter(applicationContext);

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = houseRealNewAdapter

        // position indexes the adapter's current data, so the id comes from the row that was
        // tapped.
        houseRealNewAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("itemId",houseRealNewAdapter?.getItem(position)?.id.toString())
            ActivityManager.JumpActivity(this@HouseRealNewActivity,HouseTrendsDetailActivity::class.java,bundle)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so getNewList asks for the next page. onFailed
                // steps it back if that page fails.
                current++
                getNewList()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the list rather than append, and a full
                // first page turns load-more back on.
                current = 1
                getNewList()
            }
        })

        // Both onSuccess and onFailed close this dialog, so either outcome of the first request
        // dismisses it.
        showLoadingDialog("")
        getNewList()
    }



    private fun getNewList(){

        val observable = object: BaseObserver<LoupanNewListModel>() {
            override fun onSuccess(response: LoupanNewListModel?) {
                closeLoadingDialog()
                val newList = response!!.response
                // Chooses the branch from `current` as it is when the reply arrives, and stops
                // only the indicator that matches: refresh for page 1, load-more for later pages.
                if(current == 1){
                    houseRealNewAdapter?.setList(newList)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }else{
                    houseRealNewAdapter?.addData(newList!!)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                // A short or empty page counts as the last one, so load-more is switched off and
                // the adapter's footer/empty view may show. Only a page of at least LIST_PAGE
                // items keeps load-more on.
                if(newList != null && newList.size>0){
                    if(newList.size<Constants.PARAME.LIST_PAGE){
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        houseRealNewAdapter?.footerWithEmptyEnable = true
                    }else{
                        houseRealNewAdapter?.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                }else{
                    houseRealNewAdapter?.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                if(current == 1){
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }else{
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // undo the page step taken by onLoadMore
                    current--
                }
            }
        }
        setDispose(observable)
        // Sends the page number, the LIST_NUM page size, the property id and the fixed values "0",
        // "1" and "1", all as strings.
        RequestMethod.getInstance().addSubscribe(
            HttpService
                .createService(
                    AppApi::class.java
                )
                .getnewlist(
                    current.toString(),
                    Constants.PARAME.LIST_NUM,
                    loupanId.toString(),
                    "0",
                    "1","1"
                ),
            observable
        )

    }

}

/*
 * Shows a paged list of questions asked about one property development, identified by the integer
 * "loupanId" extra, and lets the user open a question or, once logged in, ask a new one. initData
 * sets up the list, item clicks and refresh/load-more, then fetches page 1 behind a loading
 * dialog. Every fetch goes through getMyAskList, which reads the shared page counter current:
 * refresh resets it to 1, load-more increments it first, and a failed later page decrements it
 * back. The result callback replaces or appends adapter data depending on current, and decides
 * whether more pages can be loaded.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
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
import com.gallebex.house.model.HouseAskingModel
import com.gallebex.house.ui.home.PurchaseQuestionDetailActivity
import com.gallebex.house.ui.house.adapter.HouseAskingAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.question.AddQuestionActivity
import kotlinx.android.synthetic.main.activity_house_real_news.*

/**
 *    desc:大家都在问
 */
class HouseEverybodyAskingActivity : AppActivity() {

    // Filled from the intent in initData, then sent with every list request and handed to the
    // question form as a string under "LouPanId".
    var loupanId = 0
    // One-based page index sent with each request; page 1 means the result replaces the list, and
    // any higher page means it is appended.
    var current = 1
    var houseAskingAdapter: HouseAskingAdapter = HouseAskingAdapter()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_real_news)
    }

    override fun initEvent() {
        super.initEvent()
        toleft.setOnClickListener {
            finish()
        }
        bar_title.text = StringUtils.getString(R.string.everybody_asking)
        house_real_new_bottom.visibility = View.VISIBLE
        want_to_question_ly.visibility = View.VISIBLE
        want_to_question_ly.setOnClickListener {
            // Asking needs a login; when LoginUtils.checkLogin() returns false, the click goes no
            // further here.
            if (!LoginUtils.checkLogin())return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("LouPanId", loupanId.toString())
            ActivityManager.JumpActivity(this, AddQuestionActivity::class.java, bundle)
        }
    }

    override fun initData() {
        super.initData()

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        loupanId = intent.extras?.getInt("loupanId", -1)!!

        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = houseAskingAdapter

        houseAskingAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The detail screen receives the question id as a string under "itemId".
            bundle.putString("itemId", houseAskingAdapter.getItem(position).questionId.toString())
            ActivityManager.JumpActivity(this, PurchaseQuestionDetailActivity::class.java, bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the fetch so the request asks for the next page; after pages
                // 1 and 2 are shown, current becomes 3.
                current++
                getMyAskList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the whole list instead of appending.
                current = 1
                getMyAskList()
            }
        })

        showLoadingDialog("")

        getMyAskList()
    }

    private fun getMyAskList() {
        // Requests page current with page size Constants.PARAME.LIST_NUM and the development id;
        // the two trailing fixed arguments are the same on every call.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getmyasklist(current.toString(),Constants.PARAME.LIST_NUM,loupanId.toString(),"5","1"),
            object :
                BaseObserver<HouseAskingModel>() {
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                    // Failure ends whichever gesture started the request. Page 1 keeps its
                    // counter, while a later page is undone so the next load-more asks for it
                    // again; a failed page 3 leaves current at 2.
                    if(current==1){
                        refreshLayout.finishRefresh()
                    }else{
                        refreshLayout.finishLoadMore()
                        // roll back the page that failed to load
                        current--
                    }
                }

                override fun onSuccess(response: HouseAskingModel?) {
                    closeLoadingDialog()
                    val askList = response!!.response
                    if(current==1){
                        houseAskingAdapter.setList(askList)
                        refreshLayout.finishRefresh()
                    }else{
                        houseAskingAdapter.addData(askList)
                        refreshLayout.finishLoadMore()
                    }

                    // A page shorter than Constants.PARAME.LIST_PAGE counts as the last one: with
                    // a value of 10, receiving 7 items turns load-more off and shows the footer,
                    // while exactly 10 keeps it on. An empty or null page also ends paging.
                    if(askList!=null && askList.size>0){
                        if(askList.size<Constants.PARAME.LIST_PAGE){
                            refreshLayout.setEnableLoadMore(false)
                            houseAskingAdapter.footerWithEmptyEnable = true
                        }else{
                            houseAskingAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    }else{
                        houseAskingAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }

                }
            })
    }

}

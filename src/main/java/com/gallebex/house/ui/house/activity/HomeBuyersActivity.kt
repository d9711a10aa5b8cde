/*
 * Shows a paged, pull-to-refresh list of consultants for one development, whose id arrives as the
 * "loupanId" extra. Refresh and load-more both call getExpertUserList, which posts the current
 * page number and louPanId; onSuccess then either replaces the adapter rows or appends to them.
 * Row buttons open a one-to-one chat or a call popup. A FreeCallEB event received over EventBus
 * dials the number of the row saved in callPosition. The activity registers with EventBus in
 * initData and unregisters in onDestroy, so events are only handled while it is alive.
 */
package com.gallebex.house.ui.house.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FreeCallEB
import com.gallebex.house.model.HomeBuyersPostBean
import com.gallebex.house.model.HomeBuyersResultBean
import com.gallebex.house.ui.dialog.CustomPopup
import com.gallebex.house.ui.house.adapter.HomeBuyersAdapter
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeBuyersActivity : AppActivity() {
    var homeBuyersAdapter: HomeBuyersAdapter = HomeBuyersAdapter()
    /**
     * This is the 1-based page number. It is raised before a load-more request and lowered again
     * when that request fails.
     */
    var current = 1
    /**
     * Stays 0 when the intent carries no extra, and is then sent to the server as "0".
     */
    var loupanId = 0
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_home_buyers_layout)

    }

    override fun initData() {
        super.initData()
        // The guard keeps a repeated initData from registering twice, because EventBus throws on a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white) //为导航栏设置颜色
            .init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.consultant)
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            loupanId = bundle!!.getInt("loupanId", 0)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = homeBuyersAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                getExpertUserList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getExpertUserList()
            }

        })
        homeBuyersAdapter.setOnItemclick(object : HomeBuyersAdapter.ClickInterface {
            override fun onItemMessageClick(view: View?, position: Int) {
                // Returns early when checkLogin reports no logged-in user, so the chat screen is
                // never opened anonymously.
                if (!LoginUtils.checkLogin()) return
                val info = ChatInfo()
                info.id = "${homeBuyersAdapter.data[position].uid}"
                info.chatName = homeBuyersAdapter.data[position].userName
                // 1: one-to-one chat
                info.type = 1
                val bundle = Intent()
                // NEW_TASK is set because the chat screen is started from the application context
                // rather than from this activity.
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                bundle.putExtra("chatInfo", info)
                ActivityManager.JumpActivity(applicationContext, ChatActivity::class.java, bundle)
            }

            override fun onItemCallClick(view: View?, position: Int) {
                // The tapped row is remembered here so that freeCallEB, which arrives later with
                // no position, knows which phone number to dial.
                callPosition = position
                val mCustomPopup = XPopup.Builder(this@HomeBuyersActivity)
                    .asCustom(
                        CustomPopup(
                            this@HomeBuyersActivity,
                            StringUtils.getString(R.string.call) + homeBuyersAdapter.data[position].tel
                        )
                    )
                mCustomPopup.show()
            }

        })
        homeBuyersAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Intent()
            bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            bundle.putExtra("expertUserId", homeBuyersAdapter.data[position].expertUserId)
            ActivityManager.JumpActivity(applicationContext, HomeBuyersDetailActivity::class.java, bundle)
        }
        // The loading dialog shown here is closed in both onSuccess and onFailed.
        showLoadingDialog("")
        getExpertUserList()

    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_phone_number).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // press call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000000"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    var callPosition = 0

    /**
     * Runs on the main thread. It reads the row at callPosition in the adapter's current data, so
     * a refresh between the tap and the event would point it at whichever row now sits at that
     * index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freeCallEB(freeCallEB: FreeCallEB) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + homeBuyersAdapter.data[callPosition].tel))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun getExpertUserList() {
        val homeBuyersPostBean = HomeBuyersPostBean()
        homeBuyersPostBean.keyword = ""
        // Page is an inner class, so it is created through a fresh HomeBuyersPostBean instance and
        // then attached to the request bean.
        val page = HomeBuyersPostBean().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        homeBuyersPostBean.page = page
        homeBuyersPostBean.louPanId = loupanId.toString() + ""
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java)
                .listExpertUser(homeBuyersPostBean), object : BaseObserver<HomeBuyersResultBean?>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    // Only a first-page request ends the refresh animation. The load-more
                    // animation is ended on every failure.
                    if (current == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // This undoes the increment made by onLoadMore. A failed refresh leaves
                    // current at 0, and the next load-more raises it back to 1.
                    current--
                }

                override fun onSuccess(response: HomeBuyersResultBean?) {
                    closeLoadingDialog()
                    // If the list view can no longer be found, the reply is ignored.
                    if (findViewById<RecyclerView?>(R.id.recyclerView) == null) return
                    // A null or empty reply with no rows already loaded hides the list and shows the no-data layout.
                    if ((response != null && (response!!.data != null && response!!.data!!.size > 0)) || (current > 1 && homeBuyersAdapter.data.size > 0)) {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.not_pub_data_layout).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    }
                    // Page 1 (the first load or a refresh) replaces all rows. Later pages are
                    // appended.
                    if (current == 1) {
                        homeBuyersAdapter.setList(response!!.data)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        homeBuyersAdapter.addData(response!!.data)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // A page with fewer rows than LIST_PAGE is taken as the last one, so load-more
                    // is switched off and the end footer shown. A full page keeps load-more
                    // enabled.
                    if (response!!.data != null && response!!.data!!.size > 0) {
                        if (response!!.data!!.size < Constants.PARAME.LIST_PAGE) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            homeBuyersAdapter.footerWithEmptyEnable = true
                        } else {
                            homeBuyersAdapter.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        // An empty or null page also ends paging.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        homeBuyersAdapter.footerWithEmptyEnable = true
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

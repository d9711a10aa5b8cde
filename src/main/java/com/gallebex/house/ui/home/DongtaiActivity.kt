/*
 * Shows a paged list of news items fetched from the server, with pull-to-refresh and load-more,
 * plus bottom actions for a customer-service chat, an appointment booking and dialing a contact
 * number. initData registers with EventBus, builds the list and requests the first page, and
 * initEvent wires refresh and load-more listeners that change mPageNum before calling
 * getListNewHouseNews. mPageNum is the shared page state: the success callback replaces the list
 * on page 1, appends on later pages, and uses the returned count to decide whether more pages may
 * exist. The phone action opens a popup whose ExitAppModel event is handled by exitAppModel to
 * open the dialer, and onDestroy removes the EventBus subscription.
 */
package com.gallebex.house.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AppointmentResultModel
import com.gallebex.house.model.CsImModel
import com.gallebex.house.model.DongTaiResultBean
import com.gallebex.house.model.ExitAppModel
import com.gallebex.house.model.HomeBuyersPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.ExitAppPopup
import com.gallebex.house.ui.dialog.ToAppointmentHouseDialog
import com.gallebex.house.ui.home.adapter.DongTaiAdapter
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_dongtai.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态
 */
class DongtaiActivity : AppActivity() {

    /**
     * One-based page index sent as page.current: onRefresh resets it to 1, onLoadMore increments
     * it before requesting, and a failed request decrements it so the next load-more asks for the
     * same page again.
     */
    var mPageNum = 1
    var mDongTaiAdapter: DongTaiAdapter? = null


    override fun initData() {
        super.initData()
        // EventBus rejects a second registration of the same subscriber, so registration only
        // happens when this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        recyclerView.layoutManager = LinearLayoutManager(this)
        mDongTaiAdapter = DongTaiAdapter()
        recyclerView.adapter = mDongTaiAdapter
        // Flips isExpand on the tapped item in place; the cast assumes every adapter item is a
        // DongTaiResultBean.DataBean.
        mDongTaiAdapter!!.setOnItemclick { i ->
            val dataBean =
                mDongTaiAdapter!!.data[i] as DongTaiResultBean.DataBean
            dataBean.isExpand =
                !(mDongTaiAdapter!!.data[i] as DongTaiResultBean.DataBean).isExpand
        }
        //跳转详情
        mDongTaiAdapter?.setOnItemClickListener { adapter, view, i ->
            var bundle = Bundle()
            // If the item or its newsId is null, toString passes the text "null" as itemId.
            val newsId = mDongTaiAdapter?.getItem(i)?.newsId
            bundle.putString("itemId", newsId.toString())
            ActivityManager.JumpActivity(
                this@DongtaiActivity,
                HouseTrendsDetailActivity::class.java,
                bundle
            )
        }
        // Whichever request callback runs closes this dialog.
        showLoadingDialog("")
        getListNewHouseNews()
    }

    private fun getListNewHouseNews() {
        var mHomeBuyersPostBean = HomeBuyersPostBean()
        mHomeBuyersPostBean.keyword = ""
        // Page is an inner class, so an outer HomeBuyersPostBean instance is needed just to
        // construct it.
        var page: HomeBuyersPostBean.Page = HomeBuyersPostBean().Page()
        // onSuccess compares the returned count with this same LIST_PAGE value to detect the last
        // page.
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = mPageNum
        mHomeBuyersPostBean.page = page
        mHomeBuyersPostBean.classId = "1"
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getListNewHouseNews(
                    mHomeBuyersPostBean
                ), object : BaseObserver<DongTaiResultBean>() {
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                        // Only a page-1 request comes from pull-to-refresh, so only then is the
                        // refresh indicator stopped; the load-more indicator is stopped in every
                        // case.
                        if (mPageNum == 1) {
                            refreshLayout.finishRefresh()
                        }
                        refreshLayout.finishLoadMore()
                        mPageNum--

                    }

                    override fun onSuccess(response: DongTaiResultBean) {
                        closeLoadingDialog()
                        // A null data list stops both indicators but leaves the current items and
                        // the load-more setting unchanged.
                        if (response.data == null) {
                            if (mPageNum == 1) refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            return
                        }
                        recyclerView.visibility = View.VISIBLE
                        val data = response.data!!
                        // Example with a page size of 10: page 1 returning 10 items replaces the
                        // list and keeps load-more enabled; page 3 returning 4 items is appended,
                        // disables load-more and turns on the footer.
                        if (mPageNum == 1) {
                            mDongTaiAdapter!!.setNewInstance(data)
                            refreshLayout.finishRefresh()
                        } else {
                            mDongTaiAdapter!!.addData(data)
                        }
                        refreshLayout.finishLoadMore()
                        if (data.size > 0) {
                            if (data.size < Constants.PARAME.LIST_PAGE) {
                                refreshLayout.setEnableLoadMore(false)
                                mDongTaiAdapter?.footerWithEmptyEnable = true
                            } else {
                                mDongTaiAdapter?.footerWithEmptyEnable = false
                                refreshLayout.setEnableLoadMore(true)
                            }
                        } else {
                            // An empty page is handled like a short page: no more loading, footer
                            // shown.
                            mDongTaiAdapter?.footerWithEmptyEnable = true
                            refreshLayout.setEnableLoadMore(false)
                        }
                    }

                    // An exception only closes the loading dialog; the page counter and refresh
                    // indicators are left as they are.
                    override fun onException(reason: BaseObserver.ExceptionReason?) {
                        super.onException(reason)
                        closeLoadingDialog()
                    }

                })
    }

    override fun initEvent() {
        super.initEvent()
        toleft.setOnClickListener { finish() }
        bar_title.setText(StringUtils.getString(R.string.real_estate_news))
        refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getListNewHouseNews()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getListNewHouseNews()
            }

        })
        // The chat button needs no login check, unlike the appointment button below.
        ll_chat.setOnClickListener(View.OnClickListener {
            getClientService()
        })
        ll_to_appointment.setOnClickListener(View.OnClickListener {
            if (!LoginUtils.checkLogin()) return@OnClickListener
            val dialog = ToAppointmentHouseDialog(this)
            // The dialog is prefilled with the logged-in user's mobile number.
            dialog.setPhone(LoginUtils.getUser().mobile)
            dialog.setOnClickBottomListener(object : ToAppointmentHouseDialog.OnClickBottomListener {
                override fun onToAppointment(
                    tel: String?
                ) {
                    // An empty or null number ends here without a request; the null check after
                    // isEmpty lets Kotlin treat tel as non-null for toAppointment.
                    if (TextUtils.isEmpty(tel)){
                        return
                    }
                    if (tel != null) {
                        // The booking is sent with an empty name and only the phone number.
                        toAppointment("", tel)
                    }
                }
            })
            dialog.show()
        })
        ll_phone.setOnClickListener {
            // The final argument 2 is the same value that exitAppModel checks in exitType before
            // opening the dialer.
            XPopup.Builder(this).asCustom(
                ExitAppPopup(
                    this,
                    StringUtils.getString(R.string.reminder),
                    "拨通后请说明来自家园汇",
                    StringUtils.getString(R.string.mlvb_cancel),
                    StringUtils.getString(R.string.mlvb_ok),
                    2
                )
            ).show()
        }
    }

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_dongtai)
    }

    private fun getClientService() {
        showLoadingDialog("加载中...")
        val mDisposable = object : BaseObserver<CsImModel>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: CsImModel?) {
                closeLoadingDialog()
                // Without data the dialog is closed and no chat is opened.
                if (response?.data == null) {
                    return
                }
                val chatInfo = ChatInfo()
                chatInfo.id = response?.data?.im
                chatInfo.chatName = "家园汇"
                chatInfo.type = 1
                val intent = Intent()
                // The activity is started from the application context, which is not an Activity,
                // so Android requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The cast selects the Serializable overload of putExtra.
                intent.putExtra("chatInfo", chatInfo as Serializable?)
                ActivityManager.JumpActivity(
                    applicationContext,
                    ChatActivity::class.java,
                    intent
                )
            }
        }
        setDispose(mDisposable)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getCsIm(PostBean()),
                mDisposable
            )
    }
    /**
     * 去预约
     *
     * @param tel
     * 预约人联系电话
     */
    private fun toAppointment(name: String, tel: String) {
        val mDisposable = object : BaseObserver<AppointmentResultModel>() {
            override fun onSuccess(response: AppointmentResultModel) {
                closeLoadingDialog()
                // The success toast and the appointment banner appear only when meta.msg is
                // exactly "OK"; any other reply shows nothing.
                if (response.meta.msg == "OK") {
                    ToastUtils.showShort(response.response.msg)
                    // The banner is only ever switched to visible here, so repeated bookings leave
                    // it shown.
                    if (ll_appointment.visibility == View.GONE) {
                        ll_appointment.visibility = View.VISIBLE
                    }
                }
            }
            // Any failure shows the same fixed message, whatever the state or message values are.
            override fun onFailed(state: Int, message: String) {
                ToastUtils.showShort("预约失败")
                closeLoadingDialog()
            }
        }
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).addAppointmentHouse(tel, name, "6"), mDisposable
        )
    }

    /**
     * Delivered on the main thread because the handler starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAppModel(exitAppModel: ExitAppModel) {
        // Only exitType 2 is handled; every other value is ignored.
        if (exitAppModel.exitType == 2) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Constants.CONTACT_NUMBER}"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initData so that EventBus keeps no reference to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

/*
 * Shows a searchable, paged list of activities and lets a logged-in user sign up for one, paying
 * first when the sign-up dialog asks for it. Pull-to-refresh and load-more both go through
 * getData, which reads mPageNum and the search text and then fills or extends the adapter. A free
 * sign-up calls postData at once. A paid one stores the name, phone and row in username, content
 * and position, then calls payCostAdd, and wxCallBack or aliCallBack later read those fields to
 * call postData. The activity registers with EventBus in initView and unregisters in onDestroy,
 * and the payment callbacks arrive through that bus.
 */
package com.gallebex.house.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.ActivityCenterListModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.model.WxPayOrderModel
import com.gallebex.house.ui.act.adapters.ActivityCenterAdapter
import com.gallebex.house.ui.dialog.ActSignUpDialog
import com.gallebex.house.ui.dialog.ActSuccessDialog
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.PayResult
import com.gallebex.house.utils.PayUtils

import kotlinx.android.synthetic.main.activity_aty_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 活动中心
 */
class ActivityCenterActivity : AppActivity() {

    /**
     * Row index of the activity being paid for, read back by both payment callbacks to find the
     * item id and the row to mark as joined. The listener lambdas have their own position
     * parameter, which hides this field, so the code writes it through
     * this@ActivityCenterActivity.
     */
    var position = 0

    private val mAdapter = ActivityCenterAdapter()
    /**
     * Page requested by getData, where 1 means a fresh list that replaces the adapter data.
     * onLoadMore raises it before the request and the failure paths lower it again, so after a
     * failed load-more the next attempt asks for the same page.
     */
    private var mPageNum = 1

    /**
     * Name and phone from the sign-up dialog, held across the payment round trip; content carries
     * the phone value and is later sent as info.
     */
    var username:String=""
    var content:String=""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_aty_center)
    }

    override fun initView() {
        super.initView()
        // EventBus rejects registering the same subscriber twice, so the check lets initView run
        // again without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setTitleName("活动中心")
        toright_text.visibility = View.VISIBLE
        toright_text.text = "我参加的"
        toright_text.textSize = 14f
        // Opens MyActActivity only when LoginUtils.checkLogin passes; otherwise the click does
        // nothing here.
        toright_text.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(this@ActivityCenterActivity,MyActActivity::class.java)
        }
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this@ActivityCenterActivity)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
        et_search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The search key calls autoRefresh, which reaches onRefresh and reloads page 1 with the
        // current et_search text as keyword. Returning false leaves the action unconsumed.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.autoRefresh()
                SoftKeyBoardUtil.hideKeyBoard(et_search)
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData()
            }
        })

        // A false isSignUp does nothing. A dialog status of 0 posts the sign-up directly with
        // status "0"; any other status saves the fields and starts payCostAdd with the dialog's
        // payType and amount.
        mAdapter.setOnSignUpActivityListener { item, position, isSignUp ->
            if (!LoginUtils.checkLogin()) {
                return@setOnSignUpActivityListener
            }
            if(isSignUp){
                //立即报名
                val signUpDialog = ActSignUpDialog(this@ActivityCenterActivity)
                signUpDialog.setPrice(item.price)
                signUpDialog.setOnClickListener { name, phone, amount, payType, status ->

                    if(status==0){
                        postData(item.id,name,phone,"0",position)
                    }else{
                        this@ActivityCenterActivity.username=name
                        this@ActivityCenterActivity.content=phone
                        this@ActivityCenterActivity.position=position
                        payCostAdd(payType,item.id,amount)
                    }
                }
                signUpDialog.show()
            }
        }

        // Passes the tapped item's id under the key "itemId" to ActDetailsActivity.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = Bundle()
            val item = mAdapter.getItem(position)
            data.putString("itemId",item.id)
            ActivityManager.JumpActivity(this@ActivityCenterActivity,ActDetailsActivity::class.java,data)
        }
        // Runs after the listeners are attached, because autoRefresh calls onRefresh and that
        // performs the first load.
        refreshLayout.autoRefresh()
    }


    /**
     * Builds a request for page mPageNum with Constants.PARAME.LIST_PAGE rows and the search text
     * as keyword, then handles the reply in the observer below.
     */
    private fun getData() {

        val postBean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        postBean.page = page
        postBean.keyword = et_search.text.toString()

        val observer = object : BaseObserver<ActivityCenterListModel>() {
            // On page 1 it closes the refresh and shows the empty view; in every case it closes
            // load-more and steps mPageNum back.
            override fun onFailed(state: Int, message: String) {
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                refreshLayout.finishLoadMore()
                mPageNum--
            }

            override fun onSuccess(response: ActivityCenterListModel) {
                // A reply with null data shows the empty view and closes both indicators without
                // touching mPageNum or the load-more switch.
                if(response.data==null){
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }

                recyclerView.visibility = View.VISIBLE
                val data = response.data?.list
                // Page 1 replaces the list through setNewInstance; later pages are appended, and a
                // null list on a later page adds nothing.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(data)
                    refreshLayout.finishRefresh()
                } else {
                    if (data != null)
                        mAdapter.addData(data)
                }
                refreshLayout.finishLoadMore()
                // Decides whether more pages exist. With a pageSize of 10, a page of 7 rows turns
                // load-more off and enables the empty footer, a page of 10 keeps load-more on, and
                // 0 rows turns it off.
                val size = data?.size ?: 0
                if (size > 0) {
                    if (size < page.pageSize) {
                        refreshLayout.setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }

                // Checks the whole adapter list rather than this page, so an empty later page
                // keeps the earlier rows on screen.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }

            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                refreshLayout.finishLoadMore()
                mPageNum--
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getListEvent(postBean), observer)

    }


    /**
     * 报名
     */
    private fun postData(aid: String, name: String, info: String, status: String,index:Int) {

        // Sends the sign-up for activity aid. The row is marked joined only when code is 200,
        // isSuccess holds and data.status is 1. Then setIsJoin(1) and notifyItemChanged redraw
        // that row. Other data shows its msg, and success with null data shows nothing.
        showLoadingDialog("提交中...")
        val postBean = PostBean()
        postBean.aid = aid
        postBean.realname = name
        postBean.info = info
        postBean.status = status
        val observer = object : BaseObserver<ResultDataModel>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("报名失败,$message")
            }

            override fun onSuccess(response: ResultDataModel) {
                closeLoadingDialog()
                if (response.code == 200 && response.isSuccess) {
                    if(response.data!=null &&response.data.status==1){
                        showSuccessDialog()
                        mAdapter.data[index].setIsJoin(1)
                        mAdapter.notifyItemChanged(index)
                    }else if(response.data!=null){
                        ToastUtils.showShort(response.data.msg)
                    }
                } else {
                    // Non-200 or unsuccessful replies show the server message after the failure
                    // prefix.
                    ToastUtils.showShort("报名失败," + response.msg)
                }
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).joinActivity(
                postBean
            ), observer
        )
    }

    /**
     * Shows the success dialog with an empty bottom-button listener.
     */
    private fun showSuccessDialog(){
        val actSuccessDialog = ActSuccessDialog(this@ActivityCenterActivity)
        actSuccessDialog.setOnClickBottomListener {

        }
        actSuccessDialog.show()
    }

    //购买活动报名名额
    //platform = alipay // 表示支付宝支付
    //platform = wxpay // 表示微信支付
    private fun payCostAdd(platform:String,num:String,amount:String){
        // Creates a payment order. The values for type, operat, source, counts "1" and trade_type
        // "APP" are fixed, and num carries the activity id.
        showLoadingDialog("提交中...")
        val postBean = PostBean()
        postBean.platform = platform
        postBean.type = "活动报名"
        postBean.operat = "活动中心"
        postBean.num = num //活动id
        postBean.amount = amount
        postBean.source = "activity"
        postBean.counts = "1"
        postBean.trade_type = "APP"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).paycostAdd(postBean),
            object : BaseObserver<WxPayOrderModel>() {
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: WxPayOrderModel?) {
                    closeLoadingDialog()
                    // A non-null, non-zero data.status counts as a created order. flag is set
                    // before the payment starts so that the EventBus callbacks accept its result.
                    // wxpay receives the whole data object and alipay only packages. Any other
                    // platform value sets flag but starts nothing.
                    if(response?.data?.status!=null && response?.data?.status!=0){
                        flag = "ActivityCenterActivity"
                        if(platform=="wxpay"){
                            PayUtils.getInstance().wxPay(this@ActivityCenterActivity,response?.data)
                        }else if(platform=="alipay"){
                            PayUtils.getInstance().aliPay(this@ActivityCenterActivity,response?.data?.packages)
                        }
                    }else{
                        // Without an order, null data shows a fixed error toast; otherwise the
                        // server's msg is shown.
                        if(response?.data==null){
                            ToastCustomUtils.showShort("数据异常")
                        }else{
                            ToastCustomUtils.showShort(response.data?.msg)
                        }

                    }
                }

                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            }
        )
    }

    /**
     * Empty until payCostAdd receives an order; both callbacks return early unless it equals
     * "ActivityCenterActivity".
     */
    var flag = ""
    /**
     * 微信回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxCallBack(resp: BaseResp) {
        if (!TextUtils.equals(flag, "ActivityCenterActivity")) {
            return
        }
        // Only pay-type responses are handled. ERR_OK posts the sign-up using the stored username,
        // content and position. Cancel and send-failure show toasts, and any other error code is
        // ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    //支付成功
                    val itemId = mAdapter.getItem(position).id
                    postData(itemId,username,content,"0",position)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    //取消支付
                    ToastCustomUtils.showShort("取消支付")
                }
                BaseResp.ErrCode.ERR_SENT_FAILED -> {
                    //支付失败
                    ToastCustomUtils.showShort("支付失败")
                }
            }
        }

    }
    /**
     * 订单状态处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliCallBack(payResult: PayResult) {
        if (!TextUtils.equals(flag, "ActivityCenterActivity")){
            return
        }
        // Only a resultStatus equal to "9000" leads to the sign-up post with the stored fields;
        // any other status is dropped without a message.
        if (TextUtils.equals(payResult.resultStatus, "9000")) {
            val itemId = mAdapter.getItem(position).id
            postData(itemId,username,content,"0",position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView so the bus stops delivering payment events to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}

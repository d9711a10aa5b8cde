/*
 * Lets the user pay to place an item on top: a price-tier request fills list, a wheel popup sets
 * price and days from the chosen tier, and a row tap picks WeChat or Alipay. Submit checks these
 * choices, posts an order with the starting intent's itemId, and passes the response to PayUtils
 * for the chosen platform. Payment results come back as EventBus events, and a success sets
 * RESULT_OK and closes the screen.
 */
package com.gallebex.house.ui.rentTimeLine

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.IsInstallUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RTLPayInfoModel
import com.gallebex.house.model.WxPayOrderModel
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.utils.PayResult
import com.gallebex.house.utils.PayUtils
import kotlinx.android.synthetic.main.activity_rtl_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 租房圈置顶支付
 *
 */
class RTLPayActivity : AppActivity() {
    var price: String = ""//所选天数的价格
    var days = ""//所选天数
    /**
     * Defaults to "wxpay" to match the checkbox state set in initView. The two row click handlers
     * are the only code that change it.
     */
    var platform = "wxpay" //wxpay/alipay
    var itemId: String = ""//条目id
    /**
     * Filled asynchronously by getData. Until that request succeeds, tapping the date field shows
     * "数据异常" instead of opening the picker.
     */
    val list = ArrayList<RTLPayInfoModel.Data>()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rtl_pay)
    }

    override fun initView() {
        super.initView()
        setTitleName("提交订单")
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // Because of the "" default, itemId becomes an empty string rather than null when the
            // key is absent.
            itemId = bundle?.getString("itemId", "")!!
        }
        cb_wxPay.isChecked = true
        cb_aliPay.isChecked = false
        // Both boxes are made unclickable, so only the ll_wxPay and ll_aliPay rows change them.
        // This keeps the checkmarks and platform in step.
        cb_wxPay.isClickable = false
        cb_aliPay.isClickable = false

        getData()

    }

    override fun initData() {
        super.initData()

        // EventBus rejects a second registration of the same subscriber, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)

        }

        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white)

            .navigationBarColor(R.color.white).init()

    }

    override fun initEvent() {
        super.initEvent()
        ll_wxPay.setOnClickListener {
            cb_wxPay.isChecked = true
            cb_aliPay.isChecked = false
            platform = "wxpay"
        }
        ll_aliPay.setOnClickListener {
            cb_wxPay.isChecked = false
            cb_aliPay.isChecked = true
            platform = "alipay"
        }

        tv_top_date.setOnClickListener {
            if (list.isNotEmpty()) {
                showTypeDialog(list)
            } else {
                ToastCustomUtils.showShort("数据异常")
            }
        }

        tv_submit.setOnClickListener {
            //支付逻辑
            if (!IsInstallUtils.getInstance().isWeixinAvilible(this) && platform == "wxpay") {
                ToastCustomUtils.showShort(StringUtils.getString(R.string.instaill_wechat))
                return@setOnClickListener
            }
            if (platform.isEmpty()) {
                ToastUtils.showShort("请选择支付方式")
                return@setOnClickListener
            }
            // price and days are set only by the wheel popup. Before a tier is picked they are "",
            // and submit returns without a message.
            if (price.isEmpty() || price.toDouble() <= 0) {
                return@setOnClickListener
            }
            if (days.isEmpty() || days.toInt() <= 0) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tv_top_date.text.toString())) {
                ToastUtils.showShort(tv_top_date.hint.toString())
                return@setOnClickListener
            }


            // The selected tier label is sent as type, the fixed circle label as operat, itemId as
            // num, price as amount and days as counts.
            payCostAdd(
                platform,
                tv_top_date.text.toString(),
                "租房圈",
                itemId,
                price,
                days
            )
        }
    }


    private fun payCostAdd(
        platform: String,
        type: String,
        operat: String,
        num: String,
        amount: String,
        counts: String
    ) {
        // Each of the three callbacks closes this dialog, so it is never left open.
        showLoadingDialog("提交中...")
        val postBean = PostBean().apply {
            this.platform = platform
            this.type = type
            this.operat = operat
            this.num = num
            this.amount = amount
            this.source = "placedTop"
            this.counts = counts
        }
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .paycostAdd(postBean), object : BaseObserver<WxPayOrderModel>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: WxPayOrderModel?) {
                closeLoadingDialog()
                // Only a non-null, non-zero status starts payment. For example, status 1 with
                // "alipay" passes just the packages string, while "wxpay" gets the whole data
                // object. Status 0 shows the server's msg; a null data shows "数据异常".
                if (response?.data?.status != null && response?.data?.status != 0) {
                    if (platform == "wxpay") {
                        PayUtils.getInstance().wxPay(this@RTLPayActivity, response?.data)
                    } else if (platform == "alipay") {
                        PayUtils.getInstance().aliPay(this@RTLPayActivity, response?.data?.packages)
                    }
                } else {
                    if (response?.data == null) {
                        ToastCustomUtils.showShort("数据异常")
                    } else {
                        ToastCustomUtils.showShort(response?.data?.msg)
                    }
                    return
                }
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                closeLoadingDialog()
            }
        })

    }


    /**
     * 微信支付回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxCallBack(resp: BaseResp) {
        // Only pay-type responses are handled, so other BaseResp events on the bus are ignored.
        // Cancel and sent-failed only show a toast and leave the screen open for another try. Any
        // other error code shows nothing.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    ToastCustomUtils.showShort("支付成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastCustomUtils.showShort("取消支付")
                }
                BaseResp.ErrCode.ERR_SENT_FAILED -> {
                    ToastCustomUtils.showShort("支付失败")
                }
            }
        }
    }

    /**
     * 支付宝回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliCallBack(payResult: PayResult) {
        // Only this status closes the screen with RESULT_OK. Any other status leaves the screen
        // open and shows no message.
        if (TextUtils.equals(payResult.resultStatus, "9000")) {
            ToastCustomUtils.showShort("支付成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Sends an empty PostBean. Failures and exceptions are silent, so list stays empty and the
     * picker keeps refusing to open.
     */
    private fun getData() {
        val postBean = PostBean()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .listTopPriceSet(postBean), object : BaseObserver<RTLPayInfoModel>() {
            override fun onFailed(state: Int, message: String?) {
            }

            override fun onSuccess(response: RTLPayInfoModel) {
                // A null data returns early and keeps whatever list already held.
                if (response.data == null) {
                    return
                }
                // Clearing before addAll makes a repeated load replace the tiers instead of
                // appending to them.
                list.clear()
                list.addAll(response.data)
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
            }
        })
    }

    private fun showTypeDialog(data: List<RTLPayInfoModel.Data>) {
        // Labels are added in data's order, so the index the popup reports maps straight back to
        // data[index].
        val list = ArrayList<String>()
        data.forEachIndexed { index, item ->
            list.add(item.name)
        }
        // The current label is handed to the popup along with the labels.
        val selectStr = tv_top_date.text.toString()

        XPopup.Builder(this)
            .asCustom(
                CommonWheelPopup(this, list, selectStr) { label: String, index: Int ->
                    price = data[index].price
                    days = data[index].day
                    tv_top_date.text = label
                    tv_top_date.tag = days
                    // For example, a tier with price "30" shows "30元".
                    tv_price.text = "${price}元"
                }
            ).show()
    }
}

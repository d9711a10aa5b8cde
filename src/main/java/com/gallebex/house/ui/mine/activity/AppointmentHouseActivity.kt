/*
 * Collects a payment for a listed item: the launching intent supplies price, name and itemId, the
 * user picks WeChat or Alipay and accepts the service agreement, and submitting posts an order
 * through paycostAdd. On success the returned order data is handed to PayUtils for the chosen
 * platform, and the activity waits for the payment outcome. That outcome arrives as an EventBus
 * event handled by wxCallBack or aliCallBack on the main thread, and these handlers are the only
 * places that set RESULT_OK and finish. EventBus registration in initData has to happen before the
 * wallet result is posted, or the outcome is never delivered.
 */
package com.gallebex.house.ui.mine.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.IsInstallUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.ruffian.library.widget.RCheckBox
import com.ruffian.library.widget.RTextView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.WxPayOrderModel
import com.gallebex.house.utils.PayResult
import com.gallebex.house.utils.PayUtils
import com.gallebex.house.webview.CommonWebviewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppointmentHouseActivity : AppActivity() {
    var price = ""
    var name = ""
    /**
     * Selected payment channel; it defaults to WeChat and is switched only by the two row click
     * handlers, matching the checkbox defaults set in initView.
     */
    var platform = "wxpay"
    var itemId = ""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_appointment_house)
    }

    override fun initView() {
        super.initView()
        setTitleName("提交订单")

        // getString with a default yields an empty string when the key is missing, but the !!
        // throws if the intent carries no extras bundle at all; itemId has no default, so the
        // caller must always supply it.
        price = intent.extras?.getString("price","")!!
        name = intent.extras?.getString("name","")!!
        itemId = intent.getStringExtra("itemId")!!

        findViewById<TextView>(R.id.tv_price).setText(price + "元/套")
        findViewById<TextView>(R.id.tv_name).setText(name)
        findViewById<RCheckBox>(R.id.cb_wxPay).setChecked(true)
        findViewById<RCheckBox>(R.id.cb_aliPay).setChecked(false)
        // The checkboxes themselves are not clickable, so the selection changes only through the
        // surrounding rows in initEvent, which keep exactly one of them checked.
        findViewById<RCheckBox>(R.id.cb_wxPay).setClickable(false)
        findViewById<RCheckBox>(R.id.cb_aliPay).setClickable(false)

    }


    override fun initData() {
        super.initData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener{
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("ExtraStringTitle", "实勘挂牌用户服务协议")
            intent.putExtra(
                "ExtraStringUrl",
                Constants.APPOINTMENT_HOUSE
            )
            ActivityManager.JumpActivity(this, CommonWebviewActivity::class.java, intent)
        }

        findViewById<LinearLayout>(R.id.ll_wxPay).setOnClickListener {
            findViewById<RCheckBox>(R.id.cb_wxPay).setChecked(true)
            findViewById<RCheckBox>(R.id.cb_aliPay).setChecked(false)
            platform = "wxpay"
        }

        findViewById<LinearLayout>(R.id.ll_aliPay).setOnClickListener {
            findViewById<RCheckBox>(R.id.cb_wxPay).setChecked(false)
            findViewById<RCheckBox>(R.id.cb_aliPay).setChecked(true)
            platform = "alipay"
        }

        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            //校验协议
            if (!findViewById<CheckBox>(R.id.checkBox).isChecked) {
                ToastUtils.showShort("请先阅读实勘挂牌用户服务协议")
                return@setOnClickListener
            }
            //微信未安装
            if (!IsInstallUtils.getInstance().isWeixinAvilible(this) && platform == "wxpay"
            ) {
                ToastCustomUtils.showShort(StringUtils.getString(R.string.instaill_wechat))
                return@setOnClickListener
            }
            //校验字段
            if (platform.isEmpty()) {
                ToastUtils.showShort("请选择支付方式")
                return@setOnClickListener
            }
            //校验价格
            if (price.isEmpty() || price.toDouble() <= 0) {
                return@setOnClickListener
            }

            // The item name is sent as the order type, and the fixed operation label is sent as
            // operat.
            payCostAdd(platform, name, "租房", itemId, price)
        }
    }

    /**
     * Builds the order body, shows a loading dialog that every callback closes, and starts the
     * wallet SDK for the platform captured when submit was pressed.
     */
    private fun payCostAdd(platform: String, type: String, operat: String, num: String, amount: String) {
        showLoadingDialog("提交中...")
        val bean = PostBean()
        bean.platform = platform
        bean.type = type
        bean.operat = operat
        bean.num = num
        bean.amount = amount
        bean.source = "signing"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).paycostAdd(bean),
            object :
                BaseObserver<WxPayOrderModel>() {
                override fun onFailed(
                    state: Int,
                    message: String
                ) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: WxPayOrderModel?) {
                    closeLoadingDialog()
                    // A missing data block or a status of null or 0 counts as a rejection: with no
                    // data a generic error toast is shown, otherwise the server's msg is shown.
                    if (response?.data?.status == null || response?.data?.status == 0) {
                        if (response?.data == null) {
                            ToastCustomUtils.showShort("数据异常")
                        } else {
                            ToastCustomUtils.showShort(response.data?.msg)
                        }
                        return
                    }

                    // WeChat receives the whole data object, while Alipay gets only the packages
                    // string.
                    if (platform == "wxpay") {
                        PayUtils.getInstance().wxPay(
                            this@AppointmentHouseActivity,
                            response!!.data
                        )
                    } else if (platform == "alipay") {
                        PayUtils.getInstance().aliPay(
                            this@AppointmentHouseActivity,
                            response?.data?.packages
                        )
                    }

                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })
    }

    /**
     * Reacts only to WeChat pay responses; success sets RESULT_OK and closes, cancel and send
     * failure only show a toast, and any other error code is ignored and leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxCallBack(resp: BaseResp) {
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
     * Only result status "9000" is handled, closing with RESULT_OK; every other status is ignored
     * silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliCallBack(payResult: PayResult) {
        if (TextUtils.equals(payResult.resultStatus, "9000")) {
            ToastCustomUtils.showShort("支付成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

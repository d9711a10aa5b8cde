/*
 * Runs a bill-recharge screen. It reads an HTML notice, a title and a list of PayType entries from
 * its arguments, shows the notice in a WebView, fills the company selector from the list, and
 * loads that company's price grid from the server. The title decides whether the number field
 * expects an 11-digit phone number or a 10-digit account number. A company whose sale is at or
 * below zero shows the cl_tip banner and blocks submission. Submitting opens a bottom sheet to
 * choose WeChat Pay or Alipay, posts the order through paycostAdd, and passes the reply to
 * PayUtils. Payment results come back through EventBus, so the fragment registers in initView and
 * unregisters in onDestroyView.
 */
package com.gallebex.house.ui.recharge_payment.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.IsInstallUtils
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.widget.search.ClearEditText
import com.ruffian.library.widget.RCheckBox
import com.ruffian.library.widget.RTextView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.StatementModel
import com.gallebex.house.model.WxPayOrderModel
import com.gallebex.house.model.productInfoModel
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.recharge_payment.RechargeHistoryActivity
import com.gallebex.house.ui.recharge_payment.adapters.CompanyTypeAdapter
import com.gallebex.house.ui.recharge_payment.adapters.PriceTypeAdapter
import com.gallebex.house.utils.PayResult
import com.gallebex.house.utils.PayUtils
import com.gallebex.house.view.dialog.RechargeCallBackDialog
import com.gallebex.house.witger.GridItemDecoration
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeFragment : BaseFragment() {

    /**
     * HTML shown in the WebView, taken from the "itemInfo" argument. If that argument is absent it
     * becomes the text "null", because toString() is applied to the nullable result.
     */
    var info = ""

    /**
     * Recharge type sent as type in both requests. When it contains "话费", initRecharge switches
     * the form to phone-number mode.
     */
    var mTitle = ""

    /**
     * Companies offered in the selector. operat is both the displayed and the posted company name,
     * and sale at or below zero marks the company as unavailable.
     */
    var list = ArrayList<StatementModel.PayType>()

    /**
     * Price-grid adapter, created on first use so that initRecycleView, paycostInfo and the submit
     * handler share one instance.
     */
    private val mAdapter by lazy {
        PriceTypeAdapter()
    }

    override fun initView(view: View) {
        super.initView(view)
        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // rejects. The matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        info = arguments?.getString("itemInfo").toString()
        mTitle = arguments?.getString("itemTitle").toString()
        // The "item" list is required: if the argument is missing, the !! throws.
        list = arguments?.getParcelableArrayList<StatementModel.PayType>("item")!!
        // info is never null here (see the field), so the !! inside setWebView holds for this
        // call.
        setWebView(requireView().findViewById(R.id.webView), info)
        // The grid must have its adapter before initRecharge runs, because initRecharge starts
        // paycostInfo, whose response fills mAdapter.
        initRecycleView()
        initRecharge()


        //标签
        val builder = SpannableStringUtils.getBuilder("充值前，请注意阅读下面的《用户须知》，" +
                "如是携号转网的，或是电费、话费充值前账户已欠费的，请在充值前")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("联系客服")
            .setForegroundColor(Color.parseColor("#527CEA"))
            .append("，以免影响充值优惠和充值到帐")
            .setForegroundColor(Color.parseColor("#999999"))
            .create()

        // The click listener in initEvent covers this whole TextView, not only the coloured
        // segment, so a tap anywhere opens the chat.
        requireView().findViewById<TextView>(R.id.tv_service).text = builder

    }

    override fun initEvent() {
        super.initEvent()

        requireView().findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            // initRecharge or the company dialog shows cl_tip when the chosen company's sale is at
            // or below zero. This check refuses submission in that state even if the button still
            // receives clicks.
            if (requireView().findViewById<ConstraintLayout>(R.id.cl_tip).isVisible) {
                ToastCustomUtils.showShort("名额已满")
                return@setOnClickListener
            }

            // The hint set in initRecharge picks the rule: a phone hint needs exactly 11
            // characters, and the account-number hint below needs exactly 10.
            if (requireView().findViewById<ClearEditText>(R.id.et_number).hint.toString().contains("手机")) {
                // When the length is wrong, require runs its message lambda. That lambda toasts
                // the hint and returns from the listener before require can throw, so a
                // 10-character phone number stops here with no exception.
                require(requireView().findViewById<ClearEditText>(R.id.et_number).text.toString().length == 11) {
                    ToastCustomUtils.showShort(requireView().findViewById<ClearEditText>(R.id.et_number).hint.toString())
                    return@setOnClickListener
                }
            }

            if (requireView().findViewById<ClearEditText>(R.id.et_number).hint.toString().contains("户号")) {
                require(requireView().findViewById<ClearEditText>(R.id.et_number).text.toString().length == 10) {
                    ToastCustomUtils.showShort(requireView().findViewById<ClearEditText>(R.id.et_number).hint.toString())
                    return@setOnClickListener
                }
            }

            // No dialog opens until paycostInfo has filled the grid with at least one price. The
            // amount passed is whichever price the adapter reports as selected.
            if (mAdapter.itemCount > 0)
                showSubmitDialog(
                    mTitle,
                    requireView().findViewById<TextView>(R.id.tv_company_1).text.toString(),
                    requireView().findViewById<ClearEditText>(R.id.et_number).text.toString(),
                    mAdapter.getSelectPrice()
                )
        }

        requireView().findViewById<LinearLayout>(R.id.ll_company).setOnClickListener {
            showCommunicationDialog(
                requireView().findViewById<TextView>(R.id.tv_company_1), list
            )
        }

        // Opens a chat with a fixed customer-service id. The ChatInfo is passed as a Serializable
        // extra under "chatInfo".
        requireView().findViewById<TextView>(R.id.tv_service).setOnClickListener {
            val chatInfo = ChatInfo()
            chatInfo.id = "1056176"
            chatInfo.chatName = "客服"
            chatInfo.type = 1

            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("chatInfo", chatInfo as Serializable)
            ActivityManager.JumpActivity(
                activity, ChatActivity::class.java, intent
            )
        }

    }


    /**
     * Makes the first company the default, then sets the number hint and the label from mTitle.
     */
    private fun initRecharge() {
        if (list.isNotEmpty()) {
            if (list.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_company_1).text = list[0].operat

                // Same availability rule as the company dialog. A sale of 0 or below shows cl_tip
                // and makes the submit button selected and unclickable; otherwise both are
                // reversed.
                if (list[0].sale <= 0) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_tip).isVisible = true
                    requireView().findViewById<RTextView>(R.id.tv_submit).isSelected = true
                    requireView().findViewById<RTextView>(R.id.tv_submit).isClickable = false
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_tip).isVisible = false
                    requireView().findViewById<RTextView>(R.id.tv_submit).isSelected = false
                    requireView().findViewById<RTextView>(R.id.tv_submit).isClickable = true
                }

                // Reads the company back from tv_company_1, which was just set to list[0].operat,
                // and loads its prices.
                paycostInfo(mTitle, requireView().findViewById<TextView>(R.id.tv_company_1).text.toString())
            }
        }


        // This runs even when list is empty, but then no prices load and submit never opens the
        // payment sheet.
        if (mTitle.contains("话费")) {
            requireView().findViewById<ClearEditText>(R.id.et_number).setHint("请输入手机号码")
            requireView().findViewById<TextView>(R.id.tv_company_title_1).text = "运营商"
        } else {
            requireView().findViewById<ClearEditText>(R.id.et_number).setHint("请输入10位缴费户号")
            requireView().findViewById<TextView>(R.id.tv_company_title_1).text = "缴费单位"
        }
    }


    /**
     * Fetches the price options for one type and company. A loading dialog covers the request, and
     * each callback closes it.
     */
    private fun paycostInfo(type: String, operat: String) {
        showLoadingDialog("加载中...")

        val postBean = PostBean()
        postBean.type = type
        postBean.operat = operat

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).paycostInfo(postBean),
            object : BaseObserver<productInfoModel>() {
                override fun onSuccess(response: productInfoModel?) {
                    closeLoadingDialog()

                    if (response != null) {
                        // The selection is reset to position 0 before the new list replaces the
                        // old one.
                        mAdapter.setSelect(0)
                        mAdapter.setList(response.data)
                    }
                }

                // Failures only close the loader, so the grid keeps its previous contents.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })
    }


    private fun initRecycleView() {
        // Three prices per row, with 12dp gaps drawn in a transparent colour.
        requireView().findViewById<RecyclerView>(R.id.rv_price).layoutManager =
            GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_price).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_price).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(12f),
                Color.parseColor("#00000000"),
                false
            )
        )

        // Tapping a price only moves the selection. The amount is read from the adapter when
        // submit is pressed.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelect(position)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun setWebView(webView: WebView, content: String?) {

        val webSettings: WebSettings = webView.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true        // 让WebView能够执行javaScript
        // textZoom is a percentage, so 300 renders text at three times the default size. Wide
        // viewport with overview mode fits the page to the screen width.
        webSettings.textZoom = 300

        // With a null base URL, the HTML string is loaded directly as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, content!!, "text/html", "utf-8", null)
    }


    /**
     * Bottom sheet listing the companies. The only caller passes tv_company_1 as textView.
     */
    private fun showCommunicationDialog(
        textView: TextView,
        list: List<StatementModel.PayType>
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_recharge_type, null)
        val tvCancel = view.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = CompanyTypeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        adapter.setList(list)

        // The label is updated first because paycostInfo below reads the company from
        // tv_company_1, not from the clicked item.
        adapter.setOnItemClickListener { _, _, position ->
            textView.text = adapter.getItem(position)?.operat


            // A null item or null sale makes the !! throw. Otherwise this applies the same sale
            // rule as initRecharge.
            if (adapter.getItem(position)?.sale!! <= 0) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_tip).isVisible = true
                requireView().findViewById<RTextView>(R.id.tv_submit).isSelected = true
                requireView().findViewById<RTextView>(R.id.tv_submit).isClickable = false
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_tip).isVisible = false
                requireView().findViewById<RTextView>(R.id.tv_submit).isSelected = false
                requireView().findViewById<RTextView>(R.id.tv_submit).isClickable = true
            }

            paycostInfo(mTitle, requireView().findViewById<TextView>(R.id.tv_company_1).text.toString())
            dialog.dismiss()
        }

        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        val window = dialog.window
        val bottomSheet = window?.findViewById<View>(R.id.design_bottom_sheet)
        // Clearing the design_bottom_sheet background lets the inflated layout's own background
        // show through.
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        dialog.show()

    }


    /**
     * Payment-method sheet for the order being submitted. Here mTitle is a parameter that shadows
     * the field.
     */
    private fun showSubmitDialog(
        mTitle: String,
        company: String,
        number: String,
        amount: String
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_payment_type, null)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val cbWxPay = view.findViewById<RCheckBox>(R.id.cb_wxPay)
        val cbAliPay = view.findViewById<RCheckBox>(R.id.cb_aliPay)
        val llWxPay = view.findViewById<LinearLayout>(R.id.ll_wxPay)
        val llAliPay = view.findViewById<LinearLayout>(R.id.ll_aliPay)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val vLine = view.findViewById<View>(R.id.v_line)


        tvAmount.text = amount
        // WeChat Pay is the default. The checkboxes are made unclickable, so only the row clicks
        // below change payment, and the two boxes stay in step with it.
        var payment = "wxpay"

        cbWxPay.isChecked = true
        cbAliPay.isChecked = false
        cbWxPay.isClickable = false
        cbAliPay.isClickable = false


        llWxPay.setOnClickListener {
            cbWxPay.isChecked = true
            cbAliPay.isChecked = false
            payment = "wxpay"
        }

        llAliPay.setOnClickListener {
            cbWxPay.isChecked = false
            cbAliPay.isChecked = true
            payment = "alipay"
        }

        tvSubmit.setOnClickListener {
            // The install check applies only when WeChat Pay is chosen; Alipay submissions skip
            // it.
            if (!IsInstallUtils.getInstance().isWeixinAvilible(activity) && payment == "wxpay") {
                ToastCustomUtils.showShort(StringUtils.getString(R.string.instaill_wechat))
                return@setOnClickListener
            }

            if (payment.isEmpty()) return@setOnClickListener

            // The amount must parse as a number above zero. For example, "50" passes and "0" stops
            // here.
            if (tvAmount.text.isEmpty() || tvAmount.text.toString().toDouble() <= 0) return@setOnClickListener
            // The sheet closes once the request starts. The outcome arrives through paycostAdd's
            // callbacks and then through the EventBus subscribers.
            paycostAdd(payment, mTitle, company, number, tvAmount.text.toString())
            dialog.dismiss()
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        val window = dialog.window
        val bottomSheet = window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Posts the order with source "payCost", then starts the chosen payment flow from the server's
     * reply.
     */
    private fun paycostAdd(
        payment: String,
        mTitle: String,
        company: String,
        number: String,
        amount: String
    ) {
        showLoadingDialog("提交中...")

        val postBean = PostBean()
        postBean.platform = payment
        postBean.type = mTitle
        postBean.operat = company
        postBean.num = number
        postBean.amount = amount
        postBean.source = "payCost"

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).paycostAdd(postBean),
            object : BaseObserver<WxPayOrderModel>() {
                override fun onSuccess(response: WxPayOrderModel?) {
                    closeLoadingDialog()

                    // A null response, a null status or a status of 0 counts as rejected. With no
                    // data a generic error toast shows; otherwise the server's msg is shown.
                    if (response == null || response.data?.status == null || response.data?.status == 0) {
                        if (response?.data == null) {
                            ToastCustomUtils.showShort("数据异常")
                        } else {
                            ToastCustomUtils.showShort(response.data?.msg)
                        }
                    } else {
                        // WeChat Pay receives the whole data object, while Alipay receives only
                        // its packages field. Any other payment value does nothing.
                        if (payment == "wxpay") PayUtils.getInstance()
                            .wxPay(activity, response.data)
                        else
                            if (payment == "alipay") PayUtils.getInstance()
                                .aliPay(activity, response.data?.packages)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })
    }

    /**
     * Shown after a successful payment from either channel. Its button opens the recharge history
     * screen.
     */
    private fun showSuccessDialog() {
        val bottomDialog = RechargeCallBackDialog(activity)
        bottomDialog.setOnClickBottomListener {
            ActivityManager.JumpActivity(
                activity, RechargeHistoryActivity::class.java
            )
        }
        bottomDialog.show()
    }


    /**
     * Unregistering here matches the registration in initView, so each view lifetime registers
     * once and results stop reaching a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Receives WeChat SDK responses from the bus on the main thread, so it can show dialogs and
     * toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxCallBack(resp: BaseResp) {
        // Only pay responses are handled. errCode 0 opens the success dialog, -2 shows a cancel
        // toast, -3 shows a failure toast, and any other code is ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                0 -> {
                    showSuccessDialog()
                }
                -2 -> {
                    ToastCustomUtils.showShort("取消支付")
                }
                -3 -> {
                    ToastCustomUtils.showShort("支付失败")
                }
            }
        }
    }

    /**
     * Receives Alipay results posted as PayResult. Only resultStatus "9000" shows the success
     * dialog; every other status is silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliCallBack(payResult: PayResult) {
        if (TextUtils.equals(payResult.resultStatus, "9000")) {
            showSuccessDialog()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge
    }
}

/*
 * Builds a furnishing quote request from a chosen area, a typed built-up area and the logged-in
 * user's phone and nickname. initView lays out the consent sentence with two tappable links, and
 * each link opens the web view screen. initEvent wires the area picker and the submit button.
 * Submit runs its checks and then calls toOffer, which sends the request and, on an "OK" reply,
 * shows a dialog that closes the screen. The only state is in the views: tv_area holds the chosen
 * area and also feeds the picker's next opening.
 */
package com.gallebex.house.ui.home_furnishing

import android.content.Intent
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.search.ClearEditText
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RCheckBox
import com.ruffian.library.widget.RTextView
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AppointmentResultModel
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.dialog.SubmitSuccessDialog
import com.gallebex.house.webview.CommonWebviewActivity

class HomeFurnishOfferActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_home_furnish_offer)
    }

    override fun initView() {
        super.initView()
        // Top padding equals the status bar height, so the content of cl_top starts below the
        // status bar.
        findViewById<ConstraintLayout>(R.id.cl_top).setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)
        // The consent sentence is built from plain segments and two link segments, and each link
        // gets its own ClickableSpan.
        findViewById<TextView>(R.id.agreeTV).text = SpannableStringUtils.getBuilder("我已阅读并同意")
            .append(" 安家通隐私政策 ")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The two links differ only in the title string resource and the URL constant;
                    // both pass them under the ExtraStringTitle and ExtraStringUrl keys.
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy))
                    intent.putExtra("ExtraStringUrl", Constants.PROTOCOL)
                    ActivityManager.JumpActivity(this@HomeFurnishOfferActivity, CommonWebviewActivity::class.java, intent)
                }

                // Replaces the default link look: no underline, no shadow, text drawn in
                // color_5079E4.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                    ds.color = ColorUtils.getColor(R.color.color_5079E4)
                    ds.strokeMiter = 3f
                }
            })
            .append("和")
            .append(" 安家通用户服务协议 ")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.user_service_agreement))
                    intent.putExtra("ExtraStringUrl", Constants.SERVICEAGREEMENT)
                    ActivityManager.JumpActivity(this@HomeFurnishOfferActivity, CommonWebviewActivity::class.java, intent)
                }

                // Same drawing as the privacy link, so both links look alike.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                    ds.color = ColorUtils.getColor(R.color.color_5079E4)
                    ds.strokeMiter = 3f
                }
            })
            .append("且授权安家通通过电话对我的装修需求提供服务")
            .create()
        findViewById<TextView>(R.id.agreeTV).movementMethod = LinkMovementMethod.getInstance();//才能让Clickablespan起作用
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_area).setOnClickListener {
            // The current text is passed to AreaWheelPopup, and the picked item's name is written
            // back, so the next opening receives the last choice.
            val area = findViewById<TextView>(R.id.tv_area).text.toString()
            XPopup.Builder(this)
                .asCustom(AreaWheelPopup(this, area) {
                    findViewById<TextView>(R.id.tv_area).text = it.name
                }).show()
        }
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            // Checks run in this order: consent, area, built-up area, login. The first one that
            // fails ends the click, and only the first three show a toast.
            if (!findViewById<RCheckBox>(R.id.checkBox).isChecked) {
                ToastCustomUtils.showShort("请阅读并同意协议")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_area).text.toString())) {
                // The toast for an empty field reuses that field's hint text as its message.
                ToastCustomUtils.showShort(findViewById<TextView>(R.id.tv_area).hint.toString())
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<ClearEditText>(R.id.et_built_area).text.toString())) {
                ToastCustomUtils.showShort(findViewById<ClearEditText>(R.id.et_built_area).hint.toString())
                return@setOnClickListener
            }
            // Login is checked only after the inputs pass; when it fails, nothing more is shown
            // here.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Phone and nickname come from the stored user, not from any input on this screen.
            val tel = LoginUtils.getUser().mobile
            val area = findViewById<TextView>(R.id.tv_area).text.toString()
            val buildUpArea = findViewById<ClearEditText>(R.id.et_built_area).text.toString()
            val nickName = LoginUtils.getUser().nickName
            toOffer(tel, area, buildUpArea, nickName)
        }
    }

    /**
     * Sends tel, the fixed "25", area, build_up_area and username, in that order, to addloupanBm2;
     * the loading dialog shown here is closed on both outcomes.
     */
    private fun toOffer(tel: String, area: String, build_up_area: String, username: String) {
        showLoadingDialog("提交中...")
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addloupanBm2(tel, "25", area, build_up_area, username),
            object : BaseObserver<AppointmentResultModel>() {
                override fun onSuccess(response: AppointmentResultModel) {
                    closeLoadingDialog()
                    // Success depends only on meta.msg being exactly "OK"; any other value closes
                    // the loader with no message.
                    if (response.meta.msg == "OK") {
                        showSuccessDialog()
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    // The message from the failure callback is shown as it comes.
                    ToastUtils.showShort(message);
                    closeLoadingDialog();
                }
            }
        )
    }

    private fun showSuccessDialog() {
        SubmitSuccessDialog(this).apply {
            // The bottom button finishes this activity, so confirming the success dialog leaves
            // the screen.
            setOnClickBottomListener {
                finish()
            }
            setTips("后续将会有工作人员与您联系！")
            setTipsTxtSize(14)
            show()
        }
    }
}

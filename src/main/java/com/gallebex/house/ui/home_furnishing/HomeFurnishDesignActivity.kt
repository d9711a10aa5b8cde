/*
 * Collects a home furnishing design appointment. It asks the user to accept linked agreements,
 * pick an area, and be logged in, then submits the request to the server. initView builds the
 * agreement text, where each link opens CommonWebviewActivity with a title and a URL. initEvent
 * wires the area picker and the submit button, which leads to toOffer. On an "OK" reply toOffer
 * calls showSuccessDialog, whose button closes the screen.
 */
package com.gallebex.house.ui.home_furnishing

import android.content.Intent
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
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
import kotlinx.android.synthetic.main.activity_home_furnish_design.*

class HomeFurnishDesignActivity : AppActivity()  {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_home_furnish_design)
    }

    override fun initView() {
        super.initView()
        // Top padding equal to the status bar height keeps cl_top content from drawing under the
        // status bar.
        cl_top.setPadding(0, ScreenUtil.getStatusBarHeight(),0,0)

        // Both links pass their title and URL through the "ExtraStringTitle" and "ExtraStringUrl"
        // extras to CommonWebviewActivity. Only the privacy policy and service agreement segments
        // get click spans.
        agreeTV.text = SpannableStringUtils.getBuilder("我已阅读并同意")
            .append(" 宜居汇隐私政策 ").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    // FLAG_ACTIVITY_NEW_TASK is set on each link intent before it goes to
                    // ActivityManager.JumpActivity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy))
                    intent.putExtra("ExtraStringUrl", Constants.PROTOCOL)
                    ActivityManager.JumpActivity(
                        this@HomeFurnishDesignActivity,
                        CommonWebviewActivity::class.java,
                        intent
                    )
                }

                // Draws the link text with no underline or shadow and in color_5079E4. The second
                // span repeats this styling.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 去除下划线
                    ds.clearShadowLayer()
                    ds.color = ColorUtils.getColor(R.color.color_5079E4) //设置字体颜色
                    ds.strokeMiter = 3f
                }
            }).append("和").append(" 宜居汇用户服务协议 ").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.user_service_agreement))
                    intent.putExtra("ExtraStringUrl", Constants.SERVICEAGREEMENT)
                    ActivityManager.JumpActivity(
                        this@HomeFurnishDesignActivity,
                        CommonWebviewActivity::class.java,
                        intent
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 去除下划线
                    ds.clearShadowLayer()
                    ds.color = ColorUtils.getColor(R.color.color_5079E4) //设置字体颜色
                    ds.strokeMiter = 3f
                }
            }).append("且授权宜居汇通过电话对我的装修需求提供服务").create()
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would do nothing.
        agreeTV.movementMethod = LinkMovementMethod.getInstance()// 让可点击文字响应点击
    }

    override fun initEvent() {
        super.initEvent()
        tv_area.setOnClickListener {
            // The popup starts from the current area text, and the chosen item's name replaces it.
            XPopup.Builder(this).asCustom(AreaWheelPopup(this,tv_area.text.toString()) {
                tv_area.text = it.name
            }).show()
        }

        // The checks run in order: agreement checkbox, then area, then login. The first failure
        // stops the submit, and if LoginUtils.checkLogin returns false nothing is sent.
        tv_submit.setOnClickListener {
            if (!checkBox.isChecked){
                ToastCustomUtils.showShort("请阅读并同意协议")
                return@setOnClickListener
            }
            // The area field's own hint text serves as the toast message when no area is chosen.
            if (TextUtils.isEmpty(tv_area.text.toString())){
                ToastCustomUtils.showShort(tv_area.hint.toString())
                return@setOnClickListener
            }
            if (LoginUtils.checkLogin()) {
                // Phone and nickname come from the logged-in user, not from inputs on this screen.
                val tel = LoginUtils.getUser().mobile
                val city = tv_area.text.toString()
                val username = LoginUtils.getUser().nickName
                toOffer(tel ,city ,username)
            }
        }
    }

    /**
     * 预约接口
     */
    private fun toOffer(tel:String, area:String, username:String) {
        // The loading dialog opened here is closed in both onSuccess and onFailed.
        showLoadingDialog("提交中...")
        // Sends the phone, the fixed value "30", the area, an empty string and the username, in
        // that order, to addloupanBm2.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addloupanBm2(tel,"30",area,"",username),
            object : BaseObserver<AppointmentResultModel>() {
                override fun onSuccess(response: AppointmentResultModel) {
                    closeLoadingDialog()
                    // Only a meta.msg of exactly "OK" shows the success dialog. Any other reply
                    // just closes the loading dialog.
                    if (response.meta.msg == "OK") {
                        showSuccessDialog()
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    ToastUtils.showShort(message)
                    closeLoadingDialog()
                }
            })
    }

    // Tapping the dialog's bottom button finishes the activity, so a successful submit ends this
    // screen.
    private fun showSuccessDialog() {
        val dialog = SubmitSuccessDialog(this)
        dialog.setOnClickBottomListener {
            finish()
        }
        dialog.setTips("后续将会有工作人员与您联系！")
        dialog.setTipsTxtSize(14)
        dialog.show()
    }

}

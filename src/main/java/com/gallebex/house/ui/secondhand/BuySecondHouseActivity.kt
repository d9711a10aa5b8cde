/*
 * Collects a house-buying consultation request made of a name, a phone number, an SMS verification
 * code, an optional note and one of three consultation categories. The code button checks the
 * phone number's length and asks the server for a code. On an "OK" reply it hides itself behind a
 * 60-second countdown, which shows the button again when it ends. The submit button checks the
 * required fields in turn, posts them through addBuyHouse, and shows a dialog whose button closes
 * the screen. The three check boxes behave as a single choice by sharing the type field.
 */
package com.gallebex.house.ui.secondhand

import android.content.Intent
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.view.dialog.SubmitSuccessDialog
import com.gallebex.house.webview.CommonWebviewActivity
import kotlinx.android.synthetic.main.activity_buy_second_house.*

//我要买房
class BuySecondHouseActivity : AppActivity() {
    // Category text set by the check-box listeners; it stays empty until one is clicked, and while
    // empty the submit click stops.
    var type : String = ""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_buy_second_house)
    }

    override fun initView() {
        super.initView()
        setTitleName("我要买房")
    }

    override fun initData() {
        super.initData()
        // Sets white status and navigation bars with dark status-bar text, and keeps content out
        // from under the system bars.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
        tv_ver_code.setOnClickListener {
            // Only the character count is checked, so any 11-character input, digits or not, is
            // sent for a code.
            if (et_phone.text.toString().length != 11){
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            sendSmsHttp()
        }

        tv_submit.setOnClickListener {
            // Checks stop at the first empty field, so one tap shows at most one toast; the phone
            // is only checked for emptiness here, not for its length.
            if (et_username.text.toString().isEmpty()){
                ToastUtils.showShort("请输入姓名")
                return@setOnClickListener
            }
            if (et_phone.text.toString().isEmpty()){
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            if (et_ver_code.text.toString().isEmpty()){
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            if (type.isEmpty()){
                ToastUtils.showShort("请选择咨询类型")
                return@setOnClickListener
            }
            // The note is optional and is passed as-is, even when empty.
            postData(et_username.text.toString(),
                     et_phone.text.toString(),
                     et_other.text.toString(),
                     et_ver_code.text.toString(),
                     type)

        }

        rcb_one.setOnClickListener {
            // Clearing all three boxes first leaves only the clicked one checked; clicking an
            // already checked box keeps it checked and sets the same type again.
            resetState()
            rcb_one.isChecked = true
            type = "贷款政策咨询"
        }

        rcb_two.setOnClickListener {
            resetState()
            rcb_two.isChecked = true
            type = "过户服务咨询"
        }

        rcb_three.setOnClickListener {
            resetState()
            rcb_three.isChecked = true
            type = "其他法律咨询"
        }

        tv_agree.setOnClickListener {
            // Inside apply, `this` is the Intent itself, so the title and terms-URL extras travel
            // with it to the web view screen.
            Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("ExtraStringTitle","相关条款")
                putExtra("ExtraStringUrl", Constants.CONSULTATION_TERMS)
                ActivityManager.JumpActivity(
                    this@BuySecondHouseActivity,
                    CommonWebviewActivity::class.java,
                    this
                )
            }
        }

        // When the countdown ends, the code button comes back so that a new code can be requested.
        countTime.setOnCountdownEndListener {
            tv_ver_code.visibility = View.VISIBLE
            countTime.visibility = View.GONE
            countTime.stop()
        }
    }

    private fun sendSmsHttp(){
        val phone = et_phone.text.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .sendTelCode(phone), object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                // Only an "OK" message starts the countdown of 60 × 1000 = 60000 ms; any other
                // reply, or a failure, leaves the code button visible and shows no message.
                if (response.meta.msg=="OK") {
                    countTime.start(60 * 1000)
                    tv_ver_code.visibility = View.GONE
                    countTime.visibility = View.VISIBLE
                    ToastUtils.showShort("验证码发送成功")
                }
            }
            override fun onFailed(state: Int, message: String) {}

        })
    }

    private fun postData(
        username: String,
        tel: String,
        otherNote: String,
        code: String,
        type: String
    ){
        // Both callbacks close the loading dialog; a successful reply whose message is not "OK"
        // closes it without any message or dialog.
        showLoadingDialog("")
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).addBuyHouse(
            tel,
            username,
            "26",
            otherNote,
            "2",
            code,
            type
        ), object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.meta.msg=="OK") {
                    showSuccessDialog()
                }
            }

            override fun onFailed(state: Int, message: String) {
                ToastUtils.showShort("提交失败")
                closeLoadingDialog()
            }

        })
    }

    private fun resetState(){
        rcb_one.isChecked = false
        rcb_two.isChecked = false
        rcb_three.isChecked = false
    }

    private fun showSuccessDialog(){
        // The dialog's positive button finishes this activity, returning to the previous screen.
        val dialog = SubmitSuccessDialog(this)
        dialog.setOnClickBottomListener(object : SubmitSuccessDialog.OnClickBottomListener{
            override fun onPositiveClick() {
                finish()
            }
        })
        dialog.show()
    }
}

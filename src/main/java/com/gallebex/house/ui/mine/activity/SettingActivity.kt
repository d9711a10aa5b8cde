/*
 * Settings hub that shows the app version and opens sub-screens. Three rows open
 * CommonWebviewActivity with a title and a URL from Constants. Two rows open push settings and
 * account settings. The logout button opens a confirmation popup. Like SettingAccountActivity, it
 * registers on EventBus in initData, unregisters in onDestroy and reacts to ExitAppModel events.
 * Only exitType 0 triggers the logout request, which on success clears the login and finishes this
 * screen.
 */
package com.gallebex.house.ui.mine.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.RxTool
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.ExitAppModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.ExitAppPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.webview.CommonWebviewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *描述：设置界面
 */
class SettingActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_setting)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.setting)
        //当前版本号
        findViewById<TextView>(R.id.current_version).text = RxTool.getVersion(this)
        findViewById<RTextView>(R.id.exit_login_out).setOnClickListener {
            // The last argument, 0, matches the exitType that exitAppModel below acts on.
            XPopup.Builder(this@SettingActivity).asCustom(
                ExitAppPopup(
                    this@SettingActivity,
                    StringUtils.getString(R.string.reminder),
                    StringUtils.getString(R.string.exit_login_out_or),
                    StringUtils.getString(R.string.mlvb_cancel),
                    StringUtils.getString(R.string.mlvb_ok),0
                )
            ).show()
        }
        findViewById<LinearLayout>(R.id.user_service_agreement_layout).setOnClickListener{
            val bundle = Bundle()
            // Each of the three web rows builds the same two-key bundle and differs only in its
            // title string and its Constants URL.
            bundle.putString(
                "ExtraStringTitle",
                StringUtils.getString(R.string.user_service_agreement)
            )
            bundle.putString("ExtraStringUrl", Constants.SERVICEAGREEMENT)
            ActivityManager.JumpActivity(this, CommonWebviewActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.privacy_policy).setOnClickListener{
            val bundle = Bundle()
            bundle.putString("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy))
            bundle.putString("ExtraStringUrl", Constants.PROTOCOL)
            ActivityManager.JumpActivity(this, CommonWebviewActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.about_app_name).setOnClickListener{
            val bundle = Bundle()
            bundle.putString("ExtraStringTitle", StringUtils.getString(R.string.about_app_name))
            bundle.putString("ExtraStringUrl", Constants.ABOUTUS)
            ActivityManager.JumpActivity(this, CommonWebviewActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.push_settings_layout).setOnClickListener{
            ActivityManager.JumpActivity(this, SettingPushActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.account_settings).setOnClickListener{
            // SettingAccountActivity closes this screen by class name once an account is closed.
            ActivityManager.JumpActivity(this, SettingAccountActivity::class.java)
        }
    }


    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The guard stops a second initData call from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread because it shows dialogs and finishes the screen. Events with
     * exitType 1 are left to SettingAccountActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAppModel(exitAppModel:ExitAppModel){
        if (exitAppModel.exitType == 0){
            val user: UserModel = LoginUtils.getUser()
            showLoadingDialog("")
            RequestMethod.getInstance()
                .addSubscribe(
                    HttpService.createService(AppApi::class.java).logout(user.token),
                    object : BaseObserver<HouseBaseResponse>(
                    ) {
                        override fun onSuccess(response: HouseBaseResponse) {
                            closeLoadingDialog()
                            // The stored login is cleared before the screen closes.
                            LoginUtils.exitLoginApp()
                            finish()
                        }

                        // On failure only the dialog is closed, so the user stays logged in on
                        // this screen.
                        override fun onFailed(state: Int, errorMsg: String) {
                            closeLoadingDialog()
                        }
                    }
                )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers a screen that was destroyed before initData registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

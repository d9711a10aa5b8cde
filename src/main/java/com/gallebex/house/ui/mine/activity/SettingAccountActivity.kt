/*
 * Account-settings screen whose cancel_account row opens a confirmation popup. The screen
 * registers on the default EventBus in initData and unregisters in onDestroy. While registered, it
 * receives each ExitAppModel event on the main thread. Only events with exitType 1 start the
 * closeAccount request with the stored user token. On success the request clears the login through
 * LoginUtils, closes SettingActivity by class name, and then finishes this screen.
 */
package com.gallebex.house.ui.mine.activity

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
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.ExitAppModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.ExitAppPopup
import com.gallebex.house.ui.login.LoginUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *描述：设置-- 账号设置
 */
class SettingAccountActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_setting_account)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<LinearLayout>(R.id.cancel_account).setOnClickListener{
            // The last argument, 1, is the same value that exitAppModel below checks as exitType.
            XPopup.Builder(this@SettingAccountActivity).asCustom(
                ExitAppPopup(
                    this@SettingAccountActivity,
                    StringUtils.getString(R.string.reminder),
                    StringUtils.getString(R.string.cancle_account_or),
                    StringUtils.getString(R.string.mlvb_cancel),
                    StringUtils.getString(R.string.mlvb_ok),1
                )
            ).show()
        }
    }

    override fun initData() {
        super.initData()
        findViewById<ImageView>(R.id.toleft).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.account_settings)
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The guard keeps a second initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * SettingActivity subscribes to the same event type and stays registered while this screen
     * sits on top of it. exitType keeps the two apart: 1 is handled here and 0 there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAppModel(exitAppModel:ExitAppModel){
        if (exitAppModel.exitType == 1){
            val user: UserModel = LoginUtils.getUser()
            // The dialog is closed on both success and failure below.
            showLoadingDialog("")
            RequestMethod.getInstance()
                .addSubscribe(
                    HttpService.createService(AppApi::class.java).closeAccount(user.token),
                    object : BaseObserver<HouseBaseResponse>(
                    ) {
                        override fun onSuccess(response: HouseBaseResponse) {
                            closeLoadingDialog()
                            LoginUtils.exitLoginApp()
                            // Closes the settings screen that opened this one, so after the
                            // account is closed neither screen is left behind.
                            ActivityManager.finishOneActivity(SettingActivity::class.java.name)
                            finish()
                        }

                        // On failure the login is left in place and the user stays on this screen.
                        override fun onFailed(state: Int, errorMsg: String) {
                            closeLoadingDialog()
                        }
                    }
                )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops this finished screen from receiving later ExitAppModel events; the
        // guard covers a screen that never reached initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

/*
 * Shows a saved splash image, then sends a tap on it to a web page, a house detail screen or a
 * login screen, and closes itself. showSplashImg finishes at once when no splash info is saved.
 * Otherwise it hands SplashView a listener whose click and dismiss callbacks both end in finish.
 */
package com.gallebex.house.ui.login

import android.content.Intent
import android.os.Bundle
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.HttpService
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.webview.CommonWebviewActivity
import com.gallebex.house.witger.SplashView

/**
 * 启动页面
 */
class SplashActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_splash)
    }

    override fun initView() {
        super.initView()
        showSplashImg()
    }

    private fun showSplashImg() {
        HttpService.updateToken("", Constants.CityType.TYPE_XM)

        val splashInfo = BaseSharePreference.getInstance().getString(Constants.KEY.IS_SPLASH_IMG, "")

        // With no saved splash info there is nothing to show, so the activity closes right away
        // through the animated finish below.
        if (splashInfo.isEmpty()) {
            finish()
            return
        }

        SplashView.showSplashView(this, 2, R.color.white, false, true,
                object : SplashView.OnSplashViewActionListener {
                    override fun onSplashImageClick(actionUrl: String, actionTitle: String, type: Int) {
                        if (actionUrl.isEmpty()) return
                        // 16: web page or house detail, 18: web page that needs the user's login
                        if (type == 16) {
                            // A value that starts with "http" is opened as a web page; any other
                            // value is read as a house id.
                            if (actionUrl.startsWith("http")) {
                                val intent = Intent(this@SplashActivity, CommonWebviewActivity::class.java)
                                intent.putExtra("ExtraStringTitle", actionTitle)
                                intent.putExtra("ExtraStringUrl", actionUrl)
                                startActivity(intent)
                            } else {
                                val bundle = Bundle()
                                // Non-http text must be all digits, e.g. "1024" becomes 1024,
                                // because toInt throws NumberFormatException on other text.
                                val loupanId = actionUrl.toInt()
                                bundle.putInt("loupanId", loupanId)
                                val intent = Intent(this@SplashActivity, HouseDetailActivity::class.java)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        } else if (type == 18) {
                            // A user who is not logged in gets the plain URL; uid and token are
                            // added only in the logged-in branch.
                            if (LoginUtils.getUser() == null) {
                                val intent = Intent(this@SplashActivity, LoginToWebActivity::class.java)
                                intent.putExtra("ExtraStringTitle", actionTitle)
                                intent.putExtra("ExtraStringUrl", actionUrl)
                                startActivity(intent)
                            } else {
                                // Adds uid and token with "&" when the URL already has a query and
                                // with "?" when it does not, e.g. "page?a=1" becomes
                                // "page?a=1&uid=7&token=t".
                                val url = "$actionUrl${if (actionUrl.contains("?")) "&" else "?"}uid=${LoginUtils.getUser().userId}&token=${LoginUtils.getUser().token}"
                                val intent = Intent(this@SplashActivity, CommonWebviewActivity::class.java)
                                intent.putExtra("ExtraStringTitle", actionTitle)
                                intent.putExtra("ExtraStringUrl", url)
                                startActivity(intent)
                            }
                        }
                        // Runs after every click with a non-empty URL, including types that open
                        // nothing; an empty URL returns earlier, so closing is left to the dismiss
                        // callback.
                        finish()
                    }

                    override fun onSplashViewDismiss(initiativeDismiss: Boolean) {
                        finish()
                    }
                })
    }

    /**
     * Every exit, including the early one for missing splash info, passes 0 as the enter animation
     * and the zoom-out animation as the exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_start_zoom_out_1)
    }
}

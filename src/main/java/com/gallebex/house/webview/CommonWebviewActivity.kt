/*
 * Shows a web page in a ProgressWebView and lets the page call back into native code. The URL and
 * first toolbar title come from the intent extras named by the companion constants. The page's own
 * title later replaces that toolbar text. WebAppInterface is exposed to script as shareAndroid,
 * and its methods send page requests to a share popup, two detail screens, the phone dialer or the
 * clipboard.
 */
package com.gallebex.house.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.webview.ProgressWebView
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.rentTimeLine.RentTimeLineDetailActivity

class CommonWebviewActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_common_webview)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white)
            .init()
        // Callers must put both extras under exactly these companion keys.
        val title: String? = intent.extras?.getString(ExtraStringTitle)
        val url: String? = intent.extras?.getString(ExtraStringUrl)

        findViewById<TextView>(R.id.bar_title)!!.text = title
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        LogUtils.i("h5加载url:$url")
        // The bridge is added before loadUrl so that the page being loaded can reach
        // window.shareAndroid.
        findViewById<ProgressWebView>(R.id.progressWebView).addJavascriptInterface(WebAppInterface(this), "shareAndroid")
        findViewById<ProgressWebView>(R.id.progressWebView)!!.loadUrl(url!!)

        // When the page reports its document title, that title replaces the one from the intent; a
        // null title keeps the current text.
        findViewById<ProgressWebView>(R.id.progressWebView).setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title != null) {
                    findViewById<TextView?>(R.id.bar_title)?.text = title
                }
            }
        })
    }


    /**
     * 复制微信号
     */
    private fun copy(data: String) {
        // The clip carries no label, and the toast repeats the copied value.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText(null, data)
        clipboard!!.setPrimaryClip(clipData)
        ToastUtils.showShort("微信号：$data 已复制成功")
    }

    companion object {
        const val ExtraStringUrl = "ExtraStringUrl"
        const val ExtraStringTitle = "ExtraStringTitle"


    }

    inner class WebAppInterface(commonWebViewActivity: CommonWebviewActivity) {
        var context: Context = commonWebViewActivity

        //晒一晒
        @JavascriptInterface
        fun shareFriendsHomeAndroid(url: String, title: String, content: String, img: String) {
            if (url.isNotEmpty()) {
                shareInfo(url, title, content, img)
            }
        }

        @JavascriptInterface
        fun goToZfqThemesAndroid(id: String) {
            if (id.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("itemId", id)
                bundle.putString("itemIsPraise", "")
                ActivityManager.JumpActivity(this@CommonWebviewActivity, RentTimeLineDetailActivity::class.java, bundle)
            }
        }

        @JavascriptInterface
        fun goToLouPanAndroid(id: String) {
            if (id.isNotEmpty()) {
                val bundle = Bundle()
                // The id arrives from script as text and is passed on as an Int under loupanId, so
                // "42" becomes 42.
                bundle.putInt("loupanId", id.toInt())
                ActivityManager.JumpActivity(this@CommonWebviewActivity, HouseDetailActivity::class.java, bundle)
            }
        }

        @JavascriptInterface
        fun callPhoneAndroid(phoneNumber: String) {
            if (phoneNumber.isNotEmpty()) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(dialIntent)
            }
        }

        @JavascriptInterface
        fun copyStringAndroid(wxCode: String) {
            if (wxCode.isNotEmpty()) {
                copy(wxCode)
            }
        }

        /**
         * The ShareToWxPopup constructor takes img before title and content, which is a different
         * order from this method's parameters.
         */
        private fun shareInfo(url: String, title: String, content: String, img: String) {
            XPopup.Builder(this@CommonWebviewActivity).asCustom(
                ShareToWxPopup(
                    this@CommonWebviewActivity,
                    url, img, title, content
                )

            ).show()

        }

    }


}

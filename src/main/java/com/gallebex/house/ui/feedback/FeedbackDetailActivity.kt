/*
 * Shows the answer to one feedback question. The item id from the launching intent is sent to the
 * feedback info endpoint, and a successful reply fills a title and a WebView rendered from HTML. A
 * pair of yes/no image buttons records whether the answer helped, using their selected state, and
 * a customer-service link opens the dialer. initData reads the id before getData builds the
 * request from it.
 */
package com.gallebex.house.ui.feedback

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastCustomUtils
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FeedbackDetailModel
import com.gallebex.house.model.FeedbackModel
import com.gallebex.house.model.PostBean

class FeedbackDetailActivity : AppActivity() {

    /**
     * Id of the entry shown. It stays empty until initData copies the "itemId" extra, which the
     * caller must supply because the non-null assertion throws without it.
     */
    var itemId = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_feedback_detail)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        val intent: Intent = getIntent()
        itemId = intent.getStringExtra("itemId")!!
        getData()
    }

    override fun initView() {
        super.initView()
        setTitleName("问题解答")
    }

    override fun initEvent() {
        super.initEvent()
        // Every tap shows the thank-you toast. If yes was already selected, only the yes image and
        // label are cleared. Otherwise both are selected and both no views are cleared, so
        // choosing one answer always deselects the other.
        findViewById<ImageView>(R.id.iv_yes).setOnClickListener {
            ToastCustomUtils.showShort("感谢你的反馈，我们将努力做到更好！")
            if (findViewById<ImageView>(R.id.iv_yes).isSelected) {
                findViewById<ImageView>(R.id.iv_yes).setSelected(false)
                findViewById<RTextView>(R.id.tv_yes).setSelected(false)
            }else{
                findViewById<RTextView>(R.id.tv_yes).setSelected(true)
                findViewById<RTextView>(R.id.tv_no).setSelected(false)
                findViewById<ImageView>(R.id.iv_yes).setSelected(true)
                findViewById<ImageView>(R.id.iv_no).setSelected(false)
            }
        }
        // Same as the yes handler, with the roles swapped.
        findViewById<ImageView>(R.id.iv_no).setOnClickListener {
            ToastCustomUtils.showShort("感谢你的反馈，我们将努力做到更好！")
            if (findViewById<ImageView>(R.id.iv_no).isSelected) {
                findViewById<ImageView>(R.id.iv_no).setSelected(false)
                findViewById<RTextView>(R.id.tv_no).setSelected(false)
            } else {
                findViewById<RTextView>(R.id.tv_no).setSelected(true)
                findViewById<RTextView>(R.id.tv_yes).setSelected(false)
                findViewById<ImageView>(R.id.iv_yes).setSelected(false)
                findViewById<ImageView>(R.id.iv_no).setSelected(true)
            }
        }
        findViewById<TextView>(R.id.tv_customer_service).setOnClickListener {
            val phone: String = Constants.CONTACT_NUMBER
            // ACTION_DIAL only fills the number into the dialer, and the user still has to place
            // the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun getData() {
        // The dialog is closed on every outcome: failure, exception, and success with any code.
        showLoadingDialog("")
        val bean = PostBean()
        bean.id = itemId
        val observer: BaseObserver<FeedbackModel> = object : BaseObserver<FeedbackModel>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: FeedbackModel) {
                closeLoadingDialog()
                // Any other code leaves the title and WebView unchanged.
                if (response.code == 200) {
                    setViewData(response.data)
                }
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .queryFeedBackInfo(bean), observer
        )
    }

    private fun setViewData(data: FeedbackDetailModel?) {
        findViewById<TextView>(R.id.tv_title).setText(data?.title)
        // info is asserted non-null, so a reply without data or info throws here.
        setWebView(findViewById<WebView>(R.id.wv_content), data?.info!!)
    }

    private fun setWebView(webView: WebView, content: String) {
        webView.getSettings().useWideViewPort = true
        webView.getSettings().loadWithOverviewMode = true // setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        webView.getSettings().javaScriptEnabled = true


        // Scales the page's text to 300 percent of the default size.
        webView.getSettings().textZoom = 300
        // Renders the HTML string directly, decoded as UTF-8, with no base URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}

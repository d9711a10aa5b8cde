/*
 * Shows one policy or news article. initView reads the article id and requests the article, and a
 * successful reply fills the title, date, read count and a WebView body. A reply without data, or
 * a failed request, leaves the page blank.
 */
package com.gallebex.house.ui.business

import android.webkit.WebView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.H5Info
import com.gallebex.house.model.PolicyDataModel
import com.gallebex.house.model.PolicyDetailsModel

/**
 * 政策、资讯详情：PolicyListFragment 点击文章打开，extra "itemId" 为文章 id
 */
class PolicyDetailActivity : AppActivity() {
    var itemId = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_policy_detail)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        setTitleName("详情")
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty id, which is still sent.
        itemId = intent.getStringExtra("itemId") ?: ""
        getDetailsData(itemId)
    }

    private fun getDetailsData(id: String) {
        val observer = object : BaseObserver<PolicyDetailsModel>() {
            override fun onSuccess(response: PolicyDetailsModel) {
                // 没有数据时页面保持空白
                if (response.data == null) return
                setViewData(response.data)
            }

            override fun onFailed(state: Int, message: String?) {
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getArticleDetail(id), observer
        )
    }

    private fun setViewData(data: PolicyDataModel) {
        findViewById<TextView>(R.id.tv_title).text = data.title
        // create_time 为秒
        findViewById<TextView>(R.id.tv_time).text =
            if (data.create_time.isNullOrEmpty()) "" else DateUtil.times2(data.create_time)
        // The read count is the number followed by 阅读; for example, 128 becomes "128阅读".
        findViewById<TextView>(R.id.tv_count).text = data.hits.toString() + "阅读"
        val webView = findViewById<WebView>(R.id.wv_info)
        // Wide viewport together with overview mode scales the article to the screen width.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // With a null base URL the page loads as about:blank, so relative links in the HTML from
        // H5Info.richTextSplicing have nothing to resolve against.
        webView.loadDataWithBaseURL(null, H5Info.richTextSplicing(data.info), "text/html", "utf-8", null)
    }
}

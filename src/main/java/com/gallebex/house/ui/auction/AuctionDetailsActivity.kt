/*
 * Shows one auction item. initView reads the itemId extra and attaches a scroll listener to the
 * app bar, and initData fetches the item by that id. A response with code 200 fills the status
 * badge, prices, address, a WebView with the rich-text description and a top photo fragment. As
 * the header collapses, the scroll listener switches the top bar between white icons over a clear
 * background and dark icons over white, and matches the status bar font. itemId is shared state:
 * it is both the request id and the id handed to the photo fragment.
 */
package com.gallebex.house.ui.auction

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.H5Info
import com.gallebex.house.model.AuctionDetailsModel
import com.gallebex.house.model.AuctionItemModel
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.common.fragments.TopPhotoSelectorFragment
import java.math.BigDecimal
import kotlin.math.abs

/**
 * 拍卖详情
 */
class AuctionDetailsActivity : AppActivity() {
    /**
     * Stays empty when the activity starts without extras, and is then sent as the request id.
     */
    var itemId = ""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_auction_details)
    }

    override fun initView() {
        super.initView()
        // A missing intent or missing extras both give an empty id rather than null.
        itemId = if (intent == null || intent.extras == null) "" else intent.extras!!.getString("itemId", "")
        setAppBar()
    }

    override fun initData() {
        super.initData()
        getDetailData(itemId)
    }

    private fun setAppBar() {
        // The offset is zero when the header is expanded and runs down to minus the total scroll
        // range when it is fully collapsed.
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset 代表AppBarLayout偏移量，有负号
            val appBarLayoutHeight: Int = findViewById<AppBarLayout>(R.id.app_bar).getTotalScrollRange()
            val offset: Int = abs(verticalOffset)
            // Offsets past the scroll range change nothing, which keeps percent at most 1.
            if (offset > appBarLayoutHeight) {
            } else {
                // Example: a range of 400 px at offset 100 gives percent 0.25 and alphaValue 63;
                // at offset 400 it gives 1.0 and 255.
                val percent = offset.toFloat() / appBarLayoutHeight.toFloat()
                val alphaValue = (255 * percent).toInt()
                // From half collapsed on, the bar uses dark icons and a dark title for the white
                // background. The title text appears only at full collapse, when offset equals the
                // range, and is copied from tv_house_title.
                if (percent >= 0.5) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<TextView>(R.id.house_detail_title).text = if (offset == appBarLayoutHeight) findViewById<TextView>(R.id.tv_house_title).text else ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alphaValue, 255, 255, 255))
                    // Here the view alpha rises with percent, from 0.5 at the midpoint to fully
                    // opaque when collapsed.
                    findViewById<LinearLayout>(R.id.house_detail_top).setAlpha(percent)
                    // ImmersionBar is set again on every offset callback, so the status bar font
                    // follows whichever half the bar is in.
                    ImmersionBar.with(this)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(true)
                            .navigationBarColor(R.color.white)
                            .init()
                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.house_detail_title).text = ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alphaValue, 255, 255, 255))
                    // Below the midpoint the view alpha is 1 - percent, falling to 0.5 at the
                    // midpoint. The background alpha still follows percent, so at full expansion
                    // the background is clear while the icons are fully shown.
                    findViewById<LinearLayout>(R.id.house_detail_top).setAlpha(1 - percent)
                    ImmersionBar.with(this)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(false)
                            .navigationBarColor(R.color.white)
                            .init()
                }
            }
        })
    }

    private fun getDetailData(id: String?) {
        val bean = PostBean()
        bean.id = id
        // Only a response with code 200 reaches setViewData. Other codes, failures and exceptions
        // leave the screen unfilled.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getAuctionDetailsInfo(bean), object : BaseObserver<AuctionItemModel>() {
            override fun onSuccess(response: AuctionItemModel) {
                if (response.code == 200) {
                    setViewData(response.data)
                }
            }

            override fun onFailed(state: Int, message: String?) {}
            override fun onException(reason: BaseObserver.ExceptionReason?) {}
        })
    }

    private fun setViewData(data: AuctionDetailsModel?) {
        // Statuses 1, 2 and 3 have their own labels. Any other value, including null, takes the
        // last branch.
        when (data?.status) {
            1 -> {
                // The selected flag is false for the running statuses 1 and 2 and true for the
                // finished ones, together with the grey text colour.
                findViewById<RLinearLayout>(R.id.cl_status).setSelected(false)
                findViewById<TextView>(R.id.tv_status).text = "未开始"
                findViewById<TextView>(R.id.tv_status).setTextColor(getColor(R.color.color_A75F18))
                findViewById<TextView>(R.id.tv_datetime).setTextColor(getColor(R.color.color_A75F18))
                findViewById<RLinearLayout>(R.id.cl_status).setVisibility(View.VISIBLE)
            }
            2 -> {
                findViewById<RLinearLayout>(R.id.cl_status).setSelected(false)
                findViewById<TextView>(R.id.tv_status).text = "进行中"
                findViewById<TextView>(R.id.tv_status).setTextColor(getColor(R.color.color_A75F18))
                findViewById<TextView>(R.id.tv_datetime).setTextColor(getColor(R.color.color_A75F18))
                findViewById<RLinearLayout>(R.id.cl_status).setVisibility(View.VISIBLE)
            }
            3 -> {
                findViewById<RLinearLayout>(R.id.cl_status).setSelected(true)
                findViewById<TextView>(R.id.tv_status).text = "已结束"
                findViewById<TextView>(R.id.tv_status).setTextColor(getColor(R.color.color_49494D))
                findViewById<TextView>(R.id.tv_datetime).setTextColor(getColor(R.color.color_49494D))
                findViewById<RLinearLayout>(R.id.cl_status).setVisibility(View.VISIBLE)
            }
            else -> {
                findViewById<RLinearLayout>(R.id.cl_status).setSelected(true)
                findViewById<TextView>(R.id.tv_status).text = "已流拍"
                findViewById<TextView>(R.id.tv_status).setTextColor(getColor(R.color.color_49494D))
                findViewById<TextView>(R.id.tv_datetime).setTextColor(getColor(R.color.color_49494D))
                findViewById<RLinearLayout>(R.id.cl_status).setVisibility(View.VISIBLE)
            }
        }
        // currentPrice is divided by 10000 and cut, not rounded, to two decimals. For example,
        // 1234567 gives 123.4567, shown as 123.45.
        findViewById<TextView>(R.id.tv_price).text = BigDecimal((data?.currentPrice!!.toDouble() / 10000).toString()).setScale(2, BigDecimal.ROUND_DOWN).toString()
        findViewById<TextView>(R.id.tv_datetime).text = "开拍时间："+data!!.startTime
        findViewById<TextView>(R.id.tv_house_title).text = data!!.title
        findViewById<TextView>(R.id.tv_deposit).text =  "￥"+data!!.guaranteePrice
        findViewById<TextView>(R.id.tv_assess).text =  "￥"+data!!.assessPrice
        findViewById<TextView>(R.id.tv_initial).text = "￥"+ data!!.initialPrice
        findViewById<TextView>(R.id.tv_increment).text =  "￥"+data!!.incrementPrice
        findViewById<TextView>(R.id.tv_house_address).text = data!!.address
        // Wide viewport and overview mode fit the page to the WebView width, and JavaScript is
        // enabled for the spliced rich text.
        val webSettings: WebSettings = findViewById<WebView>(R.id.wv_info).getSettings()
        webSettings.setUseWideViewPort(true) //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true)
        // The description is wrapped by H5Info.richTextSplicing and loaded with no base URL or
        // history URL.
        findViewById<WebView>(R.id.wv_info).loadDataWithBaseURL(null, H5Info.richTextSplicing(data?.info), "text/html", "utf-8", null)

        setTopBanner(data)
    }

    private fun setTopBanner(data: AuctionDetailsModel) {
        val list = ArrayList<FileBean>()
        val bannerInfo = data.bannerInfo
        // With no banner list, or an empty one, the cover image becomes the only slide. Otherwise
        // each URL becomes one slide and also serves as its title.
        if (bannerInfo == null || bannerInfo.isEmpty()) {
            val model = FileBean()
            model.url = data.coverImg
            model.title = "img"
            list.add(model)
        } else {
            for (i in bannerInfo.indices) {
                val model = FileBean()
                model.url = bannerInfo.get(i)
                model.title = bannerInfo.get(i)
                list.add(model)
            }
        }
        // A null cover is passed as an empty string, and flagRes is 0 from this call.
        addTopPhoto(itemId, data.views, data.title, if (data.coverImg == null) "" else data.coverImg, list, 0)
    }

    /**
     * 详情顶部图片
     */
    private fun addTopPhoto(itemId: String, hitCount: String, name: String, cover: String, list: List<FileBean>, flagRes: Int) {
        // The photo fragment receives all its inputs through this bundle, under the item* keys.
        val bundle = Bundle()
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", name)
        bundle.putString("itemCover", cover)
        bundle.putString("itemHitCount", hitCount)
        bundle.putInt("itemFlagRes", flagRes)
        // The cast depends on the caller passing an ArrayList, which setTopBanner does.
        bundle.putParcelableArrayList("itemList", list as ArrayList<out Parcelable?>)
        val fragment: TopPhotoSelectorFragment = TopPhotoSelectorFragment()
        fragment.setArguments(bundle)
        addFragment(R.id.fl_top_photo, fragment)
    }
}

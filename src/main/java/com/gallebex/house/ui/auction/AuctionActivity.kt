/*
 * Shows the auction home screen: a list fragment in fl_list, a search box that opens
 * AuctionSearchActivity, and an ad banner loaded from the server. The AppActivity hooks split the
 * work: setContentViewLayout supplies the layout that every findViewById call here depends on,
 * initView adds the list, initData styles the system bars and starts the ad request, and initEvent
 * wires the search click. The banner's visibility is decided only by the ad response.
 */
package com.gallebex.house.ui.auction

import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.GlideAppSimpleImageManager
import com.leo.library.widget.banner.widget.BannerLayout
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HomeAdModel
import com.gallebex.house.ui.auction.fragments.AuctionFragment

/**
 *  拍卖主页
 */
class AuctionActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_auction)
    }

    override fun initView() {
        super.initView()
        addFragment(R.id.fl_list, AuctionFragment())
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        getAd()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RLinearLayout>(R.id.rll_search).setOnClickListener {
            ActivityManager.JumpActivity(this, AuctionSearchActivity::class.java)
        }
    }

    private fun getAd(){

        // Asks the ad endpoint for the auction banner type and registers the subscription with
        // RequestMethod; the result arrives in the BaseObserver callbacks below.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getAd(Constants.BannerType.TYPE_AUCTION), object : BaseObserver<HomeAdModel>() {
            override fun onSuccess(response: HomeAdModel) {
                val bannerList = response.response
                // A null list hides the banner. A non-null but empty list makes it visible, but
                // setHomeBanner then configures nothing.
                if (bannerList != null) {
                    this@AuctionActivity.findViewById<BannerLayout>(R.id.banner).setVisibility(View.VISIBLE)
                    setHomeBanner(this@AuctionActivity.findViewById(R.id.banner), bannerList)
                } else {
                    this@AuctionActivity.findViewById<BannerLayout>(R.id.banner).setVisibility(View.GONE)
                }
            }

            // A failed request changes nothing, so the banner keeps the visibility the layout
            // gives it.
            override fun onFailed(state: Int, message: String) {

            }
        })
    }
    /**
     * 设置banner
     */
    private fun setHomeBanner(bannerLayout: BannerLayout, bannerList: List<HomeAdModel.ResponseBean>) {
        if (bannerList.isNotEmpty()) {
            // The ads are copied into a new ArrayList, and initListResources receives that copy.
            val list = ArrayList<HomeAdModel.ResponseBean>()
            for (i in bannerList.indices) {
                list.add(bannerList[i])
            }
            // The second initTips flag and switchBanner are true only with two or more ads, so a
            // single ad is shown still.
            bannerLayout.initTips(false, list.size > 1, false)
                    .setDotsSite(11)
                    .setDotsWidthAndHeight(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
                    .setEnabledColor(Color.parseColor("#ffffff"))
                    .setImageLoaderManager(GlideAppSimpleImageManager(SizeUtils.dp2px(7f)))
                    .setPageNumViewMargin(12, 12, 12, 12)
                    .setViewPagerTouchMode(false)
                    .initListResources(list)
                    .switchBanner(list.size > 1) //true: 轮播，false：不轮播
                    .setOnBannerClickListener { view: View?, position: Int, data: Any? -> }
        }
    }
}

/*
 * Landing screen for home furnishing. It hosts three fragments, fills an ad banner from the
 * network and routes taps to search, cases, materials or the appointment section. initView places
 * the fragments, initData sets up the system bars and requests the ads, and only a non-null,
 * non-empty reply configures the banner. A failed ad request is ignored, so the banner keeps its
 * layout state.
 */
package com.gallebex.house.ui.home_furnishing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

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
import com.gallebex.house.ui.home_furnishing.fragments.HomeFurnishingAppointmentFragment
import com.gallebex.house.ui.home_furnishing.fragments.HomeFurnishingHotFragment
import com.gallebex.house.ui.home_furnishing.fragments.HomeFurnishingMaterialsFragment

class HomeFurnishingActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_home_furnishing)
    }

    override fun initView() {
        super.initView()
        // Each fragment gets its own container; fl_appointment is also the scroll target used in
        // initEvent.
        addFragment(R.id.fl_home_furnishing, HomeFurnishingHotFragment())
        addFragment(R.id.fl_appointment, HomeFurnishingAppointmentFragment())
        addFragment(R.id.fl_build_material, HomeFurnishingMaterialsFragment())
    }

    override fun initData() {
        super.initData()
        // fitsSystemWindows keeps content below the system bars, and the dark font stays readable
        // on the white status bar.
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        getAd()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RLinearLayout>(R.id.rll_search).setOnClickListener {
            ActivityManager.JumpActivity(this, FurnishingSearchActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_look_case).setOnClickListener {
            ActivityManager.JumpActivity(this, MoreFurnishingCaseActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_look_store).setOnClickListener {
            ActivityManager.JumpActivity(this, MoreFurnishingMaterialActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_appointment).setOnClickListener {
            // top is the container's offset within its parent, so the scroll lands on the
            // appointment section when that parent is the scroll view's content.
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(
                0,
                findViewById<FrameLayout>(R.id.fl_appointment).top
            )
        }
    }

    private fun getAd() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getAd(Constants.BannerType.TYPE_FURNISH), object : BaseObserver<HomeAdModel>() {
                override fun onSuccess(response: HomeAdModel) {
                    // A null response list skips the banner entirely.
                    response.response?.let {
                        setHomeBanner(findViewById(R.id.banner), it)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                }
            }
        )
    }

    /***
     * 加载广告
     */
    private fun setHomeBanner(
        bannerLayout: BannerLayout,
        bannerList: List<HomeAdModel.ResponseBean>
    ) {
        // An empty list returns before any banner setup.
        if (bannerList.isEmpty()) {
            return
        }
        // The items are copied into a new mutable list, and initListResources receives this copy,
        // not the response list.
        val bannerImages: MutableList<HomeAdModel.ResponseBean> =
            java.util.ArrayList()
        for (i in 0 until bannerList.size) {
            bannerImages.add(bannerList[i])
        }
        // The dots are 6dp by 6dp with the enabled color white, and the image loader is built with
        // a 7dp value. The click listener is empty, so tapping a banner item does nothing.
        bannerLayout.initTips(false, true, false)
            .setDotsSite(11)
            .setDotsWidthAndHeight(
                SizeUtils.dp2px(6f),
                SizeUtils.dp2px(6f)
            )
            .setEnabledColor(Color.parseColor("#ffffff"))
            .setImageLoaderManager(
                GlideAppSimpleImageManager(
                    SizeUtils.dp2px(7f)
                )
            ).setPageNumViewMargin(12, 12, 12, 12)
            .setViewPagerTouchMode(false).initListResources(bannerImages)
            .switchBanner(true).setOnBannerClickListener { view, position, data ->
            }
    }

}

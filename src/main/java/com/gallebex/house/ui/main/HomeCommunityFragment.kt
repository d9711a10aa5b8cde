/*
 * Builds the community home tab: a row of shortcuts that each open another screen, a life-payment
 * banner sized to the screen, and an embedded CommunityFragment in fl_content. initView sizes the
 * banner. initShowData applies the white status and navigation bar styling and attaches the click
 * handlers, and initData adds the child fragment. onHiddenChangedClient applies the bar styling
 * again each time the tab is shown.
 */
package com.gallebex.house.ui.main

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.ruffian.library.widget.RLinearLayout
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.gallebex.house.R
import com.gallebex.house.ui.act.ActivityCenterActivity
import com.gallebex.house.ui.community.BuildNewsActivity
import com.gallebex.house.ui.community.CommitteeActivity
import com.gallebex.house.ui.community.CommitteeDetailsActivity
import com.gallebex.house.ui.community.CommunityFragment
import com.gallebex.house.ui.community.MoreCircleActivity
import com.gallebex.house.ui.community.ReleaseCommunityActivity
import com.gallebex.house.ui.community.SearchCommunityActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.recharge_payment.PhoneRechargeActivity

/**
 * 首页社区
 */
class HomeCommunityFragment : BaseFragment() {
    var vpCurrent = 0

    override fun getLayoutId(): Int = R.layout.fragment_home_community1

    override fun initView(view: View) {
        super.initView(view)
        resetBannerParams()
    }

    /**
     * The bar styling is applied to the host window, which is why the same call is repeated in
     * onHiddenChangedClient.
     */
    override fun initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()

        requireView().findViewById<RLinearLayout>(R.id.rll_search).setOnClickListener {
            ActivityManager.JumpActivity(activity, SearchCommunityActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // Publishing needs a logged-in user; when checkLogin returns false, nothing is opened.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            val bundle = Bundle()
            // Both extras are passed as empty strings rather than left out.
            bundle.putString("item_id", "")
            bundle.putString("item_name", "")
            ActivityManager.JumpActivity(activity, ReleaseCommunityActivity::class.java, bundle)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_forum).setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreCircleActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_industry_committee).setOnClickListener {
            ActivityManager.JumpActivity(activity, CommitteeActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_house_news).setOnClickListener {
            ActivityManager.JumpActivity(activity, BuildNewsActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_Fujian_video).setOnClickListener {
            val bundle = Bundle()
            // Opens the details screen for one fixed item id instead of a list screen.
            bundle.putString("item_id", "2980")
            ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, bundle)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_activity_center).setOnClickListener {
            ActivityManager.JumpActivity(activity, ActivityCenterActivity::class.java)
        }

        // The banner that resetBannerParams sizes opens the phone recharge screen.
        requireView().findViewById<ImageView>(R.id.iv_recharge_banner).setOnClickListener {
            ActivityManager.JumpActivity(activity, PhoneRechargeActivity::class.java)
        }
    }

    //设置生活缴费广告位参数
    private fun resetBannerParams() {
        // The banner drawable is decoded only to read its width and height for the aspect ratio.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.lifepayment_banner)
        val layoutParams = requireView().findViewById<ImageView>(R.id.iv_recharge_banner).layoutParams
        // The banner width is the screen width minus 32dp, e.g. 1080 - 96 = 984px on a 1080px
        // screen at density 3.
        val bannerWidth = ScreenUtil.getScreenWidth(activity) - SizeUtils.dp2px(32f)
        // The height keeps the image's ratio, e.g. a 750x250 bitmap gives 984 * (250 / 750) =
        // 328px. Float division avoids the integer result 0.
        val height: Int =
                (bannerWidth.toFloat() * (bitmap.height.toFloat() / bitmap.width.toFloat())).toInt()
        layoutParams.height = height
        layoutParams.width = bannerWidth
        // Setting the params back on the view makes it request a layout at the new size.
        requireView().findViewById<ImageView>(R.id.iv_recharge_banner).layoutParams = layoutParams
    }

    /**
     * Restores the bar styling only when the tab becomes visible, since the window is shared with
     * whatever was shown while this tab was hidden.
     */
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        if (!hidden) {
            ImmersionBar.with(this).fitsSystemWindows(true)
                    .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        }
    }

    override fun initData() {
        super.initData()

        val bundle = Bundle()
        // The arguments are attached before addFragment, so the child already has them when it is
        // created.
        bundle.putString("communityType", "comm")

        val communityFragment = CommunityFragment()
        communityFragment.arguments = bundle

        addFragment(R.id.fl_content, communityFragment)

    }

}

/*
 * Shows a purchase-process guide under a collapsing banner whose toolbar fades from white-on-image
 * to dark-on-white as the user scrolls, with links to related screens and a share button. initData
 * runs the base setup, sizes the banner to the screen width and attaches the offset listener;
 * initEvent wires the share button and four text links. The listener swaps the title colour, both
 * bar icons, the bar background and the status bar font at the halfway point of the scroll range.
 */
package com.gallebex.house.ui.house.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.ui.home.DianpingActivity
import com.gallebex.house.ui.home.DongtaiActivity
import com.gallebex.house.ui.home.YushouActivity
import com.gallebex.house.utils.WxShareUtils

import kotlin.math.abs

class PurchaseProcessActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_purchase_process)
    }

    /**
     * with runs the base initData first and then this block; its Unit receiver adds nothing, so
     * the calls resolve on the activity.
     */
    override fun initData() =with(super.initData()){
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.purchase_process)
        resetBannerParams()
        setAppBar()
    }


    override fun initEvent() = with(super.initEvent()){
        findViewById<ImageView>(R.id.toright).setOnClickListener {
            shareInfo("购房全流程，注意事项都在这里！", "")
        }
        findViewById<TextView>(R.id.tv_build_comment).setOnClickListener {
            ActivityManager.JumpActivity(this@PurchaseProcessActivity, DianpingActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_mortgage_calculation).setOnClickListener {
            ActivityManager.JumpActivity(this@PurchaseProcessActivity, MortgageCalculationActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_real_estate_dynamics).setOnClickListener {
            ActivityManager.JumpActivity(this@PurchaseProcessActivity, DongtaiActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_presale_build).setOnClickListener {
            ActivityManager.JumpActivity(this@PurchaseProcessActivity, YushouActivity::class.java)
        }
    }

    private fun setAppBar() {
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset范围为0~-appBarLayout.getTotalScrollRange()，
            val totalScrollRange = appBarLayout.totalScrollRange
            val t_offsetInt = abs(verticalOffset)
            if (t_offsetInt <= totalScrollRange) {
                // Fraction of the bar scrolled away: a range of 600 with offset -450 gives 0.75
                // and an alpha of 191.
                val t_offsetFloat = t_offsetInt.toFloat() / totalScrollRange
                val t_alphaInt = (t_offsetFloat * 255).toInt()
                // At 0.5 or more the bar switches to dark text and icons and a dark status bar
                // font; the background view's alpha equals the fraction, e.g. 0.75.
                if (t_offsetFloat >= 0.5) {
                    findViewById<TextView>(R.id.bar_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.found_house8)
                    findViewById<ConstraintLayout>(R.id.activity_bar_background).setBackgroundColor(Color.argb(t_alphaInt, 255, 255, 255))
                    findViewById<ConstraintLayout>(R.id.activity_bar_background).alpha = t_offsetFloat
                    // The status bar setup is re-applied on each offset change in this branch so
                    // its font stays dark while the bar is mostly collapsed.
                    ImmersionBar.with(this@PurchaseProcessActivity)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()
                } else {
                    // Below the halfway point the white icons and light status bar font return,
                    // and the background view's alpha is 1 minus the fraction, e.g. 0.75 at
                    // fraction 0.25, while its colour alpha is 63.
                    findViewById<TextView>(R.id.bar_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.share_white)
                    findViewById<ConstraintLayout>(R.id.activity_bar_background).setBackgroundColor(Color.argb(t_alphaInt, 255, 255, 255))
                    findViewById<ConstraintLayout>(R.id.activity_bar_background).alpha = 1-t_offsetFloat
                    ImmersionBar.with(this@PurchaseProcessActivity)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            }
        })
    }


    /**
     * 分享
     */
    private fun shareInfo(title: String, cover: String) {
        val path = ShareInfo.sharePurchaseProcess()
        // The title is used as both title and description; the cover string is forwarded
        // unchanged.
        WxShareUtils.shareMiniProgram(path, title, title, cover)
    }

    /**
     * 设置引导图的高度（根据图片尺寸等比缩放）
     */
    private fun resetBannerParams() {
        // The image is decoded only to read its pixel width and height.
        val options = BitmapFactory.decodeResource(resources, R.drawable.purchase_process_illustration)
        val params = findViewById<ImageView>(R.id.iv_banner).layoutParams
        // Keeps the drawable's aspect ratio at full screen width: a 750x500 image on a 1080 px
        // screen gives 1080 x 0.667 = 720 px. Density scaling of the decoded bitmap changes both
        // sides equally, so the ratio holds.
        params.height = ((ScreenUtil.getScreenWidth(this) * (options.height.toFloat() / options.width))).toInt()
        params.width = ScreenUtil.getScreenWidth(this)
        findViewById<ImageView>(R.id.iv_banner).layoutParams = params
    }
}

/*
 * Presents three rental-post choices. Its AppActivity hooks set the layout and title, style the
 * system bars and resize the banner to the screen width. They then give each of three tiles a
 * click handler that does nothing unless LoginUtils.checkLogin() passes. The whole and joint tiles
 * open the same ReleaseRentHouseActivity and differ only in the int stored under "itemType". The
 * third tile opens RTLReleaseActivity with no extras.
 */
package com.gallebex.house.ui.renthouse

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.utils.ScreenUtils
import com.ruffian.library.widget.RConstraintLayout
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.RTLReleaseActivity

class WhichOneRentActivity: AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_which_one_rent)
    }

    override fun initView() {
        super.initView()
        setTitleName("我要出租")
    }

    override fun initData() {
        super.initData()
        // The status bar and navigation bar are both white, so statusBarDarkFont(true) keeps the
        // status icons visible. fitsSystemWindows(true) keeps the layout from drawing under the
        // status bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // Scale the banner to the screen width, keeping its aspect ratio
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.rent_type_banner)
        val imgWidth = bitmap.width
        val imgHeight = bitmap.height
        // toFloat makes this a float division; with two Ints, 1080 / 750 would truncate to 1.
        // Example: a 750x300 banner on a 1080-wide screen gives 300 * 1.44 = 432, and toInt()
        // below drops any fraction.
        val h =  imgHeight * (ScreenUtils.getScreenWidth() / imgWidth.toFloat())
        // findViewById returns null unless the layout from setContentViewLayout is already set.
        val params = findViewById<ImageView>(R.id.iv_bg).layoutParams
        params.width = ScreenUtils.getScreenWidth()
        params.height = h.toInt()
        findViewById<ImageView>(R.id.iv_bg).layoutParams = params
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<RConstraintLayout>(R.id.ll_whole).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener

            val bundle = Bundle()
            bundle.putInt("itemType", Constants.RentHouseType.TYPE_WHOLE)
            ActivityManager.JumpActivity(this, ReleaseRentHouseActivity::class.java, bundle)
        }

        findViewById<RConstraintLayout>(R.id.ll_joint).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener

            val bundle = Bundle()
            bundle.putInt("itemType", Constants.RentHouseType.TYPE_JOINT)
            ActivityManager.JumpActivity(this, ReleaseRentHouseActivity::class.java, bundle)
        }

        findViewById<RConstraintLayout>(R.id.ll_rtl).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(this, RTLReleaseActivity::class.java)
        }
    }

}

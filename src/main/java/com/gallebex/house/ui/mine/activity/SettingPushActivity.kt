/*
 * Push-settings screen whose shown code only sets up the system bars, the title and the back
 * button.
 */
package com.gallebex.house.ui.mine.activity

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

/**
 *描述：推送设置
 */
class SettingPushActivity : AppActivity() {

    var type:Int = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_setting_push)
    }


    /**
     * The bars use dark status-bar icons on white, matching the other settings screens.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.push_settings)
    }
}

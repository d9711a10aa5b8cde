/*
 * Sets the activity_test layout, then lets content draw under the status bar, gives the status bar
 * light icons and makes the navigation bar white.
 */
package com.gallebex.house.ui

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

class TestTestActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_test)
    }

    override fun initData() {
        super.initData()


        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .init()

    }
}

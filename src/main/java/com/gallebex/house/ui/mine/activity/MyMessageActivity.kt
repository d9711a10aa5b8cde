/*
 * Shows a titled screen with a NewsFragment in fl_container, under white system bars with dark
 * status-bar icons.
 */
package com.gallebex.house.ui.mine.activity

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.main.NewsFragment

class MyMessageActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_my_message)
    }

    override fun initView() {
        super.initView()
        setTitleName("消息")
        // The fragment is added during view setup rather than in onStart.
        addFragment(R.id.fl_container, NewsFragment())
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }


}

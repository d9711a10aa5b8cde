/*
 * Shows a CommitteeListFragment in fl_content, with white status and navigation bars and dark
 * status-bar text.
 */
package com.gallebex.house.ui.community

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

class CommitteeActivity : AppActivity() {


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_committee)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        super.initView()

        // The fragment is created without an arguments Bundle.
        addFragment(R.id.fl_content, CommitteeListFragment())
    }
}

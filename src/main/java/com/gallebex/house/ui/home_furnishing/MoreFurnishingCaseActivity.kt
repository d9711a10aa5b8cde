package com.gallebex.house.ui.home_furnishing

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.home_furnishing.fragments.CaseFragment

/**
 * All decoration cases, by decoration type, under the title bar.
 */
class MoreFurnishingCaseActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_more_furnishing_case)
    }

    override fun initView() {
        super.initView()
        setTitleName(getString(R.string.fs_cases))
        // No company: the case pages list every company's cases.
        addFragment(R.id.fl_case, CaseFragment.newInstance(""))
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
}

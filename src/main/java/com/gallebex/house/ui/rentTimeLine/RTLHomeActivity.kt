/*
 * Hosts the rent timeline home screen. It sets activity_rtlhome as the layout and places an
 * RTLHomeFragment into fl_fragment during initView.
 */
package com.gallebex.house.ui.rentTimeLine

import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

class RTLHomeActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rtlhome)
    }

    override fun initView() {
        addFragment(R.id.fl_fragment, RTLHomeFragment())
    }
}

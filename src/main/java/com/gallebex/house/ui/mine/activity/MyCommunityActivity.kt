/*
 * Shows a MyInfoFragment inside the fl_container of its layout.
 */
package com.gallebex.house.ui.mine.activity

import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.community.MyInfoFragment

class MyCommunityActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_my_community)
    }

    override fun initView() {
        super.initView()

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to the foreground passes a new MyInfoFragment to
        // addFragment.
        addFragment(R.id.fl_container, MyInfoFragment())

    }
}

/*
 * Makes two tiles of fragment_house_second_item open screens. The forum tile requires
 * LoginUtils.checkLogin to pass before CommunityHomeActivity starts. The loan tile opens
 * MortgageCalculationActivity directly, the same target HouseFirstItemFragment gives its
 * houseLoanLin tile.
 */
package com.gallebex.house.ui.main

import android.widget.LinearLayout
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.community.CommunityHomeActivity
import com.gallebex.house.ui.house.activity.MortgageCalculationActivity
import com.gallebex.house.ui.login.LoginUtils

class HouseSecondItemFragment : BaseFragment() {

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<LinearLayout>(R.id.item_forum).setOnClickListener {
            // A failed login check ends the click without navigating.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(
                activity,
                CommunityHomeActivity::class.java
            )
        }

        requireView().findViewById<LinearLayout>(R.id.houseLoanLin).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                MortgageCalculationActivity::class.java
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_second_item
    }
}

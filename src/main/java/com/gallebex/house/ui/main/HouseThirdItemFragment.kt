/*
 * Binds five tiles of fragment_house_third_item to listing screens, each click passing the host
 * activity and a target class to ActivityManager.JumpActivity with no login check. Unlike the
 * other two item fragments, the listeners are set in initShowData while initEvent only calls the
 * base method. The tiles therefore respond only after initShowData has run with the view in place.
 */
package com.gallebex.house.ui.main

import android.widget.LinearLayout
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.auction.AuctionActivity
import com.gallebex.house.ui.house.activity.NewHouseActivity
import com.gallebex.house.ui.rentTimeLine.RTLHomeActivity
import com.gallebex.house.ui.renthouse.RentHouseActivity
import com.gallebex.house.ui.secondhand.SecondHandHouseActivity

class HouseThirdItemFragment : BaseFragment() {

    /**
     * Left with only the base call; all click wiring for this fragment lives in initShowData
     * below.
     */
    override fun initEvent() {
        super.initEvent()

    }

    override fun initShowData() {
        super.initShowData()

        // requireView() throws IllegalStateException if this runs before the view is created or
        // after it is destroyed.
        requireView().findViewById<LinearLayout>(R.id.ll_new_house).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                NewHouseActivity::class.java
            )
        }
        //二手房
        requireView().findViewById<LinearLayout>(R.id.ll_second_house).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                SecondHandHouseActivity::class.java
            )
        }
        //租房
        requireView().findViewById<LinearLayout>(R.id.ll_rent_house).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                RentHouseActivity::class.java
            )
        }
        //商铺
        requireView().findViewById<LinearLayout>(R.id.ll_store).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                RTLHomeActivity::class.java
            )
        }
        //拍卖
        requireView().findViewById<LinearLayout>(R.id.ll_auction).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                AuctionActivity::class.java
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_third_item
    }
}

/*
 * Turns the tiles of the fragment_house_first_item grid into launchers for other screens. Each
 * click hands the host activity and a target class to ActivityManager.JumpActivity. initEvent
 * finds every tile through requireView(), so it needs the fragment's view to exist when it runs,
 * or requireView throws. In initEvent only the find-house tile is gated, by LoginUtils.checkLogin.
 * Two private helpers carry their own flows: toBuildInfo passes a type as a string extra, and
 * requirePermission asks for both location permissions before it opens the map screen.
 */
package com.gallebex.house.ui.main

import android.os.Bundle
import android.widget.LinearLayout
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.ui.home.BuildEvaluationActivity
import com.gallebex.house.ui.home.DianpingActivity
import com.gallebex.house.ui.home.DongtaiActivity
import com.gallebex.house.ui.home.PurchaseQuestionActivity
import com.gallebex.house.ui.home.YushouActivity
import com.gallebex.house.ui.house.activity.BrandPavilionActivity
import com.gallebex.house.ui.house.activity.BuildInfoActivity
import com.gallebex.house.ui.house.activity.FindRoomToMapActivity
import com.gallebex.house.ui.house.activity.MortgageCalculationActivity
import com.gallebex.house.ui.house.activity.OneKeyFindHouseActivity
import com.gallebex.house.ui.land_auction.LandAuctionActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.video.VideoHouseActivity

class HouseFirstItemFragment : BaseFragment() {
    /**
     * Null until requirePermission fills it with the two location permission names; that method
     * reads it back with !!, which holds only because it assigns the array first.
     */
    var permsRequire: Array<String>? = null

    override fun initEvent() {
        super.initEvent()
        // If an id is missing from the inflated layout, findViewById returns null and the chained
        // setOnClickListener call throws a NullPointerException when initEvent runs.
        requireView().findViewById<LinearLayout>(R.id.homePurchaseTV).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                PurchaseQuestionActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.lookHouseLin).setOnClickListener {
            // A false result from checkLogin ends the click here, so OneKeyFindHouseActivity opens
            // only when the login check passes.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(activity, OneKeyFindHouseActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.videoLin).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                VideoHouseActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.mapLin).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                FindRoomToMapActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.homeCommentTV).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                DianpingActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.homeDynamicTV).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                DongtaiActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.homeEvaluationTV).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                BuildEvaluationActivity::class.java
            )
        }
        // Same id and same target as the loan tile in HouseSecondItemFragment, so a change to one
        // screen's loan entry usually needs the other too.
        requireView().findViewById<LinearLayout>(R.id.houseLoanLin).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                MortgageCalculationActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.tab_yuShou).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                YushouActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.tab_land_auction).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                LandAuctionActivity::class.java
            )
        }
        requireView().findViewById<LinearLayout>(R.id.tab_brand_pavilion).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                BrandPavilionActivity::class.java
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_first_item
    }

    /**
     * Stores type as a string under "buildType", so 2 becomes "2"; a receiver calling getInt on
     * that key would get 0. It launches from ActivityManager.getCurrentActivity() rather than this
     * fragment's activity.
     */
    private fun toBuildInfo(type: Int) {
        val bundle = Bundle()
        bundle.putString("buildType", "$type")
        ActivityManager.JumpActivity(
            ActivityManager.getCurrentActivity(),
            BuildInfoActivity::class.java,
            bundle
        )
    }

    private fun requirePermission() {
        permsRequire = arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
        )
        // XXPermissions reports back through this callback once the user answers the request for
        // both names in permsRequire.
        XXPermissions.with(this).permission(permsRequire!!).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // all is true only when every requested permission was granted; a partial grant
                // leaves the user where they are.
                if (all) {
                    ActivityManager.JumpActivity(
                        this@HouseFirstItemFragment.activity,
                        FindRoomToMapActivity::class.java
                    )
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                // never marks a permission as permanently refused, so a request dialog can no
                // longer appear; the toast explains and the settings page opens instead. A plain
                // denial with never false shows nothing.
                if (never) {
                    ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                    // 如果用户之前拒绝过权限申请并且勾选了不再提示，那么可以进入到应用权限设置界面
                    XXPermissions.startPermissionActivity(
                        this@HouseFirstItemFragment.activity,
                        permissions,
                        21
                    )
                }
            }
        })
    }

}

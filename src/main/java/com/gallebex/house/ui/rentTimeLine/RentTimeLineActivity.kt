/*
 * Runs the rent timeline home screen. A collapsing app bar fades its header and switches between a
 * light and a dark look as it scrolls. A tabbed view pager is filled from
 * TimeLineSliderPagerAdapter. The screen also has buttons for posting, search and the user's own
 * page. initView sets up the app bar listener and the pager, and initEvent wires the buttons;
 * posting and the own page only open after a login check.
 */
package com.gallebex.house.ui.rentTimeLine

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.adapters.TimeLineSliderPagerAdapter
import com.gallebex.house.witger.AppBarStateChangeListener1
import kotlinx.android.synthetic.main.activity_rent_time_line.*

class RentTimeLineActivity : AppActivity(){

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_time_line)
    }

    override fun initView() {
        super.initView()
        setAppBar()
        initViewPager()
    }

    override fun initEvent() {
        super.initEvent()
        iv_add.setOnClickListener {
            // When checkLogin returns false, nothing is opened from here.
            if(LoginUtils.checkLogin()){
                ActivityManager.JumpActivity(this,RTLReleaseActivity::class.java)
            }
        }

        // Search opens without a login check, unlike posting and the own page.
        ll_search.setOnClickListener {
            ActivityManager.JumpActivity(this,RentTimeLineSearchActivity::class.java)
        }

        ll_my_info.setOnClickListener {
            if (LoginUtils.checkLogin()){
                // Sends the logged-in user's id, avatar and nickname under the keys itemUId,
                // itemAvatar and itemNickname; the receiving screen must read these exact keys.
                val bundle = Bundle()
                bundle.putString("itemUId", LoginUtils.getUser().userId)
                bundle.putString("itemAvatar", LoginUtils.getUser().avatarUrl)
                bundle.putString("itemNickname", LoginUtils.getUser().nickName)
                ActivityManager.JumpActivity(this,RentUserActivity::class.java,bundle)
            }
        }
    }

    private fun setAppBar() {
        (app_bar as AppBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {

            }

            // verticalOffset is zero when the bar is fully expanded and goes negative as it
            // collapses. Its absolute value divided by totalScrollRange gives a fade fraction from
            // 0 to 1.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val totalScrollRange = app_bar.totalScrollRange
                var currentScrollRange: Int = Math.abs(verticalOffset)
                if (currentScrollRange <= totalScrollRange) {
                    // Example: offset -150 with a range of 300 gives jianbian 0.5 and alpha 127.5,
                    // and that already takes the dark branch.
                    val jianbian = currentScrollRange.toFloat() / totalScrollRange
                    val alpha = (255 * jianbian)
                    // From halfway on, the header gets a white background with dark icons, dark
                    // text and a dark status bar font. Below halfway it uses white icons and text
                    // over a translucent search box.
                    if (jianbian >= 0.5f) {
                        toleft.setImageResource(R.drawable.toleft_black)
                        // In both branches the white background's opacity follows the fraction,
                        // from 0 when expanded to 255 when collapsed.
                        house_detail_top.setBackgroundColor(
                            Color.argb(
                                alpha.toInt(),
                                255,
                                255,
                                255
                            )
                        )
                        // Here the view alpha rises with the fraction, while the other branch uses
                        // 1 - fraction. So it is 1 when fully expanded, about 0.5 on either side
                        // of the switch, and 1 again when fully collapsed.
                        house_detail_top.alpha = jianbian
                        ll_search.helper.setBackgroundColorNormal(getColor(R.color.color_F1F2F5))
                        tv_search.setTextColor(getColor(R.color.txt_color_999))
                        tv_my_info.setTextColor(getColor(R.color.color_333333))
                        iv_search.setImageResource(R.drawable.home_icon_tob_search)
                        iv_my_info.setImageResource(R.drawable.renthousecircle_my_black_ico)
                        // ImmersionBar is applied again on every offset callback so the status bar
                        // font matches the header's current look.
                        ImmersionBar.with(this@RentTimeLineActivity)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(true)
                            .navigationBarColor(R.color.white).init()
                    } else {
                        toleft.setImageResource(R.drawable.toleft_white)
                        house_detail_top.setBackgroundColor(
                            Color.argb(
                                alpha.toInt(),
                                255,
                                255,
                                255
                            )
                        )
                        house_detail_top.alpha = 1f - jianbian
                        ll_search.helper.setBackgroundColorNormal(Color.parseColor("#4DFFFFFF"))
                        tv_search.setTextColor(getColor(R.color.white))
                        tv_my_info.setTextColor(getColor(R.color.white))
                        iv_search.setImageResource(R.drawable.search_icon_white)
                        iv_my_info.setImageResource(R.drawable.renthousecircle_my_ico)
                        ImmersionBar.with(this@RentTimeLineActivity)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(false)
                            .navigationBarColor(R.color.white).init()
                    }
                }
            }
        })
    }

    private fun initViewPager() {
        // The pages are handed to the support fragment manager, so they belong to this activity.
        val adapter =
            TimeLineSliderPagerAdapter(
                supportFragmentManager
            )
        view_pager.adapter = adapter
        view_pager.offscreenPageLimit = 0

        tab_slider.setViewPager(view_pager)
    }


}

/*
 * Builds the rent timeline home screen from a collapsing app bar and a tabbed ViewPager. As the
 * app bar scrolls, its top strip fades and switches between a light and a dark icon scheme.
 * initView sets up the app bar listener and the pager. initEvent attaches the navigation clicks,
 * and posting and opening the user's own page require login. mCurrent keeps the last selected page
 * so that onStart can restore it.
 */
package com.gallebex.house.ui.rentTimeLine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.adapters.TimeLineSliderPagerAdapter
import com.gallebex.house.witger.AppBarStateChangeListener1
import kotlinx.android.synthetic.main.fragment_rent_time_line_home.*
import kotlin.math.abs

class RTLHomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_rent_time_line_home
    var mAdapter: TimeLineSliderPagerAdapter? = null

    /**
     * Holds the last page index reported by onPageSelected. It stays 0 until a page is selected.
     */
    var mCurrent = 0
    override fun initView(view: View) {
        super.initView(view)
        setAppBar()
        initViewPager()
    }

    override fun initShowData() {
        super.initShowData()
        // Lets content draw under the status bar, uses dark status-bar icons and sets a white
        // navigation bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun onStart() {
        super.onStart()
        // Restores the remembered page each time the fragment starts, for example after returning
        // from a screen opened by the clicks below.
        view_pager.currentItem = mCurrent
    }

    override fun initEvent() {
        super.initEvent()
        iv_add.setOnClickListener {
            // When checkLogin returns false the click stops here, so only a logged-in user reaches
            // the release screen.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(activity, RTLReleaseActivity::class.java)
        }
        ll_search.setOnClickListener {
            ActivityManager.JumpActivity(activity, RentTimeLineSearchActivity::class.java)
        }
        ll_map.setOnClickListener {
            ActivityManager.JumpActivity(activity, RTLFindRoomToMapActivity::class.java)
        }
        ll_my_info.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            // Opens the user page for the logged-in user, passing the id, avatar and nickname from
            // LoginUtils.getUser under the itemUId, itemAvatar and itemNickname keys.
            ActivityManager.JumpActivity(activity, RentUserActivity::class.java, Bundle().apply {
                putString("itemUId", LoginUtils.getUser().userId)
                putString("itemAvatar", LoginUtils.getUser().avatarUrl)
                putString("itemNickname", LoginUtils.getUser().nickName)
            })
        }

        iv_back.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Drives the top strip's look from how far the app bar has collapsed. Only offset changes are
     * used, and state changes are ignored.
     */
    private fun setAppBar() {
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val abl = app_bar
                // verticalOffset is 0 when the bar is fully expanded and negative while it
                // collapses, so abs gives the distance scrolled.
                val offset = abs(verticalOffset)
                // 最大滑动距离
                val mTotalScrollRange = abl.totalScrollRange
                if (offset <= mTotalScrollRange) {
                    // 滑动的百分比
                    val alphaPer = offset.toFloat() / mTotalScrollRange
                    val alphaInt = alphaPer * 255
                    // From halfway collapsed onward, the search box, texts and icons switch to
                    // their dark variants over a whitening strip.
                    if (alphaPer >= 0.5) {
                        house_detail_top.setBackgroundColor(
                            Color.argb(alphaInt.toInt(), 255, 255, 255)
                        )
                        // The view alpha rises with scrolling here, from 0.5 at halfway to 1 at
                        // full collapse.
                        house_detail_top.alpha = alphaPer
                        ll_search.helper.setBackgroundColorNormal(
                            resources.getColor(R.color.color_F1F2F5)
                        )
                        tv_search.setTextColor(resources.getColor(R.color.txt_color_999))
                        tv_my_info.setTextColor(resources.getColor(R.color.color_333333))
                        iv_search.setImageResource(R.drawable.home_icon_tob_search)
                        iv_my_info.setImageResource(R.drawable.renthousecircle_my_black_ico)
                        iv_map.setImageResource(R.drawable.renthousecircle_map_black_ico)
                        iv_back.setImageResource(R.drawable.toleft_black)
                        tv_map.setTextColor(resources.getColor(R.color.color_333333))

                    } else {
                        house_detail_top.setBackgroundColor(
                            Color.argb(alphaInt.toInt(), 255, 255, 255)
                        )
                        // Below halfway, the view alpha falls as the bar collapses while the
                        // background alpha stays under 128. Example: at alphaPer 0.4 the
                        // background alpha is 102 and the view alpha is 0.6.
                        house_detail_top.alpha = 1 - alphaPer
                        ll_search.helper.setBackgroundColorNormal(
                            Color.parseColor("#4DFFFFFF")
                        )
                        // This is the light scheme, with a semi-transparent white search box and
                        // white texts and icons.
                        tv_search.setTextColor(resources.getColor(R.color.white))
                        tv_my_info.setTextColor(resources.getColor(R.color.white))
                        iv_search.setImageResource(R.drawable.search_icon_white)
                        iv_my_info.setImageResource(R.drawable.renthousecircle_my_ico)
                        iv_map.setImageResource(R.drawable.renthousecircle_my_white_ico)
                        iv_back.setImageResource(R.drawable.toleft_white)
                        tv_map.setTextColor(resources.getColor(R.color.white))
                    }
                }
            }

            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
            }
        })
    }
    private fun initViewPager() {
        mAdapter = TimeLineSliderPagerAdapter(childFragmentManager)
        view_pager.adapter = mAdapter
        // ViewPager raises any limit below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        view_pager.offscreenPageLimit = 0
        tab_slider.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Only the selection is recorded, and onStart restores this index.
                mCurrent = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}

/*
 * Shows the community list tab: a search bar, a publish button and a link to MoreCircleActivity
 * above a ViewPager with three titled pages bound to a sliding tab strip. initView wires the
 * buttons, and initData builds the titles and the pager. initShowData and onHiddenChangedClient
 * both apply the same white bar styling. vpCurrent holds the index of the selected page for other
 * code to read.
 */
package com.gallebex.house.ui.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.ui.community.MoreCircleActivity
import com.gallebex.house.ui.community.ReleaseCommunityActivity
import com.gallebex.house.ui.community.SearchCommunityActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.CommunitySliderPagerAdapter

import java.util.ArrayList

/**
 * 首页社区
 */
class HomeCommunityListFragment : BaseFragment() {
    var vpCurrent = 0

    override fun getLayoutId(): Int = R.layout.fragment_home_community

    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<RLinearLayout>(R.id.rll_search).setOnClickListener {
            ActivityManager.JumpActivity(activity, SearchCommunityActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // Publishing is blocked when checkLogin returns false.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("item_id", "")
            bundle.putString("item_name", "")
            ActivityManager.JumpActivity(activity, ReleaseCommunityActivity::class.java, bundle)
        }

        requireView().findViewById<TextView>(R.id.tv_toRight).setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreCircleActivity::class.java)
        }
    }

    override fun initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        if (!hidden) {
            ImmersionBar.with(this).fitsSystemWindows(true)
                    .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        }
    }

    override fun initData() {
        super.initData()

        // In this order the titles get page indexes 0, 1 and 2, which are the values vpCurrent can
        // take.
        val mList = ArrayList<String>()
        mList.add("推荐")
        mList.add("附近")
        mList.add("最新")

        initViewPager(mList)
    }

    private fun initViewPager(mList: ArrayList<String>) {
        // The pages are child fragments, so childFragmentManager ties their lifecycle to this
        // fragment.
        val pagerAdapter = CommunitySliderPagerAdapter(childFragmentManager, 1, mList)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page is
        // still kept.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // The adapter is set before this call because the tab strip builds its tabs from the
        // pager's adapter.
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
        requireView().findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only the selection is tracked; e.g. swiping to the third title sets vpCurrent to
                // 2.
                vpCurrent = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

}

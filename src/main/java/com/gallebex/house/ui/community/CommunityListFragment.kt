/*
 * Shows the community list tab: a back arrow, a search bar, an add button and a ViewPager of three
 * titled pages tied to a sliding tab layout. initData builds the titles and passes them to
 * initViewPager, which sets the adapter, links the tabs and tracks the selected page in vpCurrent.
 * When the host shows this fragment again, onHiddenChangedClient reapplies the status and
 * navigation bar style.
 */
package com.gallebex.house.ui.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.CommunitySliderPagerAdapter

/**
 * 小区列表页面
 */
class CommunityListFragment : BaseFragment() {

    /**
     * Index of the selected page, 0 to 2 for the three titles. Only onPageSelected changes it, so
     * it stays 0 until the user changes page.
     */
    var vpCurrent = 0

    override fun initView(contentView: View) {
        super.initView(contentView)
        requireView().findViewById<ImageView>(R.id.toleft).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<RLinearLayout>(R.id.rll_search).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                SearchCommunityActivity::class.java
            )
        }

        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // Posting needs a logged-in user. When LoginUtils.checkLogin() returns false, the
            // click stops here and nothing opens.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            // Empty item id and name are passed to ReleaseCommunityActivity.
            bundle.putString("item_id", "")
            bundle.putString("item_name", "")
            ActivityManager.JumpActivity(
                activity,
                ReleaseCommunityActivity::class.java,
                bundle
            )
        }
    }

    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)

        // The bar style is set only on becoming visible, so it is reapplied every time the user
        // returns to this tab.
        if (!hidden) {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        }
    }

    override fun initData() {
        super.initData()
        val list = java.util.ArrayList<String>()
        // The order of the titles fixes the page indices: 推荐 is 0, 附近 is 1 and 最新 is 2.
        list.add("推荐")
        list.add("附近")
        list.add("最新")
        initViewPager(list)
    }

    private fun initViewPager(mList: java.util.ArrayList<String>) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
        // The other pages go no further than started.
        val adapter = CommunitySliderPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList)
        requireView().findViewById<ViewPager>(R.id.view_pager).run {
            this.adapter = adapter
        }
        // ViewPager raises any limit below 1 to 1, so the pages beside the current one are still
        // kept.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_slider).apply {
            // The tab layout reads its titles and page count from the pager's adapter, so it is
            // linked only after the adapter has been set above.
            setViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
        }

        requireView().findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // This is the only callback that does anything. The scroll callbacks are left
                // empty.
                vpCurrent = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_list
    }

}

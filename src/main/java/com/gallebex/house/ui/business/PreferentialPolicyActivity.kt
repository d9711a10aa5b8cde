/*
 * Hosts a tab strip bound to a ViewPager of four preferential-policy categories. The type comes
 * from the intent (default 8) and is handed to the pager adapter. mCurrent remembers the selected
 * page so onStart can put the tab strip back on it.
 */
package com.gallebex.house.ui.business

import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.business.adapters.PreferentialSliderPagerAdapter
import kotlinx.android.synthetic.main.activity_preferential_policy.*

/**
*   优惠政策
 */

class PreferentialPolicyActivity : AppActivity() {

    var mCurrent = 0
    var mAdapter: PreferentialSliderPagerAdapter? = null
    // Defaults to 8 when the intent has no "type" extra. The same value goes to the adapter for
    // all tabs.
    var type = 8

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_preferential_policy)
    }

    override fun initData() {
        super.initData()
        //设置共同属性
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        setTitleName("优惠政策")
    }

    override fun initView() {
        super.initView()
        if (intent != null) {
            type = intent.getIntExtra("type", 8)
        }
        setBarData()
    }

    override fun onStart() {
        super.onStart()
        // Restores the last selected page on each start. On the first start mCurrent is 0, so the
        // first tab is shown.
        tab_slider.currentTab = mCurrent
    }

    private fun setBarData() {
        val list = ArrayList<String>()
        list.add("全部")
        list.add("市级政策")
        list.add("区级政策")
        list.add("园区政策")
        // The list order fixes the page positions: 0 all, 1 city-level, 2 district-level, 3 park
        // policies.
        initViewPager(list, type)
    }

    private fun initViewPager(mList: ArrayList<String>, type: Int) {
        mAdapter = PreferentialSliderPagerAdapter(supportFragmentManager, mList, type)
        view_pager.adapter = mAdapter
        view_pager.offscreenPageLimit = 0
        tab_slider.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Only the selection is tracked; the scroll callbacks are left empty.
                mCurrent = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}

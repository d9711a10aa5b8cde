/*
 * Builds a tabbed search screen from seven fixed category titles, with pages supplied by
 * BusinessSearchSliderPagerAdapter over the support fragment manager. initView fills the title
 * list and wires the ViewPager to the SlidingScaleTabLayout. A page-change listener records the
 * selected index in mCurrent. onStart selects that tab again, so the chosen category is restored
 * whenever the activity becomes visible.
 */
package com.gallebex.house.ui.business

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.business.adapters.BusinessSearchSliderPagerAdapter

import java.util.ArrayList

class BusinessSearchActivity : AppActivity() {

    //滑动标签栏的adapter
    var mAdapter: BusinessSearchSliderPagerAdapter? = null
    /**
     * Index of the last selected page. onPageSelected writes it and onStart reads it. It starts at
     * 0, the first title.
     */
    var mCurrent = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_business_search)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initView() {
        super.initView()
        setBarData()
    }

    override fun onStart() {
        super.onStart()
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setCurrentTab(mCurrent)
    }

    private fun setBarData() {
        val mList: ArrayList<String> = ArrayList()
        mList.add("写字楼")
        mList.add("商铺")
        mList.add("SOHO")
        mList.add("酒店")
        mList.add("厂房")
        mList.add("仓库")
        mList.add("车位")
        initViewPager(mList)
    }

    private fun initViewPager(list: ArrayList<String>) {
        mAdapter = BusinessSearchSliderPagerAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // The adapter is attached before setViewPager, which links the tab bar to that pager and
        // its pages.
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                mCurrent = position
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })
    }
}

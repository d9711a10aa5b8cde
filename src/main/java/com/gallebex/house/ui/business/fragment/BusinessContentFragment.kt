/*
 * Shows a tab strip over a ViewPager of seven commercial-property categories, with pages from
 * BusinessSliderPagerAdapter. The keyword read in getBundle reaches the adapter only when initView
 * builds the pager. A page listener stores the selected index, and onStart restores it.
 */
package com.gallebex.house.ui.business.fragment

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingScaleTabLayout
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.business.adapters.BusinessSliderPagerAdapter

/**
 * 商办
 */
class BusinessContentFragment : BaseFragment() {

    var mAdapter: BusinessSliderPagerAdapter? = null
    /**
     * Selected page index, 0 until the user switches page; written by onPageSelected and reapplied
     * in onStart.
     */
    var mCurrent = 0
    var keyword = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_business_content
    }


    override fun getBundle(bundle: Bundle?) {
        super.getBundle(bundle)
        bundle?.apply {
            // Falls back to an empty string when the key is absent, so keyword is never null.
            keyword = getString("keyword", "")
        }

    }

    override fun initView(view: View) {
        super.initView(view)
        setBarData()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_slider).currentTab = mCurrent

    }

    private fun setBarData() {

        // List order fixes tab order: index 0 is the first tab, and mCurrent indexes into this
        // list.
        val list = arrayListOf<String>("写字楼", "商铺", "SOHO", "酒店", "厂房", "仓库", "车位")
        initViewPager(list)
    }

    private fun initViewPager(mList: ArrayList<String>) {
        mAdapter = BusinessSliderPagerAdapter(childFragmentManager, mList, keyword)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        // ViewPager treats limits below 1 as 1, so neighbouring pages are still created.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0

        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_slider)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mCurrent = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

}

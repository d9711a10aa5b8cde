/*
 * Hosts four tabs of office and shop listings, built from a fixed title list and an optional
 * search keyword. getBundle stores the keyword that initView later hands to
 * ShopsOfficeSliderPagerAdapter, which builds each page's fragment.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingScaleTabLayout
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.shops_office.adapters.ShopsOfficeSliderPagerAdapter

import java.util.ArrayList

class ShopsOfficeFragment : BaseFragment() {
    var keyword = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_office
    }

    override fun getBundle(bundle: Bundle?) {
        super.getBundle(bundle)
        if (bundle != null) {
            // A missing key leaves the keyword empty.
            keyword = bundle.getString("keyword", "")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        setBarData()
    }

    private fun setBarData() {
        val mList = ArrayList<String>()
        // The order of these titles sets the order of both the pages and the tabs.
        mList.add("租写字楼")
        mList.add("买写字楼")
        mList.add("租商铺")
        mList.add("买商铺")
        initViewPager(mList)
    }

    private fun initViewPager(mList: ArrayList<String>) {
        val mAdapter = ShopsOfficeSliderPagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            mList, keyword)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // The tab layout is bound after the adapter is set, since its tabs come from the pager's
        // pages.
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(requireView().findViewById(R.id.view_pager))
    }
}

/*
 * Shows the sale screen as the same two tabs, 商铺 and 写字楼, with pages from
 * ShopsOfficeSaleSliderPagerAdapter. initView builds the titles in setBarData and hands them to
 * initViewPager, which sets the pager's adapter before linking the tab strip; initData colours the
 * status and navigation bars white with dark icons.
 */
package com.gallebex.house.ui.shops_office

import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.shops_office.adapters.ShopsOfficeSaleSliderPagerAdapter

/**
 * 商铺写字楼出售
 */
class ShopsOfficeSaleActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_shops_office_sale)
    }

    override fun initView() {
        super.initView()
        setBarData()
        setTitleName("我要出售")
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this!!)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    /*
       设置标题+fragment
    */
    private fun setBarData() {
        // Adding or reordering titles here changes the tabs the adapter is given, so index 0 stays
        // 商铺 and index 1 stays 写字楼.
        val titles = ArrayList<String>()
        titles.add("商铺")
        titles.add("写字楼")
        initViewPager(titles)
    }

    //初始化ViewPager
    private fun initViewPager(ma: ArrayList<String>) {
        val adapter =
            ShopsOfficeSaleSliderPagerAdapter(supportFragmentManager, 1, ma)
        findViewById<ViewPager>(R.id.view_pager).setAdapter(adapter)
        findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(0)
        // Linking reads the adapter already set on the pager, so setAdapter has to run first.
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(findViewById(R.id.view_pager))
    }
}

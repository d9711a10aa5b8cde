/*
 * Shows the browsing-history screen: white status and navigation bars with dark status icons, a
 * back arrow that closes the screen, a fixed title, and a one-tab strip bound to a view pager.
 * initData creates the single fragment and passes it, with the title array, to the tab layout,
 * which pairs labels with pages by position.
 */
package com.gallebex.house.ui.mine.history

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.mine.fragment.HistoryNewHouseFragment

/**
 * 浏览记录
 */
class HistoryBrowsingActivity : AppActivity() {

    /**
     * One label per tab. Its order must match mFragments, so adding a tab means adding to both.
     */
    var title: Array<String> = arrayOf(StringUtils.getString(R.string.new_house))

    val mFragments = ArrayList<Fragment>()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_history_borwsing_layout)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)//解决状态栏和布局重叠问题
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white) //设置状态颜色
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text =
            StringUtils.getString(R.string.browsing_history)
        mFragments.add(HistoryNewHouseFragment())
        findViewById<SlidingScaleTabLayout>(R.id.slidingTabLayout).setViewPager(
            findViewById(R.id.viewpager),
            title,
            this,
            mFragments
        )
    }
}

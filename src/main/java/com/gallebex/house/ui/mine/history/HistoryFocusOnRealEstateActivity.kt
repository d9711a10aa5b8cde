/*
 * Shows the followed-items screen with two tabs, reusing the browsing-history layout and its view
 * IDs. initData styles the system bars, makes the back arrow finish the screen, sets the title,
 * fills mFragments and hands both lists to the tab layout, which pairs labels with pages by
 * position.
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
import com.gallebex.house.ui.mine.fragment.CollectionNewHouseFragment
import com.gallebex.house.ui.mine.fragment.CollectionNewsListFragment

/**
 * 我的关注
 */
class HistoryFocusOnRealEstateActivity : AppActivity() {

    /**
     * Index 0 labels the new-house page and index 1 the article page, matching the order in which
     * the fragments are added below.
     */
    var title: Array<String> = arrayOf(
        StringUtils.getString(R.string.new_house), StringUtils.getString(
            R.string.article
        )
    )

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
            StringUtils.getString(R.string.my_attention)

        // Added in the same order as the title array; swapping these lines would put each page
        // under the other label.
        mFragments.add(CollectionNewHouseFragment())
        mFragments.add(CollectionNewsListFragment())

        findViewById<SlidingScaleTabLayout>(R.id.slidingTabLayout).setViewPager(
            findViewById(R.id.viewpager),
            title,
            this,
            mFragments
        )
    }
}

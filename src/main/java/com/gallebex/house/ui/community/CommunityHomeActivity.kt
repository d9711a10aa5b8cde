/*
 * Hosts three bottom-tab fragments in one container and switches between them by hiding and
 * showing rather than replacing. Each radio button's checked listener calls switchFragment and
 * commits the transaction it returns. cacheFragment carries the visible fragment from one switch
 * to the next. initView attaches the listeners before checking rb_community, so that check adds
 * the first tab.
 */
package com.gallebex.house.ui.community

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

/**
 * 小区展示页面
 */
class CommunityHomeActivity : AppActivity() {
    /**
     * The fragment now visible in fl_main. It is null until the first switch and is reassigned on
     * every switch.
     */
    var cacheFragment: Fragment? = null

    // 小区
    private val communityListFragment = CommunityListFragment()

    /**
     * Each tab fragment is built once per activity, so returning to a tab shows the same instance
     * with its state kept.
     */
    private val committeeListFragment = CommitteeListFragment()

    private val myInfoFragment = MyInfoFragment()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_community_home)
    }

    override fun initView() {
        super.initView()

        (findViewById<RadioButton>(R.id.rb_community)).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                switchFragment(communityListFragment, this, R.id.fl_main).commit()
            }
        }

        (findViewById<RadioButton>(R.id.rb_committee)).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                switchFragment(committeeListFragment, this, R.id.fl_main).commit()
            }
        }

        (findViewById<RadioButton>(R.id.rb_my)).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                switchFragment(myInfoFragment, this, R.id.fl_main).commit()
            }
        }
        // Checking rb_community fires its listener above, which adds the list fragment. This is
        // how the first page appears.
        findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_community)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
    }

    /**
     * On a fragment's first visit, the previous fragment is hidden and the new one is added with
     * its class name as tag. Later visits hide the previous fragment and show the new one.
     * Example: community, committee, community gives add A; hide A, add B; hide B, show A. The
     * transaction is returned uncommitted, so the caller must commit it.
     */
    private fun switchFragment(
        fragment: Fragment,
        fma: FragmentActivity,
        idResources: Int
    ): FragmentTransaction {
        val supportFragmentManager = fma.supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            // 第一次添加，还没有add到fragment容器中
            if (cacheFragment != null) beginTransaction.hide(cacheFragment!!)
            //隐藏当前的fragment，add下一个到Activity中
            beginTransaction.add(idResources, fragment, fragment.javaClass.name)
        } else {
            //如果之前被add过，那就直接隐藏当前页，显示下一个fragment
            beginTransaction.hide(cacheFragment!!).show(fragment)
        }
        // 记录当前显示的fragment
        cacheFragment = fragment
        return beginTransaction
    }

}

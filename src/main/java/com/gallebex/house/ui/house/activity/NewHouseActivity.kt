/*
 * Hosts the new-house list under a collapsing app bar and scrolls that bar out of view when asked
 * over EventBus. initView registers for events and places the header and list fragments; initData
 * tracks whether the bar is collapsed; a View posted on the main thread triggers scrollToTop
 * unless the bar is already collapsed.
 */
package com.gallebex.house.ui.house.activity

import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.home.HouseSearchActivity
import com.gallebex.house.ui.house.fragment.NewHouseFragment
import com.gallebex.house.ui.main.HouseFirstItemFragment
import com.gallebex.house.witger.AppBarStateChangeListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewHouseActivity : AppActivity() {
    /**
     * True only while the listener reports COLLAPSED, false in every other state; upHouseSort
     * skips scrolling when it is true.
     */
    var expanded: Boolean = false
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_new_house)
    }

    override fun initView() {
        super.initView()
        // EventBus rejects registering the same subscriber twice, so this check guards a repeated
        // initView call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        addFragment(R.id.fl_bar, HouseFirstItemFragment())
        addFragment(R.id.newhouse, NewHouseFragment())
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                expanded = when (state) {
                    State.COLLAPSED -> true
                    else -> false
                }

            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RLinearLayout>(R.id.searchLin).setOnClickListener {
            ActivityManager.JumpActivity(this@NewHouseActivity, HouseSearchActivity::class.java)
        }
    }

    fun scrollToTop(view: View) {
        val layoutParams = findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams
        // The cast throws unless the app bar sits directly in a CoordinatorLayout; the offset is
        // only applied when that parent gave it an AppBarLayout.Behavior.
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            // 相对顶部偏移高度
            val y = -(view.y + resources.getDimension(R.dimen.dp_160))
            behavior.setTopAndBottomOffset(y.toInt())
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHouseSort(view: View) {
        if (!expanded) scrollToTop(view)
    }
}

/*
 * Paints the status and navigation bars white with dark status-bar icons and always shows the
 * no-history layout inside the shared new-layout screen.
 */
package com.gallebex.house.ui.mine.fragment

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.BaseFragment
import com.gallebex.house.R

/**
  *<pre>
  *     desc  :历史浏览
  *</pre>
  */
class HistorySecondHandHouseFragment : BaseFragment() {

    override fun initShowData() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
    }

    override fun initData() {
        super.initData()
        // view!! throws if the fragment's view is not yet created when initData runs.
        view!!.findViewById<View>(R.id.not_history_browsing_layout).visibility = View.VISIBLE
    }
    override fun getLayoutId() = R.layout.fragment_new_layout
}

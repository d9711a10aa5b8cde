/*
 * Shows one information screen. It applies white status and navigation bars and sets the title,
 * then hosts a single PolicyListFragment in fl_content, passing it the integer 12 under the "type"
 * argument key.
 */
package com.gallebex.house.ui.business

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.business.fragment.PolicyListFragment

class BusinessInfoActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_business_info)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        setTitleName("资讯")
    }

    override fun initView() {
        super.initView()
        val bundle: Bundle = Bundle()
        bundle.putInt("type", 12)
        var mFragment : PolicyListFragment = PolicyListFragment()
        // Arguments are attached before addFragment so the fragment has "type" when it is created.
        mFragment.arguments = bundle
        addFragment(R.id.fl_content, mFragment)
    }

    override fun onStart() {
        super.onStart()
    }

}

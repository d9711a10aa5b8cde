/*
 * Hosts a CommunityFragment in fl_content, passing it itemType 1 as an argument, and styles the
 * status and navigation bars white with dark status-bar text. The add button opens
 * OrganizationReleaseActivity, but only for a logged-in user.
 */
package com.gallebex.house.ui.community

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.login.LoginUtils
import kotlinx.android.synthetic.main.activity_build_news.*

class BuildNewsActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_build_news)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        setTitleName("楼市爆料")
    }

    override fun initEvent() {
        super.initEvent()

        iv_add.setOnClickListener {
            // When checkLogin returns false the click ends here, so no screen is opened.
            if(!LoginUtils.checkLogin()){
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(this, OrganizationReleaseActivity::class.java, 0)
        }
    }

    override fun initView() {
        super.initView()
        showFragment()
    }

    private fun showFragment() {
        val noticeBundle = Bundle()
        // The value reaches the fragment only through its arguments Bundle, under the key
        // itemType.
        noticeBundle.putInt("itemType", 1)
        val noticeFragment = CommunityFragment()
        noticeFragment.arguments = noticeBundle
        addFragment(R.id.fl_content, noticeFragment)
    }


}

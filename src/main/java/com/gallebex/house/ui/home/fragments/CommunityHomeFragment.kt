/*
 * Community home tab: header buttons open the related community screens, and a community list is
 * embedded below them. Posting requires a logged-in user; the other buttons do not check login.
 * initData places a CommunityFragment, with communityType "comm", into the view_top container.
 * Each time the tab becomes visible again, white status and navigation bars with dark status icons
 * are reapplied.
 */
package com.gallebex.house.ui.home.fragments

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.community.BuildNewsActivity
import com.gallebex.house.ui.community.CommitteeActivity
import com.gallebex.house.ui.community.CommunityFragment
import com.gallebex.house.ui.community.MoreCircleActivity
import com.gallebex.house.ui.community.ReleaseCommunityActivity
import com.gallebex.house.ui.login.LoginUtils
import kotlinx.android.synthetic.main.fragment_home_community_list.*

class CommunityHomeFragment : BaseFragment() {
    var vpCurrent = 0

    private fun initViewPager(mList: ArrayList<String>) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_community_list
    }

    override fun initView(view: View?) {
        super.initView(view)
        iv_add.setOnClickListener {
            // If the user is not logged in, the click stops here and the release screen is not
            // opened.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("item_id", "")
            bundle.putString("item_name", "")
            ActivityManager.JumpActivity(activity, ReleaseCommunityActivity::class.java, bundle)
        }
        ll_forum.setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreCircleActivity::class.java)
        }
        ll_industry_committee.setOnClickListener {
            ActivityManager.JumpActivity(activity, CommitteeActivity::class.java)
        }
        ll_house_news.setOnClickListener {
            ActivityManager.JumpActivity(activity, BuildNewsActivity::class.java)
        }
    }

    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        // Runs only when the fragment is shown, because bar styling applies to the shared window
        // and may have been changed while this tab was hidden.
        if (!hidden) {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        }
    }

    override fun initData() {
        super.initData()
        val bundle = Bundle()
        bundle.putString("communityType", "comm")
        val fragment = CommunityFragment()
        fragment.arguments = bundle
        // The child is added once per initData, and its communityType argument must be set before
        // it is attached.
        addFragment(R.id.view_top, fragment)
    }


}

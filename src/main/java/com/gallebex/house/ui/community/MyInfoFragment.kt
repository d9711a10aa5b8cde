/*
 * Fills in the signed-in user's name and avatar. Below them it sets up the same four-page pager as
 * UserInfoActivity, built for the user's own id with person "1".
 */
package com.gallebex.house.ui.community

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.leo.library.base.BaseFragment
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.ui.login.LoginUtils

/**
 * 我的社区：登录用户的头像、昵称，和自己的动态、精选、关注、粉丝
 */
class MyInfoFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_my_info

    override fun initView(view: View) {
        super.initView(view)
        // Without a stored user the login flow starts and the pages stay empty.
        if (!LoginUtils.checkLogin()) return
        val user = LoginUtils.getUser()
        view.findViewById<TextView>(R.id.tv_nickname).text = user.nickName
        GlideUtils.loadImgDefault(user.avatarUrl, view.findViewById<RImageView>(R.id.riv_head))
        view.findViewById<ViewPager>(R.id.view_pager).adapter =
            UserInfoActivity.userPagerAdapter(childFragmentManager, user.userId, "1")
        // Linked after the adapter is set, so the tab strip can read the page titles.
        view.findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(view.findViewById<ViewPager>(R.id.view_pager))
    }
}

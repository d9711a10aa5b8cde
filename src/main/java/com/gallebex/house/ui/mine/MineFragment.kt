/*
 * Drives the personal page: a header that shows either the stored user or a login prompt, above
 * rows that each open another screen. initEvent wires the rows once when the view exists. Rows
 * that need an account go through loginItem, which checks the login at click time rather than at
 * setup, so a sign-in made later works without rewiring. The header is redrawn from
 * LoginUtils.getUser each time the fragment turns visible, so a change of user made on another
 * screen shows up on return.
 */
package com.gallebex.house.ui.mine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.ui.feedback.FeedbackListActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.mine.activity.AddPropertyConsultantActivity
import com.gallebex.house.ui.mine.activity.FollowAnchorActivity
import com.gallebex.house.ui.mine.activity.MyCommunityActivity
import com.gallebex.house.ui.mine.activity.MyHousesActivity
import com.gallebex.house.ui.mine.activity.MyMessageActivity
import com.gallebex.house.ui.mine.activity.QuestionAnswerActivity
import com.gallebex.house.ui.mine.activity.SettingActivity
import com.gallebex.house.ui.mine.activity.UserInfoActivity
import com.gallebex.house.ui.mine.history.HistoryBrowsingActivity
import com.gallebex.house.ui.mine.history.HistoryFocusOnRealEstateActivity

/**
 * 我的：头部显示登录用户（未登录时点击去登录），下面是个人功能入口；
 * 需要用户的入口先经过 LoginUtils.checkLogin。
 */
class MineFragment : BaseFragment() {

    /**
     * Every view id looked up below must exist in this layout, or findViewById returns null and
     * the Kotlin call fails.
     */
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initShowData() {
        // Dark icons on a white status bar. fitsSystemWindows keeps the header from drawing under
        // the status bar.
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    /**
     * 每次回到本页（登录、退出、修改资料之后）重新显示用户
     */
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        // Only a switch to visible refreshes the header; hiding the fragment leaves it as it is.
        if (!hidden) {
            showUser()
        }
    }

    override fun initEvent() {
        super.initEvent()
        // The header row is wired directly rather than through loginItem, but follows the same
        // rule: a false checkLogin stops the click before the profile screen opens.
        requireView().findViewById<LinearLayout>(R.id.ll_user).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(activity, UserInfoActivity::class.java)
        }
        loginItem(R.id.ll_my_houses, MyHousesActivity::class.java)
        loginItem(R.id.ll_history, HistoryBrowsingActivity::class.java)
        loginItem(R.id.ll_focus, HistoryFocusOnRealEstateActivity::class.java)
        loginItem(R.id.ll_question, QuestionAnswerActivity::class.java)
        loginItem(R.id.ll_message, MyMessageActivity::class.java)
        loginItem(R.id.ll_community, MyCommunityActivity::class.java)
        loginItem(R.id.ll_follow_anchor, FollowAnchorActivity::class.java)
        loginItem(R.id.ll_my_live, MineLiveListActivity::class.java)
        loginItem(R.id.ll_setting, SettingActivity::class.java)
        // The consultant and feedback rows have no login check and open for anyone.
        requireView().findViewById<LinearLayout>(R.id.ll_consultant).setOnClickListener {
            ActivityManager.JumpActivity(activity, AddPropertyConsultantActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            ActivityManager.JumpActivity(activity, FeedbackListActivity::class.java)
        }
    }

    /**
     * Binds one row to one target screen. Login is tested on every click, because the state can
     * change while this fragment stays alive.
     */
    private fun loginItem(id: Int, target: Class<*>) {
        requireView().findViewById<LinearLayout>(id).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(activity, target)
        }
    }

    /**
     * Reads the user again on each call, with null meaning signed out. Both branches set the phone
     * row's visibility explicitly, so it hides on sign-out and reappears on sign-in.
     */
    private fun showUser() {
        val user = LoginUtils.getUser()
        val avatar = requireView().findViewById<RImageView>(R.id.riv_avatar)
        if (user == null) {
            requireView().findViewById<TextView>(R.id.tv_nick_name).text = StringUtils.getString(R.string.mine_login_register)
            requireView().findViewById<TextView>(R.id.tv_mobile).visibility = View.GONE
            avatar.setImageResource(R.drawable.default_logo)
        } else {
            requireView().findViewById<TextView>(R.id.tv_nick_name).text = user.nickName
            requireView().findViewById<TextView>(R.id.tv_mobile).visibility = View.VISIBLE
            // The raw number is passed through encryptionPhone before it is shown.
            requireView().findViewById<TextView>(R.id.tv_mobile).text =
                com.leo.library.utils.StringUtils.encryptionPhone(user.mobile)
            // The avatar loads asynchronously; the signed-out branch sets default_logo directly.
            GlideUtils.loadImgDefaultLogo(user.avatarUrl, avatar)
        }
    }
}

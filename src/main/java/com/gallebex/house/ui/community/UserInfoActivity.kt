/*
 * Shows another user's profile. The uid from the intent drives both the header request and a
 * four-page pager from userPagerAdapter, which MyInfoFragment also uses for the signed-in user.
 * getData fills the bar title, nickname and avatar on success and shows a toast on failure. The
 * pager is built in initView and does not wait for the header request.
 */
package com.gallebex.house.ui.community

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.SectionPostBean
import com.gallebex.house.model.UserInfoModel

/**
 * 用户主页：头像、昵称，和他的动态、精选、关注、粉丝
 */
class UserInfoActivity : AppActivity() {

    /**
     * Empty when the extra is missing; it is still passed to the pages and the request.
     */
    private var uid = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_community_user_info)
    }

    override fun initView() {
        super.initView()
        // Every community screen passes the user's uid as "item_id".
        uid = intent.getStringExtra("item_id") ?: ""
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        // person "0" marks this as someone else's profile, as opposed to "1" in MyInfoFragment.
        findViewById<ViewPager>(R.id.view_pager).adapter = userPagerAdapter(supportFragmentManager, uid, "0")
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        getData()
    }

    private fun getData() {
        val bean = SectionPostBean()
        bean.id = uid
        val observer = object : BaseObserver<UserInfoModel>() {
            override fun onSuccess(response: UserInfoModel) {
                // Null data leaves the header as it is laid out.
                val data = response.data ?: return
                // The nickname appears in both the toolbar title and the profile header.
                findViewById<TextView>(R.id.bar_title).text = data.nickName
                findViewById<TextView>(R.id.tv_nickname).text = data.nickName
                GlideUtils.loadImgDefault(data.avatarUrl, findViewById<RImageView>(R.id.riv_head))
            }

            override fun onFailed(state: Int, message: String?) {
                showShortToast("数据异常")
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getUserInfo(bean), observer
        )
    }

    companion object {
        /**
         * This order fixes the page indexes that getItem branches on: 0 and 1 are posts, 2 and 3
         * are user lists.
         */
        private val TITLES = listOf("动态", "精选", "关注", "粉丝")

        /**
         * The four pages of a user: posts, featured posts (UserDetailsFragment, isGood "0"/"1"),
         * the users they follow and their fans (FavoriteFragment picks the list by its title).
         * person "1" asks for the caller's own records.
         */
        fun userPagerAdapter(fm: FragmentManager, uid: String, person: String): FragmentStatePagerAdapter {
            return object : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = TITLES.size

                override fun getPageTitle(position: Int): CharSequence = TITLES[position]

                override fun getItem(position: Int): Fragment {
                    val bundle = Bundle()
                    val fragment: Fragment
                    // Positions 0 and 1 share UserDetailsFragment and differ only in isGood, which
                    // is "1" for position 1.
                    if (position < 2) {
                        bundle.putString("person", person)
                        bundle.putString("uid", uid)
                        bundle.putString("isGood", if (position == 1) "1" else "0")
                        fragment = UserDetailsFragment()
                    } else {
                        // The follow and fan pages get the uid as both item_uid and item_puid and
                        // no person value; position 3, for example, sends item_title 粉丝.
                        bundle.putString("item_uid", uid)
                        bundle.putString("item_puid", uid)
                        bundle.putString("item_title", TITLES[position])
                        fragment = FavoriteFragment()
                    }
                    // A fresh fragment is built on each call, and the state adapter keeps a page's
                    // saved state when the pager drops it.
                    fragment.arguments = bundle
                    return fragment
                }
            }
        }
    }
}

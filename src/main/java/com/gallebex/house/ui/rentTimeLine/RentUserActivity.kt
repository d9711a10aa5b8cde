/*
 * Shows one user's timeline page. It reads the user's id, avatar and nickname from the launching
 * intent, fills the header, and sizes the toolbar and header to include the status bar height. It
 * also sets up a pager of that user's timeline pages. Tabs appear when no one is logged in or the
 * page belongs to the logged-in user; for anyone else a single title replaces them. As the app bar
 * collapses past half its range, the top bar fades toward white and the back icon, title and
 * status bar text switch.
 */
package com.gallebex.house.ui.rentTimeLine

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.dialog.utils.StatusBarUtils
import com.leo.library.widget.glide.GlideUtils
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.adapters.TimeLineUserSliderPagerAdapter
import com.gallebex.house.witger.AppBarStateChangeListener1
import kotlinx.android.synthetic.main.activity_rent_user.*

class RentUserActivity : AppActivity() {

    // Taken from the "itemUId" extra and compared with the logged-in user's id to decide whether
    // the page belongs to someone else.
    var uid: String = ""
    var userAvatar: String = ""
    var nickname: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_user)
    }

    override fun initView() {
        super.initView()
        setAppBar()

        val bundle = intent
        if (bundle != null) {
            // extras is forced non-null, so an intent with no extras throws here.
            uid = bundle.extras!!.getString("itemUId", "")
            userAvatar = bundle.extras!!.getString("itemAvatar","")
            nickname = bundle.extras!!.getString("itemNickname","")
        }

        GlideUtils.loadImgDefault(userAvatar,iv_head)
        tv_name.text = nickname
        initViewPager()
        // The toolbar is 44dp plus the status bar height, and the top bar is padded by that
        // height. Because ImmersionBar sets fitsSystemWindows(false), this padding keeps the
        // content below the status bar.
        val params = toolbar.layoutParams
        params.height = SizeUtils.dp2px(44f) + StatusBarUtils.getHeight(this)
        toolbar.layoutParams = params
        house_detail_top.setPadding(0, StatusBarUtils.getHeight(this), 0, 0)

        // The header grows by the status bar height as well, leaving 148dp below the status bar.
        val headerParams = cll.layoutParams
        headerParams.height = SizeUtils.dp2px(148f) + StatusBarUtils.getHeight(this)
        cll.layoutParams = headerParams
    }

    private fun setAppBar() {
        // Only the expanded and collapsed states change ll_tab; in between it keeps its last
        // background.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        ll_tab.setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                    State.COLLAPSED -> {
                        //折叠状态
                        ll_tab.setBackgroundColor(Color.WHITE)
                    }
                    else -> {}
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val totalScrollRange = app_bar.totalScrollRange
                val curOffset = Math.abs(verticalOffset)

                // Offsets beyond the scroll range are skipped; 100 px of 200 gives offset 0.5 and
                // alpha 127, which takes the first branch.
                if (curOffset <= totalScrollRange) {
                    val alpha = 255 * (curOffset / totalScrollRange.toFloat())
                    val offset = curOffset / totalScrollRange.toFloat()
                    if (offset >= 0.5) {
                        toleft.setImageResource(R.drawable.toleft_black)
                        house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        house_detail_top.alpha = offset
                        // The collapsed title copies the nickname shown in tv_name.
                        tv_title.text = tv_name.text.toString()

                        with(ImmersionBar.with(this@RentUserActivity)) {
                            fitsSystemWindows(false)
                            statusBarDarkFont(true)
                            navigationBarColor(R.color.white)
                            init()
                        }
                    } else {
                        toleft.setImageResource(R.drawable.toleft_white)
                        house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        // Below half, the view's alpha falls as offset rises, while its background
                        // alpha rises.
                        house_detail_top.alpha = 1 - offset
                        tv_title.text = ""

                        with(ImmersionBar.with(this@RentUserActivity)) {
                            fitsSystemWindows(false)
                            statusBarDarkFont(false)
                            navigationBarColor(R.color.white)
                            init()
                        }
                    }
                }
            }
        })
    }

    private fun initViewPager() {
        // This is false when no one is logged in, and true only when a logged-in user's id differs
        // from uid.
        val isOther: Boolean = (LoginUtils.getUser()!=null) && !TextUtils.equals(uid, LoginUtils.getUser().userId)
        if(isOther) {
            tab_slider.visibility = View.GONE
            tv_tab_title.visibility = View.VISIBLE
        } else {
            tv_tab_title.visibility = View.GONE
            tab_slider.visibility = View.VISIBLE
        }
        // The adapter is built with the same uid and isOther flag, and tab_slider is bound only
        // after the pager has its adapter.
        val adapter = TimeLineUserSliderPagerAdapter(supportFragmentManager,uid,isOther)
        this.view_pager.adapter = adapter
        this.view_pager.offscreenPageLimit = 0
        tab_slider.setViewPager(view_pager)
    }
}

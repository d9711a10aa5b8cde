/*
 * Builds a listings screen with a three-tab pager, two buttons that open other activities, and a
 * title-bar action that opens EditAgentInfoActivity after a login check. Each time the activity
 * starts, it posts an empty PostBean to checkUserType2. The reply's isAgent and status fields then
 * decide whether the cl_is_edit panel and the title-bar action are visible. Failed or errored
 * checks leave both views as they were.
 */
package com.gallebex.house.ui.mine.activity

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.CheckUserType2Model
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.mine.adapter.HousesSliderPagerAdapter
import com.gallebex.house.ui.renthouse.WhichOneRentActivity
import com.gallebex.house.ui.secondhand.WhichOneUserActivity

class MyHousesActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_my_houses)
    }

    override fun initView() {
        super.initView()
        setTitleName("我的房源")
        findViewById<TextView>(R.id.toright_text).text = "编辑我的名片"
        findViewById<TextView>(R.id.toright_text).textSize = 14f
        findViewById<TextView>(R.id.toright_text).setTextColor(getColor(R.color.color_527CEA))

    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()

        // These titles go to the pager adapter together with the fragment manager.
        var mList: ArrayList<String> = arrayListOf("出售", "出租", "商业")
        initViewPager(mList)

    }

    override fun onStart() {
        super.onStart()

        // Placed in onStart so the visibility check runs again whenever the activity comes back to
        // the foreground, for example after returning from EditAgentInfoActivity.
        checkUserType2()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_sell).setOnClickListener {
            ActivityManager.JumpActivity(this, WhichOneUserActivity::class.java)

        }
        findViewById<RTextView>(R.id.tv_lease).setOnClickListener {
            ActivityManager.JumpActivity(this, WhichOneRentActivity::class.java)
        }
        findViewById<TextView>(R.id.toright_text).setOnClickListener {
            // When checkLogin returns false, the tap ends here and no screen is opened.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(this, EditAgentInfoActivity::class.java)
        }
        findViewById<RTextView>(R.id.tv_to_edit).setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(this, EditAgentInfoActivity::class.java)
        }
    }

    private fun initViewPager(mList: ArrayList<String>) {
        // With this behaviour only the visible fragment reaches the resumed state; the other
        // attached fragments are held at started.
        val mAdapter = HousesSliderPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList)
        findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        // ViewPager raises any limit below 1 to its default of 1, so one page on each side is
        // still kept alive.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // Must come after the adapter is set, because the tab layout reads the pager's adapter to
        // build its tabs.
        findViewById<SlidingTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
    }

    /**
     * 判断是否认证
     */
    private fun checkUserType2() {

        val postBean = PostBean()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::
                class.java
            ).checkUserType2(postBean),
            object : BaseObserver<CheckUserType2Model>() {
                override fun onSuccess(response: CheckUserType2Model) {
                    if (response.data == null) {
                        return
                    }
                    // findViewById returns null when the current layout has no such view, and the
                    // callback then stops before changing any visibility.
                    if (findViewById<ConstraintLayout>(R.id.cl_is_edit) == null) return
                    // The panel shows only for an agent whose status is "0". An agent with status
                    // "1" has the panel hidden but still sees the title-bar action, and a
                    // non-agent sees neither.
                    if (response.data.isAgent && response.data.status == "0") {
                        findViewById<ConstraintLayout>(R.id.cl_is_edit).visibility = View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_is_edit).visibility = View.GONE
                    }
                    if (response.data.isAgent) {
                        // 经纪人资格
                        findViewById<TextView>(R.id.toright_text).visibility = View.VISIBLE
                    } else {
                        // 非经纪人资格
                        findViewById<TextView>(R.id.toright_text).visibility = View.GONE
                    }

                }

                // Failures are ignored, so both views keep whatever visibility they last had.
                override fun onFailed(state: Int, message: String?) {
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                }
            }
        )
    }

}

/*
 * Shows property reviews split into area tabs, with a search box and a button that opens the
 * review-posting screen. The area list is fetched as soon as the screen is created. With a "全部"
 * entry added first, it becomes the pages of a ViewPager bound to the sliding tab layout. A
 * page-change listener keeps vpCurrent on the selected tab. A search posts a BuildCommentEB event
 * carrying the keyword together with that tab's index and title, so a subscriber can match the
 * search to the visible tab.
 */
package com.gallebex.house.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AreaListModel
import com.gallebex.house.model.BuildCommentEB
import com.gallebex.house.model.DianPingPostBean
import com.gallebex.house.ui.main.adapter.DianPingSliderPagerAdapter
import org.greenrobot.eventbus.EventBus

class DianpingActivity : AppCompatActivity() {
    /**
     * Index of the selected page. Its starting value of 0 matches the "全部" tab, which is placed
     * first, before any swipe happens.
     */
    var vpCurrent=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dianping)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bar_title).text="楼盘点评"
        findViewById<RLinearLayout>(R.id.ll_comment).setOnClickListener {
            // 跳转到发布点评
            ActivityManager.JumpActivity(this,BuildCommentActivity::class.java)
        }
        findViewById<EditText>(R.id.et_search).setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action
                ) {
                    //隐藏键盘
                    SoftKeyBoardUtil.hideKeyBoard(findViewById<EditText>(R.id.et_search))
                    // A new event is built for each search and posted on the default EventBus.
                    // This class does not subscribe to it.
                    val eb = BuildCommentEB()
                    eb.keyword=findViewById<EditText>(R.id.et_search).text.toString()
                    eb.position =vpCurrent
                    // The title is read from the adapter's page titles at vpCurrent, so it follows
                    // the tab that was last selected.
                    eb.title=findViewById<ViewPager>(R.id.view_pager).adapter?.getPageTitle(vpCurrent).toString()
                    EventBus.getDefault().post(eb)
                }

                // Returning false lets the editor continue its default handling of the action.
                return false
            }
        })
        getLiveData()
    }

    /**
     * 初始化ViewPager
     *
     * @param mList 数据集合
     */
    private fun initViewPager(mList: ArrayList<AreaListModel.DataBean>) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT brings only the visible page's fragment to the
        // resumed state; the other fragments stop at started.
        val adapter = DianPingSliderPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        findViewById<SlidingTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only the selected position is recorded; the scroll callbacks are left empty.
                vpCurrent=position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun getLiveData() {
        val pstBean = DianPingPostBean()
        pstBean.parentCode = Constants.XM_AREA_CODE
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getAreaList(pstBean),
            object : BaseObserver<AreaListModel>() {
                override fun onSuccess(response: AreaListModel) {
                    val dataBean = AreaListModel.DataBean()
                    dataBean.name = "全部"
                    // Index 0 holds a name-only "全部" entry, so tab positions are one higher than
                    // the positions of the returned areas.
                    response.data.add(0, dataBean)
                    initViewPager(response.data as ArrayList<AreaListModel.DataBean>)
                }

                // On failure nothing is shown and the pager keeps no adapter, so the tabs stay
                // empty.
                override fun onFailed(state: Int, message: String?) {
                }

            })

    }
}

/*
 * Shows a property-evaluation screen whose tabs are areas fetched from the server. initView sets
 * the title and back button, and adds an app-bar listener that restyles the tab strip as the
 * header collapses or expands. initData styles the system bars and then starts the area request.
 * When that request succeeds, the returned areas, with a "全部" entry put in front, become the pages
 * of a ViewPager that the sliding tab layout is bound to, so the tabs exist only after the
 * response arrives.
 */
package com.gallebex.house.ui.home

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AreaListModel
import com.gallebex.house.model.DianPingPostBean
import com.gallebex.house.ui.main.adapter.BuildEvaluationSliderPagerAdapter
import com.gallebex.house.witger.AppBarStateChangeListener

class BuildEvaluationActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_build_evaluation)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.bar_title).text = "楼盘测评"
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            // Only the fully collapsed state gives the tab strip a plain white background.
            // Expanded and every other state use the drawable, so scrolling back down restores it.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                    State.COLLAPSED -> {
                        // 标签背景是白色
                        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setBackgroundColor(Color.WHITE)
                    }
                    else -> findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setBackgroundResource(R.drawable.shape_build_evaluation)
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        getLiveData()
    }

    /**
     * Requests the child areas of Constants.XM_AREA_CODE. On failure nothing is done, so the pager
     * is left without an adapter and no tabs are shown.
     */
    private fun getLiveData() {
        val dianPingPostBean = DianPingPostBean()
        dianPingPostBean.parentCode = Constants.XM_AREA_CODE
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .getAreaList(dianPingPostBean),
            object : BaseObserver<AreaListModel>() {
                override fun onSuccess(response: AreaListModel) {
                    val dataBean = AreaListModel.DataBean()
                    dataBean.name = "全部"
                    // The inserted entry has only a name, and placing it at index 0 makes the
                    // first tab the "全部" page, ahead of every returned area.
                    response.data.add(0, dataBean)
                    initViewPager(response.data as ArrayList<AreaListModel.DataBean>)
                }

                override fun onFailed(state: Int, message: String?) {
                }
            })
    }

    private fun initViewPager(mList: ArrayList<AreaListModel.DataBean>) {
        val adapter = BuildEvaluationSliderPagerAdapter(supportFragmentManager, 1, mList)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // setViewPager builds the tabs from the pager's adapter, so it has to follow the adapter
        // assignment above.
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }
}

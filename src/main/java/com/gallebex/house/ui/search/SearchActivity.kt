/*
 * Hosts a tabbed pager of search pages and an overlay container, fl_content, for search-result
 * fragments. Tapping the search field or receiving a SearchWordEB event shows the overlay and adds
 * a new SearchFragment that carries the current hint, a keyword and a numeric type. A "cancel"
 * string event hides the overlay again. The activity registers with the default EventBus in
 * initView and unregisters in onDestroy, so both subscribers only receive events between those
 * calls.
 */
package com.gallebex.house.ui.search

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.SearchWordEB
import com.gallebex.house.ui.search.adapters.SearchSlideAdapter
import com.gallebex.house.ui.search.fragments.SearchFragment
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : AppActivity() {

    var mAdapter: SearchSlideAdapter?=null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search)
    }

    override fun initView() {
        super.initView()

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initSlideView()
    }

    override fun initData() {
        super.initData()

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    override fun initEvent() {
        super.initEvent()
        tv_search.setOnClickListener {
            fl_content.visibility= View.VISIBLE
            // Tab index is shifted by one to form the type, e.g. the third tab (index 2) sends
            // type 3, with an empty keyword.
            setFragment(view_pager.currentItem+1,"")
        }
    }

    private fun setFragment(type:Int,keyWord:String){
        val fragment = SearchFragment()
        val args = Bundle()
        // The hint is read when the fragment is built, so it reflects whichever tab hint
        // onPageSelected last set.
        args.putString("hint",tv_search.hint.toString())
        args.putString("keyWord",keyWord)
        args.putInt("type",type)
        fragment.arguments = args
        addFragment(R.id.fl_content, fragment)
    }

    private fun initSlideView() {
        mAdapter= SearchSlideAdapter(supportFragmentManager)
        view_pager.adapter=mAdapter
        view_pager.offscreenPageLimit= 0
        // Binding the tab strip to the pager keeps the tab selection and swiped page in step.
        homeTab.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 to 3 change the hint; any other position keeps the previous
                // one.
                when(position){
                    0->{
                        tv_search.setHint(R.string.where_to_live)
                    }
                    1->{
                        tv_search.hint="请输入小区名/地址等"
                    }
                    2->{
                        tv_search.hint="请输入小区名或地址"
                    }
                    3->{
                        tv_search.hint="请输入"
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelBack(bean:String){
        // Only the exact string "cancel" hides the overlay; every other String event is ignored.
        if(bean=="cancel"){
            runOnUiThread {
                fl_content.visibility=View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hotToSearch(bean: SearchWordEB){
        fl_content.visibility=View.VISIBLE
        // The type comes from the event rather than from the current tab, so it can differ from
        // the visible page.
        val type = bean.type
        val content = bean.content
        setFragment(type,content)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}

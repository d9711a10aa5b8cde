/*
 * Shows a tabbed news screen whose tabs come from a category request made when the screen starts.
 * initData sets up the status and navigation bars, the back button and the title, then reads the
 * starting tab index from the intent and shows a loading dialog before calling getNewCategories.
 * On a non-empty response, each category gets a title and a HeadlinesFragment holding its id, and
 * all are bound to the sliding tab layout over the view pager.
 */
package com.gallebex.house.ui.Information.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.NewCategoriesModel
import com.gallebex.house.ui.Information.fragment.HeadlinesFragment

class NewsActivity : AppActivity() {
    /**
     * Holds the tab index from the "selectPosition" extra, 0 if absent, and is applied only once
     * categories have loaded.
     */
    var selectPosition = 0
    /**
     * Fragments are appended for each successful response and the list is never cleared.
     */
    val mFragments = ArrayList<Fragment>()
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_news)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.real_time_info)
        selectPosition = intent.getIntExtra("selectPosition", 0)
        // Both callbacks close this dialog, so it never outlives the request.
        showLoadingDialog("")
        getNewCategories()
    }

    private fun getNewCategories(){
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getNewCategories(),
                object : BaseObserver<NewCategoriesModel>() {
                    // On failure no tabs are built and the pager stays empty.
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                    }

                    override fun onSuccess(response: NewCategoriesModel) {
                        closeLoadingDialog()
                        // A null or empty category list also leaves the screen without tabs.
                        if (response.data!=null&&response.data.size>0){
                            // One headlines tab per news category
                            val mTitles = arrayOfNulls<String>(response.data.size)
                            for (i in 0 until response.data.size){
                                mTitles[i] = response.data[i].name
                                val bundle = Bundle()
                                // Each fragment finds its category by the "id" argument; three
                                // categories give titles and fragments at indexes 0 to 2 in
                                // response order.
                                bundle.putLong("id",response.data[i].id)
                                val fragment = HeadlinesFragment()
                                fragment.arguments = bundle
                                mFragments.add(fragment)
                            }
                            findViewById<SlidingScaleTabLayout>(R.id.slidingTabLayout).setViewPager(findViewById<ViewPager>(R.id.viewpager_mortgage),mTitles,this@NewsActivity,mFragments)
                            // Set after setViewPager so the tabs exist; selectPosition 2 opens the
                            // third category.
                            findViewById<SlidingScaleTabLayout>(R.id.slidingTabLayout).currentTab=selectPosition
                        }
                    }
                })
    }
}

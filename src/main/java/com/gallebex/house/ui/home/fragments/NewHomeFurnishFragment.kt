/*
 * Shows a furnishing banner and a tabbed pager of furnishing categories, with buttons that open
 * the related activities. initData registers the fragment on EventBus and requests the category
 * list once; a successful response builds the pager adapter with an extra leading entry and binds
 * hf_tab to it. Every onStart requests the banner ads again and puts the tab back to mCurrent. The
 * page listener keeps mCurrent and the pager height in step with the selected page, and
 * PostViewPagerEB events pass a view and position on to the pager.
 */
package com.gallebex.house.ui.home.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.GlideAppSimpleImageManager
import com.leo.library.widget.banner.widget.BannerLayout
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HomeAdModel
import com.gallebex.house.model.HomeFurnishTypeModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PostViewPagerEB
import com.gallebex.house.ui.home.adapter.HomeFurnishSlideAdapter
import com.gallebex.house.ui.home_furnishing.HomeFurnishDesignActivity
import com.gallebex.house.ui.home_furnishing.HomeFurnishOfferActivity
import com.gallebex.house.ui.home_furnishing.MoreFurnishingCaseActivity
import com.gallebex.house.ui.home_furnishing.MoreFurnishingMaterialActivity
import com.gallebex.house.ui.home_furnishing.RenovationListActivity
import com.gallebex.house.webview.CommonWebviewActivity

import kotlinx.android.synthetic.main.fragment_new_home_furnishing.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewHomeFurnishFragment :BaseFragment() {

    var mAdapter:HomeFurnishSlideAdapter? = null
    /**
     * Index of the last selected page, written in onPageSelected and restored to hf_tab in
     * onStart, so the tab is kept across a stop and start.
     */
    var mCurrent = 0


    override fun initData() {
        super.initData()
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initData safe; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        getType()
    }

    override fun onStart() {
        super.onStart()
        // Unlike the category list, the banner is fetched again on each start.
        getAd()
        hf_tab.currentTab = mCurrent

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initEvent() {
        super.initEvent()

        ll_offer.setOnClickListener {
            ActivityManager.JumpActivity(activity, HomeFurnishOfferActivity::class.java)
        }

        ll_design.setOnClickListener {
            ActivityManager.JumpActivity(activity, HomeFurnishDesignActivity::class.java)
        }

        ll_look_case.setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreFurnishingCaseActivity::class.java)
        }

        ll_company.setOnClickListener {
            ActivityManager.JumpActivity(activity, RenovationListActivity::class.java)
        }

        ll_material.setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreFurnishingMaterialActivity::class.java)
        }

    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_home_furnishing
    }

    private fun getAd(){
        val observable = HttpService.createService(AppApi::class.java)
            .getAd(Constants.BannerType.TYPE_FURNISH)

        RequestMethod.getInstance().addSubscribe(observable,object :
            BaseObserver<HomeAdModel>() {
            override fun onSuccess(t: HomeAdModel) {
                // The response can arrive after the fragment's view is gone, and the synthetic
                // view lookups below need a view.
                if (view == null) return
                val bannerModel = t.response
                // A null response hides the banner card; an empty list is hidden in setHomeBanner
                // instead.
                if (null != bannerModel){
                    setHomeBanner(banner, bannerModel)
                }else{
                    cv_banner.visibility = View.GONE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                // The safe call covers a failure that arrives after the view is destroyed.
                cv_banner?.visibility = View.GONE
            }

        })
    }

    private fun setHomeBanner(
        mBannerLayout: BannerLayout,
        bannerList: List<HomeAdModel.ResponseBean>
    ){
        if(bannerList.isNotEmpty()){
            cv_banner.visibility = View.VISIBLE
            // The banner gets its own copy as its data source, while the click handler indexes the
            // original bannerList.
            val imageList = ArrayList<HomeAdModel.ResponseBean>()
            imageList.addAll(bannerList)

            mBannerLayout?.let {
                it.initTips(false, true, false)
                    .setDotsSite(13)//设置点的位置
                    .setDotsMargin(SizeUtils.dp2px(4F),SizeUtils.dp2px(4F))
                    .setDotsWidthAndHeight(SizeUtils.dp2px(6F),SizeUtils.dp2px(6F))
                    .setEnabledColor(Color.parseColor("#ffffff"))
                    .setPageNumViewMargin(12,12,12,12)
                    .setViewPagerTouchMode(false)
                    .initListResources(imageList)//设置数据源
                    .switchBanner(true)//是否可以自动轮播
                    .setImageLoaderManager(GlideAppSimpleImageManager(SizeUtils.dp2px(7F)))
                    .setOnBannerClickListener { view, position, model ->
                        val bannerBean = bannerList[position]
                        val url = bannerBean.urls
                        // Entries with an empty URL do nothing when clicked; the others open the
                        // web view with their title and URL in the bundle.
                        if (!TextUtils.isEmpty(url)){
                            val bundle = Bundle()
                            bundle.putString("ExtraStringTitle",bannerBean.titles)
                            bundle.putString("ExtraStringUrl", url)
                            ActivityManager.JumpActivity(activity,CommonWebviewActivity::class.java,bundle)
                        }
                    }
            }
        }else{
            cv_banner.visibility = View.GONE
        }
    }



    private fun getType(){
        val bean = PostBean()
        val observable = HttpService.createService(AppApi::class.java)
            .decorateTypeList(bean)

        RequestMethod.getInstance().addSubscribe(observable, object :
            BaseObserver<HomeFurnishTypeModel>() {
            override fun onSuccess(t: HomeFurnishTypeModel) {
                // A null list is swapped for an empty one, so initSlideView can still insert its
                // leading entry and the pager shows a single page.
                if (null == t.data){
                    t.data = ArrayList()
                }
                initSlideView(t.data)

            }

            // A failure is ignored, so the pager keeps no adapter and no tabs appear.
            override fun onFailed(state: Int, message: String?) {

            }

        })
    }

    private fun initSlideView(data: MutableList<HomeFurnishTypeModel.DataBean>) {

        // The id -1 entry is inserted at index 0, which shifts every server category by one; for
        // example three categories give four pages, and mCurrent counts this entry as page 0.
        val bean = HomeFurnishTypeModel.DataBean()
        bean.id = -1
        bean.title = "热门"
        data.add(0,bean)

        mAdapter = HomeFurnishSlideAdapter(childFragmentManager, data)
        hf_view_pager.adapter = mAdapter
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept.
        hf_view_pager.offscreenPageLimit = 0
        val mIndicator = hf_tab

        // The indicator is bound only after the adapter is set, so it reads the page titles from
        // it.
        mIndicator.setViewPager(hf_view_pager)

        hf_view_pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Saving the position here is what lets onStart restore the tab, and the pager height
            // is updated for each newly selected page.
            override fun onPageSelected(position: Int) {
                mCurrent = position
                hf_view_pager.updateHeight(position)
            }

        })

    }



    /**
     * MAIN delivery means events posted from a background thread still touch the pager on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callBack(bean:PostViewPagerEB){
        // This reads hf_view_pager through the synthetic view lookup, so it relies on the
        // fragment's view being present when the event is delivered.
        hf_view_pager.setViewPosition(bean.view,bean.position)
    }




}

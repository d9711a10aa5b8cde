/*
 * Builds the home furnishing tab, which has three embedded child fragments, four entry rows and a
 * banner of furnish-type ads. initView places the child fragments into their containers. initEvent
 * wires the rows: three open activities and one scrolls the page down to the appointment
 * container. Each time the fragment starts, getAd requests the ads and passes a non-null list to
 * setHomeBanner, which configures the BannerLayout only when the list is non-empty; request
 * failures leave the banner untouched.
 */
package com.gallebex.house.ui.home.fragments

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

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
import com.gallebex.house.ui.home_furnishing.MoreFurnishingCaseActivity
import com.gallebex.house.ui.home_furnishing.MoreFurnishingMaterialActivity
import com.gallebex.house.ui.home_furnishing.RenovationListActivity
import com.gallebex.house.ui.home_furnishing.fragments.HomeFurnishingAppointmentFragment
import com.gallebex.house.ui.home_furnishing.fragments.HomeFurnishingHotFragment
import com.gallebex.house.ui.home_furnishing.fragments.HomeFurnishingMaterialsFragment

import java.util.ArrayList

class HomeFurnishFragment : BaseFragment() {
    override fun initData() {
        super.initData()
    }

    override fun onStart() {
        super.onStart()
        // The ad request runs in onStart, not once in initData, so the banner is fetched again
        // every time the fragment becomes visible, such as when returning from one of the
        // activities opened below.
        getAd()
    }

    override fun initEvent() {
        super.initEvent()
        view!!.findViewById<LinearLayout>(R.id.ll_look_case).setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreFurnishingCaseActivity::class.java)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_look_store).setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreFurnishingMaterialActivity::class.java)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_appointment).setOnClickListener {
            // Scroll the page down to the appointment section
            val nestedScroll = view?.findViewById<NestedScrollView>(R.id.nestedScroll)
            // View.top is measured from the frame's direct parent, so this scroll offset equals
            // the section's position in the scroll content only when that parent starts at the top
            // of the NestedScrollView's content.
            nestedScroll!!.scrollTo(0, view!!.findViewById<FrameLayout>(R.id.fl_appointment).top)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_renovation).setOnClickListener {
            ActivityManager.JumpActivity(activity, RenovationListActivity::class.java)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // One variable is reused for the three children, but every addFragment call gets a newly
        // created instance, so no fragment is added twice.
        var fragment: Fragment? =
            HomeFurnishingHotFragment()
        addFragment(R.id.fl_home_furnishing, fragment!!)
        fragment =
            HomeFurnishingAppointmentFragment()
        addFragment(
            R.id.fl_appointment,
            fragment
        )
        fragment =
            HomeFurnishingMaterialsFragment()
        addFragment(R.id.fl_build_material, fragment!!)
    }

    private fun getAd() {
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java)
                    .getAd(Constants.BannerType.TYPE_FURNISH),
                object : BaseObserver<HomeAdModel>() {
                    override fun onSuccess(modelBaseResponse: HomeAdModel) {
                        val bannerBeans = modelBaseResponse.response
                        if (bannerBeans != null) {
                            // The response can arrive after the fragment's view is gone; the
                            // null-checked view lookup then skips binding instead of throwing.
                            view?.findViewById<BannerLayout>(R.id.banner)?.let { setHomeBanner(it, bannerBeans) }
                        }
                    }

                    override fun onFailed(state: Int, message: String?) {}
                }
            )
    }

    private fun setHomeBanner(bannerLayout: BannerLayout, bannerList: List<HomeAdModel.ResponseBean>) {
        if (bannerList.isNotEmpty()) {
            // The banner gets its own mutable copy of the response list rather than the list held
            // by the response model.
            val models: MutableList<HomeAdModel.ResponseBean> = ArrayList()
            for (model in bannerList) {
                models.add(model)
            }
            // The chain sets 6dp indicator dots with 4dp margins and a white enabled colour, turns
            // off the pager touch mode, loads the items, turns on switching and installs a Glide
            // loader given 7dp. The click listener at the end does nothing, so tapping a banner
            // has no effect.
            bannerLayout.initTips(false, true, false)
                .setDotsSite(13)
                .setDotsMargin(
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(4f)
                )
                .setDotsWidthAndHeight(
                    SizeUtils.dp2px(6f),
                    SizeUtils.dp2px(6f)
                )
                .setEnabledColor(Color.parseColor("#ffffff"))
                .setPageNumViewMargin(12, 12, 12, 12)
                .setViewPagerTouchMode(false)
                .initListResources(models)
                .switchBanner(true)
                .setImageLoaderManager(
                    GlideAppSimpleImageManager(
                        SizeUtils.dp2px(7f)
                    )
                )
                .setOnBannerClickListener { view, position, model -> }
        }
    }

    /**
     * The base fragment inflates this layout, and every view id looked up above must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_furnishing
    }
}

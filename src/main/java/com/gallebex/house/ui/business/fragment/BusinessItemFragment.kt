/*
 * Shows the commercial-property category grid without the search bar, child pager or buy, rent and
 * release actions of BusinessFragment. initView sizes the three entrance images to a shared width
 * with their bitmaps' aspect ratio, and initEvent attaches listeners that open BusinessActivity
 * with an int type and title per category, or PreferentialPolicyActivity. The entrance images get
 * sizes here but no click handlers.
 */
package com.gallebex.house.ui.business.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.gallebex.house.R
import com.gallebex.house.ui.business.BusinessActivity
import com.gallebex.house.ui.business.PreferentialPolicyActivity

/**
 * 商办
 */
class BusinessItemFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_business_item
    }


    override fun initView(view: View) {
        // Each of the three ImageViews must exist in fragment_business_item, since findViewById
        // returns null for a missing id and the non-null parameter would then throw.
        resetViewParams(requireView().findViewById(R.id.iv_buy),R.drawable.commercialproperty_buy_entrance)
        resetViewParams(requireView().findViewById(R.id.iv_rent),R.drawable.commercialproperty_rent_entrance)
        resetViewParams(requireView().findViewById(R.id.iv_rentSale),R.drawable.commercialproperty_release_entrance)
    }

    private fun resetViewParams(imageView: ImageView, resBm: Int) {

        val bitmap = BitmapFactory.decodeResource(resources, resBm)
        val params = imageView.layoutParams

        // Width is a third of the screen minus 66dp; height scales by the bitmap's height-to-width
        // ratio, e.g. width 294px and a 300x200 bitmap give 196px.
        val width = (ScreenUtil.getScreenWidth(activity) - SizeUtils.dp2px(66f)) / 3
        val height = (width * (bitmap.height.toFloat() / bitmap.width)).toInt()

        params.height = height
        params.width = width

        imageView.layoutParams = params
    }


    override fun initEvent() {
        // The base implementation runs before the listeners below are attached.
        super.initEvent()
        // Type and title pairs match those in BusinessFragment; BusinessActivity receives both in
        // the Bundle.
        requireView().findViewById<LinearLayout>(R.id.ll_office_building).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 160)
            bundle.putString("title","写字楼")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_shops).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 161)
            bundle.putString("title","商铺")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_soho).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 155)
            bundle.putString("title","SOHO")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_hotel).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 156)
            bundle.putString("title","酒店")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_workshop).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 157)
            bundle.putString("title","厂房")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 158)
            bundle.putString("title","仓库")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_parking_space).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 159)
            bundle.putString("title","车位")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }

        // The policy screen opens with no extras, unlike the category tiles.
        requireView().findViewById<LinearLayout>(R.id.ll_preferential_policy).setOnClickListener {
            ActivityManager.JumpActivity(activity, PreferentialPolicyActivity::class.java)
        }
    }
}

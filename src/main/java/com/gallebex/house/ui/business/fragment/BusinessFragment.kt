/*
 * Hosts the commercial-property home screen: it sizes three entrance images to a shared width,
 * embeds BusinessContentFragment in cl_container, and wires click handlers that open listing,
 * policy, search, buy and rent screens. Category tiles pass an int type and a title in a Bundle to
 * BusinessActivity. The release entrance first calls checkUserType3 through RequestMethod; agents
 * go on to RentSaleActivity and everyone else sees a single-button tip dialog. Listeners are
 * attached in initShowData, while initEvent is left empty.
 */
package com.gallebex.house.ui.business.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CheckUserType2Model
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.BusinessActivity
import com.gallebex.house.ui.business.BusinessSearchActivity
import com.gallebex.house.ui.business.PreferentialPolicyActivity
import com.gallebex.house.ui.business.RentSaleActivity
import com.gallebex.house.ui.business.WantToBuyActivity
import com.gallebex.house.view.dialog.CommonSingleDialog

/**
 * 商办
 */
class BusinessFragment : BaseFragment() {

    /**
     * Sizing runs before the child fragment is added; both need the inflated view, since
     * requireView throws if there is none.
     */
    override fun initView(view: View) {
        resetViewParams(requireView().findViewById(R.id.iv_buy),R.drawable.commercialproperty_buy_entrance)
        resetViewParams(requireView().findViewById(R.id.iv_rent),R.drawable.commercialproperty_rent_entrance)
        resetViewParams(requireView().findViewById(R.id.iv_rentSale),R.drawable.commercialproperty_release_entrance)

        var fragment1: Fragment? =null
        fragment1 =BusinessContentFragment()
        addFragment(R.id.cl_container,fragment1)
    }

    private fun resetViewParams(imageView: ImageView, resBm: Int) {

        // The decoded bitmap is used only for its width and height, to keep the image's aspect
        // ratio.
        val bitmap = BitmapFactory.decodeResource(resources, resBm)
        val params = imageView.layoutParams

        // Three images share the screen width minus 66dp of margins. Example: a 1080px screen at
        // density 3 gives (1080 - 198) / 3 = 294px each, and a 300x200 bitmap then gets height 294
        // * 0.667 = 196px. The toFloat keeps the ratio from being integer division, which would
        // give 0 for images wider than tall.
        val width = (ScreenUtil.getScreenWidth(activity) - SizeUtils.dp2px(66f)) / 3
        val height = (width * (bitmap.height.toFloat() / bitmap.width)).toInt()

        params.height = height
        params.width = width

        imageView.layoutParams = params
    }

    /**
     * 检测是否商办经纪人
     */
    private fun checkUserType2() {
        // Every callback closes the loading dialog shown here, whether the request succeeds, fails
        // or throws.
        showLoadingDialog("")
        // No fields are set on this PostBean before it is sent.
        val bean = PostBean()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java).checkUserType3(
            bean
        ), object : BaseObserver<CheckUserType2Model>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: CheckUserType2Model) {
                closeLoadingDialog()
                // A missing data payload ends silently: no navigation and no dialog.
                if(response.data==null){
                    return
                }
                if (response.data.isAgent){
                   ActivityManager.JumpActivity(activity, RentSaleActivity::class.java)
                }else{
                    //提示弹窗
                    showDialog()
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason) {
                closeLoadingDialog()
            }
        })
    }

    override fun initShowData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Each category tile sends an int type and a matching title; the same pairs appear in
        // BusinessItemFragment, so a change should be made in both.
        requireView().findViewById<LinearLayout>(R.id.ll_office_building).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type", 160)
            bundle.putString("title","写字楼")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_shops).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type",161)
            bundle.putString("title","商铺")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_soho).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type",155)
            bundle.putString("title","SOHO")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_hotel).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type",156)
            bundle.putString("title","酒店")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_workshop).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type",157)
            bundle.putString("title","厂房")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type",158)
            bundle.putString("title","仓库")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_parking_space).setOnClickListener {
            val bundle =  Bundle()
            bundle.putInt("type",159)
            bundle.putString("title","车位")
            ActivityManager.JumpActivity(activity, BusinessActivity::class.java,bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_preferential_policy).setOnClickListener {
            ActivityManager.JumpActivity(activity, PreferentialPolicyActivity::class.java)
        }

        // Buy and rent open the same WantToBuyActivity and differ only in the string stored under
        // type, unlike the int type used for BusinessActivity.
        requireView().findViewById<ImageView>(R.id.iv_buy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "我要买")
            ActivityManager.JumpActivity(activity, WantToBuyActivity::class.java, bundle)
        }
        requireView().findViewById<ImageView>(R.id.iv_rent).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "我要租")
            ActivityManager.JumpActivity(activity, WantToBuyActivity::class.java, bundle)
        }
        requireView().findViewById<ImageView>(R.id.iv_rentSale).setOnClickListener {
            // Publishing is gated on the agent check rather than opening RentSaleActivity
            // directly.
            checkUserType2()
        }
        //商办搜索
        requireView().findViewById<RLinearLayout>(R.id.rll_search).setOnClickListener {
            ActivityManager.JumpActivity(activity, BusinessSearchActivity::class.java)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_business
    }

    /**
     * Left empty; every click listener for this screen is set in initShowData.
     */
    override fun initEvent() {

    }

    /**
     * 弹窗显示
     */
    private fun showDialog() {
        //使用默认按钮点击事件
        val dialog = CommonSingleDialog(mContext)
        // Tells non-agents to enable commercial-agent status elsewhere before publishing.
        dialog.setTips("请您微信搜索“厦房”小程序，开通商办经纪人后发布!")
        // Both callbacks are empty, so a button press runs no code from this fragment.
        dialog.setOnClickBottomListener(object : CommonSingleDialog.OnClickBottomListener {
            override fun onPositiveClick() {

            }

            override fun onNegtiveClick() {

            }
        })
        dialog.show()
    }
}

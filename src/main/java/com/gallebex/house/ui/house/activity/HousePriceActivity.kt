/*
 * Shows price pages for one house item, passed as "itemId", "itemName" and "itemCover" string
 * extras, in a tabbed ViewPager under a collapsing app bar. initView reads the extras, registers
 * with EventBus, installs the app-bar scroll listener and shows a loading overlay. initData then
 * requests the item's list, and initViewPager builds one pager adapter over it and binds the tab
 * strip. The overlay is hidden on request failure, on an exception, on an empty result, or when a
 * "house_price_loading_success" string event arrives. The EventBus registration made in initView
 * is removed in onDestroy.
 */
package com.gallebex.house.ui.house.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.HousePriceBean
import com.gallebex.house.model.HousePriceModel
import com.gallebex.house.ui.house.adapter.HousePriceSliderPagerAdapter
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.witger.AppBarStateChangeListener1
import kotlinx.android.synthetic.main.activity_house_price.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//户型价格
class HousePriceActivity : AppActivity() {

    /**
     * These stay empty strings when the intent has no extras. itemId keys the price request, and
     * all three are reused for sharing.
     */
    var itemId: String = ""
    var itemName: String = ""
    var itemCover: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_price)
    }

    override fun initView() {
        super.initView()
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (intent != null && intent.extras != null) {
            itemId = intent.extras?.getString("itemId", "")!!
            itemName = intent.extras?.getString("itemName", "")!!
            itemCover = intent.extras?.getString("itemCover", "")!!
        }

        // tv_title also supplies the toolbar title shown when the bar is fully collapsed in
        // onOffsetChanged.
        tv_title.text = itemName

        setAppBar()

        // The loading overlay stays up until onCallBack receives "house_price_loading_success",
        // or until the request fails or returns no pages.
        fl_loading.visibility = View.VISIBLE
        lv_refresh.playAnimation()
    }

    override fun initData() {
        super.initData()

        getData()

    }

    override fun initEvent() {
        super.initEvent()

        shape_house.setOnClickListener {
            shareInfo(itemId, itemName, itemCover)
        }

        tv_im.setOnClickListener {
        }

        tv_phone.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

    }

    private fun setAppBar() {
        //设置滑动监听
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Only the fully collapsed state gives the tab strip a plain white background;
                // expanded and intermediate states use the drawable.
                when (state) {
                    State.EXPANDED -> {
                        tab_slider.setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                    State.COLLAPSED -> {
                        tab_slider.setBackgroundColor(Color.WHITE)
                    }
                    else -> {
                        tab_slider.setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val totalScrollRange = app_bar.totalScrollRange //最大滚动距离
                val currentPositionStatic =
                    Math.abs(verticalOffset)
                // Offsets beyond the scroll range are skipped, so the last applied colors stay.
                // For a range of 400 and verticalOffset -300, dis is 0.75 and cc is 191.25,
                // truncated to background alpha 191.
                if (currentPositionStatic <= totalScrollRange) {
                    val dis =
                        currentPositionStatic.toFloat() / totalScrollRange //滑动过程中，currentPositionStatic不停变化  相对距离
                    val cc = 255 * dis //根据相对距离算出转变颜色的值
                    //如果滑动距离大于最大滚动距离的50%，显示主题色并改变字体颜色
                    if (dis >= 0.5) {
                        house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        // The title text appears only at full collapse, when the offset equals the
                        // range exactly; between half and full collapse it stays blank.
                        house_detail_title.text =
                            if (currentPositionStatic == totalScrollRange) tv_title.text else ""
                        toleft.setImageResource(R.drawable.toleft_black)
                        shape_house.setImageResource(R.drawable.found_house8)
                        house_detail_top.setBackgroundColor(
                            Color.argb(
                                cc.toInt(),
                                255,
                                255,
                                255
                            )
                        )
                        // Above half the view alpha follows dis, and below half it follows 1 -
                        // dis, so it is lowest near the midpoint; dis 0.25 gives alpha 0.75.
                        house_detail_top.alpha = dis
                        // Status bar icons turn dark once the header is more than half collapsed
                        // and whitening, and switch back to light below half.
                        ImmersionBar.with(this@HousePriceActivity)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(true)
                            .navigationBarColor(R.color.white)
                            .init()
                    } else {
                        //如果滑动距离小于最大距离的50%，改变主题色，不显示主标题
                        house_detail_title.setTextColor(ColorUtils.getColor(R.color.white));
                        house_detail_title.text = ""
                        toleft.setImageResource(R.drawable.toleft_white);
                        shape_house.setImageResource(R.drawable.share_white)
                        house_detail_top.setBackgroundColor(
                            Color.argb(
                                cc.toInt(),
                                255,
                                255,
                                255
                            )
                        );
                        house_detail_top.alpha = 1 - dis;
                        //沉浸式，透明状态栏
                        ImmersionBar.with(this@HousePriceActivity)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(false)
                            .navigationBarColor(R.color.white)
                            .init()
                    }

                }
            }

        })
    }

    /**
     * The request is keyed by itemId only; a failure or exception hides the overlay and builds no
     * pages.
     */
    private fun getData() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getSelectHouseList(itemId),
            object : BaseObserver<HousePriceModel>() {
                override fun onFailed(state: Int, errorMsg: String) {
                    fl_loading.visibility = View.GONE
                    lv_refresh.pauseAnimation()
                }

                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                    fl_loading.visibility = View.GONE
                    lv_refresh.pauseAnimation()
                }

                override fun onSuccess(response: HousePriceModel) {
                    // A null or empty list returns without building pages, and the loading overlay
                    // is hidden here.
                    if (response.response == null || response.response.isEmpty()) {
                        fl_loading.visibility = View.GONE
                        lv_refresh.pauseAnimation()
                        return
                    }
                    // initViewPager only ever receives a non-empty list.
                    initViewPager(response.response)
                }
            })
    }

    private fun initViewPager(mList: List<HousePriceBean>) {
        // The adapter gets the activity's fragment manager, the constant 1 and the full list; the
        // pages are built by that adapter.
        val adapter = HousePriceSliderPagerAdapter(supportFragmentManager, 1, mList)
        // tab_slider is bound only after the pager has its adapter, so the tabs attach to a pager
        // whose pages already exist.
        view_pager.adapter = adapter
        view_pager.setOffscreenPageLimit(0)
        //装入适配器
        tab_slider.setViewPager(view_pager)
    }

    //小程序分享
    private fun shareInfo(id: String, title: String, cover: String) {
        // The mini-program path comes from ShareInfo.shareHousePrice with the item id and title;
        // the title is passed in both following text arguments, and the cover goes last.
        WxShareUtils.shareMiniProgram(
            ShareInfo.shareHousePrice(id, title),
            title, title, cover
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so bus events stop reaching the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because it touches views; any other string posted on the bus is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBack(bean: String) {
        if (bean == "house_price_loading_success") {
            fl_loading.visibility = View.GONE
            lv_refresh.pauseAnimation()
        }
    }


}

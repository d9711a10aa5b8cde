/*
 * Shows the details of one pre-sale certificate, chosen by an "itemId" extra in the launch intent.
 * initView reads the id, attaches the history list adapter and requests the certificate, and
 * setViewData fills every view from the response. The app bar offset listener switches the title
 * bar between a transparent white-icon style and a white dark-icon style, and its collapse state
 * swaps the content background. Tapping a history row reloads the whole screen for that row's
 * number. The share button needs a login, and the linked-house card only opens when the last
 * response included house info.
 */
package com.gallebex.house.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.HouseInfo
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.YuShouInfo
import com.gallebex.house.model.YuShouModel
import com.gallebex.house.ui.home.adapter.YuShouAdapter
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.DateUtils
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.witger.AppBarStateChangeListener1

import java.math.BigDecimal

class YuShouDetailsActivity : AppActivity() {
    /**
     * 预售证编号
     */
    private var itemId = ""

    /**
     * Set from the most recent response and read by the house card click handler, so the card
     * opens the house that is currently shown.
     */
    private var houseInfo: HouseInfo? = null

    /**
     * A single adapter is reused for every load, and setList replaces its rows each time.
     */
    private val mAdapter = YuShouAdapter()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_yushou_details)
    }

    override fun initData() {
        super.initData()
        // Draws content under the status bar with dark status icons, which is why the title bar
        // must manage its own background while scrolling.
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        super.initView()
        // With no extras, itemId stays empty and the request is still sent with an empty number.
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            itemId = bundle!!.getString("itemId","")!!
        }
        // The adapter is attached before the first request so that setViewData can fill it as soon
        // as a response arrives.
        initRecycleView()
        houseDataYszInfo(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        //监听AppBarLayout的状态和偏移
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> // 展开时更改背景
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_build_evaluation)
                    State.COLLAPSED ->                     // 折叠后更改背景色
                        findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(Color.WHITE)
                    else -> findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_build_evaluation)
                }
            }

            // This only decides the title style: any offset at all counts as scrolled.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                //verticalOffset 取值在 0 至 -totalScrollRange 之间，一旦滑动就切换为滚动后的标题栏样式
                val totalScrollRange = appBarLayout?.totalScrollRange
                val abs = Math.abs(verticalOffset)
                // For example, with totalScrollRange 300 and verticalOffset -150, abs is 150 and
                // ratio is 0.5, so the scrolled style is used. An offset of 0 gives ratio 0 and
                // restores the default style.
                if (abs <= totalScrollRange!!) {
                    val ratio = abs / totalScrollRange.toFloat()
                    if (ratio > 0) {
                        showDefaultScrollTitle()
                    } else {
                        showDefaultTitle()
                    }
                }
            }
        })

        findViewById<ImageView>(R.id.share_yushou).setOnClickListener {
            // checkLogin returns false when the user is not logged in, and the share is then
            // dropped.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            // The shared title and description are read back from views that setViewData filled,
            // so they match whatever certificate is on screen.
            shareInfo(itemId,findViewById<TextView>(R.id.tv_name).text.toString(),findViewById<TextView>(R.id.tv_detail).text.toString())
        }

        findViewById<ConstraintLayout>(R.id.cl_house_info).setOnClickListener {
            // Clicks do nothing until a response with house info has arrived.
            if (houseInfo != null) {
                val bundle = Bundle()
                bundle.putInt("loupanId", houseInfo!!.louPanId!!.toInt())
                ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)
            }
        }
    }

    /**
     * Transparent bar with white icons and title, shown while the header is fully expanded over
     * the header image.
     */
    private fun showDefaultTitle() {
        findViewById<LinearLayout>(R.id.activity_yushou_title_top).setBackgroundColor(resources.getColor(R.color.tran))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
        findViewById<ImageView>(R.id.share_yushou).setImageResource(R.drawable.share_white)
        findViewById<TextView>(R.id.tv_title).setTextColor(ColorUtils.getColor(R.color.white))
    }

    /**
     * Opaque white bar with dark icons and title, shown once the header has scrolled at all.
     */
    private fun showDefaultScrollTitle() {
        findViewById<LinearLayout>(R.id.activity_yushou_title_top).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
        findViewById<ImageView>(R.id.share_yushou).setImageResource(R.drawable.found_house8)
        findViewById<TextView>(R.id.tv_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
    }

    private fun shareInfo(number: String,s_yushou_code: String,s_yushou_name:String) {
        // The screenshot of this activity is passed along as the share image, together with the
        // mini program path built from the certificate number.
        WxShareUtils.shareMiniProgram(ShareInfo.shareYuShou(number, "1"), s_yushou_code, s_yushou_name, LoginUtils.screenShot(this))
    }

    private fun houseDataYszInfo(number: String) {
        // Every callback below closes this dialog, so a failure or exception does not leave it on
        // screen.
        showLoadingDialog("加载中...")
        val bean = PostBean()
        bean.number = number
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).houseDataYszInfo(bean), object : BaseObserver<YuShouModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: YuShouModel?) {
                    closeLoadingDialog()
                    if (response != null) {
                        // A null body is ignored, and the views keep their previous values.
                        setViewData(response.data)
                    }
                }

                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                    closeLoadingDialog()
                }

            })
    }

    private fun setViewData(data: YuShouInfo?) {
        if (data == null) return
        findViewById<TextView>(R.id.tv_name).text = "厦门预售证第${data?.number}号"
        findViewById<TextView>(R.id.tv_name_1).text = "厦门预售证第${data?.number}号"
        findViewById<TextView>(R.id.tv_address).text = data?.name
        findViewById<TextView>(R.id.tv_location).text = data?.developer
        findViewById<TextView>(R.id.tv_region).text = data?.region
        findViewById<TextView>(R.id.tv_total_area).text = data?.pzArea.toString()
        findViewById<TextView>(R.id.tv_house).text = transInt(data?.pzZzTaoshu).toString()
        // Null counts become 0 through transInt. For example, 120 in total minus 100 residential
        // gives 20 non-residential units.
        val nonResidentialCount = transInt(data?.pzTaoshu) -  transInt(data?.pzZzTaoshu)
        // The doubles go through their string form into BigDecimal so the subtraction is done in
        // decimal. For example, 1000.3 and 800.1 give exactly 200.2, where plain double
        // subtraction can leave binary rounding residue.
        val nonResidentialArea = BigDecimal(transDouble(data?.pzArea).toString()).subtract(BigDecimal(transDouble(data?.pzZzArea).toString()))
        findViewById<TextView>(R.id.tv_not_house).text = nonResidentialCount.toString()
        // Two formats of the same timestamp are shown. A null addTime leaves both fields empty.
        findViewById<TextView>(R.id.tv_date).text = data.addTime?.let { DateUtils.stampToDateS(it,"yyyy-MM-dd") }
        findViewById<TextView>(R.id.tv_datetime).text = data.addTime?.let { DateUtils.stampToDateS(it,"yyyy年MM月dd日") }
        // The area difference is cut, not rounded, to two decimals, so 200.2 is shown as 200.20
        // and 200.256 as 200.25.
        findViewById<TextView>(R.id.tv_detail).text = "《商品房预售许可证》编号：厦门预售证第${data.number}号。该项目位于${data.address}。批准商品房预售总建筑面积${data.pzArea}平方米，总计${data.pzTaoshu}套，其中住宅建筑面积${data.pzZzArea}平方米，小计${transInt(data.pzZzTaoshu)}套，其中非住宅建筑面积${BigDecimal(nonResidentialArea.toString()).setScale(2, BigDecimal.ROUND_DOWN)}平方米，小计${nonResidentialCount}套。"

        mAdapter.setList(data.yszList?.list)

        // The history heading and list are hidden together when the response has no history rows.
        if (mAdapter.itemCount <= 0) {
            findViewById<TextView>(R.id.tv_history_title).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_history_title).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }

        // Assigned even when null, so a reload that lacks house info also disables the card click.
        houseInfo = data.houseInfo
        if (data.houseInfo != null) {
            findViewById<ConstraintLayout>(R.id.cl_house_info).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line).visibility = View.VISIBLE
            GlideUtils.loadImgDefault(data.houseInfo?.fenMian, findViewById<RImageView>(R.id.iv_head))
            findViewById<TextView>(R.id.tv_house_title).text = data.houseInfo?.louPanName
            findViewById<TextView>(R.id.tv_house_address).text = data.houseInfo?.address
            findViewById<TextView>(R.id.tv_house_price).text = data.houseInfo?.priceAvgAndUnit
        } else {
            findViewById<ConstraintLayout>(R.id.cl_house_info).visibility = View.GONE
            findViewById<View>(R.id.v_line).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_total_subscribed).text = data.rgTaoshu.toString()
        findViewById<TextView>(R.id.tv_sold).text = data.ysTaoshu.toString()
        findViewById<TextView>(R.id.tv_rate).text = data.saleRate.toString()
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Selecting a history row changes itemId before reloading, so a later share uses the new
        // number.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            itemId = item?.number.toString()
            houseDataYszInfo(itemId)
            // Scrolls the page back to the top so the reloaded certificate header is visible.
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0, 0)
        }
    }

    /**
     * Maps null to 0, so missing unit counts show as 0 and the subtraction above still works.
     */
    private fun transInt(i: Int?): Int {
        if (i == null) return 0
        return i
    }

    /**
     * Maps null to 0.0, so a missing area is treated as zero when the non-residential area is
     * computed.
     */
    private fun transDouble(i: Double?): Double {
        if (i == null) return 0.toDouble()
        return i
    }


}

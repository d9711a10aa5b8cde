/*
 * Shows the appraisal for the community, area and decoration passed in the launching intent's
 * extras. initData copies the extras into three fields first, because setView prints them in the
 * header and getData sends them, with siteId "1", through AppApi.houseAppraisal. A successful
 * response fills the total price, the average price and DealHouseAdapter, whose rows open
 * DealDetailsActivity with the row id. An app bar offset listener fades the top bar and swaps its
 * icons and status bar font as the header collapses.
 */
package com.gallebex.house.ui.secondhand

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.AppraisalModel
import com.gallebex.house.model.DealInfo
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.renthouse.WhichOneRentActivity
import com.gallebex.house.ui.secondhand.adapters.DealHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_appraisal_result.*

//房屋估价：结果页
class HouseAppraisalResultActivity : AppActivity() {
    var community=""
    var area=""
    var decorate=""
    val mAdapter: DealHouseAdapter = DealHouseAdapter()
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_appraisal_result)
    }

    override fun initView() {
        super.initView()
        setAppBar()
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // With no extras the three fields stay empty; a missing key falls back to the "" default
        // given to getString.
        if(intent!=null&&intent.extras!=null){
            community=intent.extras?.getString("community","")!!
            area=intent.extras?.getString("area","")!!
            decorate=intent.extras?.getString("decorate","")!!
        }
        setView()
        getData()
    }

    override fun initEvent() {
        super.initEvent()
        tv_more.setOnClickListener {
            ActivityManager.JumpActivity(this, DealHouseActivity::class.java)
        }
        //我要卖房
        tv_sell.setOnClickListener {
            ActivityManager.JumpActivity(this, WhichOneUserActivity::class.java)
        }
        //我要租房
        tv_lease.setOnClickListener {
            ActivityManager.JumpActivity(this, WhichOneRentActivity::class.java)
        }
    }

    private fun setAppBar() {
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange: Int = app_bar.totalScrollRange
            // verticalOffset is zero when fully expanded and grows more negative as the bar
            // collapses, so abs gives the distance scrolled.
            val curPosition = Math.abs(verticalOffset) // 当前的位置
            if (curPosition <= totalScrollRange) {
                // 标题栏透明度随滚动变化
                val factor =
                    curPosition.toFloat() / totalScrollRange.toFloat()
                val alpha = (255f * factor)
                // At half collapse or more, the bar turns dark on white with view alpha equal to
                // factor; for example, offset -300 of 400 gives factor 0.75 and a background alpha
                // of 191.
                if (factor >= 0.5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            255,
                            255,
                            255
                        )
                    )
                    house_detail_top.alpha = factor
                    ImmersionBar.with(this).fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()

                } else {
                    // Below half collapse the white title and light icons are used, with view
                    // alpha 1 - factor, so the bar is fully opaque when expanded and about half
                    // opaque just before the switch.
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            255,
                            255,
                            255
                        )
                    )
                    house_detail_top.alpha = 1 - factor
                    ImmersionBar.with(this).fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            }

        }
        )
    }

    private fun setView() {
        tv_title.text=community
        // The header line joins the area, the square_unit string, a separator and the decoration
        // text.
        tv_info.text=area+resources.getString(R.string.square_unit)+"  |  "+decorate
    }

    private fun initRecycleView() {
        recyclerView.layoutManager= LinearLayoutManager(this)
        recyclerView.adapter=mAdapter
        recyclerView.addItemDecoration(RecyclerViewDivider(this,
            DividerItemDecoration.HORIZONTAL, SizeUtils.dp2px(0.3F), Color.parseColor("#e6e6e6")
        )
        )
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle=Bundle()
            // item is typed nullable, so a missing row puts a null itemId into the bundle rather
            // than failing here.
            val item:DealInfo?=mAdapter.getItem(position)
            bundle.putString("itemId",item?.id)
            ActivityManager.JumpActivity(this, DealDetailsActivity::class.java,bundle)
        }
    }

    private fun getData() {
        // The loading dialog opened here is closed first in both onSuccess and onFailed.
        showLoadingDialog("加载中...")
       val bean=PostBean()
        bean.siteId="1"
        bean.community=community
        bean.area=area
        bean.decorate=decorate
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).houseAppraisal(bean)
            ,object :
                BaseObserver<AppraisalModel>() {
                override fun onSuccess(response: AppraisalModel) {
                    closeLoadingDialog()
                    // A null data field leaves the price labels, the list and tv_more as they
                    // were.
                    if (response.data==null)
                        return
                    tv_price.text=response.data.totalPrice
                    tv_average_price.text="房屋均价   "+response.data.averagePrice+"元/㎡"
                    mAdapter.setList(response.data.list)
                    // tv_more opens DealHouseActivity and is shown only when the returned list has
                    // rows.
                    if (mAdapter.data.isEmpty()){
                        tv_more.visibility=View.GONE
                    }else {
                        tv_more.visibility=View.VISIBLE
                    }
                }
                override fun onFailed(state:Int, message: String) {
                    closeLoadingDialog()
                    // On failure the link to more deals is hidden, since the list has nothing to
                    // extend.
                    tv_more.visibility=View.GONE
                }
            })
    }

}

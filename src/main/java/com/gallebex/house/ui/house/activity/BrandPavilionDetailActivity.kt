/*
 * Lists, one per row, the houses of a single brand whose louPanBrandId arrives in the launching
 * Intent, and opens a house's detail screen when a row is tapped. Paging works as in
 * BrandPavilionActivity: refresh resets current, load-more raises it and a failure lowers it.
 * getBrandDetailList sends the page number, the page size, the brand id and a fixed "0". Page 1
 * replaces the list and later pages append to it. A reply that is shorter than LIST_PAGE, empty or
 * null switches load-more off.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HouseTypeListModel
import com.gallebex.house.ui.home.HouseSearchActivity
import com.gallebex.house.ui.house.adapter.BrandPavilionDetailAdapter

class BrandPavilionDetailActivity : AppActivity() {

    /**
     * Page number for the next getBrandDetailList call. The value 1 makes the reply replace the
     * list.
     */
    var current = 1
    /**
     * Brand whose houses are listed. It is set from the Intent in initData before the first
     * request and is sent with every page.
     */
    var louPanBrandId = 0
    var brandPavilionDetailAdapter: BrandPavilionDetailAdapter? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_brand_pavilion_detail)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.brand_pavilion)
        findViewById<RLinearLayout>(R.id.searchLin).setOnClickListener {
            ActivityManager.JumpActivity(this, HouseSearchActivity::class.java)
        }
        // Pads the top bar by the status bar height so that its contents sit below the status bar.
        findViewById<RelativeLayout>(R.id.rl_top).setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)
    }

    override fun initData() {
        super.initData()
        // The launching screen must put an Int under this key, as BrandPavilionActivity does with
        // putInt. If the key is absent, the cast fails.
        louPanBrandId = intent.extras?.get("louPanBrandId") as Int
        brandPavilionDetailAdapter = BrandPavilionDetailAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = brandPavilionDetailAdapter
        brandPavilionDetailAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Passes the tapped row's louPanId to HouseDetailActivity under the key "loupanId".
            bundle.putInt("loupanId", brandPavilionDetailAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request, so a second pull after page 1 fetches page 2.
                current++
                getBrandDetailList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the list and end the refresh animation.
                current = 1
                getBrandDetailList()
            }

        })

        // The dialog covers only this first load. Both callbacks close it.
        showLoadingDialog("")
        getBrandDetailList()
    }

    private fun getBrandDetailList() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getBrandDetailList(
                current.toString(),
                Constants.PARAME.LIST_PAGE.toString(),
                louPanBrandId.toString(),
                "0"
            ), object : BaseObserver<HouseTypeListModel>() {
                override fun onSuccess(response: HouseTypeListModel) {
                    closeLoadingDialog()
                    val response = response.response
                    // Page 1 replaces the whole list, so any rows from earlier pages are dropped
                    // on refresh.
                    if (current == 1) {
                        brandPavilionDetailAdapter?.setList(response)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        brandPavilionDetailAdapter?.addData(response)
                    }
                    // finishLoadMore runs after either branch so that the load-more indicator
                    // stops in every case.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (response != null && response.size > 0) {
                        // A reply shorter than LIST_PAGE is taken as the last page: load-more is
                        // disabled and the footer is shown. A full page keeps load-more enabled.
                        if (response.size < Constants.PARAME.LIST_PAGE) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            brandPavilionDetailAdapter?.footerWithEmptyEnable = true
                        } else {
                            brandPavilionDetailAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        // A null or empty reply is treated the same as a last page.
                        brandPavilionDetailAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    if (current == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Steps back the increment made by onLoadMore so the failed page is requested
                    // again on the next pull.
                    current--
                }
            })
    }
}

/*
 * Shows a paged, two-column grid of brands fetched from AppApi.getBrandList, and opens a brand's
 * detail screen when a tile is tapped. The shared page number current drives every request:
 * pull-to-refresh resets it to 1, load-more raises it and a failed request lowers it again.
 * getBrandList replaces the grid for page 1 and appends for later pages. It then uses the reply's
 * size to decide whether more pages may be loaded. The loading dialog is shown only before the
 * first request and is closed by either callback.
 */
package com.gallebex.house.ui.house.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.BrandPavilionListModel
import com.gallebex.house.ui.home.HouseSearchActivity
import com.gallebex.house.ui.house.adapter.BrandPavilionAdapter
import com.gallebex.house.witger.GridItemDecoration1

class BrandPavilionActivity : AppActivity() {

    /**
     * Page number sent with the next getBrandList call. The value 1 makes the reply replace the
     * grid instead of being appended.
     */
    var current = 1
    /**
     * Built in initData and null before then, so the click listener and the network callbacks
     * depend on initData having run first.
     */
    var brandPavilionAdapter: BrandPavilionAdapter? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_brand_pavilion)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.brand_pavilion)
        // Tapping the search bar opens the house search screen.
        findViewById<RLinearLayout>(R.id.searchLin).setOnClickListener {
            ActivityManager.JumpActivity(this, HouseSearchActivity::class.java)
        }
    }

    override fun initData() {
        super.initData()

        brandPavilionAdapter = BrandPavilionAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(applicationContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridItemDecoration1(
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(12f),
                Color.parseColor("#FFFFFF"),
                true,
                true
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = brandPavilionAdapter
        // Reads the tapped tile's louPanBrandId from the adapter's data at the clicked position.
        // It is passed under the key that BrandPavilionDetailActivity reads in its initData.
        brandPavilionAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putInt(
                "louPanBrandId",
                brandPavilionAdapter!!.data[position].louPanBrandId
            )
            ActivityManager.JumpActivity(this, BrandPavilionDetailActivity::class.java, bundle)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so that getBrandList asks for the next page, for
                // example page 2 after the first load.
                current++
                getBrandList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the grid instead of appending to it.
                current = 1
                getBrandList()
            }

        })
        // Only the first load shows the dialog. Refresh and load-more rely on the refresh layout's
        // own indicators.
        showLoadingDialog("")
        getBrandList()

    }

    private fun getBrandList() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getBrandList(
                current.toString(),
                Constants.PARAME.LIST_PAGE.toString()
            ), object : BaseObserver<BrandPavilionListModel>() {
                override fun onSuccess(response: BrandPavilionListModel) {
                    closeLoadingDialog()
                    val response = response.response
                    // Page 1 comes from either the first load or a refresh, so it is the only case
                    // that ends the refresh animation.
                    if (current == 1) {
                        brandPavilionAdapter?.setList(response)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        brandPavilionAdapter?.addData(response)
                    }
                    // Called in both branches so that a pending load-more animation always stops.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // A reply shorter than LIST_PAGE is taken as the last page, so load-more is
                    // switched off and the footer is shown. A full page keeps load-more on, so the
                    // next pull asks for current + 1.
                    if (response != null && response.size > 0) {
                        if (response.size < Constants.PARAME.LIST_PAGE) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            brandPavilionAdapter?.footerWithEmptyEnable = true
                        } else {
                            brandPavilionAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        // A null or empty reply also ends paging and shows the footer.
                        brandPavilionAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    if (current == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Undoes the increment made by onLoadMore, so a retry asks for the same page
                    // again.
                    current--
                }
            }
        )
    }
}

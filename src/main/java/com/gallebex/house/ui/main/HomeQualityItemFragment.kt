/*
 * Shows a paged house list from a single source, getHouseListYZ, in a RecyclerView, with the same
 * adapter, click and refresh wiring as the other home list. initEvent sets up the views, disables
 * pull-to-refresh and requests page 1 at once; load-more then advances mPageNum and calls
 * getHouseYZ again. The callback uses mPageNum to choose between replacing and appending rows. It
 * enables load-more only while rows remain and rolls the page back when a later page fails.
 */
package com.gallebex.house.ui.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HomeHouseModel
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseAdapter
import kotlinx.android.synthetic.main.fragment_home_item_layout.*

class HomeQualityItemFragment : BaseFragment() {

    var from: Long = 0
    var mHomeAdapter: HouseAdapter? = null
    var mPageNum: Int = 1
    // Read from the arguments in initEvent but never used to choose what this fragment loads.
    var houseType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_item_layout
    }

    override fun initEvent() {
        super.initEvent()
        houseType = arguments?.getInt("houseType") ?: 0
        mHomeAdapter = HouseAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mHomeAdapter
        // Opens HouseDetailActivity with the clicked row's louPanId under the key loupanId; every
        // row is cast to HomeHouseModel.Response.
        mHomeAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putInt("loupanId", (mHomeAdapter!!.data[position] as HomeHouseModel.Response).louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Bumped before the request so the callback appends; onFailed restores it on
                // error.
                mPageNum += 1
                getHouseYZ()
            }

            // Page 1 makes the callback replace the list rather than append.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getHouseYZ()
            }

        })
        // With refresh disabled, the call below is the first-page load, and later pages come only
        // from load-more.
        mRefreshLayout.setEnableRefresh(false)
        getHouseYZ()
    }

    // Requests page mPageNum with page size LIST_NUM; unlike the other loaders, there is no third
    // filter argument.
    fun getHouseYZ() {
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getHouseListYZ(
                    "" + mPageNum
                    , Constants.PARAME.LIST_NUM), object : BaseObserver<HomeHouseModel>() {

                    override fun onSuccess(response: HomeHouseModel) {
                        recyclerView.visibility = View.VISIBLE
                        val datas = response.response
                        // Page 1 replaces the adapter data and ends a refresh; any other page
                        // appends and ends the load-more spinner.
                        if (mPageNum == 1) {
                            mHomeAdapter!!.setList(datas)
                            mRefreshLayout.finishRefresh()
                        } else {
                            mHomeAdapter!!.addData(datas)
                            mRefreshLayout.finishLoadMore()
                        }
                        // For example, with LIST_PAGE 10 and totalsize 10, page 1 gives 10, which
                        // is not < 10, so load-more and the footer flag are both switched off.
                        if (mPageNum * Constants.PARAME.LIST_PAGE < response.totalsize) {
                            mHomeAdapter!!.footerWithEmptyEnable = true
                            mRefreshLayout.setEnableLoadMore(true)
                        } else {
                            mHomeAdapter!!.footerWithEmptyEnable = false
                            mRefreshLayout.setEnableLoadMore(false)
                        }
                    }

                    // On failure only the running spinner is stopped; for later pages mPageNum is
                    // stepped back, so the next load-more asks for the same page again.
                    override fun onFailed(state: Int, message: String?) {
                        if (mPageNum == 1) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh()
                            }
                        } else {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore()
                            }
                            mPageNum -= 1
                        }
                    }
                })
    }

}

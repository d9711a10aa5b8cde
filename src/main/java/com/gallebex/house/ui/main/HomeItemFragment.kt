/*
 * Shows a paged list of houses in a RecyclerView and picks the list source from the houseType
 * argument. A value of 3 loads through getHouseNEW, 4 through getHouseZD, and any other value
 * loads nothing. initEvent wires up the adapter, item clicks and the refresh layout, then requests
 * the first page; pull-to-refresh is switched off, so only load-more asks for further pages. Both
 * loaders share mPageNum with the listeners. A listener sets or bumps the page before calling a
 * loader, and the loader's callback reads that same value to decide whether to replace or append
 * rows, and rolls it back when a later page fails.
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

class HomeItemFragment : BaseFragment() {

    var from: Long = 0
    var mHomeAdapter: HouseAdapter? = null
    // 1-based page number sent to the server; page 1 means the result replaces the list, any
    // higher page appends to it.
    var mPageNum: Int = 1
    var houseType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_item_layout
    }

    override fun initEvent() {
        super.initEvent()
        // A missing key or null arguments both give 0 here, which matches neither 3 nor 4, so no
        // request is ever made.
        houseType = arguments?.getInt("houseType") ?: 0
        mHomeAdapter = HouseAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mHomeAdapter
        // Reads the clicked row's louPanId and opens HouseDetailActivity with it under the key
        // loupanId; the cast assumes every adapter row is a HomeHouseModel.Response.
        mHomeAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putInt("loupanId", (mHomeAdapter!!.data[position] as HomeHouseModel.Response).louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request so the callback sees the new number;
                // onFailed steps it back if that page does not arrive.
                mPageNum += 1
                if (houseType == 3) {
                    getHouseNEW()
                } else if (houseType == 4) {
                    getHouseZD()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the callback replace the whole list instead of appending.
                mPageNum = 1
                if (houseType == 3) {
                    getHouseNEW()
                } else if (houseType == 4) {
                    getHouseZD()
                }
            }

        })
        // Loads the first page while mPageNum is still 1, so the result replaces the list.
        when (houseType) {
            //最新
            3 -> {
                getHouseNEW()
            }
            4 -> {
                getHouseZD()
            }
        }
        // Refresh is disabled after the listener is set, so the gesture never reaches onRefresh;
        // whether load-more is enabled is decided by each response.
        mRefreshLayout.setEnableRefresh(false)
    }

    // Requests page mPageNum of the type-3 listing with page size LIST_NUM and the fixed third
    // argument "7"; the observer below then updates the adapter and the refresh layout.
    fun getHouseNEW() {
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getHouseNEW(
                    "" + mPageNum
                    , Constants.PARAME.LIST_NUM
                    , "7"), object : BaseObserver<HomeHouseModel>() {

                    override fun onSuccess(response: HomeHouseModel) {
                        // The callback can arrive after the view is gone, when the synthetic view
                        // references are null; in that case it does nothing.
                        if (recyclerView == null || mRefreshLayout == null) return
                        recyclerView.visibility = View.VISIBLE
                        val datas = response.response
                        if (mPageNum == 1) {
                            mHomeAdapter!!.setList(datas)
                            mRefreshLayout.finishRefresh()
                        } else {
                            mHomeAdapter!!.addData(datas)
                            mRefreshLayout.finishLoadMore()
                        }
                        // Load-more stays on while the rows covered so far are fewer than
                        // totalsize. For example, with LIST_PAGE 10 and totalsize 25, page 2 gives
                        // 20 < 25, so more is allowed; page 3 gives 30, so load-more and the
                        // footer flag are switched off.
                        if (mPageNum * Constants.PARAME.LIST_PAGE < response.totalsize) {
                            mHomeAdapter!!.footerWithEmptyEnable = true
                            mRefreshLayout.setEnableLoadMore(true)
                        } else {
                            mHomeAdapter!!.footerWithEmptyEnable = false
                            mRefreshLayout.setEnableLoadMore(false)
                        }
                    }

                    // Ends whichever spinner is running. For pages after the first it also steps
                    // mPageNum back, so the next load-more retries the same page; page 1 stays at
                    // 1.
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

    // Same flow as getHouseNEW for type 4, with a fixed text value as the third argument instead
    // of "7".
    fun getHouseZD() {
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getHouseZD(
                    "" + mPageNum
                    , Constants.PARAME.LIST_NUM
                    , "刚需直选"), object : BaseObserver<HomeHouseModel>() {

                    override fun onSuccess(response: HomeHouseModel) {
                        if (recyclerView == null || mRefreshLayout == null) return
                        recyclerView.visibility = View.VISIBLE
                        val datas = response.response
                        if (mPageNum == 1) {
                            mHomeAdapter!!.setList(datas)
                            mRefreshLayout.finishRefresh()
                        } else {
                            mHomeAdapter!!.addData(datas)
                            mRefreshLayout.finishLoadMore()
                        }
                        if (mPageNum * Constants.PARAME.LIST_PAGE < response.totalsize) {
                            mHomeAdapter!!.footerWithEmptyEnable = true
                            mRefreshLayout.setEnableLoadMore(true)
                        } else {
                            mHomeAdapter!!.footerWithEmptyEnable = false
                            mRefreshLayout.setEnableLoadMore(false)
                        }
                    }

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

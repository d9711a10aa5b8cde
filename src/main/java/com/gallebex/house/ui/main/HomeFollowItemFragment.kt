/*
 * Shows the houses the logged-in user follows as a paged list. initData wires the adapter, item
 * clicks and the load-more listener, then calls showDiffView. showDiffView picks between a login
 * prompt and a fetch of page 1. initShowData runs the same check again. getFHouse requests page
 * mPageNum and either replaces or appends the list. mPageNum is shared by the listeners and the
 * response callbacks, and a failed later page rolls it back.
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
import com.gallebex.house.model.HomeFollowHouseModel
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.HouseNewFollowAdapter
import kotlinx.android.synthetic.main.fragment_home_item_layout.*

class HomeFollowItemFragment : BaseFragment() {
    var from : Long = 0
    // Pages start at 1. onLoadMore increments this before requesting, and onFailed decrements it
    // for pages after the first, so the next load retries the same page.
    var mPageNum = 1

    var houseType = 1

    var mHouseNewFollowAdapter: HouseNewFollowAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_item_layout
    }

    override fun initEvent() {
        super.initEvent()
        go_login.setOnClickListener {
            LoginUtils.quickLogin()
        }
    }

    override fun initData() {
        super.initData()
        // The default of 1 is replaced here. It becomes 0 when arguments are absent or lack the
        // key.
        houseType = arguments?.getInt("houseType") ?: 0

        mHouseNewFollowAdapter = HouseNewFollowAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mHouseNewFollowAdapter

        // A tapped row opens HouseDetailActivity, passing that row's louPanId under the key
        // "loupanId".
        mHouseNewFollowAdapter!!.setOnItemClickListener { _, _, position ->
            val mBundle = Bundle()
            mBundle.putInt("loupanId", mHouseNewFollowAdapter!!.data.get(position).louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, mBundle)
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getFHouse()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getFHouse()
            }
        })

        // Pull-to-refresh is disabled, so page 1 is loaded only through showDiffView. Later pages
        // come only from load more.
        mRefreshLayout.setEnableRefresh(false)

        showDiffView()
    }

    // Guests see the login prompt with load more off. For a logged-in user, all three views are
    // hidden until the response in getFHouse decides which one to show.
    private fun showDiffView() {
        val user = LoginUtils.getUser()
        if (user == null) {
            not_home_follow_login.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            not_home_follow_layout.visibility = View.GONE
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            not_home_follow_login.visibility = View.GONE
            recyclerView.visibility = View.GONE
            not_home_follow_layout.visibility = View.GONE
            mPageNum = 1
            getFHouse()
        }
    }

    // Re-running the check lets the view follow the current login state each time this is called.
    override fun initShowData() {
        super.initShowData()
        showDiffView()
    }


    fun getFHouse() {
        val user = LoginUtils.getUser()
        if (user == null) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java)
                    .getFHouse(""+mPageNum,
                        Constants.PARAME.LIST_NUM,
                        user.wxUserId),
                object : BaseObserver<HomeFollowHouseModel>() {
                    override fun onSuccess(response: HomeFollowHouseModel) {
                        val followedHouses = response.response
                        // A non-empty page shows the list. A null or empty page shows the empty
                        // layout instead.
                        if (followedHouses !=null && followedHouses.size > 0) {
                            not_home_follow_layout.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        } else {
                            not_home_follow_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }

                        // Page 1 replaces the whole list, even with a null result. Later pages
                        // append only non-null results.
                        if (mPageNum == 1) {
                            mHouseNewFollowAdapter!!.setList(followedHouses)
                            mRefreshLayout.finishRefresh()
                        } else {
                            if (followedHouses != null) {
                                mHouseNewFollowAdapter!!.addData(followedHouses)
                            }
                            mRefreshLayout.finishLoadMore()
                        }

                        // Load more stays on while totalsize exceeds pages fetched times
                        // LIST_PAGE. For example, with LIST_PAGE 10 and totalsize 25, page 2 gives
                        // 25 > 20 and stays on, while page 3 gives 25 > 30 and turns it off.
                        if (response.totalsize > (mPageNum * Constants.PARAME.LIST_PAGE)
                        ) {
                            mHouseNewFollowAdapter!!.footerWithEmptyEnable = true
                            mRefreshLayout.setEnableLoadMore(true)
                        } else {
                            mHouseNewFollowAdapter!!.footerWithEmptyEnable = false
                            mRefreshLayout.setEnableLoadMore(false)
                        }
                    }
                    // Only the indicator of the request that failed is stopped. The null checks
                    // guard against the view being gone when the callback arrives.
                    override fun onFailed(state: Int, message: String?) {
                        if (mPageNum == 1) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh()
                            }
                        } else {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore()
                            }
                            mPageNum--
                        }
                    }
                })
        }
    }
}

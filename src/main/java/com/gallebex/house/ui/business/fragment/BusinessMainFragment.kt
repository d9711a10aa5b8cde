/*
 * Builds a business landing screen with three parts: shortcut rows that open listing, policy and
 * info screens, a paged list of listings, and a one-line info teaser fed by a separate request.
 * initView prepares the RecyclerView and the refresh layout before initShowData starts both
 * requests and wires the shortcuts. mPageNum is the paging state that all list code shares.
 * Refresh resets it, load-more advances it, getData sends it, and setHideView rolls it back when a
 * request fails. Each list response decides whether the list or the empty placeholder is shown and
 * whether load-more stays enabled.
 */
package com.gallebex.house.ui.business.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.SizeUtils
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
import com.gallebex.house.model.OfficeBuildingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PolicyListModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.BusinessActivity
import com.gallebex.house.ui.business.BusinessInfoActivity
import com.gallebex.house.ui.business.OfficeBuildingDetailsActivity
import com.gallebex.house.ui.business.PreferentialPolicyActivity
import com.gallebex.house.ui.business.adapters.BusinessMainAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_business_main.*

class BusinessMainFragment : BaseFragment() {
    // Starts at 1 and is set back to 1 on refresh. A failed first page drops it to 0, so the next
    // load-more asks for page 1 again.
    var mPageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_business_main
    }

    // Only prepares the list here; no request goes out until initShowData runs.
    override fun initView(view: View) {
        initRecycleView()
    }

    // Both requests start together and may answer in either order. The listing fills recyclerView
    // and not_pub_data_layout, while the teaser only touches ll_business_info and
    // tv_business_info.
    override fun initShowData() {
        super.initShowData()
        getData()
        getInfoData()

        ll_office_building.setOnClickListener {
            // Each category shortcut differs only in the type code and title it passes to
            // BusinessActivity. Adding a category means adding another block with its own pair.
            val bundle = Bundle()
            bundle.putInt("type", 160)
            bundle.putString("title", "写字楼")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }

        ll_shops.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 161)
            bundle.putString("title", "商铺")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }


        ll_soho.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 155)
            bundle.putString("title", "SOHO")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }

        ll_hotel.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 156)
            bundle.putString("title", "酒店")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }

        ll_workshop.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 157)
            bundle.putString("title", "厂房")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }

        ll_warehouse.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 158)
            bundle.putString("title", "仓库")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }

        ll_parking_space.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 159)
            bundle.putString("title", "车位")
            ActivityManager.JumpActivity(
                activity, BusinessActivity::class.java,
                bundle
            )
        }

        // Unlike the category rows, this shortcut and the next open their screens with no bundle.
        ll_preferential_policy.setOnClickListener {


            ActivityManager.JumpActivity(
                activity, PreferentialPolicyActivity::class.java
            )
        }

        ll_business_info.setOnClickListener {
            ActivityManager.JumpActivity(
                activity, BusinessInfoActivity::class.java
            )
        }


    }

    // Created when the fragment is constructed, so it already exists when initView attaches it,
    // even though it is declared below initShowData.
    var mAdapter = BusinessMainAdapter()

    private fun initRecycleView() {

        // Declares that adapter updates do not change the RecyclerView's own size, so inserts and
        // removals need no full relayout.
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")
            )
        )

        // Sends the tapped item's id as itemId and its class_id as itemType to the details screen.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).id)
            bundle.putString("itemType", mAdapter.getItem(position).class_id)
            ActivityManager.JumpActivity(
                activity,
                OfficeBuildingDetailsActivity::class.java,
                bundle
            )
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances before the request is sent. If that page fails, setHideView steps back,
                // so the next load-more retries the same page.
                ++mPageNum
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }
        })
    }

    private fun getData() {
        // The observer below captures this Page, so onSuccess compares against the pageSize this
        // request asked for.
        var bean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page

        val observer = object : BaseObserver<OfficeBuildingModel>() {
            override fun onFailed(state: Int, message: String?) {
                setHideView()
            }

            override fun onSuccess(response: OfficeBuildingModel) {
                val data = response.data
                // A null data block shows the placeholder and hides the list even when earlier
                // pages are already in the adapter. mPageNum is not rolled back on this path.
                if (data == null) {
                    not_pub_data_layout.setVisibility(View.VISIBLE)
                    recyclerView.setVisibility(View.GONE)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    recyclerView.setVisibility(View.VISIBLE)
                    val mList = data.list
                    // Page 1 replaces the list, as after a pull-to-refresh. Later pages are
                    // appended. Page 1 may also answer the load-more that follows a failed page 1,
                    // so it ends both indicators.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(mList)
                        refreshLayout.finishRefresh()
                    } else {
                        if (mList != null) {
                            mAdapter.addData(mList)
                        }
                    }
                    refreshLayout.finishLoadMore()
                    // The row count decides whether more pages exist. For example, if LIST_PAGE
                    // were 10, then 7 rows turn load-more off, 10 rows keep it on, and 0 rows also
                    // turn it off.
                    val count = mList?.size ?: 0
                    if (count > 0) {
                        if (count < page.pageSize) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // Tests the whole adapter, not just this page, so an empty later page leaves
                    // the rows already loaded on screen.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.setVisibility(View.VISIBLE)
                        recyclerView.setVisibility(View.GONE)
                    } else {
                        not_pub_data_layout.setVisibility(View.GONE)
                        recyclerView.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                setHideView()
            }
        }

        // The observer goes to setDispose before the request is subscribed.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getBusinessList(bean), observer
        )
    }

    // Shared by onFailed and onException, so both kinds of failure stop the indicators and roll
    // back the page the same way.
    private fun setHideView() {
        // The choice between finishRefresh and finishLoadMore is made before the page number is
        // rolled back, so it matches the gesture whose request failed; page 1 ends both.
        if (mPageNum == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()
        // 请求失败时回退页码
        if (mPageNum > 0) {
            // For example, a failed page 3 leaves 2, and the next load-more asks for 3 again. A
            // failed page 1 leaves 0, and the guard keeps it from going negative.
            mPageNum--
        }
        // Only shows the placeholder when nothing has been loaded. After a failed load-more, rows
        // that are already shown stay visible.
        if (mAdapter.data.isEmpty()) {
            not_pub_data_layout.setVisibility(View.VISIBLE)
            recyclerView.setVisibility(View.GONE)
        }
    }

    // Asks for one article, page 1 with page size 1, using id "12". Its title becomes the teaser
    // text in the business info row.
    private fun getInfoData() {
        var bean = PostBean()
        val page = Page()
        page.current = 1
        page.pageSize = 1
        bean.page = page
        bean.id = "12"
        val observer = object : BaseObserver<PolicyListModel>() {
            // A failure leaves ll_business_info in whatever visibility it already had.
            override fun onFailed(state: Int, message: String?) {
            }

            override fun onSuccess(response: PolicyListModel) {
                // A null data block returns early and also leaves the row's visibility unchanged.
                if (response.data == null) return
                val data = response.data
                val list = data?.list

                // Shows the row with the first article's title when the list has entries, and
                // hides the row otherwise.
                if (!list.isNullOrEmpty()) {
                    ll_business_info.setVisibility(View.VISIBLE)
                    tv_business_info.text = list[0].title
                } else {
                    ll_business_info.setVisibility(View.GONE)
                }
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
            }
        }

        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getArticleList(bean), observer
        )
    }


}

/*
 * Shows one area's page of building evaluations in a list that supports pull-to-refresh and
 * load-more, and opens a detail screen when a row is tapped. initData reads the area, sets up the
 * list, and wires the refresh listener. getLiveData posts one paged request. Its observer either
 * replaces or appends rows and decides whether more pages may exist. mPageNum is the shared state.
 * Callers set or bump it before each request, and the observer reads it to tell a first page from
 * a later one.
 */
package com.gallebex.house.ui.home.fragments

import com.gallebex.house.base.Constants
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.gallebex.house.model.AreaListModel
import com.gallebex.house.model.BuildEvaluationModel
import com.gallebex.house.model.BuildEvaluationPostBean
import com.gallebex.house.ui.home.HouseEvaluationDetailActivity
import com.gallebex.house.ui.home.adapter.BuildEvaluationItemAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_dianping_item.*

class BuildEvaluationItemFragment : BaseFragment() {
    // Created in initData and used by the click handler and every response, so it must exist
    // before any row is shown or appended.
    var mAdapter: BuildEvaluationItemAdapter? = null
    // One-based page counter: 1 means a fresh list, and higher values mean append.
    var mPageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_dianping_item
    }

    override fun initData() {
        super.initData()
        // The area is captured once here and reused by every later refresh and load-more request.
        val areaBean = arguments?.getSerializable("areaType") as AreaListModel.DataBean
        refreshLayout.setEnableLoadMore(true)
        mPageNum = 1
        getLiveData(areaBean)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = BuildEvaluationItemAdapter()
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                activity,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(4F),
                Color.parseColor("#ffffff")
            )
        )
        // Tapping a row opens the evaluation detail, passing that row's louPanPcId as a string
        // under "itemId".
        mAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val bean = mAdapter?.getItem(position)!!
            bundle.putString("itemId", "${bean.louPanPcId}")
            ActivityManager.JumpActivity(
                activity,
                HouseEvaluationDetailActivity::class.java,
                bundle
            )
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances the page before requesting it; onFailed steps it back so a retried
                // load-more asks for the same page again.
                mPageNum++
                getLiveData(areaBean)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getLiveData(areaBean)
            }
        })
    }

    // Builds the request for the current mPageNum and area, then renders the reply into the
    // adapter and refresh layout.
    private fun getLiveData(areaBean: AreaListModel.DataBean) {
        val bean = BuildEvaluationPostBean()
        val page = BuildEvaluationPostBean.Page()

        page.current = "$mPageNum"
        page.pageSize = Constants.PARAME.LIST_NUM
        // "全部" (all) means no region filter
        bean.regionCode = if (areaBean.name == "全部") "" else areaBean.code
        bean.louPanId = ""
        bean.page = page

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getBuildEvaluationList(
                bean
            ), object : BaseObserver<BuildEvaluationModel>() {
                override fun onSuccess(response: BuildEvaluationModel) {
                    fl_loading.visibility = View.GONE
                    if (response.data == null) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }
                    recyclerView.visibility = View.VISIBLE
                    // A null list is handled above, so from here the page has a value, though it
                    // may be empty.
                    val data = response.data!!

                    // Page 1 replaces the adapter's list so a refresh drops old rows; later pages
                    // are appended after them.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(data as MutableList<BuildEvaluationModel.DataBean>?)
                        refreshLayout.finishRefresh()
                    } else {
                        mAdapter!!.addData(data!!)
                    }
                    refreshLayout.finishLoadMore()
                    // A short page means the end is reached. For example, with a page size of 10,
                    // a reply of 7 rows turns load-more off and shows the footer, while 10 rows
                    // keep load-more on.
                    if (data!!.size > 0) {
                        if (data.size < page.pageSize.toInt()) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // Checks the adapter's whole list, not just this page, so an empty later page
                    // still leaves earlier rows visible.
                    if (mAdapter?.data?.isEmpty()!!) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    fl_loading.visibility = View.GONE
                    // Only a first-page request is a refresh, so only then is the refresh spinner
                    // stopped.
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    mPageNum--

                    if (mAdapter?.data.isNullOrEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                // Only hides the loading overlay; the spinners and page counter are left unchanged
                // on this path.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    fl_loading.visibility = View.GONE
                }
            })
    }
}

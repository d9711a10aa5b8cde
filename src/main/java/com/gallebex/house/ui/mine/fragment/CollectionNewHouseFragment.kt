/*
 * Shows a paged list of collected new-house projects, requested with myCollect "1" and a page size
 * of Constants.PARAME.LIST_PAGE. initEvent sets up the RecyclerView, the refresh and load-more
 * callbacks, item taps that open HouseDetailActivity with the loupanId, and the go-see button, and
 * initData fetches page 1 behind a loading dialog. The field current is the page number shared by
 * the callbacks and the response handlers: refresh resets it to 1, load-more raises it before the
 * request, and a failure lowers it. Each response switches between the list and the empty layout,
 * replaces or appends data, and keeps load-more enabled only while full pages arrive.
 */
package com.gallebex.house.ui.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.ChooiseNewHouseEB
import com.gallebex.house.model.CollectHousePostBean
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import org.greenrobot.eventbus.EventBus

class CollectionNewHouseFragment : BaseFragment() {

    /**
     * Page number of the next or in-flight request, starting at 1, which getLouPanCollectionList
     * reads when it builds the request.
     */
    var current = 1

    var houseAdapter: HouseNewAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_layout
    }

    override fun initEvent() {
        super.initEvent()

        houseAdapter = HouseNewAdapter(activity)
        // Each lookup uses view!!, which throws if the layout is not inflated, so this method
        // depends on being called once the fragment view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = houseAdapter
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                getLouPanCollectionList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                getLouPanCollectionList()
            }
        })

        // item
        houseAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // position indexes the adapter's current data, so the id comes from the row as loaded
            // by the latest setList or addData.
            bundle.putInt("loupanId", houseAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }

        // 去看看
        view!!.findViewById<RLinearLayout>(R.id.go_see_follow_layout).setOnClickListener {
            var chooiseNewHouseEB = ChooiseNewHouseEB()
            chooiseNewHouseEB.position = 1
            // Posts a ChooiseNewHouseEB with position 1 on the default EventBus for any
            // subscriber, then finishes the hosting activity.
            EventBus.getDefault().post(chooiseNewHouseEB)
            activity?.finish()
        }
    }

    override fun initShowData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initData() {
        super.initData()
        // Either handler of this first request closes the dialog, and later refresh and load-more
        // responses call closeLoadingDialog again without having shown it.
        showLoadingDialog("")
        getLouPanCollectionList()
    }

    /**
     * 获取楼盘收藏记录
     */
    private fun getLouPanCollectionList() {
        var collectHousePostBean = CollectHousePostBean()
        collectHousePostBean.myCollect = "1"
        var page = CollectHousePostBean().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        collectHousePostBean.page = page
        // Both handlers below read current when they run, not when the request was built, so they
        // see whatever value it holds at that moment.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLouPanCollectionList(collectHousePostBean),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                    closeLoadingDialog()
                    if (current > 1 || (response.data != null && response.data?.list != null && (response.data?.list?.size
                            ?: 0) > 0)
                    ) {
                        // Any non-empty page, or any later page, shows the list. A null or empty
                        // first page shows not_history_focus_real_estate_layout instead.
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        view!!.findViewById<View>(R.id.not_history_focus_real_estate_layout).visibility = View.GONE
                    } else {
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        view!!.findViewById<View>(R.id.not_history_focus_real_estate_layout).visibility =
                            View.VISIBLE
                    }

                    // Page 1 replaces the data and stops the refresh spinner, and the load-more one
                    // too, since load-more asks for page 1 after a failed first page. Later pages
                    // append and stop the load-more spinner.
                    if (current == 1) {
                        houseAdapter?.setList(response.data?.list)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // A null list on a later page appends nothing, and the empty-case branch
                        // below then turns load-more off.
                        houseAdapter?.addData(response.data?.list ?: emptyList())
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    if (response.data?.list != null && (response.data?.list?.size
                            ?: 0) > 0
                    ) {
                        // Example: with a pageSize of 10, a page of 10 items keeps load-more on,
                        // while a page of 7 marks the last page, turning load-more off and setting
                        // footerWithEmptyEnable.
                        if ((response.data?.list?.size
                                ?: 0) < response.data?.pagination!!.pageSize
                        ) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            houseAdapter?.footerWithEmptyEnable = true
                        } else {
                            houseAdapter?.footerWithEmptyEnable = false
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }

                    } else {
                        // A null or empty page, first or later, ends paging the same way as a
                        // short page.
                        houseAdapter?.footerWithEmptyEnable = true
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    // Only a page-1 request comes from the initial load or a refresh, so only then
                    // is there a refresh spinner to stop.
                    if (current == 1) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Undoes the increment made by onLoadMore, so the failed page is requested
                    // again next time; a failed first page goes to 0, so load-more asks for page 1.
                    current--
                }
            })
    }
}

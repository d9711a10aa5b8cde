/*
 * Shows the user's browsing history of new-house listings, grouped by day, with pull-to-refresh
 * and load-more. `fromDay` is the paging key. Empty means the first page, refresh clears it, and
 * load-more sets it to the last group's date. The response handler reads it to decide whether to
 * replace or append. Tapping a listing inside a group opens its detail screen, and the "go see"
 * button posts an event and closes the host activity.
 */
package com.gallebex.house.ui.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.ChooiseNewHouseEB
import com.gallebex.house.model.UserLoupanHitsPostBean
import com.gallebex.house.model.UserLoupanHitsResultBean
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.mine.adapter.HistoryNewHouseAdapter
import kotlinx.android.synthetic.main.fragment_new_layout.*
import org.greenrobot.eventbus.EventBus

class HistoryNewHouseFragment:BaseFragment()  {

    var historyNewHouseAdapter:HistoryNewHouseAdapter?=null
    /**
     * Empty string (checked with `StringUtils.isEmpty`, which also treats null as empty) means the
     * first page; otherwise it holds the date of the last loaded group.
     */
    var fromDay = "";

    override fun initEvent() {
        super.initEvent()
        historyNewHouseAdapter = HistoryNewHouseAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = historyNewHouseAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Items are grouped by day, so the next page starts from the last group's date.
                // With no group loaded there is no date, so the footer is stopped and nothing is
                // requested.
                if (historyNewHouseAdapter!!.data.isEmpty()) {
                    refreshLayout.finishLoadMore()
                    return
                }
                fromDay = historyNewHouseAdapter!!.data[historyNewHouseAdapter!!.data.size - 1].date
                getLouPanCollectionList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                fromDay=""
                getLouPanCollectionList()
            }
        })

        // `position` indexes the day group and `userPosition` indexes the listing inside that
        // group's list; the listing's louPanId is passed as "loupanId".
        historyNewHouseAdapter!!.setOnItemclick{view, position, userPosition ->
            val bundle= Bundle()
            bundle.putInt("loupanId",historyNewHouseAdapter!!.data[position].list[userPosition].louPanId)
            ActivityManager.JumpActivity(activity,HouseDetailActivity::class.java,bundle)
        }

        go_see_available.setOnClickListener {
             // Posts a `ChooiseNewHouseEB` with position 1 on the default EventBus, then finishes
             // the host activity; what the event does depends on its subscribers.
             val chooiseNewHouseEB=ChooiseNewHouseEB();
             chooiseNewHouseEB.position=1
             EventBus.getDefault().post(chooiseNewHouseEB)
            activity?.finish()
        }

    }

    override fun initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initData() {
        super.initData()
        // The dialog is closed in both callbacks of the observer.
        showLoadingDialog("")
        getLouPanCollectionList()
    }

    private fun getLouPanCollectionList() {
        val userLoupanHitsPostBean = UserLoupanHitsPostBean()
        userLoupanHitsPostBean.fromDay = fromDay
        // The observer is built first so that it can be handed to `setDispose` before the request
        // is subscribed.
        val observer = object : BaseObserver<UserLoupanHitsResultBean>() {
            override fun onSuccess(response: UserLoupanHitsResultBean) {
               closeLoadingDialog()
                // The empty placeholder appears only for an empty first page; once fromDay is set,
                // the list stays visible.
                if ((response.data!=null&& response.data.size>0) || !StringUtils.isEmpty(fromDay)){
                    recyclerView.visibility=View.VISIBLE
                    not_history_browsing_layout.visibility=View.GONE
                }else{
                    recyclerView.visibility=View.GONE
                    not_history_browsing_layout.visibility=View.VISIBLE
                }

                if (StringUtils.isEmpty(fromDay)) {
                    // On the first page `setList` receives `response.data` even when it is null,
                    // while the append branch skips null data.
                    historyNewHouseAdapter?.setList(response.data)
                    refreshLayout.finishRefresh() //下拉状态修改
                } else {
                    response.data?.let { historyNewHouseAdapter?.addData(it) }
                    refreshLayout.finishLoadMore() //上拉状态修改
                }
                // Unlike the news list, any non-empty page keeps load-more on; paging ends only
                // when a request returns an empty or null page.
                if (response.data != null && response.data.size > 0) {
                    historyNewHouseAdapter?.footerWithEmptyEnable = false
                    refreshLayout.setEnableLoadMore(true)
                } else {
                    historyNewHouseAdapter?.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                // Only the running indicator stops; fromDay is left as it was, and the next
                // load-more recomputes it from the adapter anyway.
                if (StringUtils.isEmpty(fromDay)) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()

                }
            }

        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLouPanCollectionList(
                userLoupanHitsPostBean
            ), observer
        )

    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_new_layout
    }
}

/*
 * Shows a paged list of the user's collected news and video items, with pull-to-refresh and
 * load-more. The `from` field is the paging key that the listeners and the request share. Refresh
 * sets it to 0 and load-more sets it from the last loaded item. The response handler reads it to
 * choose between replacing and appending, and to choose which indicator to stop. `initData` shows
 * a loading dialog and sends the first request, and a tap on an item opens an article or a video
 * screen depending on the item's type.
 */
package com.gallebex.house.ui.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewListPostModel
import com.gallebex.house.model.NewListResultModel
import com.gallebex.house.ui.Information.activity.InformationArticlesActivity
import com.gallebex.house.ui.Information.activity.NewsActivity
import com.gallebex.house.ui.Information.activity.VideoNewsPlayActivity
import com.gallebex.house.ui.Information.adapter.NewListAdapter
import kotlinx.android.synthetic.main.fragment_new_layout.*

class CollectionNewsVideoFragment:BaseFragment() {

    // Created in `initEvent`; the listeners dereference it with `!!`, so they rely on `initEvent`
    // having run first.
    var newListAdapter: NewListAdapter? = null
    // Paging key sent with each request; 0 means the first page, and any other value means a
    // load-more page.
    var from = 0L
    @set:JvmName("setId")
    var channelId = 0L


    override fun initEvent() {
        super.initEvent()
        newListAdapter = NewListAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = newListAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // the next page starts at the last item's publish time, in seconds; with no item
                // loaded there is no key, so the footer is stopped and nothing is requested
                if (newListAdapter!!.data.isEmpty()) {
                    refreshLayout.finishLoadMore()
                    return
                }
                // Integer division truncates, for example a docPubTime of 12345678 gives a from of
                // 12345.
                from =
                    newListAdapter!!.data[newListAdapter!!.data.size - 1].docPubTime / 1000
                getVideoCollectionList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Zero makes `onSuccess` replace the list and stop the refresh indicator rather
                // than the load-more one.
                from = 0L
                getVideoCollectionList()
            }
        })

        // Type 1 opens the article screen with only docId; every other type opens the video player
        // and also passes docHtmlCon under the key "vedioUrl".
        newListAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putInt("docId", newListAdapter!!.data[position].docId)
            if (newListAdapter!!.data[position].type == 1) {
                ActivityManager.JumpActivity(
                    activity, InformationArticlesActivity::class.java, bundle
                )
            } else {
                bundle.putString("vedioUrl", newListAdapter!!.data[position].docHtmlCon)
                ActivityManager.JumpActivity(
                    activity, VideoNewsPlayActivity::class.java, bundle
                )
            }
        }

        // Opens the news screen with selectPosition 1 in the intent.
        go_see_follow_layout.setOnClickListener {
            val intent = Intent()
            intent.putExtra("selectPosition", 1)
            ActivityManager.JumpActivity(
                activity, NewsActivity::class.java, intent
            )
        }


    }

    override fun initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initData() {
        super.initData()
        // The dialog is closed in both `onSuccess` and `onFailed` of the request callback.
        showLoadingDialog("")
        getVideoCollectionList()
    }

    private fun getVideoCollectionList() {
        // The request carries the current `from`, and the callback reads the same field, so it
        // decides between first page and next page by the field's value when the response arrives.
        val newListPostModel = NewListPostModel()
        newListPostModel.from = from
        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java
        ).getVideoCollectionList(newListPostModel),
            object : BaseObserver<NewListResultModel>() {
                override fun onSuccess(response: NewListResultModel) {
                    closeLoadingDialog()
                    // The empty placeholder shows only when the first page brings no items; on a
                    // later page the list stays visible even if that page is empty.
                    if ((response.data!=null&& response.data.size>0) || from != 0L){
                        recyclerView.visibility=View.VISIBLE
                        not_history_focus_real_estate_layout.visibility=View.GONE
                    }else{
                        recyclerView.visibility=View.GONE
                        not_history_focus_real_estate_layout.visibility=View.VISIBLE
                    }
                    if (response.data != null) {
                        if (from == 0L) {
                            newListAdapter?.setList(response.data)
                            refreshLayout.finishRefresh()
                        } else {
                            newListAdapter?.addData(response.data)
                            refreshLayout.finishLoadMore()
                        }

                        // A page shorter than LIST_PAGE is taken as the last one: load-more is
                        // turned off and the adapter's empty footer flag is set.
                        if (response.data.size > 0) {
                            if (response.data.size < Constants.PARAME.LIST_PAGE) {
                                refreshLayout.setEnableLoadMore(false)
                                newListAdapter?.footerWithEmptyEnable = true
                            } else {
                                newListAdapter?.footerWithEmptyEnable = false
                                refreshLayout.setEnableLoadMore(true)
                            }
                        } else {
                            // An empty page also ends paging.
                            newListAdapter?.footerWithEmptyEnable = true
                            refreshLayout.setEnableLoadMore(false)
                        }
                    } else {
                        // With null data only the running indicator stops; the load-more setting
                        // keeps its previous value.
                        if (from == 0L) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    if (from == 0L) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                    from--

                }

            })


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_layout
    }
}

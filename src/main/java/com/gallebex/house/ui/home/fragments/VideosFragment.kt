/*
 * Lists news items for one channel with pull-to-refresh and load-more, using the last loaded
 * item's publish time as the paging cursor. initData builds the adapter and listeners and makes
 * the first request. Each caller of getNewsList first sets from: 0 for a first load or refresh, or
 * the last item's time in seconds for load-more. The response handler reads from to choose between
 * replacing and appending and which indicator to stop, then decides whether more pages can load.
 */
package com.gallebex.house.ui.home.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.gallebex.house.ui.Information.activity.VideoNewsPlayActivity
import com.gallebex.house.ui.Information.adapter.NewListAdapter
import kotlinx.android.synthetic.main.fragment_new_layout.*

class VideosFragment : BaseFragment() {
    // Paging cursor in seconds; 0 selects the replace and refresh path in the response handler.
    var from = 0L
    // The setter is exposed to Java as setId(long). The value is sent as the request's channelId.
    @set:JvmName("setId")
    var channelId = 888L
    // Stays null until initData creates it; the response handler checks it before each use.
    var newListAdapter: NewListAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_layout
    }

    override fun initData() {
        super.initData()
        newListAdapter = NewListAdapter(activity)
        recyclerView.layoutManager= LinearLayoutManager(activity)
        recyclerView.adapter = newListAdapter
        newListAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val bundle = Bundle()
            bundle.putInt("docId", newListAdapter!!.data[position].docId)
            // Type 1 opens the article screen with docId only; any other type opens the player and
            // also passes docHtmlCon as vedioUrl.
            if (newListAdapter!!.data[position].type == 1) {
                ActivityManager.JumpActivity(activity, InformationArticlesActivity::class.java, bundle)
            } else {
                bundle.putString("vedioUrl", newListAdapter!!.data[position].docHtmlCon)
                ActivityManager.JumpActivity(activity, VideoNewsPlayActivity::class.java, bundle)
            }
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With no rows there is no cursor to page from, so the spinner stops without a
                // request.
                if (newListAdapter!!.data.size > 0) {
                    val list = newListAdapter!!.data
                    // Integer division turns the last row's milliseconds into seconds, e.g.
                    // docPubTime 1234567 gives from 1234.
                    from = list[newListAdapter!!.data.size - 1].docPubTime / 1000
                    getNewsList()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes the response replace the list and update the empty-state
                // layout.
                from = 0
                getNewsList()
            }
        })
        from = 0
        getNewsList()
    }

    private fun getNewsList() {
        val newListPostModel = NewListPostModel()
        newListPostModel.channelId = channelId
        newListPostModel.from = from
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getNewsList(newListPostModel), object : BaseObserver<NewListResultModel>() {
            override fun onSuccess(response: NewListResultModel) {
                // The list is made visible on any successful response, even an empty one.
                recyclerView.visibility = View.VISIBLE
                val result = response.data
                if (result != null) {
                    if (from == 0L) {
                        if (result.size > 0) {
                            // Only a first load or refresh updates the empty-state layout;
                            // appended pages never touch it.
                            not_pub_data_layout.visibility = View.GONE
                        } else {
                            not_pub_data_layout.visibility = View.VISIBLE
                        }
                        if (newListAdapter != null) {
                            newListAdapter!!.setList(result)
                        }
                        refreshLayout.finishRefresh()
                    } else {
                        if (newListAdapter != null) {
                            newListAdapter!!.addData(result)
                        }
                        refreshLayout.finishLoadMore()
                    }
                    if (result.size > 0) {
                        // A page shorter than Constants.PARAME.LIST_PAGE, or an empty one,
                        // disables load-more and shows the footer; a full page hides the footer
                        // and enables load-more again.
                        if (result.size < Constants.PARAME.LIST_PAGE) {
                            refreshLayout.setEnableLoadMore(false)
                            if (newListAdapter != null) {
                                newListAdapter!!.footerWithEmptyEnable = true
                            }
                        } else {
                            if (newListAdapter != null) {
                                newListAdapter!!.footerWithEmptyEnable = false
                            }
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        if (newListAdapter != null) {
                            newListAdapter!!.footerWithEmptyEnable = true
                        }
                        refreshLayout.setEnableLoadMore(false)
                    }
                } else {
                    // With null data only the running indicator is stopped; load-more and the
                    // footer keep their earlier state.
                    if (from == 0L) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

            }

            override fun onFailed(state: Int, message: String?) {
                // The indicator is chosen before from is decremented, because decrementing first
                // would turn a cursor of 1 into 0 and stop the refresh indicator instead; the
                // decrement lasts only until the next caller sets from again.
                if (from == 0L) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
                from -= 1
            }
        })
    }
}

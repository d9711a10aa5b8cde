/*
 * Loads the user's collected news as pages and shows them in a pull-to-refresh list, opening an
 * article or video screen when an item is tapped. The field from is the only paging cursor shared
 * by the listeners and the request callback: 0 means a refresh that replaces the adapter's data,
 * and any other value means a load-more that appends to it. Every request goes through
 * getNewsCollectionList, and its success or failure callback closes the loading dialog and stops
 * whichever refresh or load-more spinner matches from. The load-more handler and the item click
 * listener use newListAdapter with !!, so they rely on initEvent having created it.
 */
package com.gallebex.house.ui.mine.fragment

import android.content.Intent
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
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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

/**
 * 描述: 资讯Fragment
 */
class CollectionNewsListFragment : BaseFragment() {

    /**
     * Null until initEvent runs; onSuccess updates it only through safe calls, so a response that
     * arrives before it exists changes nothing in the list.
     */
    var newListAdapter: NewListAdapter? = null

    /**
     * On load-more this holds the key derived from the last item, and the callbacks read it to
     * choose between setList/finishRefresh and addData/finishLoadMore.
     */
    var from: Long = 0//0为下拉刷新，其它时为上拉加载

    /**
     * Java callers set this property as setId rather than setChannelId.
     */
    @set:JvmName("setId")
    var channelId: Long = 0

    /**
     * The layout must contain recyclerView, refreshLayout, go_see_follow_layout and
     * not_history_focus_real_estate_layout, since each is looked up by id below.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_layout
    }

    override fun initEvent() {
        super.initEvent()

        newListAdapter = NewListAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = newListAdapter

        // One listener serves both gestures; each one sets from and then issues the same request,
        // and the response callback ends the spinner.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The next page is keyed on the last loaded item's docPubTime divided by 1000,
                    // so 1234567000 becomes 1234567. With no item loaded there is no key, so the
                    // footer is stopped and nothing is requested.
                    if (newListAdapter!!.data.isEmpty()) {
                        refreshLayout.finishLoadMore()
                        return
                    }
                    from = newListAdapter!!.data[newListAdapter!!.data.size - 1].docPubTime / 1000
                    getNewsCollectionList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // With from reset to 0, the response replaces the whole list and ends the
                    // refresh spinner, not the load-more footer.
                    from = 0;
                    getNewsCollectionList()
                }
            })
        // The Bundle always carries docId. Type 1 opens the article screen, and every other type
        // is treated as video, which also passes docHtmlCon under the key vedioUrl.
        newListAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Bundle()
            intent.putInt("docId", newListAdapter!!.data[position].docId)
            if (newListAdapter!!.data[position].type == 1) {//文章
                ActivityManager.JumpActivity(
                    activity,
                    InformationArticlesActivity::class.java,
                    intent
                )
            } else {//视频
                intent.putString(
                    "vedioUrl",
                    newListAdapter!!.data[position].docHtmlCon
                )
                ActivityManager.JumpActivity(
                    activity,
                    VideoNewsPlayActivity::class.java,
                    intent
                )
            }
        }
        // This button passes its argument as an Intent extra, selectPosition 0, rather than as a
        // Bundle like the item clicks above.
        requireView().findViewById<RLinearLayout>(R.id.go_see_follow_layout).setOnClickListener {
            val intent = Intent()
            intent.putExtra("selectPosition", 0)
            ActivityManager.JumpActivity(
                activity,
                NewsActivity::class.java,
                intent
            )

        }

    }

    override fun initShowData() {
        // Gives a white status bar and navigation bar with dark status-bar icons, fitted to the
        // system windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()

    }

    override fun initData() {
        super.initData()
        // The dialog is closed by either onSuccess or onFailed of the request below.
        showLoadingDialog("")
        getNewsCollectionList()
    }

    /**
     * 获取新闻列表
     */
    private fun getNewsCollectionList() {
        // The request carries only the cursor, so the same call serves both the first page and
        // later pages.
        val newListPostModel = NewListPostModel()
        newListPostModel.from = from
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getNewsCollectionList(
                newListPostModel
            ), object : BaseObserver<NewListResultModel>() {
                override fun onSuccess(model: NewListResultModel) {
                    closeLoadingDialog()
                    val list = model.data
                    // Null or empty data on a refresh hides the list and shows the empty-state layout instead.
                    if (model.data != null && model.data.size > 0
                    ) {
                        requireView().findViewById<RecyclerView>(
                            R.id.recyclerView
                        ).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.not_history_focus_real_estate_layout).visibility =
                            View.GONE

                    } else {
                        requireView().findViewById<RecyclerView>(
                            R.id.recyclerView
                        ).visibility = View.GONE
                        requireView().findViewById<View>(R.id.not_history_focus_real_estate_layout).visibility =
                            View.VISIBLE
                    }
                    // Because any non-zero from passes, a load-more that returns nothing keeps the
                    // list visible. For example, an empty page at from 1234567 keeps the list on
                    // screen, while an empty page at from 0 shows the empty-state layout.
                    if (model.data != null && model.data.size > 0 || from != 0L) {
                        requireView().findViewById<RecyclerView>(
                            R.id.recyclerView
                        ).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.not_history_focus_real_estate_layout).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(
                            R.id.recyclerView
                        ).visibility = View.GONE
                        requireView().findViewById<View>(R.id.not_history_focus_real_estate_layout).visibility =
                            View.VISIBLE
                    }

                    // A null list only stops the matching spinner; the adapter contents and the
                    // load-more setting stay as they were.
                    if (list != null) {
                        if (from == 0L) {
                            newListAdapter?.setList(list)
                            requireView().findViewById<SmartRefreshLayout>(
                                R.id.refreshLayout
                            ).finishRefresh()
                        } else {
                            newListAdapter?.addData(list)
                            requireView().findViewById<SmartRefreshLayout>(
                                R.id.refreshLayout
                            ).finishLoadMore()
                        }
                        // A page shorter than Constants.PARAME.LIST_PAGE is taken as the last one,
                        // so load-more is turned off and the adapter's footer may show alongside
                        // its empty view. A full page turns load-more back on.
                        if (list.size > 0) {
                            if (list.size < Constants.PARAME.LIST_PAGE) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(false)
                                newListAdapter?.footerWithEmptyEnable = true
                            } else {
                                newListAdapter?.footerWithEmptyEnable = false
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(true)
                            }
                        } else {
                            // An empty page also ends paging the same way as a short one.
                            newListAdapter?.footerWithEmptyEnable = true
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                        }
                    } else {
                        if (from == 0L) {
                            requireView().findViewById<SmartRefreshLayout>(
                                R.id.refreshLayout
                            ).finishRefresh()

                        } else {
                            requireView().findViewById<SmartRefreshLayout>(
                                R.id.refreshLayout
                            ).finishLoadMore()
                        }
                    }

                }

                // On failure the adapter keeps its current data; only the dialog and the matching
                // spinner are closed.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    if (from == 0L) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()

                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }
                    from--;
                }
            })
    }

}

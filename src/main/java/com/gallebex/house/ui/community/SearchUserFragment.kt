/*
 * Shows a paged list of users that match a search keyword and opens a user's profile when a row is
 * tapped. initView registers for EventBus, reads the keyword from the arguments, wires
 * pull-to-refresh and load-more, then requests page 1. getData sends the keyword and the mPageNum
 * counter to the search endpoint, and its callbacks replace or append adapter rows. The callbacks
 * also finish the refresh and load-more spinners and switch between the list and the empty-state
 * layout. A SearchCommunityEB event swaps in a new keyword and restarts from page 1 through
 * autoRefresh.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SearchListModel
import com.gallebex.house.model.SearchPostBean
import com.gallebex.house.ui.community.adapters.SearchUserAdapter
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchUserFragment : BaseFragment() {
    var title = ""
    var keyword = ""
    var isPost = true
    /**
     * One-based page counter shared by the refresh listeners and the request callbacks. Its value
     * when a response arrives decides whether the rows replace the list (1) or are appended to it.
     */
    var mPageNum = 1

    override fun initView(view: View) {
        super.initView(view)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Both arguments must be present, because the `!!` throws a NullPointerException when
        // either key is missing.
        title = arguments?.getString("title")!!
        keyword = arguments?.getString("keyword")!!
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is advanced before the request is sent; the failure callbacks step
                // it back so that a retry asks for the same page.
                mPageNum++
                getData(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess call setNewInstance, so a refresh discards the
                // rows that were loaded before.
                mPageNum = 1
                getData(keyword)
            }
        })
        initRecycle()
        // Initial load; it runs after initRecycle so that mAdapter is non-null when onSuccess
        // dereferences it with `!!`.
        mPageNum = 1
        getData(keyword)
    }

    var mAdapter: SearchUserAdapter? = null
    private fun initRecycle() {
        mAdapter = SearchUserAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_user).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_user).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_user).addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.5F),
                Color.parseColor("#e6e6e6")
            )
        )
        // The tapped row's id is passed as a string under "item_id" to the profile screen.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var bundle = Bundle()
            bundle.putString("item_id", mAdapter?.getItem(position)?.id.toString())
            ActivityManager.JumpActivity(
                activity, UserInfoActivity::class.java, bundle
            )
        }
    }

    private fun getData(keyword: String) {
        val activity = SearchPostBean()

        val page = SearchPostBean.Page()
        // The page number goes out as a string, so page 2 is sent as "2".
        page.current = "" + mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        activity.keyword = keyword
        activity.type = "4"
        activity.page = page
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getSearchList(activity), object : BaseObserver<SearchListModel>() {
                override fun onFailed(state: Int, message: String?) {
                    // A null view means the fragment's view is already gone, so the callback
                    // returns without touching any widgets.
                    if (view == null) return
                    if (mPageNum == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_user).visibility = View.GONE
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    mPageNum--
                    if (view == null) return
                    if (mAdapter?.data.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_user).visibility = View.GONE
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                // Page 1 replaces the adapter data, later pages append to it, and the load-more
                // spinner is always finished.
                override fun onSuccess(body: SearchListModel) {
                    if (view == null) return
                    // A response without data counts as no results: the empty state is shown and
                    // both spinners are stopped.
                    if (body.data == null) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_user).visibility = View.GONE
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    }
                    val rvList = body.data.userInfo.list
                    requireView().findViewById<RecyclerView>(R.id.rv_user).visibility = View.VISIBLE
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(rvList)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        mAdapter!!.addData(rvList)
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (rvList.size > 0) {
                        // A short page means there is nothing more to fetch. If pageSize were
                        // "10", 7 rows would disable load-more and show the footer, while 10 rows
                        // would keep load-more enabled.
                        if (rvList.size < page.pageSize.toInt()) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(true)
                        }
                    } else {
                        // An empty page also ends paging, even when earlier pages filled the list.
                        mAdapter?.footerWithEmptyEnable = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    // Visibility is decided by all loaded rows, not just this page, so an empty
                    // later page keeps the existing list visible.
                    if (mAdapter!!.data.isEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_user).visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_user).visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Delivered on the main thread, so widgets can be touched directly. autoRefresh fires
     * onRefresh, which resets mPageNum to 1 and searches with the keyword field just assigned
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {
        keyword = bean.keyword
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * This pairs with the guarded register in initView, so a recreated view registers again
     * without creating a duplicate subscription.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * The layout must contain refreshLayout, rv_user and not_pub_data_layout, because the code
     * looks up each of these ids with requireView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_user
    }
}

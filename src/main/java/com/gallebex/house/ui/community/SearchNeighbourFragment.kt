/*
 * Shows a paged list of search results for a keyword inside a pull-to-refresh layout, fetched from
 * the search endpoint with type "1". initView reads the arguments, wires refresh and load-more to
 * getData, builds the list and loads page one. mPageNum is the shared state: refresh resets it to
 * 1, load-more raises it, and getData's callbacks use it to choose between replacing and appending
 * rows, and lower it again when a request fails. A SearchCommunityEB event swaps the keyword and
 * starts a refresh, which takes the same path; the fragment is registered on the EventBus in
 * initView and unregistered in onDestroyView.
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
import com.gallebex.house.ui.community.adapters.SearchNeighbourAdapter
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchNeighbourFragment : BaseFragment() {


    var title = ""

    /**
     * Sent as the search keyword on every request, and replaced when a SearchCommunityEB event
     * arrives.
     */
    var keyword = ""

    var isPost = true


    /**
     * One-based page index, sent to the server as a string in page.current.
     */
    var mPageNum = 1
    var mQzAdapter: SearchNeighbourAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_neighbour
    }

    override fun initView(view: View) {
        super.initView(view)
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Both arguments must be present, since the !! throws if either one is missing.
        title = arguments?.getString("title")!!
        keyword = arguments?.getString("keyword")!!
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request goes out; the failure callbacks lower it again.
                mPageNum += 1
                getData(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onSuccess replace the adapter's data instead of
                // appending to it.
                mPageNum = 1
                getData(keyword)
            }
        })

        initRecycle()
        mPageNum = 1
        getData(keyword)

    }


    private fun initRecycle() {
        mQzAdapter = SearchNeighbourAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_neighbour).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_neighbour).adapter = mQzAdapter
        // Draws a 0.5dp light grey line between rows.
        requireView().findViewById<RecyclerView>(R.id.rv_neighbour).addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5f), Color.parseColor("#e6e6e6")))

        mQzAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The tapped row's id is passed on under "item_id".
            bundle.putString("item_id", mQzAdapter?.getItem(position)?.id)

            ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, bundle)
        }
    }


    /**
     * Callers pass the keyword field, so a new keyword from the event is used on the next refresh.
     */
    private fun getData(keyword: String) {
        val bean = SearchPostBean()
        val page = SearchPostBean.Page()
        page.current = "$mPageNum"
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.keyword = keyword
        bean.type = "1"
        bean.page = page
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getSearchList(bean), object : BaseObserver<SearchListModel>() {
            override fun onSuccess(response: SearchListModel) {
                // A response can arrive after the view is destroyed, and requireView would throw
                // then, so the callback returns early.
                if (view == null) return
                // With no data, the empty layout is shown and both indicators stop, but the
                // adapter keeps whatever rows it already had.
                if (response.data == null) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_neighbour).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                val qzInfos = response.data.qzInfo.list

                requireView().findViewById<RecyclerView>(R.id.rv_neighbour).visibility = View.VISIBLE
                // Page 1 replaces the list and ends the refresh; later pages append to it.
                if (mPageNum == 1) {
                    mQzAdapter!!.setNewInstance(qzInfos)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    mQzAdapter!!.addData(qzInfos)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // The !! throws if the returned list is null.
                if (qzInfos?.size!! > 0) {
                    // A page shorter than pageSize is treated as the last one. For example, with
                    // pageSize "10", 7 items turn load-more off and show the footer, while 10
                    // items leave it on. pageSize must parse as an integer.
                    if (qzInfos.size < Integer.parseInt(page.pageSize)) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mQzAdapter?.footerWithEmptyEnable = true
                    } else {
                        mQzAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // 没有任何搜索结果
                    mQzAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

                }

                // Checks all rows in the adapter, not only this page, so an empty later page keeps
                // the earlier rows visible.
                if (mQzAdapter?.data?.isEmpty()!!) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_neighbour).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_neighbour).visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                if (view == null) return
                // The refresh indicator only runs for page 1, so only that case finishes it.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Lowers the page number so the next load-more asks for the same page again.
                mPageNum -= 1
                // The empty layout replaces the list only when no rows are held, so a failed later
                // page keeps the loaded results on screen.
                if (mQzAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_neighbour).visibility = View.GONE
                }
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                // A failed load-more gives its page back, so the next load-more asks for it again.
                mPageNum -= 1
                if (view == null) return
                if (mQzAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_neighbour).visibility = View.GONE
                }
                // Both indicators are stopped whatever page was requested.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }


    override fun onDestroyView() {
        // Pairs with the registration in initView, so no events are delivered once the view is
        // gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so it can touch views directly. autoRefresh fires onRefresh,
     * which resets mPageNum to 1 and loads with the new keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {
        keyword = bean.keyword
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


}

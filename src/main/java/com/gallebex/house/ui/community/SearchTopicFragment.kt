/*
 * Shows the topic results of a search as a paged pull-to-refresh list. initView registers the
 * fragment on EventBus, reads the keyword from the arguments, wires pull-to-refresh and load-more
 * to getData, builds the list and requests page 1. mPageNum is shared state: it changes before
 * each request and is read again in the callbacks to choose between replacing and appending, so
 * getData must run after it is set. A SearchCommunityEB event swaps the keyword and starts a
 * refresh, which goes through the same onRefresh path.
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
import com.gallebex.house.ui.community.adapters.SearchTopicAdapter
import com.gallebex.house.view.RecyclerViewDivider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索结果中的话题列表
 */
class SearchTopicFragment : BaseFragment() {
    var title: String = ""
    /**
     * Current search term; onRefresh and onLoadMore read this field, not the argument, so a
     * keyword received from EventBus replaces it for every later request.
     */
    var keyword: String = ""
    var isPost = true
    /**
     * One-based page being requested; onSuccess reads it to decide whether to replace or append,
     * and the failure paths step it back so a retry asks for the same page again.
     */
    var mPageNum = 1
    var mAdapter: SearchTopicAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_topic
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The !! makes both "title" and "keyword" string arguments required; a fragment created
        // without them crashes here.
        title = arguments?.getString("title")!!
        keyword = arguments?.getString("keyword")!!


        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the request, for example from 2 to 3, so getData asks for the
                    // next page.
                    mPageNum++
                    getData(keyword)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Back to 1 so onSuccess replaces the list instead of appending to it.
                    mPageNum = 1
                    getData(keyword)
                }

            })

        initRecycle()
        mPageNum = 1
        getData(keyword)
    }

    override fun onDestroyView() {
        // Balances the registration in initView, so events stop reaching a fragment whose view is
        // gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initRecycle() {
        mAdapter =
            SearchTopicAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv_topic).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_topic).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_topic).addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.5f),
                Color.parseColor("#e6e6e6")
            )
        )
        // A tap opens TopicListActivity and passes the tapped item's id under "item_id".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(
                activity, TopicListActivity::class.java, bundle
            )
        }
    }

    private fun getData(keyword: String) {
        val bean = SearchPostBean()
        val page = SearchPostBean.Page()
        // The request carries the page as text, for example page 3 becomes "3".
        page.current = mPageNum.toString() + ""
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.keyword = keyword
        bean.type = "2"
        bean.page = page
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getSearchList(bean),
                object : BaseObserver<SearchListModel>() {
                    override fun onFailed(state: Int, message: String?) {
                        // The response can arrive after the view is destroyed, and every step
                        // below looks views up through view.
                        if (view == null) return
                        // Page 1 stops both indicators, as a load-more after a failed first page
                        // asks for page 1 too; later pages stop load-more.
                        if (mPageNum == 1) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        // Undoes the increment from onLoadMore, so the next load-more retries the
                        // page that failed.
                        mPageNum--
                        if (mAdapter?.data.isNullOrEmpty()) {
                            view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.rv_topic).visibility = View.GONE
                        }
                    }

                    override fun onSuccess(response: SearchListModel) {
                        if (view == null) return
                        val searchInfo = response.data
                        // A response without data shows the empty layout and stops both
                        // indicators, leaving the adapter and mPageNum unchanged.
                        if (searchInfo == null) {
                            view!!.findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.rv_topic).visibility =
                                View.GONE
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            return
                        }

                        val data = response.data.topicInfo.list
                        view!!.findViewById<RecyclerView>(R.id.rv_topic).visibility = View.VISIBLE
                        // Page 1 replaces all rows, and only it stops the refresh indicator; any
                        // later page is appended to the rows already shown.
                        if (mPageNum == 1) {
                            mAdapter!!.setNewInstance(data)
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                        } else {
                            mAdapter!!.addData(data)
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        if (data.size > 0) {
                            // A page shorter than the page size is taken as the last one. For
                            // example, with a page size of 10, a page of 4 items turns load-more
                            // off and shows the footer, while a full page of 10 keeps load-more
                            // on.
                            if (data.size < page.pageSize.toInt()) {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(false)
                                mAdapter?.footerWithEmptyEnable = true
                            } else {
                                mAdapter?.footerWithEmptyEnable = false
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(true)
                            }
                        } else {
                            // An empty page also ends paging.
                            mAdapter?.footerWithEmptyEnable = true
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                        }
                        // This checks the adapter's total rows, not just this page: an empty page
                        // 3 after two full pages keeps the list visible.
                        if (mAdapter?.data?.isEmpty()!!) {
                            view!!.findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.rv_topic).visibility =
                                View.GONE
                        } else {
                            view!!.findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.GONE
                            view!!.findViewById<RecyclerView>(R.id.rv_topic).visibility =
                                View.VISIBLE
                        }
                    }

                    override fun onException(reason: BaseObserver.ExceptionReason) {
                        super.onException(reason)
                        // Unlike onFailed, the page is stepped back before the view check, so the
                        // count is restored even when the view is already gone.
                        mPageNum--
                        if (view == null) return
                        if (mAdapter?.data.isNullOrEmpty()) {
                            view!!.findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.rv_topic).visibility =
                                View.GONE
                        }
                        // Both indicators stop here regardless of the page, since either kind of
                        // request may have been running.
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }
                })
    }
    /**
     * MAIN delivery keeps the view access below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {
        keyword = bean.keyword
        // autoRefresh runs the onRefresh listener, which resets mPageNum to 1 and loads the first
        // page for the new keyword.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}

/*
 * Shows a paged list of articles of one category, given by an integer `type`, and opens a detail
 * screen for a tapped row. `newInstance` stores `type` in the arguments, and `getBundle` reads it
 * back. Pull-to-refresh and load-more only change `mPageNum` and then call `getData`, which sends
 * the page and type in a `PostBean`. The success callback either replaces the adapter data (page
 * 1) or appends to it, and turns load-more on or off depending on whether the page came back full.
 * Failures go through `setHideView`, which stops the indicators and rolls the page number back.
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
import com.gallebex.house.model.Page
import com.gallebex.house.model.PolicyListModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.PolicyDetailActivity
import com.gallebex.house.ui.business.adapters.PolicyAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_policy_list.*

/**
 *政策或公告列表
 */
class PolicyListFragment() : BaseFragment() {

    // Shared by the click listener, the success callback and the empty-state checks, so row
    // positions and the empty test always refer to everything loaded so far.
    var mAdapter: PolicyAdapter = PolicyAdapter()

    // One-based page to fetch next; refresh resets it to 1, load-more increments it before
    // fetching and `setHideView` decrements it after a failure, so page 3 failing leaves it at 2
    // and the next load-more asks for 3 again.
    var mPageNum = 1
    // Sent to the server as `bean.id`; 8 is used when no argument was given.
    var type = 8

    override fun getBundle(bundle: Bundle?) {
        arguments?.let {
            // Reads the same "type" key that `newInstance` writes, with 8 as the fallback.
            type = arguments?.getInt("type",8)!!
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_policy_list
    }

    override fun initView(view: View?) {
        initRecycleView()
    }

    override fun initShowData() {
        super.initShowData()
        // The first request is for page 1 because `mPageNum` starts there.
        getData()
    }

    private fun initRecycleView() {
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                mContext, 0, SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6"))
        )

        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The detail screen receives the article id under the "itemId" key.
            bundle.putString("itemId", mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(activity, PolicyDetailActivity::class.java,bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData()
            }
        })
    }


    /**
     * 获取文章列表
     */
    private fun getData() {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        bean.id = type.toString()

        val observer = object : BaseObserver<PolicyListModel>() {
            override fun onSuccess(response: PolicyListModel) {

                // With no data, the placeholder replaces the list only if nothing was loaded
                // before; both indicators are stopped because either a refresh or a load-more may
                // have started this request.
                if (response.data == null) {
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE

                val list = response.data?.list
                // Page 1 replaces the whole list, and only refresh needs `finishRefresh`; later
                // pages append and skip a null list.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    refreshLayout.finishRefresh()
                } else {
                    if (list != null) {
                        mAdapter.addData(list)
                    }
                }
                refreshLayout.finishLoadMore()


                val listSize = list?.size ?: 0
                if (listSize > 0) {
                    // A page shorter than `pageSize` is treated as the last one; with a page size
                    // of 10, receiving 7 rows disables load-more and shows the footer, while 10
                    // rows keep it enabled.
                    if (listSize < page.pageSize) {
                        //数据全部加载完毕
                        refreshLayout.setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        //成功获取更多数据
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    //数据全部加载完毕
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }

                // Tests the adapter's total content rather than this page, so an empty later page
                // keeps earlier rows visible.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                setHideView()
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                setHideView()
            }

            override fun onFinish() {
                super.onFinish()

            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getArticleList(bean),
                observer
            )
    }

    // Shared by `onFailed` and `onException`; it finishes refresh only for page 1 but always
    // finishes load-more.
    private fun setHideView(){
        if (mPageNum == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()
        // The guard keeps the counter from dropping below zero.
        if (mPageNum > 0) {
            mPageNum--
        }
        if (mAdapter.data.isEmpty()) {
            not_pub_data_layout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores `type` in the arguments Bundle, which Android restores when the fragment is
         * recreated, instead of in a constructor parameter.
         */
        fun newInstance(type : Int) : PolicyListFragment{
            val args = Bundle()
            args.putInt("type" ,type)
            val fragment = PolicyListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

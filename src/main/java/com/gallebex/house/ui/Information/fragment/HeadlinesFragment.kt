/*
 * Shows one news category as a paged list. initData reads the category id from the arguments, and
 * initShowData asks for page 1. Pull-to-refresh and load-more change the shared page counter
 * before each request. getNewsList sends the category and page, then either replaces the list
 * (page 1) or appends to it (later pages), ends the matching refresh or load-more animation and
 * toggles the empty view. Tapping a row opens either the article screen or the video player with
 * that item's docId.
 */
package com.gallebex.house.ui.Information.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.gallebex.house.model.PageBean
import com.gallebex.house.ui.Information.activity.InformationArticlesActivity
import com.gallebex.house.ui.Information.activity.VideoNewsPlayActivity
import com.gallebex.house.ui.Information.adapter.NewListAdapter
import kotlinx.android.synthetic.main.fragment_headlines.*

/**
 * 资讯中心的一页：参数 "id" 为资讯分类，分页加载该分类的资讯；文章打开详情，视频打开播放页。
 */
class HeadlinesFragment : BaseFragment() {

    // Created in initEvent; the click listener and both response handlers work on its data list.
    var newListAdapter: NewListAdapter? = null
    // 资讯分类 id
    var channelId = 0L
    // 页码，从 1 开始；刷新回到 1
    var current = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_headlines
    }

    override fun initEvent() {
        super.initEvent()
        newListAdapter = NewListAdapter(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = newListAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request because getNewsList reads current, so after the first
                // page this asks for page 2.
                current++
                getNewsList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to 1 makes the response replace the list instead of appending to it.
                current = 1
                getNewsList()
            }
        })
        newListAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Both branches pass docId; only the video branch also adds a URL.
            bundle.putInt("docId", newListAdapter!!.data[position].docId)
            // 类型 1 为文章，其余按视频打开，docHtmlCon 即视频地址
            if (newListAdapter!!.data[position].type == 1) {
                ActivityManager.JumpActivity(activity, InformationArticlesActivity::class.java, bundle)
            } else {
                bundle.putString("vedioUrl", newListAdapter!!.data[position].docHtmlCon)
                ActivityManager.JumpActivity(activity, VideoNewsPlayActivity::class.java, bundle)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Without arguments or an "id" entry the category stays 0, and the request is still sent
        // with it.
        channelId = arguments?.getLong("id", 0L) ?: 0L
    }

    override fun initShowData() {
        super.initShowData()
        // 第一次显示这一页时才加载
        getNewsList()
    }

    private fun getNewsList() {
        val model = NewListPostModel()
        model.channelId = channelId
        val page = PageBean()
        page.current = current
        page.pageSize = Constants.PARAME.LIST_PAGE.toLong()
        model.page = page
        val observer = object : BaseObserver<NewListResultModel>() {
            override fun onSuccess(response: NewListResultModel) {
                // The view can be gone by the time the reply arrives; the synthetic view then
                // reads null and the handler stops before touching any view.
                if (recyclerView == null) return
                val list = response.data ?: ArrayList()
                // 第 1 页替换列表，之后的页追加
                if (current == 1) {
                    newListAdapter?.setList(list)
                    refreshLayout.finishRefresh()
                } else {
                    newListAdapter?.addData(list)
                    refreshLayout.finishLoadMore()
                }
                // 不满一页即最后一页
                refreshLayout.setEnableLoadMore(list.size >= Constants.PARAME.LIST_PAGE)
                // The footer shows in exactly the cases where load-more was just switched off.
                newListAdapter?.footerWithEmptyEnable = list.size < Constants.PARAME.LIST_PAGE
                // Emptiness is judged on the whole adapter list, not on this page, so an empty
                // later page keeps the rows already loaded visible.
                val empty = newListAdapter!!.data.isEmpty()
                not_news_layout.visibility = if (empty) View.VISIBLE else View.GONE
                recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
            }

            override fun onFailed(state: Int, message: String?) {
                // Same guard as onSuccess, since the view may already be destroyed.
                if (refreshLayout == null) return
                if (current == 1) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                    // 加载更多失败时退回页码，下次再取同一页
                    current--
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getNewsList(model), observer
        )
    }
}

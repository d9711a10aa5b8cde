/*
 * Lists community titles for the id passed in the "item_id" argument, with pull-to-refresh and
 * paged load-more. initView reads that id and sets up the list. getList posts a
 * CommunityTitlesPostBean for the current mPageNum. Its callbacks replace the adapter rows on page
 * 1 and append them on later pages. mPageNum is shared by the refresh listeners and these
 * callbacks: each listener sets it before a request, and a failure steps it back.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CommunityTitlesModel
import com.gallebex.house.model.CommunityTitlesPostBean
import com.gallebex.house.ui.community.adapters.CommitteeIndexAdapter
import kotlinx.android.synthetic.main.fragment_committee_detail.*

class CommitteeIndexFragment : BaseFragment() {
    // Stays null until initRecycleView runs; the callbacks dereference it with !!.
    var mAdapter: CommitteeIndexAdapter? = null
    // A 1-based page counter. Refresh resets it to 1, load-more raises it before requesting, and
    // onFailed lowers it again.
    var mPageNum = 1
    var qid: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_committee_detail
    }

    override fun initView(view: View) {
        super.initView(view)
        // The !! throws if the fragment was created without an "item_id" string in its arguments.
        qid = arguments?.getString("item_id")!!
        initRecycleView()
        iv_empty.setImageResource(R.drawable.notice_default_illustration)
        tv_empty.text = "还没有公告哦"
    }

    override fun initData() {
        super.initData()

    }

    private fun initRecycleView() {
        mPageNum = 1
        getList()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = CommitteeIndexAdapter()
        recyclerView.adapter = mAdapter

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request. If it fails, onFailed undoes the step, so
                // the next load-more asks for the same page again.
                mPageNum++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }
        })

    }


    private fun getList() {
        //请求参数
        val postBean = CommunityTitlesPostBean()
        //page
        val page = CommunityTitlesPostBean.Page()
        // The page is sent as text, so mPageNum 3 becomes "3".
        page.current = "$mPageNum"
        page.pageSize = Constants.PARAME.LIST_NUM
        postBean.keyword = ""
        postBean.lat = ""
        postBean.lng = ""
        postBean.qid = qid
        postBean.orderBy = ""
        // Only qid and the page vary between requests. Keyword, lat, lng and orderBy are always
        // empty, and typeId is always "1".
        postBean.typeId = "1"

        postBean.page = page
        val call = HttpService.createService(AppApi::class.java).getCommunityTitles(postBean)
        RequestMethod.getInstance()
            .addSubscribe(
                call,
                object : BaseObserver<CommunityTitlesModel>() {

                    override fun onFailed(state: Int, message: String?) {
                        // Only a failed first page swaps the list for the empty layout. The
                        // decrement below still runs for page 1 and leaves the counter at 0 until
                        // the next refresh or load-more.
                        if (mPageNum == 1) {
                            refreshLayout.finishRefresh()
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                        refreshLayout.finishLoadMore()
                        mPageNum--
                    }

                    override fun onSuccess(response: CommunityTitlesModel) {

                        // When data is null, both indicators stop and the empty layout shows,
                        // while the adapter keeps the rows it already had.
                        if (response.data == null) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            return
                        } else {
                            recyclerView.visibility = View.VISIBLE
                        }
                        val list: MutableList<CommunityTitlesModel.ListBean>? =
                            response.data?.list
                        if (mPageNum == 1) {
                            // Page 1 replaces all rows with the returned list. Later pages append
                            // only when a list came back.
                            mAdapter!!.setNewInstance(list)
                            refreshLayout.finishRefresh()
                        } else {
                            if (list != null) {
                                mAdapter!!.addData(list)
                            }
                        }
                        refreshLayout.finishLoadMore()
                        if (list != null && list.size > 0) {
                            // A short page marks the end. If pageSize were "10", a reply of 7 rows
                            // would disable load-more and show the footer; 10 rows would keep
                            // load-more on.
                            if (list!!.size < page.pageSize.toInt()) {
                                refreshLayout.setEnableLoadMore(false)
                                mAdapter?.footerWithEmptyEnable = true
                            } else {
                                mAdapter?.footerWithEmptyEnable = false
                                refreshLayout.setEnableLoadMore(true)
                            }
                        } else {
                            // A null or empty page also ends paging.
                            mAdapter?.footerWithEmptyEnable = true
                            refreshLayout.setEnableLoadMore(false)
                        }

                        // This checks the adapter's total rows, not just this page. An empty later
                        // page therefore leaves earlier rows visible.
                        if (mAdapter?.data?.isEmpty()!!) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        } else {
                            not_pub_data_layout.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }


                    }
                }
            )
    }

}

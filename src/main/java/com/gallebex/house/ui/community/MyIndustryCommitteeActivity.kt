/*
 * Shows the user's joined committees as a paged, pull-to-refresh list, above a line that gives the
 * total count. initView sets up the title, the back and join links, the list and its refresh
 * listeners. onStart, refresh and load-more each set mPageNum and then call getList. getList sends
 * a request for that page, and its callbacks update the adapter, the refresh indicators, the empty
 * view and the count text. mPageNum is shared state, so it must be set before getList runs,
 * because both the request and the callbacks read it.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AddResidentialPostBean
import com.gallebex.house.ui.community.adapters.IndustryCommitteeAdapter
import kotlinx.android.synthetic.main.activity_my_industry_committee.*

class MyIndustryCommitteeActivity : AppActivity() {

    // Created in initRecycleView. The success callback dereferences it with !!, so it must exist
    // before any response arrives.
    var mAdapter: IndustryCommitteeAdapter? = null
    // One-based page sent with each request. It is reset to 1 on start and refresh, raised on
    // load-more, and lowered again on failure.
    var mPageNum = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_my_industry_committee)
    }

    override fun initView() {
        super.initView()
        bar_title.text = "我的业委会"
        toleft.setOnClickListener {
            finish()
        }
        initRecycleView()

        // Shows a count of zero until the first successful response supplies the real total.
        addForeColorSpan(tv_numbers,"0")
        tv_enjoy.setOnClickListener{
            ActivityManager.JumpActivity(this,EnjoyCommitteeActivity::class.java)
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

    }

    // Reloads from page 1 each time the screen becomes visible, such as after returning from the
    // join or details screen, so the list picks up changes.
    override fun onStart() {
        super.onStart()
        mPageNum = 1
        getList()
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = IndustryCommitteeAdapter()
        recyclerView.adapter = mAdapter
        // Passes the tapped row's id as a string under "item_id". A null item gives a null id,
        // which becomes the text "null".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val id = mAdapter?.getItem(position)?.id
            val bundle = Bundle()
            bundle.putString("item_id",id.toString())
            ActivityManager.JumpActivity(this,CommitteeDetailsActivity::class.java,bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so getList asks for the next page. onFailed lowers it
                // again.
                mPageNum++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getList()
            }
        })

    }

    private fun getList(){
        //定义请求参数
        val addResidentialBean = AddResidentialPostBean()
        val page = AddResidentialPostBean.Page()
        // The page number and size are sent as strings. The size is converted back with toInt when
        // checking for the last page.
        page.current = "$mPageNum"
        page.pageSize = Constants.PARAME.LIST_NUM
        addResidentialBean.page = page
        addResidentialBean.keyword = ""
        addResidentialBean.isForum = "3"
        val observer = object : BaseObserver<AddResidentialModel>() {
                override fun onFailed(state: Int, message: String?) {
                    // Page 1 stops both indicators (a load-more after a failed first page asks for
                    // page 1 too); later pages stop load-more.
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    mPageNum--


                    if (mAdapter?.data.isNullOrEmpty()) {
                    ll_empty_to_enjoy.visibility = View.VISIBLE
                    tv_numbers.visibility = View.GONE

                    recyclerView.visibility = View.GONE
                    }
                }

                override fun onSuccess(response: AddResidentialModel) {
                    // A null payload shows the empty state and stops both indicators. It leaves
                    // the adapter contents and mPageNum as they were.
                    if (response.data == null) {
                        ll_empty_to_enjoy.visibility = View.VISIBLE
                        tv_numbers.visibility = View.GONE

                        recyclerView.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }else{
                        recyclerView.visibility = View.VISIBLE
                    }
                    val data = response.data.list!!
                    // Page 1 replaces the adapter contents so a refresh drops old rows. Later
                    // pages are appended.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(data)
                        refreshLayout.finishRefresh()
                    } else {
                        mAdapter!!.addData(data)
                    }
                    refreshLayout.finishLoadMore()

                    if (mAdapter?.data?.size!! > 0) {
                        // A page shorter than pageSize is treated as the last one. With a page
                        // size of 10, 7 rows turn load-more off and 10 rows keep it on. If the
                        // total is an exact multiple of 10, one more request returns fewer rows
                        // and turns it off.
                        if (data.size < page.pageSize.toInt()) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }

                    // Visibility depends on everything in the adapter, not only the page just
                    // received.
                    if (mAdapter?.data?.isEmpty()!!){
                        recyclerView.visibility = View.GONE
                        ll_empty_to_enjoy.visibility = View.VISIBLE
                        tv_numbers.visibility = View.GONE
                    }else{
                        recyclerView.visibility = View.VISIBLE
                        ll_empty_to_enjoy.visibility = View.GONE
                        tv_numbers.visibility = View.VISIBLE
                    }
                    addForeColorSpan(tv_numbers,response.data.pagination.total)

                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java).getResidentialList(addResidentialBean),
            observer)
    }

    // Colors the number, which starts at index 3, right after the three-character prefix. For
    // content "12", the span covers indices 3 up to 5, exclusive.
    private fun addForeColorSpan(tv: TextView, content: String) {
        val builder = SpannableString("共加入${content}个业委会")
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#527CEA"))
        builder.setSpan(foregroundColorSpan, 3, 3 + content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.setText(builder)
    }
}

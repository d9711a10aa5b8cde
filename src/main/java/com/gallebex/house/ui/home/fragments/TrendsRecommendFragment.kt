/*
 * Shows a paged list of recommended trend posts: initView wires the RecyclerView and its row
 * callbacks, and initData requests a page through getListNewHouseNews. mPageNum is shared by the
 * request and its response handler. On page 1 the handler replaces the adapter's list, and on any
 * other page it appends. Row callbacks open HouseTrendsDetailActivity with the post's newsId, dial
 * a number or share a mini program card. The like callback calls postSupportAction, which flips
 * the row's like state only after the server accepts.
 */
package com.gallebex.house.ui.home.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.DongTaiResultBean
import com.gallebex.house.model.HomeBuyersPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.home.HouseTrendsDetailActivity
import com.gallebex.house.ui.home.adapter.MoreTrendsAdapter
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_trends_recommend.*

class TrendsRecommendFragment : BaseFragment() {

    // Page index sent as the request's current page; 1 replaces the list and higher values append,
    // and a failed request steps it back by one unless it is already 1.
    var mPageNum = 1

    val mAdapter: MoreTrendsAdapter = MoreTrendsAdapter()

    override fun initView(view: View?) {
        super.initView(view)
        setRecycleView()
    }

    override fun initData() {
        super.initData()
        getListNewHouseNews()
    }

    override fun getLayoutId() = R.layout.fragment_trends_recommend

    private fun setRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Draws a 0.5dp divider in #DEDEDE between rows; dp2px converts the size to pixels for the
        // device density.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5f), Color.parseColor("#DEDEDE")))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        //店铺电话、点赞、转发监听
        mAdapter.setOnItemclick(object : MoreTrendsAdapter.ClickInterface {
            override fun onCallPhone(number: String?) {
                // The tel: URI opens the dialer with the number filled in rather than placing the
                // call; a null number is written into the URI as the text null.
                val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$number"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            override fun onPraise(model: DongTaiResultBean.DataBean?, position: Int) {
                // Passes the position so the success handler updates that same row.
                postSupportAction(model?.newsId.toString(), position)
            }

            override fun onForward(model: DongTaiResultBean.DataBean?, position: Int) {
                // Requires a non-null model with house id, name and picture; each !! throws
                // NullPointerException otherwise.
                shareInfo(model?.newsId.toString(), model?.louPanId!!.toString(), model!!.louPanName!!, model.picUrl!!)
            }

            override fun onComment(model: DongTaiResultBean.DataBean?, position: Int) {
                val bundle = Bundle()
                val item = mAdapter.getItem(position)
                bundle.putString("itemId", item?.newsId.toString())
                // isComment is the only extra compared with the plain row click below, which sends
                // itemId alone.
                bundle.putBoolean("isComment", true)
                ActivityManager.JumpActivity(activity, HouseTrendsDetailActivity::class.java, bundle)
            }
        })
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            bundle.putString("itemId", item?.newsId.toString())
            ActivityManager.JumpActivity(activity, HouseTrendsDetailActivity::class.java, bundle)
        }
    }

    private fun getListNewHouseNews() {
        val params = HomeBuyersPostBean()
        val page = HomeBuyersPostBean().Page()
        page.pageSize = 5
        page.current = mPageNum
        params.page = page
        params.classId = "1"
        params.isTuiJian = "1"
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getListNewHouseNews(params), object : BaseObserver<DongTaiResultBean>() {
            override fun onFailed(state: Int, message: String?) {
                // Rolls the page back so the same page is requested next time; it never goes below
                // 1.
                if (mPageNum > 1) mPageNum--
            }

            override fun onSuccess(response: DongTaiResultBean) {
                // A null data list leaves both the list and the recycler's visibility untouched.
                if (response.data == null) return
                recyclerView.visibility = View.VISIBLE
                val result = response.data!!
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(result)
                } else {
                    mAdapter.addData(result)
                }
                // The footer is shown once a page comes back shorter than
                // Constants.PARAME.LIST_PAGE, or empty, marking the end of the list.
                if (result.size > 0) {
                    mAdapter.footerWithEmptyEnable = result.size < Constants.PARAME.LIST_PAGE
                } else {
                    mAdapter.footerWithEmptyEnable = true
                }
            }
        })
    }

    private fun shareInfo(trendsId: String, houseId: String, houseName: String, cover: String) {
        // houseName fills both text arguments, and the share path comes from ShareInfo.shareTrends
        // built from the post and house ids.
        WxShareUtils.shareMiniProgram(ShareInfo.shareTrends(trendsId, houseId), houseName, houseName, cover)
    }

    //点赞/取消点赞
    private fun postSupportAction(newsId: String, position: Int) {
        val params = PostBean()
        params.newsId = newsId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).postTrendsSupportAction(params), object : BaseObserver<ResultDataModel>() {
            override fun onSuccess(response: ResultDataModel) {
                // Toggles locally without reading the response: a liked row with praiseNum 10
                // becomes unliked with 9, and an unliked row with 10 becomes liked with 11.
                if (mAdapter.getItem(position).isPraise == 1) {
                    mAdapter.getItem(position).isPraise = 0
                    mAdapter.getItem(position).praiseNum = mAdapter.getItem(position).praiseNum - 1
                } else {
                    mAdapter.getItem(position).isPraise = 1
                    mAdapter.getItem(position).praiseNum = mAdapter.getItem(position).praiseNum + 1
                }
                // Redraws only this row; change animations were turned off in setRecycleView.
                mAdapter.notifyItemChanged(position)
            }

            // A failed request leaves the row's like state as it was.
            override fun onFailed(state: Int, message: String?) {}
        })
    }
}

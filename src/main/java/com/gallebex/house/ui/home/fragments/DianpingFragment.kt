/*
 * Shows a paged, pull-to-refresh list of comments for one area passed in the fragment arguments,
 * fetched from the comment-list API and rendered by DianPingAdapter. initData wires up the list,
 * the click handlers and the refresh listener, then asks for page 1. getLiveData builds each
 * request from mPageNum, the area and keyword, and its observer switches between loading, empty
 * and no-more-data states. Like taps go through supportAction, which patches the adapter row in
 * place, and results from the detail screen come back through onActivityResult using selectIndex.
 * BuildCommentEB events set the keyword and refresh the matching area, and the EventBus
 * registration made in initData is undone in onDestroy.
 */
package com.gallebex.house.ui.home.fragments

import android.app.Activity
import android.content.Intent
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
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.AreaContentListModel
import com.gallebex.house.model.AreaListModel
import com.gallebex.house.model.BuildCommentEB
import com.gallebex.house.model.DianPingListPostBean
import com.gallebex.house.ui.home.HouseCommentDetailActivity
import com.gallebex.house.ui.home.adapter.DianPingAdapter
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.view.RecyclerViewDivider

import kotlinx.android.synthetic.main.fragment_dianping_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DianpingFragment : BaseFragment() {

    /**
     * Area read from the "areaType" argument. Its code filters requests, and its name is matched
     * against the titles of incoming events.
     */
    var areaBean: AreaListModel.DataBean? = null
    var mDianPingAdapter: DianPingAdapter? = null
    /**
     * One-based page to request. onLoadMore increments it before fetching, refresh resets it to 1,
     * and the failure callbacks decrement it again.
     */
    var mPageNum = 1
    /**
     * Search text, sent only when non-empty and set by eventBusListener.
     */
    var keyword: String = ""
    /**
     * Every event flips this flag, and a matching event refreshes only while it is true. For
     * example, two matching events in a row: the first refreshes and sets it false, the second
     * only sets it back to true.
     */
    var isPost: Boolean = true
    /**
     * Adapter position of the last opened item, -1 until a row is clicked. onActivityResult uses
     * it to find the row to update.
     */
    var selectIndex = -1

    override fun getLayoutId(): Int = R.layout.fragment_dianping_item

    override fun initData() {
        super.initData()
        // EventBus throws if a subscriber registers twice, so registration happens only when it is
        // not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // If the argument is absent, this cast of null to a non-null type throws.
        areaBean = arguments?.getSerializable("areaType") as AreaListModel.DataBean
        // The loading overlay stays visible until the first callback of getLiveData hides it.
        fl_loading!!.visibility = View.VISIBLE
        lv_refresh!!.playAnimation()
        mPageNum = 1
        getLiveData(areaBean!!, keyword)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(8f),
                Color.parseColor("#F1F2F5")
            )
        )
        // Turning off change animations keeps notifyItemChanged from the like and detail updates
        // from cross-fading the row.
        val itemAnimator = recyclerView!!.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        mDianPingAdapter = DianPingAdapter()
        mDianPingAdapter!!.setHasStableIds(true)
        recyclerView!!.adapter = mDianPingAdapter
        // The position is stored so onActivityResult can update this row. Request code 1 matches
        // the check there.
        mDianPingAdapter?.setOnItemClickListener { adapter, view, position ->
            selectIndex = position
            val bundle = Bundle()
            val bean = mDianPingAdapter?.getItem(position)!!
            bundle.putString("itemId", bean.commentId.toString())
            ActivityManager.JumpActivity(
                this@DianpingFragment,
                HouseCommentDetailActivity::class.java,
                bundle,
                1
            )
        }
        // The adapter passes the current like state, and supportAction inverts it after the server
        // call succeeds.
        mDianPingAdapter?.setOnItemSupportClick(object : DianPingAdapter.OnItemSupportClick {
            override fun addItemSupportClick(commentId: Long, position: Int, like: Boolean) {
                supportAction(commentId, position, like)
            }

            override fun addItemForwardClick(
                commentId: Long,
                buildId: Long,
                buildName: String,
                cover: String
            ) {
                // Sharing requires a logged-in user, so nothing happens when checkLogin returns
                // false.
                if (!LoginUtils.checkLogin()) {
                    return
                }
                shareInfo(commentId, buildId, buildName, cover)
            }
        })
        // Throws if the clicked item or its louPanId is null.
        mDianPingAdapter?.setOnItemDetailsClick {
            val bundle = Bundle()
            bundle.putInt("loupanId", it?.louPanId!!)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page counter is advanced before the request. If the request fails, the
                // counter is rolled back so the same page is asked for next time.
                mPageNum++
                getLiveData(areaBean!!, keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getLiveData(areaBean!!, keyword)
            }
        })
    }

    /**
     * 获取点评列表
     */
    private fun getLiveData(areaBean: AreaListModel.DataBean, keyword: String) {
        val bean = DianPingListPostBean()
        val page = DianPingListPostBean.Page()
        page.current = mPageNum.toString()
        page.pageSize = Constants.PARAME.LIST_NUM
        // The area code is sent only when the name is not "全部", so the "全部" area requests comments
        // without an area filter.
        if (areaBean.name != "全部") {
            bean.code = if (areaBean.name == "全部") "" else areaBean.code
        }
        if (keyword.isNotEmpty()) {
            bean.keyword = keyword
        }
        // Every request uses the fixed type id "3".
        bean.typeId = "3"
        bean.page = page
        RequestMethod
            .getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getCommentList(bean),
                object : BaseObserver<AreaContentListModel>() {
                    override fun onFailed(state: Int, message: String) {
                        // A null view means the fragment's layout is gone, so the callback returns
                        // before touching any views.
                        if (fl_loading == null) return
                        fl_loading!!.visibility = View.GONE
                        lv_refresh!!.pauseAnimation()
                        // The refresh header is finished only for a page-1 request. The load-more
                        // footer is always finished.
                        if (mPageNum == 1) {
                            refreshLayout.finishRefresh()
                        }
                        refreshLayout.finishLoadMore()
                        // Rolls back the page advanced by onLoadMore. For example, if page 3
                        // fails, mPageNum drops to 2 and the next load-more asks for 3 again.
                        mPageNum--
                        // 展示空布局
                        if (mDianPingAdapter?.data.isNullOrEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView!!.visibility = View.GONE
                        }
                    }

                    override fun onSuccess(response: AreaContentListModel) {
                        if (fl_loading == null) return
                        fl_loading!!.visibility = View.GONE
                        lv_refresh!!.pauseAnimation()
                        // A null data payload shows the empty layout even when earlier pages are
                        // already in the list.
                        if (response.data == null) {
                            // 展示空布局
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView!!.visibility = View.GONE
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            return
                        }
                        if (recyclerView == null) return

                        recyclerView!!.visibility = View.VISIBLE
                        val data = response.data!!
                        val list = data.list
                        // Page 1 replaces all rows, and later pages append to them.
                        if (mPageNum == 1) {
                            mDianPingAdapter!!.setNewInstance(list)
                            refreshLayout.finishRefresh()
                        } else {
                            mDianPingAdapter!!.addData(list)
                        }
                        refreshLayout.finishLoadMore()

                        //没有数据了
                        if (list.size > 0) {
                            if (list.size < page.pageSize.toInt()) {
                                refreshLayout.setEnableLoadMore(false)
                                // 展示没有更多数据布局
                                mDianPingAdapter?.footerWithEmptyEnable = true
                            } else {
                                mDianPingAdapter?.footerWithEmptyEnable = false
                                refreshLayout.setEnableLoadMore(true)
                            }
                        } else {
                            mDianPingAdapter?.footerWithEmptyEnable = true
                            refreshLayout.setEnableLoadMore(false)
                        }

                        // 展示空布局
                        if (mDianPingAdapter?.data!!.isEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView!!.visibility = View.GONE
                        } else {
                            not_pub_data_layout.visibility = View.GONE
                            recyclerView!!.visibility = View.VISIBLE
                        }
                    }

                    override fun onException(reason: BaseObserver.ExceptionReason?) {
                        super.onException(reason)
                        // The decrement runs before the view check, so the counter is rolled back
                        // even when the view is gone.
                        mPageNum--
                        if (fl_loading == null) return
                        fl_loading!!.visibility = View.GONE
                        lv_refresh!!.pauseAnimation()
                        // 展示空布局
                        if (mDianPingAdapter?.data.isNullOrEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView!!.visibility = View.GONE
                        }
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }
                }
            )
    }

    /**
     * Toggles the like on one comment for the logged-in user, returning early when checkLogin
     * fails.
     */
    private fun supportAction(commentId: Long, position: Int, like: Boolean) {
        if (!LoginUtils.checkLogin()) {
            return
        }

        val model = AddSupportModel()
        val user = LoginUtils.getUser()
        model.commentId = commentId.toString()
        // The user's wxUserId is sent as the supporter.
        model.supportUserId = user.wxUserId
        RequestMethod
            .getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).supportAction(model),
                object : BaseObserver<AddSupportResultModel>() {
                    override fun onFailed(state: Int, message: String) {
                        closeLoadingDialog()
                    }

                    override fun onSuccess(response: AddSupportResultModel) {
                        closeLoadingDialog()
                        // like is the state before the tap, and the response body is not read. A
                        // liked row with 5 likes becomes unliked with 4, and an unliked row with 5
                        // becomes liked with 6.
                        if (like) {
                            mDianPingAdapter?.data?.get(position)?.support = false
                            mDianPingAdapter?.data?.get(position)?.supportCount = mDianPingAdapter?.data?.get(position)?.supportCount!! - 1
                        } else {
                            mDianPingAdapter?.data?.get(position)?.support = true
                            mDianPingAdapter?.data?.get(position)?.supportCount = mDianPingAdapter?.data?.get(position)?.supportCount!! + 1
                        }
                        // The row is updated by the position captured when the tap happened.
                        mDianPingAdapter?.notifyItemChanged(position)
                    }
                }
            )
    }

    /**
     * Shares a mini-program page built from buildId, with buildName as both title and description
     * and cover as the image.
     */
    private fun shareInfo(commentId: Long, buildId: Long, buildName: String, cover: String) {
        WxShareUtils.shareMiniProgram(
            ShareInfo.shareCommentList(buildId.toString()),
            buildName,
            buildName,
            cover
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: BuildCommentEB) {
        // Only the fragment whose area name equals the event title reacts to the event.
        if (areaBean?.name == bean.title && isPost) {
            isPost = false
            keyword = bean.keyword
            // autoRefresh fires onRefresh, which resets to page 1 and fetches with the new
            // keyword.
            refreshLayout.autoRefresh()
        } else {
            isPost = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from the item click that opened the detail screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The detail screen returns the like count as a string extra. A missing extra throws
            // here, and a non-numeric value throws in toInt.
            val praiseCount = data!!.getStringExtra("itemPraise")!!
            val isPraised = data.getBooleanExtra("itemIsPraise", false)
            // Copies the returned count and like state onto the row that was opened, then redraws
            // it.
            mDianPingAdapter?.getItem(selectIndex)?.supportCount = praiseCount.toInt()
            mDianPingAdapter?.getItem(selectIndex)?.support = isPraised
            mDianPingAdapter?.notifyItemChanged(selectIndex)
        }
    }
}

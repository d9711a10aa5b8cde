/*
 * Shows a paged list of anchor rows from getUserLivingFollowList, and lets each row's follow
 * button call anchorFollow and set that row's follow value from the reply. The shared state is the
 * page counter current. Pull-to-refresh resets it to 1, load-more raises it, and a failed list
 * request lowers it again. The list callback reads it to decide between replacing and appending
 * rows. A loading dialog opens before the first load and before each follow request, and every
 * success and failure callback closes it.
 */
package com.gallebex.house.ui.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FollowAnchorPostBean
import com.gallebex.house.model.FollowAnchorResultBean
import com.gallebex.house.model.RequestJson
import com.gallebex.house.model.ResultModel
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.mine.adapter.FollowAnchorAdapter

class FollowAnchorActivity : AppActivity() {
    /**
     * Stays null until initEvent builds it. The list callback uses safe calls, but the follow path
     * dereferences it with !!, so initEvent must have run first.
     */
    var followAnchorAdapter: FollowAnchorAdapter? = null
    /**
     * One-based page number sent with every list request.
     */
    var current = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_follow_anchor)
    }

    override fun initData() {
        super.initData()
        // Lays the content out below the system bars and uses dark status-bar icons so they stay
        // visible on the white bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        // 返回按钮
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.follow_the_anchor)

        // Closed by either callback of getUserLivingFollowList. Refresh and load-more requests do
        // not open the dialog, but they still call closeLoadingDialog.
        showLoadingDialog("")
        // 获取  关注的主播列表
        getUserLivingFollowList()
    }

    override fun initEvent() {
        super.initEvent()
        followAnchorAdapter = FollowAnchorAdapter(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = followAnchorAdapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Qualified with the activity label so that, from inside the listener object, the
                // write goes to the activity's page counter.
                this@FollowAnchorActivity.current = 1
                getUserLivingFollowList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@FollowAnchorActivity.current += 1
                getUserLivingFollowList()
            }

        })

        // Both callbacks of focusAnchor close the dialog opened here. position is the adapter
        // index of the tapped row.
        followAnchorAdapter!!.setOnItemFollowclick { view, position ->
            showLoadingDialog("")
            focusAnchor(position)
        }
    }

    /**
     * 关注用户
     */
    fun focusAnchor(position: Int) {
        var mUser = LoginUtils.getUser()

        val postBean = RequestJson()
        postBean.userId = mUser.userId
        // The target anchor is the userId of the row at the tapped index, converted to a string
        // for the request.
        postBean.anchorId = followAnchorAdapter!!.data[position].userId.toString()
        postBean.roomId = "0"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::
                class.java
            ).anchorFollow(postBean),
            object : BaseObserver<HouseObjectResponse<ResultModel>>() {
                override fun onSuccess(response: HouseObjectResponse<ResultModel>) {
                    closeLoadingDialog()
                    // With no data the dialog is already closed, so the call ends with no toast
                    // and the row keeps its follow value.
                    if (response.data == null) {
                        return
                    }
                    ToastUtils.showShort(response.data.msg)
                    // The reply's status decides the stored value: status "1" stores follow = 0,
                    // and any other status, such as "0", stores follow = 1. Either way only that
                    // row is redrawn.
                    if (response.data.status == "1") {
                        followAnchorAdapter!!.data[position].follow = 0
                        followAnchorAdapter!!.notifyItem(position)
                    } else {
                        followAnchorAdapter!!.data[position].follow = 1
                        followAnchorAdapter!!.notifyItem(position)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    // On failure the row is left unchanged and no message is shown.
                    closeLoadingDialog()
                }
            }
        )
    }

    /**
     *获取用户关注的主播的直播中列表
     */
    private fun getUserLivingFollowList() {
        // The request body holds only a page object. Page is an inner class, so a separate
        // FollowAnchorPostBean instance is created just to construct it.
        val homePageBean = FollowAnchorPostBean()
        val page = FollowAnchorPostBean().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = current
        homePageBean.page = page

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getUserLivingFollowList(homePageBean),
            object : BaseObserver<FollowAnchorResultBean>() {
                override fun onSuccess(response: FollowAnchorResultBean) {
                    closeLoadingDialog()
                    // The list is shown when this response has rows or a later page was asked
                    // for. Only an empty page 1 shows the placeholder.
                    if ((response.data != null && response.data.size > 0) || current > 1) {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        findViewById<View>(R.id.not_follow_anchor_layout).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<View>(R.id.not_follow_anchor_layout).visibility = View.VISIBLE
                    }


                    // Page 1 replaces the list and stops both spinners, since a load-more after a
                    // failed first page also asks for page 1. Later pages append and stop the
                    // load-more spinner.
                    if (current == 1) {
                        followAnchorAdapter?.setList(response.data)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        followAnchorAdapter?.addData(response.data)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Load-more stays on only when a full page came back. With a page size of 10,
                    // a reply of 10 rows enables it and hides the end footer, while 7 rows or none
                    // disable it and show the footer.
                    if (response.data != null && response.data.size > 0) {
                        if (response.data.size < Constants.PARAME.LIST_PAGE) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            followAnchorAdapter?.footerWithEmptyEnable = true
                        } else {
                            followAnchorAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        followAnchorAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    // Only a page 1 request can have been started by a refresh, so the refresh
                    // spinner is stopped only then; the load-more spinner is stopped either way.
                    if (current == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Undoes the page advance so the next load-more asks for the same page again;
                    // after a failed page 1 that is page 1.
                    current--
                }
            })
    }

}

/*
 * Lists the activities the current user has joined, page by page, and lets the user cancel a
 * sign-up. initRecycleView wires refresh, load-more, item clicks and the cancel callback, then
 * requests page 1 through getData, whose observer replaces or appends rows based on mPageNum.
 * Tapping a row opens ActDetailsActivity with the row's aid. Cancelling goes from the adapter
 * callback through a confirmation dialog to postData. On success, postData sets the row's isJoin
 * to 0 in place instead of reloading the list.
 */
package com.gallebex.house.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.ActivityCenterListModel
import com.gallebex.house.model.ActivityCenterModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.act.adapters.MyActAdapter
import com.gallebex.house.ui.dialog.ActSuccessDialog
import com.gallebex.house.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_my_act.*

/**
 * 我的
 */
class MyActActivity :AppActivity() {

    private val mAdapter = MyActAdapter()
    // Shared by the refresh listeners and getData's observer: 1 means replace the list, higher
    // values append.
    private var mPageNum = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_my_act)
    }

    override fun initView() {
        super.initView()
        setTitleName("我参加的")
        // The empty layout gets this screen's image and text before any data arrives.
        iv_empty.setImageResource(R.drawable.activity_default_illustration)
        tv_empty.text ="您还没有参加活动哦"
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        //状态栏透明和间距处理
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }

        })
        mAdapter.setOnItemClickListener { _, view, position ->
            val bundle = Bundle()
            // The detail screen receives the activity id under the "itemId" key.
            bundle.putString("itemId",mAdapter.getItem(position).aid)
            ActivityManager.JumpActivity(this,ActDetailsActivity::class.java,bundle)
        }
        // Only rows whose isJoin flag is true get the confirmation dialog; other taps do nothing.
        mAdapter.setOnSignOutActivityListener { model, position, isJoin ->
            if (isJoin){//待取消
                val dialog = CommonDialog(this)
                dialog.setTips("您确认要取消活动吗？")
                dialog.setOnClickBottomListener(object :CommonDialog.OnClickBottomListener{
                    override fun onPositiveClick() {
                        // Confirming sends the cancel request for this row; the position is passed
                        // along so only that row is redrawn afterwards.
                        postData(model.aid,position)
                    }

                    override fun onNegtiveClick() {

                    }

                })
                dialog.show()
            }
        }
        mPageNum = 1
        getData()
    }

    private fun getData() {
        val postBean = PostBean()
        val page = Page()
        page.current = mPageNum
        // Uses the shared page size as is; onSuccess compares it with the returned row count to
        // tell whether load-more should stay on.
        page.pageSize = Constants.PARAME.LIST_PAGE
        postBean.page = page
        object : BaseObserver<ActivityCenterListModel>() {
            override fun onFailed(state: Int, message: String) {
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                // Rolls back a load-more increment so the next attempt asks for the same page. The
                // list and empty layout then follow whatever the adapter already holds, so a
                // failed later page leaves earlier rows visible.
                mPageNum--
                not_pub_data_layout.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                recyclerView.visibility = if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun onSuccess(response: ActivityCenterListModel) {
                if(response.data == null){
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val data: MutableList<ActivityCenterModel>? = response.data?.list

                // Page 1 replaces the rows and later pages append; a null list is skipped only
                // when appending.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(data)
                    refreshLayout.finishRefresh()
                } else {
                    if (data != null){
                        mAdapter.addData(data)
                    }
                }
                refreshLayout.finishLoadMore()
                if (data?.size != null && data.size>0){
                   // A full page keeps load-more on; a shorter one ends paging and turns the
                   // footer on. With 10 rows requested, 10 returned rows keep paging open and 4
                   // close it.
                   if (data.size>=page.pageSize) {
                       refreshLayout.setEnableLoadMore(true)
                       mAdapter.footerWithEmptyEnable = false
                   }else{
                       refreshLayout.setEnableLoadMore(false)
                       mAdapter.footerWithEmptyEnable = true
                   }
                }else{
                    mAdapter.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility =View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onException(reason: ExceptionReason) {
                // Runs the observer's default exception handling first, then the same recovery as
                // onFailed.
                super.onException(reason)
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                mPageNum--
                not_pub_data_layout.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                recyclerView.visibility = if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            }
        }.also {
            setDispose(it)
            RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).listActivityUserJoin(postBean),
                it
            )
        }
    }

    /**
     * 取消报名
     */
    fun postData(aid:String, position: Int){
        // The loading dialog is closed on every outcome path below.
        showLoadingDialog("提交中...")
        val postBean = PostBean()
        postBean.aid = aid
        // Sent with status "1" to the joinActivity endpoint; aid names the activity.
        postBean.status = "1"
        object :BaseObserver<ResultDataModel>(){
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("取消报名失败,$message")
            }

            override fun onSuccess(response: ResultDataModel) {
                closeLoadingDialog()
                // Success needs code 200 and isSuccess, and then a data.status of 0. Otherwise the
                // server's message is shown; when data is null, nothing is shown.
                if (response.code == 200 && response.isSuccess){
                    if (response.data != null && response.data.status == 0){
                        showSuccessDialog()
                        // Updates the row in place and redraws only that position rather than
                        // reloading the list; position must still point at the same item.
                        mAdapter.getItem(position).isJoin = 0
                        mAdapter.notifyItemChanged(position)
                    }else{
                        response.data?.let { ToastUtils.showShort(it.msg) }
                    }
                }else{
                    ToastUtils.showShort("取消报名失败,${response.msg}")
                }
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                // No toast is shown here; only the loading dialog is closed.
                closeLoadingDialog()
            }
        }.also {
            setDispose(it)
            RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).joinActivity(postBean),
                it
            )
        }
    }

    private fun showSuccessDialog(){
        val dialog = ActSuccessDialog(this)
        dialog.setTips("取消报名成功")
        // The button listener is empty, so the dialog only reports the result.
        dialog.setOnClickBottomListener { }
        dialog.show()
    }

}

/*
 * Shows the user's own second-hand house listings in a paged pull-to-refresh list, and lets the
 * user open, refresh, edit or delete each listing. initView builds the list and loads page 1.
 * Refresh and load-more gestures set mPageNum and then call getData. getData's callbacks read that
 * same counter to decide whether to replace or append rows and which spinner to stop. The refresh
 * and delete actions both go through refreshHouse, which sends the listing id and a type string to
 * updateHouseStatus. Editing opens EditHomeownerActivity with request code 1, and an OK result
 * from it triggers a full reload.
 */
package com.gallebex.house.ui.mine.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.model.SecondHandModel
import com.gallebex.house.ui.mine.adapter.MySellHouseAdapter
import com.gallebex.house.ui.secondhand.EditHomeownerActivity
import com.gallebex.house.ui.secondhand.SecondHandHouseDetailsActivity
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.fragment_my_houses.*

/**
 * 我的二手房
 */
class MySellFragment : BaseFragment() {
    // Holds every row loaded so far; whether its data list is empty decides if the no-data layout
    // or the list is visible.
    var mAdapter = MySellHouseAdapter()
    // The 1-based page that getData requests: refresh resets it to 1, load-more increments it
    // before the request, and a failed request decrements it.
    var mPageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_houses
    }
    override fun initView(view: View) {
        super.initView(view)
        initRecycleView()
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                activity,
                0,
                SizeUtils.dp2px(0.3F),
                Color.parseColor("#e6e6e6")
            )
        )
        // Only the row's id is passed on, under the key "item_id"; if getItem returns null, the id
        // put is null.
        mAdapter.setOnItemClickListener { _, _, i ->
            val bundle = Bundle()
            val item = mAdapter.getItem(i)
            bundle.putString("item_id", item?.id)
            ActivityManager.JumpActivity(activity, SecondHandHouseDetailsActivity::class.java, bundle)
        }
        //刷新、编辑、删除
        mAdapter.setOnMoreListener(object : MySellHouseAdapter.OnMoreListener {
            override fun onRefresh(item: SecondHandModel?, position: Int) {
                // Refresh and delete send the same request and differ only in the type string;
                // item is asserted non-null here.
                refreshHouse(item!!.id, "updateShhouse", position)
            }

            override fun onDelete(item: SecondHandModel?, position: Int) {
                //删除操作
                val dialog = CommonDialog(activity)
                dialog.setTips("您确认要删除吗？")
                // The delete request is sent only from the positive button; the negative button
                // just closes the dialog.
                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        refreshHouse(item!!.id, "delShhouse", position)
                    }
                    override fun onNegtiveClick() {

                    }
                })
                dialog.show()
            }
            override fun onEdit(item: SecondHandModel?, position: Int) {
                val bundle = Bundle()
                // The whole row is passed as a Serializable, and request code 1 is the value
                // onActivityResult checks for.
                bundle.putSerializable("item", item)
                ActivityManager.JumpActivity(
                    this@MySellFragment,
                    EditHomeownerActivity::class.java,
                    bundle,
                    1
                )
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so getData asks for the next page; the failure
                // callbacks undo this.
                mPageNum += 1
                getData()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }
        })
        // Setting page 1 here makes the first onSuccess replace the adapter contents instead of
        // appending.
        mPageNum = 1
        getData()
    }

    private fun getData() {
        val bean = SecondHandListPostBean()
        // Each request asks for page mPageNum with the page size taken from Constants; onSuccess
        // compares the returned count against this same page object.
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        bean.isPerson = "1"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getListHouse(bean), object : BaseObserver<SecondHandListModel>() {
                override fun onFailed(state: Int, message: String?) {
                    // Returns early when the list view no longer exists, for example after the
                    // fragment's view is gone, so no widget is touched.
                    if (recyclerView == null) return
                    // mPageNum tells which gesture started the request: page 1 came from a
                    // refresh, or from a load-more after a failed first page, so both spinners
                    // are finished; any later page came from load-more.
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    // This undoes the increment made in onLoadMore, so a failed page is requested
                    // again on the next load-more; a failed first page goes to 0, so load-more
                    // asks for page 1.
                    mPageNum--
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                override fun onSuccess(response: SecondHandListModel) {
                    if (recyclerView == null) return
                    // A null data field shows the empty view even if earlier pages had rows, and
                    // mPageNum is not rolled back here.
                    if (response.data == null) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }
                    recyclerView.visibility = View.VISIBLE
                    val list = response.data?.list
                    // Page 1 (initial load, pull-to-refresh or autoRefresh) replaces all rows; any
                    // later page is appended.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(list)
                        refreshLayout.finishRefresh()
                    } else {
                        if (list != null) {
                            mAdapter.addData(list)
                        }
                    }
                    refreshLayout.finishLoadMore()
                    // With pageSize 10, a reply of 7 rows counts as the last page, so load-more is
                    // turned off and the footer is shown. A reply of exactly 10 keeps load-more
                    // on, so the next request may return 0 rows and end up in the else branch.
                    if (list != null && list.size > 0) {
                        if (list.size < page.pageSize) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // Checked after appending, so a later page that is empty still leaves the
                    // earlier rows visible.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }

                // Runs the base class handling first, then does the same spinner, counter and
                // empty-state steps as onFailed.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    if (recyclerView == null) return
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    }
                    refreshLayout.finishLoadMore()
                    mPageNum--
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            })
    }

    // Shows a blocking loading dialog until a callback closes it; type selects both the server
    // action and which toast appears.
    fun refreshHouse(id: String, type: String, position: Int) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.id = id
        bean.type = type
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).updateHouseStatus(bean), object : BaseObserver<ResultDataModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    // A failed refresh shows the server's message, while a failed delete shows a
                    // fixed failure text.
                    if (type == "updateShhouse") {
                        ToastUtils.showShort(message)
                    }
                    if (type == "delShhouse") {
                        ToastUtils.showShort("删除失败")
                    }
                }

                // On an exception the dialog is closed and no toast is shown here beyond whatever
                // the base class does.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }

                override fun onSuccess(response: ResultDataModel) {
                    closeLoadingDialog()
                    // Only code 200 is handled; any other code just closes the dialog without a
                    // toast or list change.
                    if (response.code == 200) {
                        if (type == "updateShhouse") {
                            // For a refresh, the server's msg is shown whether or not status is 1,
                            // and the list is not reloaded.
                            if (response.data != null && response.data?.status == 1) {
                                ToastUtils.showShort(response.data!!.msg)
                            } else {
                                ToastUtils.showShort(response.data?.msg)
                            }
                        }
                        if (type == "delShhouse") {
                            if (response.data != null && response.data?.status == 1) {
                                ToastUtils.showShort("删除成功")
                                // The row is removed locally by the position captured when it was
                                // clicked; no request reloads the list.
                                mAdapter.removeAt(position)
                                mAdapter.notifyItemChanged(position)
                                // Deleting the last remaining row switches the screen to the
                                // no-data layout.
                                val empty = mAdapter.data.isEmpty()
                                if (empty) {
                                    not_pub_data_layout.visibility = View.VISIBLE
                                    recyclerView.visibility = View.GONE
                                } else {
                                    not_pub_data_layout.visibility = View.GONE
                                    recyclerView.visibility = View.VISIBLE
                                }
                            } else {
                                ToastUtils.showShort("删除失败")
                            }
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches onEdit. autoRefresh fires the onRefresh listener, which resets
        // mPageNum to 1 and reloads.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //刷新操作
            refreshLayout.autoRefresh()
        }
    }
}

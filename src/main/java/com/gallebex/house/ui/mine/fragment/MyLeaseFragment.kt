/*
 * Shows the signed-in user's rental listings in a paged list, with pull-to-refresh, load-more, and
 * per-row actions to view, refresh, delete, edit or manage viewing appointments. getData sends the
 * current page number and the fixed page size, and its observer replaces or appends rows. It also
 * decides whether load-more stays enabled and whether the empty layout shows. refreshHouse posts a
 * status change for one listing, and a successful delete removes that row locally. Edit and
 * appointment screens are opened with request code 1, and a RESULT_OK return triggers a fresh
 * reload from page 1.
 */
package com.gallebex.house.ui.mine.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentHouseListModel
import com.gallebex.house.model.RentHouseModel
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.mine.adapter.MyLeaseHouseAdapter
import com.gallebex.house.ui.renthouse.EditRentHouseActivity
import com.gallebex.house.ui.renthouse.LookHouseServiceActivity
import com.gallebex.house.ui.renthouse.RentHouseDetailsActivity
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.view.dialog.CommonDialog

//出租发布
class MyLeaseFragment : BaseFragment() {
    /**
     * Created in init, so the adapter exists before the view does and initRecycleView can bind
     * listeners to it straight away.
     */
    var mAdapter: MyLeaseHouseAdapter
    /**
     * One-based page number shared by the refresh listener, the load-more listener and the request
     * observer; it is moved before each request and rolled back on failure.
     */
    var mPageNum = 1

    init {
        mAdapter = MyLeaseHouseAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_houses
    }

    override fun initView(view: View) {
        super.initView(view)
        initRecycleView()
    }

    private fun initRecycleView() {
        // Each lookup goes through requireView, so this setup and every observer callback below
        // assume the fragment's view still exists.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
        //详情
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, i ->
            val bundle = Bundle()
            // The id may be null, in which case the details screen receives a null "item_id".
            val item: RentHouseModel? = mAdapter.getItem(i)
            bundle.putString("item_id", item?.id)
            ActivityManager.JumpActivity(activity, RentHouseDetailsActivity::class.java, bundle)
        })
        //刷新、删除、编辑
        mAdapter.onMoreListener = (object : MyLeaseHouseAdapter.OnMoreListener {
            override fun onRefresh(item: RentHouseModel?, position: Int) {
                // The position is handed on, but only the delete branch of refreshHouse uses it.
                refreshHouse(item?.id!!, "updateRental", position)
            }

            override fun onDelete(item: RentHouseModel?, position: Int) {
                // Deletion is only requested from the dialog's positive button; the negative
                // button does nothing.
                val dialog = CommonDialog(activity)
                dialog.setTips("您确认要删除吗？")
                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        refreshHouse(item?.id!!, "delRental", position)
                    }

                    override fun onNegtiveClick() {}
                })
                dialog.show()
            }

            override fun onEdit(item: RentHouseModel?, position: Int) {
                val bundle = Bundle()
                // rentType is converted from its stored form to an int for "itemType", and the
                // whole item travels as a Serializable.
                bundle.putInt("itemType", item?.rentType!!.toInt())
                bundle.putSerializable("item", item)
                // Request code 1 makes a RESULT_OK return reload the list in onActivityResult.
                ActivityManager.JumpActivity(this@MyLeaseFragment, EditRentHouseActivity::class.java, bundle, 1)
            }
        })
        mAdapter.onAppointmentListener = (object : MyLeaseHouseAdapter.OnAppointmentListener {
            override fun onAppointment(item: RentHouseModel?, position: Int) {
                val bundle = Bundle()
                bundle.putString("itemId", item?.id)
                // Shares request code 1 with the edit screen, so returning with RESULT_OK also
                // reloads the list.
                ActivityManager.JumpActivity(this@MyLeaseFragment, LookHouseServiceActivity::class.java, bundle, 1)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, which makes the observer replace the rows
                // rather than append them.
                mPageNum = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFailed steps it back so that a retry
                // asks for the same page.
                mPageNum++
                getData()
            }
        })
        // First load once the listeners are attached.
        mPageNum = 1
        getData()
    }

    private fun getData() {
        val bean = SecondHandListPostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        // isPerson is sent as the string "1" on every list request made here.
        bean.isPerson = "1"
        val observer: BaseObserver<RentHouseListModel> = object : BaseObserver<RentHouseListModel>() {
            public override fun onSuccess(response: RentHouseListModel) {
                // With no data the indicators are stopped and the page number is left as it is;
                // only a first page shows the empty layout.
                if (response.data == null) {
                    if (mPageNum == 1) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                val model = response.data?.list
                // Page 1 means a first load, a pull-to-refresh or a load-more after a failed first
                // page, so the list is replaced; later pages are appended.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(model)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (model != null) {
                        mAdapter.addData(model)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Load-more stays on only when a full page arrived: with a page size of 10, 10
                // rows keep it enabled, while 7 rows, 0 rows or a null list turn it off and enable
                // the footer-with-empty flag.
                if (model != null && model.size > 0) {
                    if (model.size < page.pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    mAdapter.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // Visibility follows everything the adapter now holds, not just this page, so an
                // empty later page leaves earlier rows shown.
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Page 1 may come from a refresh or from a load-more after a failed first page, so both
            // indicators end there. Only a failed first page shows the empty layout.
            override fun onFailed(state: Int, message: String) {
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Example: a load-more from page 2 to 3 that fails returns the number to 2, and
                // the next load-more asks for 3 again. A failed first page drops it to 0, which is
                // what shows the empty layout.
                mPageNum--
                if (mPageNum < 1) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            // A network error ends the request as a failure does.
            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                // State -1 routes through the same rollback, so a network error on page 1 also
                // shows the empty layout.
                onFailed(-1, "")
            }
        }
        // The observer goes to the base fragment's setDispose before the request is subscribed.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getRentHouseList(bean), observer)
    }

    private fun refreshHouse(id: String, type: String, position: Int) {
        // The loading dialog is closed in every callback below: success, failure and exception.
        showLoadingDialog("")
        val postBean = PostBean()
        postBean.id = id
        postBean.type = type
        val observer: BaseObserver<ResultDataModel> = object : BaseObserver<ResultDataModel>() {
            public override fun onSuccess(response: ResultDataModel) {
                closeLoadingDialog()
                // Responses with any code other than 200 only close the dialog, with no message
                // and no list change.
                if (response.code == 200) {
                    // A refresh never changes the list; whatever status comes back, the server's
                    // msg is shown whenever data is present.
                    if (type == "updateRental") {
                        if ((response.data != null && response.data!!.status==1)) {
                            ToastUtils.showShort(response.data!!.msg)
                        } else {
                            response.data?.let { ToastUtils.showShort(it.msg) }
                        }
                    }
                    if (type == "delRental") {
                        if ((response.data != null && response.data!!.status==1)) {
                            // The row is removed at the position captured when its button was
                            // tapped, and the empty layout is then re-evaluated from the remaining
                            // rows.
                            mAdapter.removeAt(position)
                            mAdapter.notifyItemChanged(position)
                            if (mAdapter.data.isEmpty()) {
                                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            } else {
                                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            }
                        } else {
                            response.data?.let { ToastUtils.showShort(it.msg) }
                        }
                    }
                }
            }

            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                if (type == "updateRental") {
                    // A failed refresh shows the server message, while a failed delete shows a
                    // fixed text instead.
                    ToastUtils.showShort(message)
                }
                if (type == "delRental") {
                    ToastUtils.showShort("删除失败")
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                // An exception closes the dialog and shows nothing from here beyond what the base
                // observer's onException does.
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).updateHouseStatus(postBean), observer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // autoRefresh starts the layout's refresh animation and runs the onRefresh listener, so
        // the reload begins again at page 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }
}

/*
 * Lists the user's own business listings page by page, with pull-to-refresh and load-more driving
 * getData through the shared page counter mPageNum. Each row offers refresh, delete and edit
 * actions. Refresh and delete go through refreshHouse, which posts to a single status endpoint
 * and, on a confirmed delete, removes the row locally. Edit opens an editor with request code 1,
 * and a successful return triggers autoRefresh, which reloads from page 1. Whenever the adapter
 * ends up empty, an empty-state layout replaces the list.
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
import com.gallebex.house.model.OfficeBuildingDataModel
import com.gallebex.house.model.OfficeBuildingModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.business.EditRentSaleActivity
import com.gallebex.house.ui.business.OfficeBuildingDetailsActivity
import com.gallebex.house.ui.business.adapters.MyBusinessAdapter
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.view.dialog.CommonDialog

class MyBusinessFragment : BaseFragment() {
    /**
     * Page to request next. The value 1 means the response replaces the adapter's contents, and
     * any higher page appends to them. Refresh sets it to 1, load-more adds 1, and a failed
     * request subtracts 1.
     */
    var mPageNum = 1
    /**
     * Holds every row loaded so far across pages. Positions passed to its callbacks index into its
     * data.
     */
    var mAdapter = MyBusinessAdapter()

    override fun getLayoutId() = R.layout.fragment_my_business

    override fun initView(view: View?) {
        super.initView(view)
        initRecycleView()
    }

    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Draws a 0.3dp line, converted to pixels, in #e6e6e6 between rows.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                RecyclerViewDivider(activity, 0,
                        SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6"))
        )

        // Opens the details screen with the row's id and class_id under the keys "itemId" and
        // "itemType".
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).id)
            bundle.putString("itemType", mAdapter.getItem(position).class_id)
            ActivityManager.JumpActivity(activity, OfficeBuildingDetailsActivity::class.java, bundle)
        }

        mAdapter.onMoreListener = (object : MyBusinessAdapter.OnMoreListener {
            override fun onRefresh(item: OfficeBuildingDataModel, position: Int) {
                // The "updateBusiness" action only sends the current time for this listing (see
                // refreshHouse).
                refreshHouse(item!!.id,"updateBusiness", position)
            }

            override fun onDelete(item: OfficeBuildingDataModel, position: Int) {
                // Deletion asks for confirmation first. Only the positive button sends the
                // request, and the negative button does nothing.
                val dialog = CommonDialog(activity)
                dialog.setTips("您确认要删除吗？")
                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        refreshHouse(item!!.id,"delBusiness", position)
                    }

                    override fun onNegtiveClick() {

                    }

                })
                dialog.show()
            }

            override fun onEdit(item: OfficeBuildingDataModel, position: Int) {

                val bundle = Bundle()
                bundle.putSerializable("item", item)
                // Passes this fragment and request code 1, which onActivityResult checks before
                // reloading the list.
                ActivityManager.JumpActivity(this@MyBusinessFragment,
                        EditRentSaleActivity::class.java, bundle, 1)
            }
        })

        // The appointment callback is set but does nothing.
        mAdapter.onAppointmentListener = (object : MyBusinessAdapter.OnAppointmentListener{
            override fun onAppointment(item: OfficeBuildingDataModel, position: Int) {
            }
        })

        // Both gestures share getData. Refresh resets the page to 1, while load-more moves to the
        // next page before requesting it.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        mPageNum = 1
                        getData()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        mPageNum += 1
                        getData()
                    }
                })

        // First load when the view is set up.
        mPageNum = 1
        getData()
    }


    /**
     * The callbacks read mPageNum when they run, not when the request was sent. Page 1 finishes
     * both spinners, since a load-more after a failed first page asks for page 1 again; later
     * pages finish only load-more.
     */
    private fun getData() {
        // Request body: the current page number, the page size from Constants.PARAME.LIST_PAGE,
        // and isPerson "1".
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        bean.isPerson = "1"

        val observer = object : BaseObserver<OfficeBuildingModel>() {
            override fun onFailed(state: Int, message: String?) {

                if (mPageNum == 1) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again; a failed first page goes to 0, so the next load-more asks for page 1.
                mPageNum -= 1
                // After the decrement, only a failed first page reaches 0. The empty layout then
                // replaces the list, even if the adapter still holds rows from an earlier load.
                if (mPageNum < 1) {
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: OfficeBuildingModel) {

                // A null data block stops both spinners and shows the empty layout. It leaves the
                // adapter, mPageNum and the load-more setting unchanged.
                if (response.data == null) {
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }

                view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                val list = response.data?.list
                // Page 1 replaces the adapter contents with the returned list. Later pages append,
                // and only when the list is non-null.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    list?.let { mAdapter.addData(it) }
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // A short page is treated as the last one. For example, if pageSize were 10, 7
                // returned rows would disable load-more and show the footer, while exactly 10 rows
                // would keep load-more enabled.
                val size = list?.size ?: 0
                if (size > 0) {
                    if (size < page.pageSize) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter.footerWithEmptyEnable = true
                    } else {
                        mAdapter.footerWithEmptyEnable = false
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    mAdapter.footerWithEmptyEnable = true
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }

                // Visibility follows the whole adapter, not just this page, so an empty later page
                // keeps earlier rows on screen.
                if (mAdapter.data.isEmpty()) {
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Same spinner handling and page rollback as onFailed.
            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                if (mPageNum == 1) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum -= 1
                if (mPageNum < 1) {
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }


        }

        setDispose(observer)

        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi::class.java).getBusinessList(bean), observer)
    }

    /**
     * Both row actions use one endpoint, and type decides the extra field. "delBusiness" sends
     * status "2". "updateBusiness" sends update_time in whole seconds, e.g. 1234567 ms becomes
     * "1234". Any other type sends only the id.
     */
    private fun refreshHouse(id: String, type: String, position: Int) {

        // The loading dialog is closed in each of the three callbacks below.
        showLoadingDialog("")
        val bean = PostBean()
        bean.id = id

        if (type == "delBusiness") {
            bean.status = "2"
        }
        if (type == "updateBusiness"){
            bean.update_time = ((System.currentTimeMillis()/1000).toString())
        }

        val observer = object : BaseObserver<ResultDataModel>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                if (type == "updateBusiness") {
                    ToastUtils.showShort(message)
                }
                // A failed delete shows fixed text instead of the server message.
                if (type == "delBusiness") ToastUtils.showShort("删除失败")
            }

            // Closes the dialog and adds no toast of its own.
            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                closeLoadingDialog()
            }

            override fun onSuccess(response: ResultDataModel) {
                closeLoadingDialog()
                // A code other than 200 only closes the dialog, with no message or list change.
                if (response.code==200) {
                    if (type == "updateBusiness") {
                        // id must parse as an Int, otherwise toInt throws. Both branches show
                        // data.msg.
                        if (response.data!= null  && response.data.status == id.toInt()){
                            ToastUtils.showShort(response.data.msg)
                        }else{
                            ToastUtils.showShort(response.data?.msg)
                        }

                    }

                    if (type == "delBusiness") {
                        // A delete counts as done only when data.status equals the listing id. The
                        // row is then removed locally without reloading the page.
                        if (response.data!= null  && response.data.status == id.toInt()){
                            mAdapter.removeAt(position)
                            mAdapter.notifyItemChanged(position)

                            // Switches to the empty layout once the last row is gone.
                            if (mAdapter.data.isEmpty()) {
                                view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                                view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

                            } else {
                                view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                                view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            }

                        }else{
                            // Otherwise the server message is shown and the row stays.
                            ToastUtils.showShort(response.data?.msg)
                        }

                    }

                }

            }
        }

        setDispose(observer)

        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi::class.java).updateBusinessStatus(bean), observer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the edit screen's code 1 with RESULT_OK reloads. autoRefresh fires the refresh
        // listener, which resets mPageNum to 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

}

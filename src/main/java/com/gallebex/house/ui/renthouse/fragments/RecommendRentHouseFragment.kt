/*
 * Shows a short recommended list of rental houses. initView attaches a RentHouseAdapter to the
 * RecyclerView, initData requests the first page of five listings, and the observer fills the
 * adapter and reveals the list. The more button opens RentHouseActivity, and tapping a row opens
 * RentHouseDetailsActivity with that row's id under "item_id". Both setup steps call
 * requireView(), which throws if the fragment has no view, so they must run after the view exists.
 */
package com.gallebex.house.ui.renthouse.fragments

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
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.Page
import com.gallebex.house.model.RentHouseListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.renthouse.RentHouseActivity
import com.gallebex.house.ui.renthouse.RentHouseDetailsActivity
import com.gallebex.house.ui.renthouse.adapters.RentHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider

class RecommendRentHouseFragment: BaseFragment() {
    /**
     * Created with the fragment, so initRecycleView can attach it and the observer in getData can
     * later replace its data.
     */
    var mAdapter = RentHouseAdapter()
    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_rent_house
    }

    override fun initView(view: View) {
        super.initView(view)
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        getData()
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<RTextView>(R.id.tv_more).setOnClickListener {
            ActivityManager.JumpActivity(activity, RentHouseActivity::class.java)
        }
    }

    private fun initRecycleView(){
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The divider is 0.3dp converted to pixels by SizeUtils and drawn in #e6e6e6.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")));

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // getItem reads the clicked row from the adapter's current list. A null id is passed
            // on as a null extra.
            val item = mAdapter.getItem(position)
            bundle.putString("item_id", item?.id)
            ActivityManager.JumpActivity(activity, RentHouseDetailsActivity::class.java, bundle)
        }
    }

    private fun getData() {
        val bean = SecondHandListPostBean()
        val page = Page()
        // Requests page 1 with pageSize 5; nothing here asks for later pages.
        page.current = 1
        page.pageSize = 5
        bean.page = page

        val observer = object : BaseObserver<RentHouseListModel>(){
            override fun onSuccess(response: RentHouseListModel) {
                // A null data block returns before the list is made visible or filled, so the
                // adapter keeps the rows it already had.
                if (response.data == null) return

                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                val data = response.data?.list
                mAdapter.setNewInstance(data)
            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
            }

            // A failed response does nothing, leaving the list as it was.
            override fun onFailed(state: Int, message: String?) {
            }

        }
        // The observer is handed to setDispose before the request is subscribed through
        // RequestMethod.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getRentHouseList(bean), observer)
    }

}

/*
 * Shows a short preview of second-hand house listings. It fetches one page of five items once and
 * displays it with no paging or refresh. Tapping a row opens that listing's details with the
 * item's id, and the "more" button opens the full listing screen. The request only fills an
 * adapter that is already attached, and it skips the update if the fragment's view no longer
 * exists.
 */
package com.gallebex.house.ui.secondhand.fragments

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
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.secondhand.SecondHandHouseActivity
import com.gallebex.house.ui.secondhand.SecondHandHouseDetailsActivity
import com.gallebex.house.ui.secondhand.adapters.SecondhandHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider

/**
 * 二手房
 */
class RecommendHouseFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_recommend_second_house

    /**
     * Created together with the fragment, so it is never null and the callbacks can use it without
     * checks.
     */
    var mAdapter: SecondhandHouseAdapter = SecondhandHouseAdapter()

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
        // Opens the full listing screen without extras.
        requireView().findViewById<RTextView>(R.id.tv_more)!!.setOnClickListener {
            ActivityManager.JumpActivity(activity, SecondHandHouseActivity::class.java)
        }
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            RecyclerViewDivider(
                activity,
                0,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        );
        // Passes the tapped item's id as "item_id"; a null item gives a null extra.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter.getItem(position)
            bundle.putString("item_id", item?.id)
            ActivityManager.JumpActivity(
                activity,
                SecondHandHouseDetailsActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Asks only for page 1 with five items; nothing here requests more pages.
     */
    private fun getData() {
        val bean = SecondHandListPostBean()
        val page = Page()
        page.current = 1
        page.pageSize = 5
        bean.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getListHouse(bean), object : BaseObserver<SecondHandListModel>() {

                override fun onSuccess(response: SecondHandListModel) {
                    if (response.data == null) {
                        return
                    }
                    // The view may already be gone when the response arrives
                    if (this@RecommendHouseFragment.view?.findViewById<RecyclerView>(R.id.recyclerView) != null) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
                        val list = response.data?.list
                        // Replaces instead of appending, since only one page is ever loaded.
                        mAdapter.setNewInstance(list)
                    }
                }

                // Failures and exceptions leave the list as it was, with no retry or empty-state
                // view.
                override fun onFailed(state: Int, message: String?) {
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                }
            })
    }
}

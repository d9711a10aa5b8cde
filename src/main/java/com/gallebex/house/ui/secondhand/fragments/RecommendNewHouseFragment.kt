/*
 * Shows a short list of recommended new-house listings, with a button to the full list and a tap
 * on an entry opening its detail screen. initView builds the list and its adapter, then initData
 * asks the server for one page of new houses. A successful reply replaces the adapter's list; a
 * reply without data or a failed request leaves the list as it was. getData writes into mAdapter,
 * so the list only fills if initRecycleView has already run.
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
import com.leo.library.net.house.HouseObjectResponse
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.NewHouseJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.house.activity.NewHouseActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import com.gallebex.house.view.RecyclerViewDivider

class RecommendNewHouseFragment : BaseFragment() {
    /**
     * Created in initRecycleView; while it is still null, the safe call in onSuccess drops the
     * reply.
     */
    var mAdapter: HouseNewAdapter? = null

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
        // The "more" button opens the full new-house list screen.
        requireView().findViewById<RTextView>(R.id.tv_more_new_house).setOnClickListener {
            ActivityManager.JumpActivity(activity, NewHouseActivity::class.java)
        }
    }

    private fun initRecycleView() {
        mAdapter = HouseNewAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                activity,
                0,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // The clicked entry is cast to NewHouseModel.ListBean, so the adapter's data must hold
        // that type or the cast throws.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The detail screen reads the id under the key "loupanId"; the value comes from the
            // entry's louPanId field.
            bundle.putInt("loupanId", (mAdapter!!.data.get(position) as NewHouseModel.ListBean).louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, bundle)
        }
    }

    private fun getData() {
        // A fixed request for the first page of five entries, using the literal siteid and orderby
        // values below.
        var json = NewHouseJson()
        json.siteid = "1"
        json.orderby = "0"
        val page = NewHouseJson().Page()
        page.pageSize = 5
        page.current = 1
        json.page = page

        val mObservable = HttpService.createService(AppApi::class.java).newHouseList(json)
        val observer: BaseObserver<HouseObjectResponse<NewHouseModel>> = object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
            public override fun onSuccess(response: HouseObjectResponse<NewHouseModel>) {
                // With no data, the adapter keeps its current list.
                if (response.data == null) {
                    return

                }
                mAdapter?.setList(response.data!!.list)
            }

            // A failure shows nothing and leaves the list unchanged.
            public override fun onFailed(state: Int, message: String) {}
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(mObservable, observer)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_recommend_new_house
}

/*
 * Shows a small "hot cases" section: at most the first page of four cases in a non-scrolling
 * two-column grid, with a tip label and a "more" button. `initView` sets up the grid before
 * starting `getData`, so the adapter is attached when the response arrives. Every outcome ends in
 * either `setShowView` or `setHideView`: a null response, an empty list, a failure or an exception
 * all hide the whole section. "More" opens `MoreFurnishingCaseActivity`, and tapping an item opens
 * `CaseDetailsActivity` with that item's id.
 */
package com.gallebex.house.ui.home_furnishing.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.FurnishingHotModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.home_furnishing.CaseDetailsActivity
import com.gallebex.house.ui.home_furnishing.MoreFurnishingCaseActivity
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingHotAdapter
import kotlinx.android.synthetic.main.fragment_home_furnishing_hot.*

class HomeFurnishingHotFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_furnishing_hot
    }


    override fun initView(view: View) {
        super.initView(view)
        initRecycleView()
        getData()
    }

    override fun initEvent() {
        super.initEvent()

        tv_more.setOnClickListener {
            ActivityManager.JumpActivity(activity, MoreFurnishingCaseActivity::class.java)
        }
    }

    var mAdapter = FurnishingHotAdapter()
    private fun initRecycleView() {
        // The grid has 2 columns and returns false from `canScrollVertically`, so it does not
        // scroll by itself.
        val staggeredGridLayoutManager = object : StaggeredGridLayoutManager(2, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }

        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.adapter = mAdapter
        // Adds spacing between cells, sized from the `dp_3` dimension and converted to whole
        // pixels.
        recyclerView.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_3).toInt(), 2
            )

        )

        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // If the item or its id is null, a null string is stored under "itemId".
            bundle.putString("itemId", mAdapter.getItem(position)?.id)
            ActivityManager.JumpActivity(activity, CaseDetailsActivity::class.java, bundle)
        }


    }

    private fun getData() {
        val post = PostBean()
        val page = Page()
        // Only page 1 with a page size of 4 is requested, and there is no paging here.
        page.current = 1
        page.pageSize = 4
        post.page = page
        // Every callback ends by showing or hiding the tip, the grid and the "more" button
        // together, so they never disagree.
        val observer = object : BaseObserver<FurnishingHotModel>() {

            override fun onFailed(state: Int, message: String?) {
                setHideView()
            }

            override fun onSuccess(response: FurnishingHotModel) {
                if (response.data == null) {
                    setHideView()
                    return
                }
                // The grid is made visible first; the emptiness check below then hides the whole
                // section again if the list turns out to be empty.
                recyclerView.visibility = View.VISIBLE
                mAdapter.setNewInstance(response.data?.list)
                if (mAdapter.data.isEmpty()) {
                    setHideView()
                } else {
                    setShowView()

                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason) {
                // The base handling runs first, and then the section is hidden as on any other
                // failure.
                super.onException(reason)
                setHideView()
            }

        }
        // The observer is handed to the base fragment before subscribing.
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getCaseList(post)
                , observer
            )
    }

    /**
     * 设置隐藏内容
     */
    private fun setHideView() {
        // All three views are hidden together, so no tip label or "more" button is left behind
        // without cases.
        tv_tip.visibility = View.GONE
        recyclerView.visibility = View.GONE
        tv_more.visibility = View.GONE
    }


    /**
     *
     * 设置显示
     */
    private fun setShowView() {
        // This is the only path that shows the tip and the "more" button, and it is reached only
        // with a non-empty list.
        tv_tip.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        tv_more.visibility = View.VISIBLE
    }
}

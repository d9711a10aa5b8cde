/*
 * Shows a two-column grid of goods for the item id passed in the launch extras, fetched page by
 * page from the product-list endpoint with pull-to-refresh and load-more. initView reads the id
 * and sets up the list, which starts the first request. Refresh resets mPageNum to 1, and
 * load-more increments it before calling getData. The response callbacks read mPageNum to decide
 * whether to replace or append items, and they roll it back when a later page fails. An
 * empty-state layout replaces the grid whenever the adapter holds no goods.
 */
package com.gallebex.house.ui.home_furnishing

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FurnishingGoodsModel
import com.gallebex.house.model.GoodsModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.home_furnishing.adapters.MaterialPopularGoodsAdapter
import kotlinx.android.synthetic.main.activity_furnishing_more.*

class MoreFurnishingGoodsActivity: AppActivity() {

    var mAdapter: MaterialPopularGoodsAdapter = MaterialPopularGoodsAdapter()

    // One-based page counter shared by the listeners and the response callbacks; it is set before
    // each getData call and read again when the response arrives.
    var mPageNum = 1
    // Stays empty when the activity is started without extras, and is sent as the request id
    // either way.
    var itemId = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_furnishing_more)
    }

    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            // The default "" applies when extras exist but carry no "itemId" key.
            itemId = intent.extras?.getString("itemId","")!!
        }

        setTitleName("商品")
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun initRecycleView() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = mAdapter
        // Spacing comes from the dp_12 dimension, and the span count of 2 matches the grid's
        // column count.
        recyclerView.addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 2))

        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The tapped goods' id is forwarded under the same "itemId" key this screen reads.
            bundle.putString("itemId", mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(this, ProductDetailsActivity::class.java, bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; onFailed and onException lower it again, so a retry
                // asks for the same page.
                mPageNum += 1
                getData(itemId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(itemId)
            }
        })

        // The first load runs only after the adapter and listeners are attached.
        mPageNum = 1
        getData(itemId)
    }

    private fun getData(id: String) {
        val bean = PostBean()
        val page = Page()
        page.current = mPageNum
        // The same page size later decides whether a returned page is the last one.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        bean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getProductList(bean),
            object : BaseObserver<FurnishingGoodsModel>() {
                override fun onSuccess(response: FurnishingGoodsModel) {
                    // A null body ends both the refresh and the load-more indicators, because the
                    // caller does not track which one is active.
                    if (response.data == null) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        return
                    }
                    recyclerView.visibility = View.VISIBLE
                    val datas: MutableList<GoodsModel>? = response.data?.list
                    // Page 1 replaces the adapter contents, and later pages append to them.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(datas)
                        refreshLayout.finishRefresh()
                    } else {
                        if (datas != null) {
                            mAdapter.addData(datas)
                        }
                        refreshLayout.finishLoadMore()
                    }
                    // a missing list counts as an empty page
                    if ((datas?.size ?: 0) > 0) {
                        // With a page size of 10, a page of 7 items disables load-more and shows
                        // the footer, while a full page of 10 keeps load-more on.
                        if ((datas?.size ?: 0) < page.pageSize) {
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
                    // Checks the adapter's whole list, not this page alone, so an empty third page
                    // still leaves the first two pages visible.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    // A failed first page only stops the refresh spinner, and the counter stays at
                    // 1.
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                        mPageNum -= 1
                    }
                    // Items already loaded stay on screen after a failure, and the empty layout
                    // appears only if nothing is loaded.
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    // The base handling runs first, then the same rollback and empty check as
                    // onFailed.
                    super.onException(reason)
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                        mPageNum -= 1
                    }
                    if (mAdapter.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            }
        )
    }
}

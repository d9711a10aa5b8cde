/*
 * Shows a paged list of second-hand house listings, with shortcut buttons that open other screens
 * and four checkboxes that act as mutually exclusive filters. initView builds the list and the
 * pull-to-refresh layout, then loads page 1. After that, the refresh and load-more callbacks and
 * every filter click all lead to getData, which posts the current type, tags and mPageNum and then
 * applies the response. Those three fields are the state shared by the click handlers, the refresh
 * listener and the network callbacks, so a handler must set them before it triggers a load. Each
 * callback checks whether mPageNum is 1 to decide between replacing the list and appending to it.
 */
package com.gallebex.house.ui.home.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RCheckBox
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.model.SecondHandModel
import com.gallebex.house.ui.secondhand.BuySecondHouseActivity
import com.gallebex.house.ui.secondhand.DealHouseActivity
import com.gallebex.house.ui.secondhand.FindCommunitiesActivity
import com.gallebex.house.ui.secondhand.HouseAppraisalActivity
import com.gallebex.house.ui.secondhand.SecondHandHouseDetailsActivity
import com.gallebex.house.ui.secondhand.WhichOneUserActivity
import com.gallebex.house.ui.secondhand.adapters.SecondhandHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider

class SecondHouseFragment : BaseFragment() {

    /**
     * Null until initRecycleView assigns it, which happens before the first getData call; the
     * success callback dereferences it with !!.
     */
    var mAdapter: SecondhandHouseAdapter? = null
    /**
     * 1-based page number sent with each request. Load-more raises it before the request and a
     * failure lowers it again, so a load-more on page 3 that fails leaves it at 3 and the next
     * swipe asks for page 4 again.
     */
    var mPageNum = 1
    /**
     * Sent as userType only when non-empty. Only the rb_one filter sets it.
     */
    private var type = "";
    /**
     * Sent as tags only when non-empty. The rb_two, rb_three and rb_four filters each set their
     * own value here and clear type.
     */
    private var tags = "";


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_second_house
    }

    override fun initView(view: View?) {
        super.initView(view)
        initRecycleView()
    }

    /**
     * Looks every view up through requireView(), so it depends on the fragment's view already
     * existing when it runs.
     */
    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<TextView>(R.id.tv_find).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                FindCommunitiesActivity::class.java
            )
        }
        requireView().findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                BuySecondHouseActivity::class.java
            )
        }
        requireView().findViewById<TextView>(R.id.tv_release_sale).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                WhichOneUserActivity::class.java
            )
        }
        requireView().findViewById<TextView>(R.id.tv_deal).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                DealHouseActivity::class.java
            )
        }


        requireView().findViewById<TextView>(R.id.tv_appraisal)
            .setOnClickListener {
                ActivityManager.JumpActivity(
                    activity,
                    HouseAppraisalActivity::class.java
                )
            }

        // Filter pattern repeated for all four boxes. Checking a box sets only its own filter,
        // clears the other field and unchecks the other three boxes. Unchecking clears both
        // filters, which shows the unfiltered list. Either way autoRefresh runs the onRefresh
        // callback, which resets mPageNum to 1 before loading.
        requireView().findViewById<RCheckBox>(R.id.rb_one).setOnClickListener {
            if (requireView().findViewById<RCheckBox>(R.id.rb_one).isChecked) {
                type = "1"
                // Cleared so that at most one of type and tags is ever sent.
                tags = ""
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                requireView().findViewById<RCheckBox>(R.id.rb_two).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_three).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_four).isChecked = false
            } else {
                type = ""
                tags = ""
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }

        // Same as rb_one, but the filter is carried in tags with type cleared.
        requireView().findViewById<RCheckBox>(R.id.rb_two).setOnClickListener {
            if (requireView().findViewById<RCheckBox>(R.id.rb_two).isChecked) {
                type = ""
                tags = "95"
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                requireView().findViewById<RCheckBox>(R.id.rb_one).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_three).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_four).isChecked = false
            } else {
                type = ""
                tags = ""
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
        requireView().findViewById<RCheckBox>(R.id.rb_three).setOnClickListener {
            if (requireView().findViewById<RCheckBox>(R.id.rb_three).isChecked) {
                type = ""
                tags = "97"
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                requireView().findViewById<RCheckBox>(R.id.rb_one).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_two).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_four).isChecked = false
            } else {
                type = ""
                tags = ""
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }

        requireView().findViewById<RCheckBox>(R.id.rb_four).setOnClickListener {
            if (requireView().findViewById<RCheckBox>(R.id.rb_four).isChecked) {
                type = ""
                tags = "96"
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                requireView().findViewById<RCheckBox>(R.id.rb_one).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_two).isChecked = false
                requireView().findViewById<RCheckBox>(R.id.rb_three).isChecked = false
            } else {
                type = ""
                tags = ""
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }

    }

    /**
     * Sets up the list, its divider and item clicks, and attaches the refresh/load-more listener,
     * then triggers the first load.
     */
    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        mAdapter = SecondhandHouseAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                RecyclerViewDivider(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.3f),
                    Color.parseColor("#e6e6e6")
                )
            )

        // Opens the detail screen and passes the tapped row's id under the key "item_id". If the
        // row has no id, null is put in the bundle.
        mAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(
                activity,
                SecondHandHouseDetailsActivity::class.java,
                bundle
            )
        }

        // Both callbacks only adjust mPageNum and call getData; the response handlers decide what
        // to do with the refresh and load-more indicators.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the request, so getData asks for the next page and the failure
                    // handlers can roll the number back.
                    mPageNum += 1;
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getData()
                }
            })
        // Initial load, made directly rather than through autoRefresh.
        mPageNum = 1
        getData()
    }

    /**
     * Builds the request from the current fields at call time, so a filter change must be written
     * to type or tags before this runs. The page size comes from Constants.PARAME.LIST_NUM.
     */
    private fun getData() {
        val bean = SecondHandListPostBean()
        // An empty filter leaves the field at the bean's default instead of sending an empty
        // string.
        if (type.isNotEmpty()) bean.userType = type
        if (tags.isNotEmpty()) bean.tags = tags
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getListHouse(bean),
                object : BaseObserver<SecondHandListModel>() {
                    override fun onSuccess(response: SecondHandListModel) {

                        // With no data object, the empty layout is shown only on page 1, so on a
                        // later page the rows already loaded stay visible. Both indicators are
                        // finished and mPageNum is left unchanged.
                        if (response.data == null) {
                            if (mPageNum == 1) {
                                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                    View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                    View.GONE
                            }
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            return
                        }

                        // Shown here first; the checks at the end may hide it again when the
                        // adapter turns out to be empty.
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                        val lis = response.data?.list
                        // Page 1 replaces the whole adapter content, which drops rows from an
                        // earlier filter. Any later page is appended.
                        if (mPageNum == 1) {
                            mAdapter!!.setNewInstance(lis)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                        } else {
                            lis?.let { it1 -> mAdapter!!.addData(it1) }
                        }
                        // Finished on every success path, so a load-more spinner stops even when
                        // page 1 replaces the data.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()

                        // A page shorter than the page size is treated as the last one. For
                        // example, with a page size of 10 and 7 rows returned, load-more is
                        // disabled and the footer stays visible. A full page of 10 enables
                        // load-more again.
                        if (lis!!.isNotEmpty()) {
                            if (lis.size < page.pageSize) {
                                //数量不够
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(false)
                                //没有更多数据也显示尾部
                                mAdapter?.footerWithEmptyEnable = true
                            } else {
                                // Reset for a full page, because an earlier short page may have
                                // turned the footer on.
                                mAdapter?.footerWithEmptyEnable = false
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(true)
                            }
                        } else {
                            //空布局时也显示尾部
                            mAdapter?.footerWithEmptyEnable = true
                            // An empty page also ends paging, whatever page number was requested.
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                        }

                        // Judged on everything in the adapter, not only this page. An empty page 4
                        // therefore keeps the first three pages on screen, while an empty page 1
                        // shows the empty layout.
                        if (mAdapter?.data?.isEmpty()!!) {
                            requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.VISIBLE
                        }
                    }

                    // A failure reported by the server response. Only the refresh indicator for
                    // page 1 is finished here; the load-more indicator is always finished.
                    override fun onFailed(state: Int, message: String?) {
                        if (mPageNum == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        // Undoes the increment made by onLoadMore, so the same page is asked for
                        // next time.
                        mPageNum -= 1
                        // The empty layout is shown only when nothing has been loaded yet; rows
                        // already on screen are kept after a failed load-more.
                        if (mAdapter?.data.isNullOrEmpty()) {
                            requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                        }
                    }

                    // Handles an exception raised by the request after the base class has done its
                    // own handling. Otherwise it does the same as onFailed: finish the indicators,
                    // roll mPageNum back, and show the empty layout only if the adapter has no
                    // rows.
                    override fun onException(reason: BaseObserver.ExceptionReason?) {
                        super.onException(reason)
                        if (mPageNum == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        mPageNum -= 1
                        if (mAdapter?.data.isNullOrEmpty()) {
                            requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.GONE
                        }
                    }
                })


    }
}

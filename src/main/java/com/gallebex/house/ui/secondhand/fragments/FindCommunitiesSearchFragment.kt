/*
 * Shows a paged, pull-to-refresh list of communities that match a search keyword, and opens a
 * community's details when a row is tapped. The keyword comes first from the fragment arguments
 * and later from SearchCommunityEB events. A new keyword, or the fragment becoming visible again,
 * triggers a refresh that restarts at page 1. getData posts the keyword with the current page
 * number. Its observer replaces the adapter contents on page 1 or appends them on later pages,
 * closes the refresh and load-more indicators, and switches load-more and the empty layout on or
 * off. mPageNum is shared by the refresh listeners and the observer, which steps it back when a
 * request fails.
 */
package com.gallebex.house.ui.secondhand.fragments

import com.gallebex.house.base.Constants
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SecondHandCommunitiesListModel
import com.gallebex.house.ui.secondhand.SecondHandCommunityDetailsActivity
import com.gallebex.house.ui.secondhand.adapters.FindCommunitiesAdapter
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
小区
 */
class FindCommunitiesSearchFragment : BaseFragment() {
    /**
     * Created in initRecycleView and null before that.
     */
    var mAdapter: FindCommunitiesAdapter? = null

    /**
     * 1-based number of the page last requested. It is set to 1 on refresh, raised by one on
     * load-more, and lowered by one after a failure or exception.
     */
    var mPageNum = 1

    override fun getLayoutId(): Int = R.layout.fragment_search_second_hand


    /**
     * Search term sent with each request; search events replace it.
     */
    var keyword = ""
    override fun initView(view: View) {
        super.initView(view)

        // Guards against registering twice if initView runs again on the same instance, because
        // EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The fragment must be created with a "keyword" string argument; without it this throws
        // NullPointerException.
        keyword = arguments?.getString("keyword")!!

        // Must come after the keyword is read, because initRecycleView sends the first request
        // with it.
        initRecycleView()
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
            .layoutManager = LinearLayoutManager(activity)
        mAdapter = FindCommunitiesAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            RecyclerViewDivider(
                activity, 0, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")
            )
        );
        // Passes the tapped item's id as "item_id" to the details screen; a null item gives a null
        // extra.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val item = mAdapter?.getItem(position)
            bundle.putString("item_id", item?.id)
            ActivityManager.JumpActivity(activity, SecondHandCommunityDetailsActivity::class.java, bundle)
        }
        // Refresh resets the page to 1 and load-more advances it before requesting, so the
        // observer can tell the first page from later pages by mPageNum alone.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(keyword)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData(keyword)
            }

        })
        // First load, made directly without playing the refresh animation.
        mPageNum = 1
        getData(keyword)
    }

    /**
     * Sends the keyword with a page of {current = mPageNum, pageSize =
     * Constants.PARAME.LIST_PAGE}. The parameter shadows the field of the same name, and the
     * result is handled by the callbacks below.
     */
    private fun getData(keyword: String) {

        val bean = PostBean()
        bean.keyword = keyword
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        val service = HttpService.createService(AppApi::class.java)
        val subscribeWith = object :
            BaseObserver<SecondHandCommunitiesListModel>() {
            override fun onSuccess(response: SecondHandCommunitiesListModel) {


                // A null data body counts as no results: the empty layout is shown, both
                // indicators stop, and the adapter and mPageNum stay as they were.
                if (response.data == null) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout)!!.visibility =
                            View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.GONE

                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()

                    return
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
                val list = response.data?.list
                // Page 1 replaces the whole list so results for a new keyword don't mix with old
                // ones; later pages append, and a null list adds nothing.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(list)
                } else {
                    if (list != null) {
                        mAdapter!!.addData(list)
                    }
                }

                when {
                    // Page 1 can come from autoRefresh or from the first direct call, so both
                    // indicators are closed; later pages only come from load-more.
                    mPageNum == 1 -> {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                    }
                    else -> {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                    }

                }
                // A page shorter than pageSize is taken as the last one. With pageSize 10, a page
                // of 4 items turns load-more off, while exactly 10 keeps it on, so an empty page
                // after that ends paging. An empty or null list also turns it off.
                if (list != null && list.size > 0) {
                    if (list!!.size < page.pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                            false
                        )
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                            true
                        )
                    }
                } else {
                    mAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                        false
                    )
                }
                // Visibility depends on all rows the adapter holds, not just this page, so an
                // empty later page keeps earlier results on screen.
                if (mAdapter?.data?.isEmpty()!!) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout)!!.visibility =
                            View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout)!!.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
                }

            }

            // Closes the indicators and lowers the page number to undo the load-more step, so the
            // next load-more asks for the same page again. The empty layout appears only when no
            // rows are held; rows already shown stay.
            override fun onFailed(state: Int, message: String?) {


                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout)!!.visibility =
                            View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.GONE
                }
            }

            // Same recovery as onFailed, done after the base class handles the exception.
            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout)!!.visibility =
                            View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.GONE
                }
            }
        }
        setDispose(subscribeWith)
        RequestMethod.getInstance().addSubscribe(service.getCommunitiesList(bean), subscribeWith)
    }


    /**
     * Matches the registration in initView, so events stop reaching this fragment once its view is
     * gone, where requireView would throw.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because it touches views. It stores the new keyword and calls
     * autoRefresh, whose onRefresh resets to page 1 and requests with that keyword. The event's
     * keyword must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {

        keyword = bean.keyword!!
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()

    }


    /**
     * Each time the fragment is shown again, the list reloads from page 1 with the current
     * keyword.
     */
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)

        if (!hidden) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        }

    }

}

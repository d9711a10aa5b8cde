/*
 * Searches second-hand house listings by keyword and shows them in a paged list with
 * pull-to-refresh and load-more. The keyword first comes from the fragment's "keyword" argument. A
 * SearchCommunityEB event on EventBus can replace it, and both that event and the fragment being
 * shown again call autoRefresh, which runs onRefresh. onRefresh and onLoadMore set mPageNum and
 * call getData, and getData's callbacks read the same counter to choose between replacing and
 * appending. A reply shorter than the page size turns load-more off. A failed request steps the
 * counter back, and the empty layout replaces the list whenever the adapter holds no items.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.model.SecondHandModel
import com.gallebex.house.ui.secondhand.SecondHandHouseDetailsActivity
import com.gallebex.house.ui.secondhand.adapters.SecondhandHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecondHandSearchFragment : BaseFragment() {
    var mAdapter: SecondhandHouseAdapter? = null
    /**
     * Incremented before a load-more request and decremented when it fails, so the next load-more
     * asks for the same page again, e.g. a failed page 3 sets it back to 2 and the next load-more
     * retries 3.
     */
    var mPageNum = 1//当前页
    /**
     * Mutable because search events replace it; every later refresh and load-more sends the latest
     * value.
     */
    var keyword: String = ""

    public override fun initView(view: View) {
        super.initView(view)
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The fragment must be created with a "keyword" string argument, or this line throws.
        keyword = arguments?.getString("keyword")!!
        initRecycleView()
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

        mAdapter = SecondhandHouseAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                activity,
                0,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The clicked item's id is passed to the details screen under "item_id".
            bundle.putString("item_id", mAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(activity, SecondHandHouseDetailsActivity::class.java, bundle)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            public override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request, and the failure callbacks undo the
                // raise.
                mPageNum++
                getData(keyword)
            }

            public override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(keyword)
            }
        })
        // The first load calls getData directly rather than through autoRefresh.
        mPageNum = 1
        getData(keyword)
    }

    private fun getData(keyword: String) {
        val bean = SecondHandListPostBean()
        bean.keyword = keyword
        val page = Page()
        // The page number is read from mPageNum when the request is built; the callbacks read
        // mPageNum again later and use page.pageSize for the short-page check.
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        val mObservable = HttpService.createService(AppApi::class.java).getListHouse(bean)
        val observer: BaseObserver<SecondHandListModel> = object : BaseObserver<SecondHandListModel>() {
            public override fun onFailed(state: Int, message: String) {
                // Either a refresh or a load-more may be running. Page 1 finishes both, since a
                // load-more after a failed first page also asks for page 1.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // After a failed refresh this drops to 0, so the next load-more raises it back to
                // 1 and asks for the first page.
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            public override fun onSuccess(response: SecondHandListModel) {
                // A reply without data shows the empty layout even when earlier pages are listed,
                // and mPageNum is not stepped back.
                if (response.data == null) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return

                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                val mList: MutableList<SecondHandModel>? = response.data?.list
                // Page 1 replaces the adapter's contents; any later page is appended.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(mList)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    mList?.let { mAdapter!!.addData(it) }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (!mList.isNullOrEmpty()) {
                    // A short page means no more pages follow, e.g. with a page size of 10, a
                    // reply of 7 items turns load-more off.
                    if (mList.size < page.pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    mAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // Visibility depends on the whole adapter, so an empty later page keeps earlier
                // items on screen.
                if (mAdapter?.data!!.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Handles exceptions the same way onFailed handles failures: it finishes the spinners,
            // steps the page back and shows the empty layout if nothing is listed.
            public override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(mObservable, observer)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_search_second_hand

    override fun onDestroyView() {
        // Unregistering here pairs with the registration in initView, so a recreated view can
        // register again without the duplicate error.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {
        keyword = bean.keyword
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        // Reloads from page 1 each time the fragment becomes visible again.
        if (!hidden)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}

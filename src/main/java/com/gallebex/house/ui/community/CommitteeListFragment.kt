/*
 * Shows a searchable, paged list of committee items. The data comes from the residential-list
 * request with isForum set to "2". initView wires the title bar and the search box, and any search
 * action calls autoRefresh. It then calls initRecycleView, which loads page 1, attaches the
 * adapter and an item click that opens a details screen, and registers the refresh and load-more
 * listeners. Every load goes through getList, which reads the shared mPageNum to build its
 * request. Its observer reads mPageNum again to decide whether to replace or append rows, and
 * rolls it back on failure.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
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
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AddResidentialPostBean
import com.gallebex.house.ui.community.adapters.IndustryCommitteeAdapter

class CommitteeListFragment() : BaseFragment() {

    /**
     * A 1-based page index shared by the listeners and the network callbacks. Refresh resets it to
     * 1 and load-more raises it before the request. The callbacks read its value at the time the
     * response arrives, not when the request was sent.
     */
    var mPageNum: Int = 1
    var mAdapter: IndustryCommitteeAdapter? = null
    /**
     * Each time the fragment becomes visible again, reapplies white status and navigation bars
     * with dark status icons, since another fragment may have changed them while this one was
     * hidden.
     */
    override fun onHiddenChangedClient(hidden: Boolean) {
        super.onHiddenChangedClient(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_industry_committee
    }

    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<TextView>(R.id.bar_title).text = "业委会"
        // The back arrow closes the whole host activity, not just this fragment.
        requireView().findViewById<ImageView>(R.id.toleft).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.toright_text).setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                MyIndustryCommitteeActivity::class.java
            )
        }
        // Makes the soft keyboard show a search key, which is the action the listener below checks
        // for.
        requireView().findViewById<EditText>(R.id.et_search).imeOptions =
            EditorInfo.IME_ACTION_SEARCH
        // Search, Done and a hardware Enter key-down are handled the same way. Returning false
        // leaves the event unconsumed, so the editor's default handling still runs.
        requireView().findViewById<EditText>(R.id.et_search)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->

                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null
                            && KeyEvent.KEYCODE_ENTER
                            == event.keyCode && KeyEvent.ACTION_DOWN == event.action)
                ) {
                    // autoRefresh triggers onRefresh below, so a search resets to page 1 and sends
                    // the current text as the keyword.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .autoRefresh()
                }
                return@OnEditorActionListener false
            })
        initRecycleView()
    }

    private fun initRecycleView() {

        mPageNum = 1

        // The first request is sent before the adapter is assigned. onSuccess dereferences
        // mAdapter with !!, so the assignment must stay in this same synchronous block, ahead of
        // any callback.
        getList(requireView().findViewById<EditText>(R.id.et_search).text.toString())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        mAdapter = IndustryCommitteeAdapter()
        (requireView().findViewById<RecyclerView>(R.id.recyclerView)).adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // If the item or its id is null, Kotlin's toString on null puts the text "null" into
            // the extra.
            val id = mAdapter?.getItem(position)?.id
            bundle.putString("item_id", id.toString())

            ActivityManager.JumpActivity(
                activity,
                CommitteeDetailsActivity::class.java,
                bundle
            )
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is raised before the request. onFailed lowers it again, so after a
                    // failed load of page 3 the next load-more asks for page 3 once more.
                    mPageNum++
                    getList(requireView().findViewById<EditText>(R.id.et_search).text.toString())
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getList(requireView().findViewById<EditText>(R.id.et_search).text.toString())

                }
            })
    }


    /**
     * Builds the request body from mPageNum, the fixed page size and the given keyword, then
     * subscribes the call. The response or error is delivered to the observer below.
     */
    private fun getList(keyword: String) {

        val addResidentialPostBean = AddResidentialPostBean()
        val mPage = AddResidentialPostBean.Page()
        // The page number is sent as text, so page 3 becomes "3".
        mPage.current = mPageNum.toString() + ""
        mPage.pageSize = Constants.PARAME.LIST_NUM
        addResidentialPostBean.page = mPage
        addResidentialPostBean.keyword = keyword
        addResidentialPostBean.isForum = "2"

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getResidentialList(
                addResidentialPostBean
            ), object : BaseObserver<AddResidentialModel>() {
                // The refresh spinner is only stopped when page 1 was requested. Load-more is
                // always stopped.
                override fun onFailed(state: Int, message: String) {
                    if (mPageNum == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                    }
                }

                override fun onSuccess(response: AddResidentialModel) {
                    // A null payload shows the empty layout and stops both indicators. The
                    // adapter's rows are hidden but not cleared.
                    if (response.data == null) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        return
                    }

                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE
                    val data: MutableList<AddResidentialModel.ListBean> =
                        response.data.list


                    // Page 1 replaces all rows, so a refresh or new search drops the old results.
                    // Later pages are appended.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(data)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                    } else {
                        mAdapter!!.addData(data)
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()

                    val size = mAdapter?.data!!.size
                    // A short page means nothing is left. For example, with a page size of 10,
                    // page 2 returning 4 items disables load-more and shows the footer. A full
                    // page keeps load-more on, and the next request returning 0 items then reaches
                    // this branch. pageSize is parsed with toInt here, so it must hold a numeric
                    // string.
                    if (size > 0 && data.size < mPage.pageSize.toInt()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else if (size > 0) {
                        mAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(true)
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    }

                    // The choice between the list and the empty layout depends on the adapter's
                    // total rows, not on the size of this page.
                    if (mAdapter?.data!!.isEmpty()) {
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
            })
    }

}

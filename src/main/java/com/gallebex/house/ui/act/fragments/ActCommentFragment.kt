/*
 * Shows the comment list for one activity, named by the itemId argument, with pull-to-refresh,
 * page-by-page loading and a like toggle on each comment. getData sends mPageNum. It replaces the
 * adapter's items for page 1 or appends to them for later pages. It then updates the load-more
 * state, the empty layout and the total label, and posts the total on EventBus. postData sends a
 * like toggle and, on success, updates that row in place. Each String event refreshes from page 1,
 * except the fragment's own total event, which postingTotal filters out.
 */
package com.gallebex.house.ui.act.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.ActCommentListModel
import com.gallebex.house.model.ActCommentModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.act.adapters.ActCommentsAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActCommentFragment : BaseFragment() {
    /**
     * Page of the current request; onRefresh resets it to 1, onLoadMore increments it first, and
     * failures step it back.
     */
    private var mPageNum = 1
    private val mAdapter = ActCommentsAdapter()

    /**
     * Activity id from the itemId argument, sent as aid in every list request; stays empty when
     * there are no arguments.
     */
    private var itemId = ""

    /**
     * True only while postEventToAct is inside EventBus.post, so postCommentInfo can skip the
     * fragment's own event.
     */
    private var postingTotal = false

    override fun initView(view: View?) {
        super.initView(view)

        // The guard avoids a second register, which EventBus rejects; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        val mBundle = arguments
        if (mBundle != null) {
            itemId = mBundle.getString("itemId", "")!!
        }
        initRecycleView()
        requireView().findViewById<TextView>(R.id.tv_empty).text = "暂无评论"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_act_comment
    }

    private fun initRecycleView() {
        val manager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData(itemId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(itemId)
            }
        })
        // The adapter reports the comment, its row position and its like state at click time;
        // postData uses the position to update that row.
        mAdapter.setOnLikeClickListener{ item,position,isPraise->
            postData(item.id,position,isPraise)
        }
        mPageNum = 1
        getData(itemId)

    }
    private fun getData(itemId:String) {
        val bean = PostBean()
        bean.aid = itemId
        // The page asked for; its size also decides whether more pages can be loaded
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        val observer = object : BaseObserver<ActCommentListModel>() {
            override fun onSuccess(response: ActCommentListModel) {
                val data = response.data
                // A reply without data shows the empty layout and ends both animations, leaving
                // the adapter's items as they were.
                if (data == null) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                } else {
                    // A total of 0 shows the label without a count; a total of 12 shows the label
                    // followed by 12.
                    if (response.data.pagination.total == 0){
                        requireView().findViewById<TextView>(R.id.tv_total_comment).text = "评论"
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_total_comment).text = "评论 ${response.data.pagination.total}"
                    }
                    // The same String event type also reaches this fragment's postCommentInfo.
                    postEventToAct(response.data.pagination.total)

                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    val list = data.list
                    // Page 1 replaces the list, so a refresh drops older pages; later pages are
                    // appended.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (list != null) {
                            mAdapter.addData(list)
                        }
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (list!!.size > 0) {
                        // A short page is taken as the last: with pageSize 10, 7 comments turn
                        // load-more off and set the footer flag, while 10 keep it on. An empty
                        // page counts as short.
                        if (list.size < page.pageSize) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    // Checked on the adapter's whole list, not this page, so an empty later page
                    // keeps earlier comments visible.
                    if (mAdapter.data.isEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }
            }

            override fun onFailed(state: Int, message: String?) {
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Undoes onLoadMore's increment so the next load-more asks for the failed page
                // again.
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            // Same recovery as onFailed, for a request that ended in an exception.
            override fun onException(reason: ExceptionReason) {
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum--
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).listActivityComments(bean), observer)
    }

    /**
     * commentId is sent as commentid; it is not the activity id.
     */
    private fun postData(commentId:String,position: Int,isPraise:Boolean) {
        val bean = PostBean()
        bean.commentid= commentId
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                if (response.isSuccess && response.code == 200) {
                    // Flips the row from its click-time state: liked with 5 likes becomes unliked
                    // with 4, unliked with 5 becomes liked with 6. Only a successful reply with
                    // code 200 changes the row.
                    mAdapter.data[position].isPraise = if (!isPraise) 1 else 0
                    mAdapter.data[position].praiseNum = if(isPraise) mAdapter.data[position].praiseNum -1 else  mAdapter.data[position].praiseNum +1
                    mAdapter.notifyItemChanged(position)
                }
            }

            override fun onFailed(state: Int, message: String?) {

            }

            override fun onException(reason: ExceptionReason) {
                // Only the exception path closes the loading dialog; a failed reply leaves the row
                // unchanged.
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).activityCommentPraise(bean), observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * The flag lasts for the length of post(); with ThreadMode.MAIN the subscriber runs inside
     * post() only when posting on the main thread. finally clears it even if delivery throws.
     */
    private fun postEventToAct(total: Int) {
        postingTotal = true
        try {
            EventBus.getDefault().post(total.toString())
        } finally {
            postingTotal = false
        }
    }

    /**
     * Any other String event starts an automatic refresh, which runs onRefresh and reloads page 1;
     * the aid value is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postCommentInfo(aid: String) {
        if (postingTotal) return
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}

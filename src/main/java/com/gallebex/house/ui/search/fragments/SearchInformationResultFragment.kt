/*
 * Shows news search results for a keyword passed in the fragment arguments, plus a fallback list
 * that is filled only when the search returns nothing. initView runs first and builds both lists:
 * rv_search for results and rv_search_empty for the fallback. Each gets its own NewListAdapter
 * with matching tap, report/share, like and topic handlers. initData then reads the keyword and
 * starts the request, and setAdapter fills the result list and saves the keyword to local search
 * history. When that list is empty, setAdapter shows the empty panel and loads the fallback list
 * through getLikeList.
 */
package com.gallebex.house.ui.search.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.NewListPostModel
import com.gallebex.house.model.NewListResultModel
import com.gallebex.house.model.SearchInformationHistoryBean
import com.gallebex.house.ui.Information.activity.InformationArticlesActivity
import com.gallebex.house.ui.Information.activity.VideoNewsPlayActivity
import com.gallebex.house.ui.Information.adapter.NewListAdapter
import com.gallebex.house.ui.community.CommitteeDetailsActivity
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.community.TopicListActivity
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils

import org.greenrobot.eventbus.EventBus

class SearchInformationResultFragment : BaseFragment() {
     /**
      * Adapter for rv_search. It stays null until initRecycle runs, so the !! uses in the handlers
      * depend on initView coming before any tap or response.
      */
     var mAdapter: NewListAdapter? = null
    /**
     * The search term sent with the request, and the value that setAdapter stores in history. It
     * stays "" when there are no arguments.
     */
    var keyword: String = ""
    override fun initView(view: View) {
        super.initView(view)
        // Both adapters are created here, before initData starts the request whose response goes
        // into mAdapter.
        initRecycle()
        initSearchResult()
    }

    override fun initData() {
        super.initData()
        if (arguments != null) {
            // If the arguments lack a "keyword" entry, the default "" is used.
            keyword = requireArguments()?.getString("keyword", "")!!
        }
        // The request is sent even when keyword is still "".
        getNewHouseList(keyword)
    }

    private fun initRecycle() {
        mAdapter = NewListAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_search).adapter = mAdapter
        // Taps are routed by the entry's type. Type 1 opens the article screen with docId. Type 3
        // opens committee details with the fixed item_id "2980". Any other type opens the video
        // player, passing docId and docHtmlCon as "vedioUrl".
        mAdapter!!.setOnItemClickListener { _, _, position ->
                when (mAdapter!!.data[position].type) {
                    1 -> {
                        ActivityManager.JumpActivity(activity, InformationArticlesActivity::class.java, Bundle().apply {
                            putInt("docId", mAdapter!!.data[position].docId)
                        })

                    }
                    3 -> {
                        ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, Bundle().apply {
                            putString("item_id", "2980")
                        })
                    }
                    else -> {
                        ActivityManager.JumpActivity(activity, VideoNewsPlayActivity::class.java, Bundle().apply {
                            putInt("docId", mAdapter!!.data[position].docId)
                            putString("vedioUrl", mAdapter!!.data[position].docHtmlCon)
                        })
                    }
                }
            }
        // The report/share sheet is offered only to logged-in users; when checkLogin returns
        // false, the handler returns and no sheet is shown.
        mAdapter?.setOnMoreListener { listBean: NewListResultModel.DataBean, position: Int ->
            if (!LoginUtils.checkLogin()) {
                return@setOnMoreListener
            }
            val bundle = Bundle()
            // The feedback screen gets docId as the reported item and TYPE_POSTS as the report
            // type.
            bundle.putString("itemId", listBean.docId.toString())
            bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
            showUserDialog(
                bundle,
                listBean.docId.toString(),
                listBean.docTitle,
                listBean.docHtmlCon
            )
        }
        // The adapter is passed along so that operationItem edits and refreshes the same list the
        // tap came from.
        mAdapter?.setOnOperationListener { listBean: NewListResultModel.DataBean, position: Int, isLike: Boolean ->
            operationItem(
                listBean.docId.toString(), position, isLike, mAdapter
            )
        }
        mAdapter?.setOnTopicListener { listBean: NewListResultModel.DataBean, position: Int ->
            ActivityManager.JumpActivity(activity, TopicListActivity::class.java, Bundle().apply {
                putString("item_id", listBean.topicId)
            })
        }
        mAdapter?.setOnUserInfoListener(object : NewListAdapter.OnUserInfoListener {
            // Taps on the user area are ignored; only the section tap below navigates.
            override fun onUserInfo(model: NewListResultModel.DataBean?, position: Int) {

            }

            override fun onSectionInfo(model: NewListResultModel.DataBean?, position: Int) {
                // Opens committee details for the entry's qid, converted to a String.
                ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, Bundle().apply {
                    putString("item_id", model?.qid.toString())
                })
            }
        })
    }

    /**
     * Builds the search request with channel 535, the keyword and the from offset. On success the
     * returned list is handed to setAdapter; onFailed does nothing, and onException only defers to
     * the base observer.
     */
    private fun getNewHouseList(keyword: String) {
        val bean = NewListPostModel()
        bean.channelId = 535
        bean.keyword = keyword
        bean.from = from
        val mSubscriber = object : BaseObserver<NewListResultModel>() {
            override fun onSuccess(response: NewListResultModel) {
                // Assumes the response always carries a non-null data list.
                setAdapter(response.data!!)
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
            }

            override fun onFailed(state: Int, message: String) {

            }
        }
        setDispose(mSubscriber)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getNewsList(bean), mSubscriber
        )
    }

    /**
     * Adapter for the fallback list inside the empty panel; only getLikeList puts data into it.
     */
    var resultAdapter: NewListAdapter? = null
    /**
     * Mirrors initRecycle for rv_search_empty. Every handler reads resultAdapter's own data, so a
     * tap position indexes the list that was actually tapped.
     */
    private fun initSearchResult() {
        resultAdapter = NewListAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_search_empty).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_search_empty).adapter = resultAdapter
        resultAdapter!!.setOnItemClickListener { _, _, position ->
                when (resultAdapter!!.data[position].type) {
                    1 -> {
                        ActivityManager.JumpActivity(activity, InformationArticlesActivity::class.java, Bundle().apply {
                            putInt("docId", resultAdapter!!.data[position].docId)
                        })

                    }
                    3 -> {
                        ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, Bundle().apply {
                            putString("item_id", "2980")
                        })
                    }
                    else -> {
                        ActivityManager.JumpActivity(activity, VideoNewsPlayActivity::class.java, Bundle().apply {
                            putInt("docId", resultAdapter!!.data[position].docId)
                            putString("vedioUrl", resultAdapter!!.data[position].docHtmlCon)
                        })
                    }
                }
            }
        resultAdapter?.setOnMoreListener { listBean: NewListResultModel.DataBean, position: Int ->
            if (!LoginUtils.checkLogin()) {
                return@setOnMoreListener
            }
            val bundle = Bundle()
            bundle.putString("itemId", listBean.docId.toString())
            bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
            showUserDialog(
                bundle,
                listBean.docId.toString(),
                listBean.docTitle,
                listBean.docHtmlCon
            )
        }
        resultAdapter?.setOnOperationListener { listBean: NewListResultModel.DataBean, position: Int, isLike: Boolean ->
            operationItem(
                listBean.docId.toString(), position, isLike, resultAdapter
            )
        }
        resultAdapter?.setOnTopicListener { listBean: NewListResultModel.DataBean, position: Int ->
            ActivityManager.JumpActivity(activity, TopicListActivity::class.java, Bundle().apply {
                putString("item_id", listBean.topicId)
            })
        }
        resultAdapter?.setOnUserInfoListener(object : NewListAdapter.OnUserInfoListener {
            override fun onUserInfo(model: NewListResultModel.DataBean?, position: Int) {

            }

            override fun onSectionInfo(model: NewListResultModel.DataBean?, position: Int) {
                ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, Bundle().apply {
                    putString("item_id", model?.qid.toString())
                })
            }
        })
    }

    /**
     * Paging offset sent with both list requests. Nothing in this class assigns it, so it stays 0.
     */
    var from: Long = 0
    private fun setAdapter(listBeans: MutableList<NewListResultModel.DataBean>) {
        // Stops when the fragment no longer has a view, for example when a response arrives after
        // the view is destroyed; the requireView calls below would otherwise throw.
        if (view?.findViewById<RecyclerView>(R.id.rv_search) == null) return
        requireView().findViewById<RecyclerView>(R.id.rv_search).visibility = View.VISIBLE
        mAdapter?.setList(listBeans)
        // The empty footer is enabled when fewer than a page of results came back, or none at all.
        // If LIST_PAGE were 10, then 7 results give true and 10 results give false.
        if (listBeans.size > 0) mAdapter?.footerWithEmptyEnable = listBeans.size < Constants.PARAME.LIST_PAGE
        else mAdapter?.footerWithEmptyEnable = true
        // 保存历史记录
        val info = SearchInformationHistoryBean()
        info.searchResult = keyword
        // Any stored row with the same keyword is deleted before the new row is saved, so each
        // keyword appears once in history.
        val query = ManagerFactory.getInstance().searchInformationHistoryManager
            .queryBuilderOne(info.searchResult)
        query?.let { ManagerFactory.getInstance().searchInformationHistoryManager.deleteBuilderOne(it) }
        ManagerFactory.getInstance().searchInformationHistoryManager.saveOne(info)
        // Posts the plain string "searchInformation" so that any EventBus subscriber waiting for
        // it can react to the updated history.
        EventBus.getDefault().post("searchInformation")
        // Checks the adapter's data after setList. When it is empty, the empty panel is shown and
        // the fallback request starts.
        if (mAdapter?.data?.isEmpty()!!) {
            requireView().findViewById<CoordinatorLayout>(R.id.ll_search_empty).visibility = View.VISIBLE
            getLikeList()
        }
    }

    /**
     * 猜你喜欢
     */
    private fun getLikeList() {
        // The same request as getNewHouseList but with no keyword set, so the channel's list is
        // fetched without the search term.
        val bean = NewListPostModel()
        bean.setChannelId(535)
        bean.from = from
        val mSubscriber = object : BaseObserver<NewListResultModel>() {
            override fun onSuccess(response: NewListResultModel) {
                val list = response.data
                // The list goes into resultAdapter, so the main result list stays empty while the
                // fallback fills the empty panel.
                resultAdapter?.setList(list)
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
            }

            override fun onFailed(state: Int, message: String) {

            }
        }
        setDispose(mSubscriber)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getNewsList(bean), mSubscriber
        )
    }

    /**
     * 操作点赞和取消点赞
     */
    private fun operationItem(tid: String, position: Int, isLike: Boolean, adapter: NewListAdapter?) {
        // The loading dialog is closed in onSuccess and onFailed.
        showLoadingDialog("提交中...")
        val bean = CommunityOperationPostBean()
        // The request carries only typeid "0" and the post id, with no like flag. isLike only
        // decides how the local entry changes once the call succeeds.
        bean.typeid = "0"
        bean.tid = tid
        val subscribe: BaseObserver<HouseBaseResponse> =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // isLike true means the entry was liked before the tap, so isPraise becomes
                    // "0" and zans drops by one, for example "12" to "11". Otherwise isPraise
                    // becomes "1" and "12" becomes "13".
                    if (isLike) {
                        adapter?.data?.get(position)?.setIsPraise("0")
                        adapter?.data?.get(position)?.setZans(
                            ((adapter?.data?.get(position)?.zans?.toInt()!! - 1).toString())
                        )
                    } else {
                        adapter?.data?.get(position)?.setIsPraise("1")
                        adapter?.data?.get(position)?.setZans(
                            (adapter?.data?.get(position)?.zans?.toInt()!! + 1).toString()
                        )
                    }
                    // Redraws only the changed row, so the list does not scroll or rebind.
                    adapter?.notifyItemChanged(position)
                }
            }
        setDispose(subscribe)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .postFavorite(bean), subscribe
        )
    }

    /**
     * 展示小区圈举报弹出框
     *
     * @param tid   帖子ID
     * @param title 标题
     */
    private fun showUserDialog(
        bundle: Bundle,
        tid: String,
        title: String,
        content: String
    ) {
        // Bottom sheet offering feedback, share and cancel; the shield-user entry is hidden.
        val dialog = BottomSheetDialog(requireActivity())
        val view =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_user, null)
        val tvFeedback: TextView = view.findViewById(R.id.tv_feedback)
        val cancelText: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val shieldText: TextView = view.findViewById(R.id.tv_shield_user)
        val shareText: TextView = view.findViewById(R.id.tv_share_bbs)
        shieldText.visibility = View.GONE
        // Opens the feedback screen with the bundle the caller built, then closes the sheet.
        tvFeedback.setOnClickListener {
            ActivityManager.JumpActivity(activity, CommunityFeedbackActivity::class.java, bundle)
            dialog.dismiss()
        }
        // Sharing uses the post id, title and content given by the caller.
        shareText.setOnClickListener {
            shareInfo(tid, title, content)
            dialog.dismiss()
        }
        cancelText.setOnClickListener { dialog.dismiss() }
        cancelText.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        // Makes the sheet's design_bottom_sheet container transparent so the inflated layout's own
        // background is what shows.
        val mDialogBehavior = dialog.window
        if (mDialogBehavior != null) {
            mDialogBehavior.findViewById<View?>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    /**
     * 分享资讯
     */
    private fun shareInfo(tid: String, title: String, description: String) {
        // The popup gets the link from ShareInfo.shareBBS(tid), an empty second text, and the
        // description. The title falls back to "邻里社" when it is empty.
        val builder = XPopup.Builder(mContext)
        val popup = ShareToWxPopup(
            mContext,
            ShareInfo.shareBBS(tid),
            "", if (title.isEmpty()) "邻里社" else title, description
        )
        builder.asCustom(popup as BasePopupView?).show()
    }

    /**
     * Supplies rv_search, rv_search_empty and ll_search_empty, which the methods above look up by
     * id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_information_result
    }
}

/*
 * Shows one combined search result screen with four sections (neighbourhoods, posts, users and
 * topics), all filled from a single getSearchList request built from the current keyword. initView
 * must run first: it registers with EventBus, reads the required arguments, wires the adapters and
 * then triggers the first fetch. Later fetches come from pull-to-refresh or autoRefresh, which
 * reset mPageNum to 1; a SearchCommunityEB event swaps the keyword and refreshes the same way.
 * Post rows offer like, comment and role-dependent bottom-sheet menus, whose network calls patch
 * the affected row in mThemeAdapter in place or reload the whole screen.
 */
package com.gallebex.house.ui.community

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddCommentModel
import com.gallebex.house.model.ChoiseSearchTabEB
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ReplyPostBean
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SearchListModel
import com.gallebex.house.model.SearchPostBean
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.community.adapters.SearchCommunityAdapter
import com.gallebex.house.ui.community.adapters.SearchNeighbourAdapter
import com.gallebex.house.ui.community.adapters.SearchTopicAdapter
import com.gallebex.house.ui.community.adapters.SearchUserAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllSearchCommunityFragment : BaseFragment() {
    /**
     * Filled from the "title" fragment argument in initView.
     */
    var title: String = ""
    /**
     * Read from the "keyword" argument at startup and replaced by each SearchCommunityEB event;
     * getData always receives this field, so a refresh after an event searches the new term.
     */
    var keyword: String = ""//搜索关键词
    /**
     * Holds the most recently opened comment popup so replyComment's success path can dismiss it;
     * each onComment call overwrites it.
     */
    var basePopupView: BasePopupView? = null

    /**
     * Starts true and is cleared in eventBusListener once a SearchCommunityEB arrives.
     */
    var isPost = true

    //小区
    var mQzAdapter: SearchNeighbourAdapter? = null

    //帖子
    var mThemeAdapter: SearchCommunityAdapter? = null

    //用户
    var mUserAdapter: SearchUserAdapter? = null

    //话题
    var mTopicAdapter: SearchTopicAdapter? = null

    /**
     * Page sent with each search. A value of 1 makes onSuccess replace every adapter's data; any
     * other value makes it append. Refreshes reset it to 1, and onFailed decrements it.
     */
    var mPageNum = 1

    /**
     * Each "more" link posts a ChoiseSearchTabEB carrying a fixed index for its section (neighbour
     * 1, topic 2, post 3, user 4), so whatever subscriber handles tab switching must use the same
     * numbering.
     */
    override fun initEvent() {
        super.initEvent()
        // The safe calls mean no listener is attached if the fragment's view does not exist yet,
        // so this must run after the layout is inflated.
        view?.findViewById<TextView>(R.id.tv_more_neighbour)?.setOnClickListener {
            val eb = ChoiseSearchTabEB()
            eb.position = 1
            EventBus.getDefault().post(eb)
        }
        view?.findViewById<TextView>(R.id.tv_more_topic)?.setOnClickListener {
            val eb = ChoiseSearchTabEB()
            eb.position = 2
            EventBus.getDefault().post(eb)
        }
        view?.findViewById<TextView>(R.id.tv_more_community)?.setOnClickListener {
            val eb = ChoiseSearchTabEB()
            eb.position = 3
            EventBus.getDefault().post(eb)
        }
        view?.findViewById<TextView>(R.id.tv_more_user)?.setOnClickListener {
            val eb = ChoiseSearchTabEB()
            eb.position = 4
            EventBus.getDefault().post(eb)
        }
    }

    /**
     * Order matters here: arguments are read before the refresh listener is attached, and the
     * adapters are created before the first getData, so the first response finds its adapters
     * ready.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception, if initView runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The !! means both "title" and "keyword" must be present in the arguments, or this throws
        // a NullPointerException before any data loads.
        title = arguments?.getString("title")!!
        keyword = arguments?.getString("keyword")!!
        // onRefresh fires for a user pull and also for the autoRefresh calls made elsewhere in
        // this class, so every reload passes through here and starts at page 1.
        this.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getData(keyword)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

            })
        // With load-more disabled, fetches start only from onRefresh or from the direct call
        // below.
        this.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        initRecycle()
        mPageNum = 1
        getData(keyword)
    }


    /**
     * Sets up the four lists the same way: a vertical LinearLayoutManager, a fresh adapter and a
     * 0.5dp #e6e6e6 RecyclerViewDivider. It then attaches click and action listeners to each list.
     */
    private fun initRecycle() {
        mQzAdapter = SearchNeighbourAdapter()
        view?.findViewById<RecyclerView>(R.id.rv_neighbour)?.layoutManager =
            LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_neighbour)?.adapter = mQzAdapter
        view?.findViewById<RecyclerView>(R.id.rv_neighbour)
            ?.addItemDecoration(
                RecyclerViewDivider(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.5f),
                    Color.parseColor("#e6e6e6")
                )
            )
        // A neighbourhood row opens CommitteeDetailsActivity with that row's id passed as
        // "item_id".
        mQzAdapter?.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mQzAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(
                activity,
                CommitteeDetailsActivity::class.java,
                bundle
            )
        }
        mThemeAdapter = SearchCommunityAdapter()
        view?.findViewById<RecyclerView>(R.id.rv_community)?.layoutManager =
            LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_community)?.adapter = mThemeAdapter
        view?.findViewById<RecyclerView>(R.id.rv_community)
            ?.addItemDecoration(
                RecyclerViewDivider(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.5f),
                    Color.parseColor("#e6e6e6")
                )
            )
        // A post row opens CommunityDetailsActivity, which receives both the post id and its qid.
        mThemeAdapter?.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            bundle.putString("communityItemId", mThemeAdapter?.getItem(position)?.id)
            bundle.putString("communityItemQid", mThemeAdapter?.getItem(position)?.qid)
            ActivityManager.JumpActivity(
                activity,
                CommunityDetailsActivity::class.java,
                bundle
            )
        }
        //点击更多
        mThemeAdapter?.setOnMoreListener { model, position ->
            if (!LoginUtils.checkLogin()){
                return@setOnMoreListener
            }
            // The menu depends on the user. For userType 0, the menu depends on ownership. If the
            // account's userId equals the post's uid as a string (for example "42" and uid 42),
            // the owner menu opens; otherwise the report, share and block menu opens. Every other
            // userType gets the admin menu.
            val userModel: UserModel = LoginUtils.getUser()
            if (userModel.userType == 0) {
                if (userModel.userId == model.uid.toString()) {
                    showOwnDialog(
                        model.id.toString(),
                        model.title,
                        model.content,
                        position
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("itemId", model.id.toString())
                    // This bundle is only forwarded to CommunityFeedbackActivity when the user
                    // picks feedback; it carries the post id and the post report type.
                    bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
                    showUserDialog(
                        bundle,
                        model.uid.toString(),
                        model.id.toString(),
                        model.title,
                        model.content
                    )

                }
            } else {
                // The post's current pin state (istop, converted to Int) and recommend state
                // (isgood) are passed in so the admin menu can choose labels and operation codes.
                showAdminDialog(
                    model.id.toString(),
                    model.title,
                    model.content,
                    model.istop.toInt(),
                    model.isgood,
                    position
                )
            }
        }
        // A topic tag inside a post opens TopicListActivity for that tag's topicId.
        mThemeAdapter?.setOnTopicListener { model, _ ->
            val bundle = Bundle()
            bundle.putString("item_id", model.topicId)
            ActivityManager.JumpActivity(
                activity,
                TopicListActivity::class.java,
                bundle
            )

        }
        mThemeAdapter?.setOnUserInfoListener(object :
            SearchCommunityAdapter.OnUserInfoListener {
            // The author area opens that user's profile, and the section area opens
            // CommitteeDetailsActivity for the post's qid. Both convert the id with toString().
            override fun onUserInfo(model: SearchListModel.ThemeInfoBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.uid.toString())
                ActivityManager.JumpActivity(
                    activity,
                    UserInfoActivity::class.java,
                    bundle
                )
            }

            override fun onSectionInfo(model: SearchListModel.ThemeInfoBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.qid.toString())
                ActivityManager.JumpActivity(
                    activity,
                    CommitteeDetailsActivity::class.java,
                    bundle
                )
            }

        })

        mThemeAdapter?.setOnOperationListener(object :
            SearchCommunityAdapter.OnOperationListener {
            // isLike reflects the row's current state. operationItem treats true as "already
            // liked" and decrements the count, and false as "not liked" and increments it.
            override fun onLike(model: SearchListModel.ThemeInfoBean, position: Int, isLike: Boolean) {
                operationItem(model.id.toLong(), position, isLike)
            }

            override fun onComment(model: SearchListModel.ThemeInfoBean, position: Int) {
                if (!LoginUtils.checkLogin()){
                    return
                }
                // Opens the comment popup with the current user's id and whether userType is 1.
                // When the popup finishes, replyComment runs with the post's qid and id parsed to
                // Int, so both must be non-null numeric strings.
                basePopupView = XPopup.Builder(context).asCustom(
                    AddCommentCommunityPopup(
                        context!!,
                        LoginUtils.getUser().userId,
                        LoginUtils.getUser().userType == 1,
                        AddCommentCommunityPopup.OnClickFinishListener { content, uid, images ->
                            replyComment(
                                content,
                                uid,
                                model.qid!!.toInt(),
                                model.id!!.toInt(),
                                position
                            )
                        }

                    ))
                    .show()
            }

            override fun onForward(model: SearchListModel.ThemeInfoBean?, position: Int) {

            }

            // Tapping a post image opens the same detail screen, with the same extras, as tapping
            // the row.
            override fun onItemImgClick(model: SearchListModel.ThemeInfoBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("communityItemId", model?.id)
                bundle.putString("communityItemQid", model?.qid)
                ActivityManager.JumpActivity(
                    activity,
                    CommunityDetailsActivity::class.java,
                    bundle
                )
            }

        })

        mUserAdapter = SearchUserAdapter()
        view?.findViewById<RecyclerView>(R.id.rv_user)?.layoutManager =
            LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_user)?.adapter = mUserAdapter
        view?.findViewById<RecyclerView>(R.id.rv_user)
            ?.addItemDecoration(
                RecyclerViewDivider(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.5f),
                    Color.parseColor("#e6e6e6")
                )
            )
        // A user row opens UserInfoActivity with that user's id converted to a string.
        mUserAdapter?.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mUserAdapter?.getItem(position)?.id.toString())
            ActivityManager.JumpActivity(
                activity,
                UserInfoActivity::class.java,
                bundle
            )
        }
        mTopicAdapter = SearchTopicAdapter()
        view?.findViewById<RecyclerView>(R.id.rv_topic)?.layoutManager =
            LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_topic)?.adapter = mTopicAdapter
        view?.findViewById<RecyclerView>(R.id.rv_topic)
            ?.addItemDecoration(
                RecyclerViewDivider(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.5f),
                    Color.parseColor("#e6e6e6")
                )
            )
        // A topic row opens TopicListActivity with the topic's id.
        mTopicAdapter?.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mTopicAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(
                activity,
                TopicListActivity::class.java,
                bundle
            )
        }

    }

    /**
     * One request returns all four result lists. Paging is sent as strings: current is mPageNum (1
     * becomes "1") and pageSize is fixed at "5". The type is fixed at "0".
     */
    private fun getData(keyword: String) {
        val bean = SearchPostBean()
        val pageBean = SearchPostBean.Page()
        pageBean.current = "" + mPageNum
        pageBean.pageSize = "5"
        bean.keyword = keyword
        bean.type = "0"
        bean.page = pageBean
        val observer = object : BaseObserver<SearchListModel>() {
            override fun onFailed(state: Int, message: String) {
                // The refresh or load-more indicator is closed to match the page that was
                // requested. mPageNum is then stepped back, and every section is hidden behind the
                // empty layout.
                if (mPageNum == 1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                mPageNum--
                view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_neighbour)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_community)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
            }

            override fun onSuccess(response: SearchListModel) {
                // A null data block is treated as "no results": the empty layout shows and both
                // indicators are closed, because this path does not check which one is running.
                if (response.data == null) {
                    view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.ll_neighbour)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_community)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    return
                }
                // Each info block and list is dereferenced directly, so once data is non-null the
                // response must contain all four blocks with non-null lists.
                var qzList = response.data.qzInfo.list
                var themeList = response.data.themeInfo.list
                var topicList = response.data.topicInfo.list
                var userList = response.data.userInfo.list
                // A section appears only when its list has items, and its header shows that list's
                // size. For example, three posts give "帖子 (3)". The number is the count returned
                // in this response, not a server-side total.
                if (themeList.isEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.ll_community)?.visibility = View.GONE
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll_community)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_community)?.text =
                        "帖子 (" + themeList.size + ")"
                }
                if (qzList.isEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.ll_neighbour)?.visibility = View.GONE
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll_neighbour)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_neighbour)?.text =
                        "小区 (" + qzList.size + ")"
                }
                if (topicList.isEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.GONE
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_topic)?.text =
                        "话题 (" + topicList.size + ")"
                }
                if (userList.isEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_user)?.text = "用户 (" + userList.size + ")"
                }
                // The empty layout is controlled separately from the sections. It shows only when
                // all four lists are empty and is hidden as soon as any one has items.
                if (qzList.isEmpty() && themeList.isEmpty() && topicList.isEmpty() && userList.isEmpty()) {
                    view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.ll_neighbour)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_community)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
                } else {
                    view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.GONE
                }

                // Page 1 swaps each adapter's list for the new one with setNewInstance, which
                // clears results from an earlier keyword. Later pages append with addData.
                if (mPageNum == 1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    mQzAdapter?.setNewInstance(qzList)
                    mThemeAdapter?.setNewInstance(themeList)
                    mUserAdapter?.setNewInstance(userList)
                    mTopicAdapter?.setNewInstance(topicList)
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    mQzAdapter?.addData(qzList)
                    mThemeAdapter?.addData(themeList)
                    mUserAdapter?.addData(userList)
                    mTopicAdapter?.addData(topicList)
                }
            }

            // Unlike onFailed, this path leaves mPageNum unchanged and closes both indicators.
            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_neighbour)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_community)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
        }
        // The observer is handed to setDispose before the request is subscribed.
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getSearchList(bean),
                observer
            )

    }

    /**
     * 点赞或取消点赞
     */
    private fun operationItem(tid: Long, position: Int, like: Boolean) {
        // Sends typeid "0" with the post id. The request carries no like or unlike flag, and only
        // the local update below depends on the like argument.
        showLoadingDialog("")
        val bean = CommunityOperationPostBean()
        bean.typeid = "0"
        bean.tid = tid.toString()
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // This edits the row in place without reloading. For like=true with zans "10", the
                // row becomes isPraise "0" and zans "9". zans must be a non-null numeric string,
                // or the !! and toInt() throw.
                if (like){//取消点赞
                    mThemeAdapter?.data?.get(position)?.isPraise = "0"
                    mThemeAdapter?.data?.get(position)?.zans = (mThemeAdapter?.data?.get(position)?.zans ?.toInt()!!-1 ).toString()
                }else{//点赞
                    mThemeAdapter?.data?.get(position)?.isPraise = "1"
                    mThemeAdapter?.data?.get(position)?.zans = (mThemeAdapter?.data?.get(position)?.zans ?.toInt()!!+1 ).toString()
                }
                // Redraws only the changed row, so the list scroll position is kept.
                mThemeAdapter?.notifyItemChanged(position)
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).postFavorite(bean),
                observer
            )
    }

    //拉黑
    private fun limitUser(uid: String) {
        // Blocks the given uid. On success it calls autoRefresh, which runs onRefresh and reloads
        // page 1 for the current keyword.
        showLoadingDialog("")
        val bean = PostBean()
        bean.limitUid = uid
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                ToastUtils.showShort("成功")
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).limitUser(bean),
                observer
            )

    }


    /**
     * Runs on the main thread, so touching views here is allowed. It changes the keyword, then
     * calls autoRefresh, which goes through onRefresh to getData with the new term.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {
        isPost = false
        keyword = bean.keyword
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    /**
     * Bottom-sheet menu for another user's post: share, feedback (opened with the prepared
     * bundle), block the author, or cancel. Each action closes the sheet after starting its work.
     */
    private fun showUserDialog(
        bundle: Bundle,
        uid: String,
        tid: String,
        title: String,
        content: String
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val dialogView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.dialog_bottom_community_user, null)
        val tvFeedback = dialogView.findViewById<TextView>(R.id.tv_feedback)
        val tvCancel = dialogView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvShieldUser = dialogView.findViewById<TextView>(R.id.tv_shield_user)
        val tvShare = dialogView.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            //分享
            shareInfo(tid, title, content)
            dialog.dismiss()
        }
        tvFeedback.setOnClickListener {
            //建议反馈
            ActivityManager.JumpActivity(
                activity, CommunityFeedbackActivity::class.java,
                bundle
            )
            dialog.dismiss()
        }

        tvShieldUser.setOnClickListener {
            //拉黑
            limitUser(uid)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The design_bottom_sheet container is looked up only after setContentView so it can be
        // found. Making its background transparent lets the inflated layout's own background show.
        dialog.setContentView(dialogView)
        val window = dialog.window
        window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Owner menu: share, edit in EditCommunityActivity, or delete. Delete sends operation "1"
     * through postData, and on success that removes the row at this position.
     */
    private fun showOwnDialog(tid: String, title: String, content: String, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        val dialogView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.dialog_bottom_community_own, null)
        val tvCancel = dialogView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvEdit = dialogView.findViewById<TextView>(R.id.tv_edit)
        val tvDelete = dialogView.findViewById<TextView>(R.id.tv_delete)
        val tvShare = dialogView.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            //分享
            shareInfo(tid, title, content)
            dialog.dismiss()
        }
        tvEdit.setOnClickListener {
            //编辑
            val bundle = Bundle()
            bundle.putString("item_id", tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvDelete.setOnClickListener {
            //删除
            postData(tid, "1", position)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        val window = dialog.window
        window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Admin menu. The top and good flags choose both each label and the operation code sent. For
     * example, top=1 shows "取消置顶" and sends "6", while good=0 shows "推荐" and sends "3".
     */
    private fun showAdminDialog(
        tid: String,
        title: String,
        content: String,
        top: Int,
        good: Int,
        position: Int
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val dialogView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.dialog_bottom_community_admin, null)
        val tvTop = dialogView.findViewById<TextView>(R.id.tv_top)
        val tvRecommend = dialogView.findViewById<TextView>(R.id.tv_recommend)
        val tvCancel = dialogView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvEdit = dialogView.findViewById<TextView>(R.id.tv_edit)
        val tvShield = dialogView.findViewById<TextView>(R.id.tv_shield)
        val tvShare = dialogView.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            //分享
            shareInfo(tid, title, content)
            dialog.dismiss()
        }

        if (top == 0) {
            tvTop.text = "置顶"
        } else {
            tvTop.text = "取消置顶"
        }
        tvTop.setOnClickListener {
            //置顶
            postData(tid, if (top == 0) "5" else "6", position)
            dialog.dismiss()
        }
        tvRecommend.setOnClickListener {
            //推荐
            postData(tid, if (good == 0) "3" else "4", position)
            dialog.dismiss()
        }
        if (good == 0) {
            tvRecommend.text = "推荐"
        } else {
            tvRecommend.text = "取消推荐"
        }
        tvEdit.setOnClickListener {
            //编辑
            val bundle = Bundle()
            bundle.putString("item_id", tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            dialog.dismiss()
        }
        // Sends the same code "1" as the owner's delete, so success removes the row locally.
        tvShield.setOnClickListener {
            //屏蔽
            postData(tid, "1", position)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        val window = dialog.window
        window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }


    /**
     * Sends tid and typeId to postManageOperation, and the success handling depends on the code.
     * "1" removes the row, "5" and "6" reload the whole list, and "3" and "4" set isgood to 1 or 0
     * and redraw the row. position is the index captured when the menu opened.
     */
    private fun postData(tid: String, typeId: String, position: Int) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.tid = tid
        bean.typeid = typeId
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (typeId.toInt() == 1) {
                    ToastUtils.showShort("屏蔽成功")
                    mThemeAdapter?.removeAt(position)
                } else {

                    if (typeId.toInt() == 5 || typeId.toInt() == 6) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                    } else if (typeId.toInt() == 3) {
                        mThemeAdapter?.data!![position].setIsgood(1)
                        mThemeAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("推荐成功")
                    } else if (typeId.toInt() == 4) {
                        mThemeAdapter?.data!![position].setIsgood(0)
                        mThemeAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("取消推荐成功")
                    }

                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).postManageOperation(bean),
                observer
            )

    }

    /**
     * Unregisters the EventBus subscription made in initView, so events no longer reach this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Supplies the layout that holds refreshLayout, the four section containers and their lists,
     * and the empty-data view.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_all
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(addCommentModel: AddCommentModel) {

    }

    /**
     * uid is parsed with toInt(), so it must be numeric. On success the comment popup is closed
     * and the row's reply count goes up by one (for example "4" becomes "5"), without a reload.
     */
    private fun replyComment(content: String, uid: String, qid: Int, tid: Int, position: Int) {
        showLoadingDialog("")
        val bean = ReplyPostBean()
        bean.uid = uid.toInt()
        bean.content = content
        bean.qid = qid
        bean.tid = tid
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (basePopupView != null) {
                    basePopupView!!.dismiss()
                }
                mThemeAdapter?.getItem(position)
                    ?.setReplys((mThemeAdapter?.getItem(position)?.replys!!.toInt() + 1).toString())
                mThemeAdapter?.notifyItemChanged(position)
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).postComment(bean),
                observer
            )

    }

    /**
     * The share popup is built with a link from ShareInfo.shareBBS for the post id. An empty title
     * is replaced with "邻里社", and the description is the post content.
     */
    private fun shareInfo(tid: String, title: String, description: String) {
        XPopup.Builder(mContext)
            .asCustom(ShareToWxPopup(mContext, ShareInfo.shareBBS(tid), "", if (title.isEmpty()) "邻里社" else title, description))
            .show()
    }

}

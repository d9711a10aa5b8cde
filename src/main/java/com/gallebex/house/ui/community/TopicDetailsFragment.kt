/*
 * Shows a paged list of community posts for one topic and reacts to actions on each post. initView
 * reads the topic id, person flag and type from arguments. initRecycleView then loads page 1 and
 * connects the TopicListAdapter callbacks to the SmartRefreshLayout. mPageNum is shared state:
 * refresh resets it to 1, load-more increments it, and getList's callbacks read it to decide
 * whether to replace the rows or append to them. Row actions send a request and, on success,
 * either patch the adapter item at the captured position and notify it, or call autoRefresh to
 * reload from page 1. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.gallebex.house.ui.community

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.CommunityTitlesModel
import com.gallebex.house.model.CommunityTitlesPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ReplyPostBean
import com.gallebex.house.ui.community.adapters.TopicListAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicDetailsFragment : BaseFragment() {
    /**
     * Created in initView before initRecycleView runs, so every later access dereferences it with
     * !!; nothing here may use it before initView.
     */
    var mAdapter: TopicListAdapter? = null
    /**
     * One-based page index sent as page.current. Refresh sets it to 1, load-more increments it
     * before the request, and a failed request decrements it so the next load-more asks for the
     * same page again.
     */
    var mPageNum = 1
    /**
     * Copied from the "topicId" argument and sent as bean.topicId on every list request.
     */
    var topicId: String = ""
    /**
     * Defaults to "0" when there are no arguments; otherwise taken from the "person" argument and
     * sent as isPerson.
     */
    var person = "0"
    /**
     * Only compared against the literal "最新" in getList to pick orderBy; any other value,
     * including the empty default, produces "comm".
     */
    var type: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_topic_detail
    }

    override fun initView(view: View?) {
        super.initView(view)
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // When arguments is null, all three fields keep their defaults. When the bundle lacks any
        // of these keys, the !! assertions throw, so callers must supply all three.
        arguments?.let {
            topicId = it.getString("topicId")!!
            person = it.getString("person")!!
            type = it.getString("type")!!
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        // Must be assigned before initRecycleView, which installs listeners on it and attaches it
        // to the RecyclerView.
        mAdapter = TopicListAdapter()
        initRecycleView() //添加数据
    }

    /**
     * 初始化recycle和adapter
     */
    private fun initRecycleView() {
        // Starting at 1 makes the first getList response go through setNewInstance and
        // finishRefresh instead of appending.
        mPageNum = 1
        getList()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Adds an 8dp divider in #F1F2F5 between rows. Each call adds another decoration, so this
        // method runs once, from initView.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(
            mContext,
            LinearLayoutManager.HORIZONTAL,
            SizeUtils.dp2px(8f),
            Color.parseColor("#F1F2F5")
        ))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request; getList's onFailed decrements it again if
                    // the page fails to load.
                    mPageNum++
                    getList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the response replace all rows. This path is also
                    // reached through autoRefresh after limitUser and pin changes.
                    mPageNum = 1
                    getList()
                }
            })
        //头部决定菜单
        mAdapter!!.setOnMoreListener { bean: CommunityTitlesModel.ListBean, pos: Int ->
            //是否登入，登入后，是否自己
            if (!LoginUtils.checkLogin()) return@setOnMoreListener
            // userType 0 picks between the author menu and the other-user menu. Any other userType
            // gets the showAdminDialog menu with recommend and top toggles.
            val loginUser = LoginUtils.getUser()
            if (loginUser.userType == 0) {
                // The comparison is done on strings, so bean.uid is converted with toString before
                // it is compared with the logged-in userId.
                if (loginUser.userId == bean.uid.toString()) {
                    showOwnDialog(bean.id.toString(), bean.title, bean.content, pos)
                } else {
                    // This bundle is only used when the feedback entry is tapped. It tells
                    // CommunityFeedbackActivity which post is reported and with which report type.
                    val bundle = Bundle()
                    bundle.putString("itemId", bean.id.toString())
                    bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
                    showUserDialog(bundle, bean.uid.toString(), bean.id.toString(), bean.title, bean.content)
                }
            } else {
                showAdminDialog(
                    bean.id.toString(),
                    bean.title,
                    bean.content,
                    bean.istop,
                    bean.isgood,
                    pos
                )
            }
        }
        mAdapter!!.setOnOperationListener(object : TopicListAdapter.OnOperationListener {
            override fun onLike(model: CommunityTitlesModel.ListBean, position: Int, isLike: Boolean) {
                // isLike is the row's current state. operationItem flips it after the server
                // confirms.
                operationItem(model.id, position, isLike)
            }

            override fun onComment(model: CommunityTitlesModel.ListBean?, position: Int) {
                if (!LoginUtils.checkLogin()) return
                run {
                    // The popup is kept in basePopupView so that replyComment can dismiss it once
                    // the comment is accepted. qid and id are converted to Int for ReplyPostBean,
                    // and a null model makes the qid!! assertion throw.
                    basePopupView =
                        XPopup.Builder(context).asCustom(AddCommentCommunityPopup(context!!,
                            LoginUtils.getUser().userId,
                            LoginUtils.getUser().userType == 1,
                            AddCommentCommunityPopup.OnClickFinishListener { commentInfo, uid, _ ->
                                replyComment(commentInfo!!,
                                    uid,
                                    model?.qid!!.toInt(),
                                    model.id.toInt(), position)
                            })).show()
                }
            }

            override fun onForward(model: CommunityTitlesModel.ListBean?, position: Int) {
            }

            override fun onItemImgClick(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                // When getItem returns null, Kotlin's toString on the nullable chain yields the
                // text "null" rather than throwing.
                bundle.putString("communityItemId", mAdapter?.getItem(position)?.id.toString())
                bundle.putString("communityItemQid", mAdapter?.getItem(position)?.qid.toString())
                ActivityManager.JumpActivity(activity, CommunityDetailsActivity::class.java,
                    bundle)
            }
        })
        mAdapter!!.setOnTopicListener { model: CommunityTitlesModel.ListBean, position: Int -> }
        //跳转社区或者个人
        mAdapter!!.setOnUserInfoListener(object : TopicListAdapter.OnUserInfoListener {
            // Opens the author's profile. UserInfoActivity receives the post's uid under
            // "item_id".
            override fun onUserInfo(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.uid.toString())
                ActivityManager.JumpActivity(activity, UserInfoActivity::class.java, bundle)
            }

            // Opens the section the post belongs to. CommitteeDetailsActivity receives the post's
            // qid under "item_id".
            override fun onSectionInfo(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.qid.toString())
                ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java,
                    bundle)
            }
        })
        // A tap on the row opens the same details screen with the same two extras as the image
        // tap.
        mAdapter!!.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val bundle = Bundle()
            bundle.putString("communityItemId", mAdapter?.getItem(position)?.id.toString())
            bundle.putString("communityItemQid",
                mAdapter?.getItem(position)?.qid.toString())
            ActivityManager.JumpActivity(activity,
                CommunityDetailsActivity::class.java, bundle)
        }
    }

    /**
     * Builds the request for page mPageNum and subscribes an observer. The observer fills or
     * extends the adapter, stops the refresh and load-more spinners, and toggles between the list
     * and the empty layout.
     */
    private fun getList() {
        val bean = CommunityTitlesPostBean()
        val page = CommunityTitlesPostBean.Page()
        // The API takes the page number and page size as strings, so page 3, for example, goes out
        // as "3".
        page.current = "" + mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        // Keyword, coordinates and typeId are fixed values. The only filters that vary are
        // topicId, isPerson and orderBy.
        bean.keyword = ""
        bean.lat = ""
        bean.lng = ""
        bean.topicId = topicId
        // If type is "最新", orderBy is empty; for any other type it is "comm".
        bean.orderBy = if (type == "最新") "" else "comm"
        bean.isPerson = person
        bean.typeId = "0"
        bean.page = page
        val observer: BaseObserver<CommunityTitlesModel> = object : BaseObserver<CommunityTitlesModel>() {
            override fun onFailed(state: Int, message: String?) {
                // The refresh spinner is only active for page 1, but finishLoadMore is called in
                // every case so neither indicator stays spinning.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // This keeps the page counter on the last page that loaded. A failed load of page
                // 3 leaves 2, so the next load-more asks for 3 again. A failed first load leaves
                // 0, and the next load-more becomes 1.
                mPageNum--
                if (mAdapter!!.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: CommunityTitlesModel) {
                // A response with null data is treated as empty. It shows the empty layout even if
                // earlier pages are on screen, stops both spinners, and returns before the paging
                // logic runs.
                if (response.data != null) requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }

                val mList = response.data?.list
                if (mPageNum == 1) {
                    // Page 1 replaces the whole list, so a refresh drops rows that came from older
                    // pages.
                    mAdapter!!.setNewInstance(mList)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (mList != null) {
                        mAdapter!!.addData(mList)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // mList is asserted non-null here, so a non-null data must also carry a list.
                if (mList!!.size > 0) {
                    // A page shorter than pageSize is treated as the last one. For example, with a
                    // page size of 10, a page of 7 rows disables load-more and enables the footer,
                    // while exactly 10 rows keeps load-more on.
                    if (mList.size < page.pageSize!!.toInt()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter!!.footerWithEmptyEnable = true
                    } else {
                        mAdapter!!.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // An empty page also ends paging.
                    mAdapter!!.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // The decision uses the adapter's full data rather than only this page, so an
                // empty later page still leaves earlier rows visible.
                if (mAdapter!!.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(
                AppApi::class.java).getCommunityTitles(bean),
                observer)
    }

    /**
     * 关闭用户权限
     *
     * @param id
     */
    private fun limitUser(id: String?) {
        // Sends the user id to limitUser. On success it calls autoRefresh, which triggers
        // onRefresh and reloads from page 1. On failure it only shows a toast.
        showLoadingDialog("")
        val bean = PostBean()
        bean.limitUid = (id)
        val observer: BaseObserver<HouseBaseResponse> = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                ToastUtils.showShort("成功")
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(
                AppApi::class.java).limitUser(bean),
                observer)
    }

    /**
     * Bottom-sheet menu for a post by another user. Shield passes the author's uid to limitUser,
     * not the post id. Feedback forwards the bundle the caller prepared. Each action dismisses the
     * sheet after starting its work.
     */
    private fun showUserDialog(
        bundle: Bundle,
        uid: String,
        tid: String,
        title: String,
        description: String,
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_user, null)
        val tvFeedback = view.findViewById<TextView>(R.id.tv_feedback)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvShield = view.findViewById<TextView>(R.id.tv_shield_user)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title, description)
            dialog.dismiss()
        }
        tvFeedback.setOnClickListener {
            ActivityManager.JumpActivity(activity,
                CommunityFeedbackActivity::class.java,
                bundle)
            dialog.dismiss()
        }
        tvShield.setOnClickListener {
            limitUser(uid)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window: Window? = dialog.window
        if (window != null) {
            // design_bottom_sheet is the Material container around the content. Making it
            // transparent lets the inflated layout's own background show.
            val bottomSheet =
                window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    /**
     * Menu for the viewer's own post. Delete calls postData with "1", and on success that removes
     * the row at pos. Edit opens EditCommunityActivity with the post id under "item_id".
     */
    private fun showOwnDialog(
        tid: String,
        title: String,
        description: String,
        pos: Int,
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_own, null)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title, description)
            dialog.dismiss()
        }
        tvEdit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id", tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvDelete.setOnClickListener {
            postData(tid, "1", pos)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window: Window? = dialog.window
        if (window != null) {
            val bottomSheet =
                window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    /**
     * The labels and the codes sent are chosen from istop and isgood as they were when the menu
     * opened. Recommend sends "3" when isgood is 0 and "4" otherwise. Top sends "5" when istop is
     * 0 and "6" otherwise.
     */
    private fun showAdminDialog(
        tid: String,
        title: String,
        description: String,
        istop: Int,
        isgood: Int,
        pos: Int,
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_admin, null)
        val tvRecommend = view.findViewById<TextView>(R.id.tv_recommend)
        val tvTop = view.findViewById<TextView>(R.id.tv_top)
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        val tvShield = view.findViewById<TextView>(R.id.tv_shield)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title, description)
            dialog.dismiss()
        }
        tvRecommend.setOnClickListener {
            postData(tid, if (isgood == 0) "3" else "4", pos)
            dialog.dismiss()
        }
        // postData's success handler writes the new isgood back into the adapter item, so the next
        // time this menu opens the label is correct without a reload.
        if (isgood == 0) {
            tvRecommend.text = "推荐"
        } else {
            tvRecommend.text = "取消推荐"
        }
        if (istop == 0) {
            tvTop.text = "置顶"
        } else {
            tvTop.text = "取消置顶"
        }
        // Codes "5" and "6" are followed by an autoRefresh in postData, so the new istop arrives
        // with the reloaded page.
        tvTop.setOnClickListener {
            postData(tid, if (istop == 0) "5" else "6", pos)
            dialog.dismiss()
        }
        tvEdit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id", tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvShield.setOnClickListener {
            // Uses the same code as the author's delete, so success removes the row at pos.
            postData(tid, "1", pos)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window: Window? = dialog.window
        if (window != null) {
            val bottomSheet =
                window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    //1屏蔽，3推荐
    private fun postData(tid: String, typeid: String, pos: Int) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.tid = (tid)
        bean.typeid = (typeid)
        val observer: BaseObserver<HouseBaseResponse> = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // Codes: "1" removes the row, "3" sets isgood to 1, "4" sets it to 0, and "5" and
                // "6" reload the list. Any other code only closes the loading dialog. pos was
                // captured when the menu opened, so it assumes the list has not changed since.
                when (typeid.toInt()) {
                    1 -> {
                        ToastUtils.showShort("屏蔽成功")
                        mAdapter!!.removeAt(pos)
                    }
                    5, 6 -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                    3 -> {
                        mAdapter!!.data[pos]!!.isgood = 1
                        mAdapter!!.notifyItemChanged(pos)
                        ToastUtils.showShort("推荐成功")
                    }
                    4 -> {
                        mAdapter!!.data[pos]!!.isgood = 0
                        mAdapter!!.notifyItemChanged(pos)
                        ToastUtils.showShort("取消推荐成功")
                    }
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(
                AppApi::class.java).postManageOperation(bean),
                observer)
    }

    /**
     * The like toggle always sends typeid "0". The local state changes only after the server
     * succeeds; a failure just closes the loading dialog.
     */
    private fun operationItem(tid: Long, pos: Int, isLike: Boolean) {
        showLoadingDialog("")
        val bean = CommunityOperationPostBean()
        bean.typeid = ("0")
        bean.tid = (tid.toString())
        val observer: BaseObserver<HouseBaseResponse> = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (isLike) {
                    // The row was liked, so it becomes unliked and the count drops, e.g. zans "12"
                    // becomes "11". The opposite branch sets "1" and adds one.
                    mAdapter!!.data[pos]?.isPraise = "0"
                    if (mAdapter!!.data[pos] != null) {
                        mAdapter!!.data[pos]?.zans =
                            (mAdapter!!.data[pos]?.zans?.toInt()!! - 1).toString()
                    }
                } else {
                    mAdapter!!.data[pos]?.isPraise = "1"
                    if (mAdapter!!.data[pos] != null) {
                        mAdapter!!.data[pos]?.zans =
                            (mAdapter!!.data[pos]?.zans?.toInt()!! + 1).toString()
                    }
                }
                mAdapter!!.notifyItemChanged(pos)
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(
                AppApi::class.java).postFavorite(bean),
                observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(addCommentModel: AddCommentModel) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens in initView, so this is where it is undone. The isRegistered guard
        // avoids an error if it was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Assigned in onComment and dismissed by replyComment on success. A failed reply leaves the
     * popup open so the text can be sent again.
     */
    var basePopupView: BasePopupView? = null
    /**
     * The uid string from the popup is parsed with toInt, so it must be numeric. On success the
     * reply count of the item at position goes up by one, e.g. "3" becomes "4", and only that row
     * is redrawn.
     */
    private fun replyComment(content: String, uid: String, qid: Int, tid: Int, position: Int) {
        showLoadingDialog("")
        val bean = ReplyPostBean()
        bean.uid = (uid.toInt())
        bean.content = (content)
        bean.qid = (qid)
        bean.tid = (tid)
        val observer: BaseObserver<HouseBaseResponse> = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                basePopupView?.dismiss()
                if (mAdapter!!.getItem(position) != null) mAdapter!!.getItem(position)
                    ?.setReplys((mAdapter!!.getItem(position)!!.replys.toInt() + 1).toString())
                mAdapter!!.notifyItemChanged(position)
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(
                AppApi::class.java).postComment(bean),
                observer)
    }

    /**
     * The share link comes from ShareInfo.shareBBS with the post id. An empty title is replaced by
     * "邻里社", and the description is passed through unchanged.
     */
    private fun shareInfo(tid: String, title: String, description: String) {
        val builder = XPopup.Builder(mContext)
        val shareToWxPopup = ShareToWxPopup(mContext,
            ShareInfo.shareBBS(tid),
            "",
            if (title.isEmpty()) "邻里社" else title,
            description)
        builder.asCustom(shareToWxPopup).show()
    }
}

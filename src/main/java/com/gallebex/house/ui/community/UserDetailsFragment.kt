/*
 * Shows one user's community posts as a paged list with pull-to-refresh and load-more, and lets
 * the viewer act on each post. The fragment arguments fix the query, and getList fetches page
 * mPageNum, then either replaces or appends the adapter data and toggles the empty layout. The
 * refresh listener resets or advances mPageNum before each fetch. Per-post menus are bottom sheets
 * chosen by the logged-in user's type, and their buttons call postData, limitUser, shareInfo or
 * open other screens. Like and reply results patch the row at the given adapter position and call
 * notifyItemChanged; moderation results either patch, remove the row or reload the list.
 */
package com.gallebex.house.ui.community

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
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

/**
 * Fragment backed by fragment_topic_detail. Every view lookup uses !!, so the layout must contain
 * each id this class reads.
 */
class UserDetailsFragment : BaseFragment() {
    /**
     * One-based page index sent to the server. It is reset to 1 on refresh, incremented on
     * load-more and decremented when a request fails.
     */
    var mPageNum = 1
    var mAdapter: TopicListAdapter? = null
    /**
     * Holds the comment popup so that a successful reply can dismiss it.
     */
    var basePopupView: BasePopupView? = null
    /**
     * The person, uid and isGood defaults are always overwritten in initView from the fragment
     * arguments. Those values become isPerson, uuid and isGood in every list request.
     */
    var person: String = "0"
    var uid: String = ""
    /**
     * Besides filtering the query, the value "1" selects the empty-state text shown in initView.
     */
    var isGood: String = "1"

    override fun initView(view: View) {
        super.initView(view)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // All three arguments are required: a missing key makes !! throw while the view is being
        // set up.
        person = arguments?.getString("person")!!
        uid = arguments?.getString("uid")!!
        isGood = arguments?.getString("isGood")!!
        initRecycleView()
        // Fills the shared empty-state layout, which getList shows whenever the adapter ends up
        // with no rows.
        this.view?.findViewById<ImageView>(R.id.iv_empty)!!
            .setImageResource(R.drawable.dynamic_default_illustration)
        // The empty text depends on isGood: "1" gets the first message and any other value gets
        // the second.
        if (isGood == "1") this.view?.findViewById<TextView>(R.id.tv_empty)!!.text = "还没有精选动态哦"
        else this.view?.findViewById<TextView>(R.id.tv_empty)!!.text = "还没发布动态哦"
    }

    /**
     * Fires the first page request, then wires the list, the divider, the refresh callbacks and
     * every adapter listener.
     */
    private fun initRecycleView() {
        mPageNum = 1
        getList()
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            LinearLayoutManager(activity)
        mAdapter = TopicListAdapter()
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mAdapter
        // Adds an 8dp light-grey divider between rows. The size is converted to pixels by
        // SizeUtils.dp2px.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(8.0f),
                Color.parseColor("#F1F2F5")
            )
        )
        // Both callbacks share getList and differ only in how they move mPageNum. getList decides
        // between replacing and appending by checking whether mPageNum equals 1.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // For example, from page 2 this requests page 3, and a success appends the
                    // result. A failure decrements the page back to 2.
                    mPageNum++
                    getList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getList()
                }
            })

        // Returns early when checkLogin fails, so the menus below always have a logged-in user to
        // compare against.
        mAdapter?.setOnMoreListener { bean, pos ->
            if (!LoginUtils.checkLogin()) return@setOnMoreListener
            val loginUserInfoBean = LoginUtils.getUser()

            // userType 0 gets the owner or other-user menu. Any other type gets the admin menu,
            // which carries the post's current top and good flags.
            if (loginUserInfoBean.userType == 0) {
                // Ownership is a string comparison of the logged-in userId with the post's uid
                // converted to text.
                if (loginUserInfoBean.userId == bean.uid.toString()) { //自己发布的
                    showOwnDialog(bean.id.toString(), bean.title, bean.content, pos)
                } else {
                    // This bundle goes unchanged to CommunityFeedbackActivity when the report
                    // entry is tapped. It carries the post id and the posts report type.
                    val bundle = Bundle()
                    bundle.putString("itemId", bean.id.toString())
                    bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
                    showUserDialog(
                        bundle,
                        bean.uid.toString(),
                        bean.id.toString(),
                        bean.title,
                        bean.content
                    )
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

        mAdapter?.setOnOperationListener(object : TopicListAdapter.OnOperationListener {
            // isLike is the row's current state, so operationItem uses it to choose whether to
            // decrement or increment the count.
            override fun onLike(model: CommunityTitlesModel.ListBean, position: Int, isLike: Boolean) {
                operationItem(model.id, position, isLike)
            }

            override fun onItemImgClick(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                // If model is null, the safe call still yields the text "null", because Kotlin's
                // toString on a null receiver returns "null".
                bundle.putString("communityItemId", model?.id.toString())
                bundle.putString("communityItemQid", model?.qid.toString())
                ActivityManager.JumpActivity(activity, CommunityDetailsActivity::class.java, bundle)
            }

            override fun onComment(model: CommunityTitlesModel.ListBean?, position: Int) {
                if (!LoginUtils.checkLogin()) return
                // The popup learns whether the user has userType 1. Its callback forwards the
                // entered content and the uid to replyComment, using the row's qid and id as ints.
                // The toUid value goes unused.
                basePopupView =
                    XPopup.Builder(context)
                        .asCustom(AddCommentCommunityPopup(context!!, LoginUtils.getUser().userId,
                            LoginUtils.getUser().userType==1,
                            AddCommentCommunityPopup.OnClickFinishListener { content, uid, toUid ->
                                replyComment(content!!, uid, model?.qid!!.toInt(), model.id.toInt(), position)
                            }))
                        .show()
            }

            override fun onForward(model: CommunityTitlesModel.ListBean?, position: Int) {
            }
        })

        // Opens TopicListActivity with the post's topicId under item_id.
        mAdapter?.setOnTopicListener { bean, position ->
            var bundle = Bundle()
            bundle.putString("item_id", bean.topicId)
            ActivityManager.JumpActivity(activity, TopicListActivity::class.java, bundle)
        }

        // Both profile callbacks reuse the item_id key. The user link passes the post's uid, and
        // the section link passes its qid.
        mAdapter?.setOnUserInfoListener(object : TopicListAdapter.OnUserInfoListener {
            override fun onUserInfo(
                model: CommunityTitlesModel.ListBean?,
                position: Int
            ) {
                var bundle = Bundle()
                bundle.putString("item_id", model?.uid.toString())
                ActivityManager.JumpActivity(activity, UserInfoActivity::class.java, bundle)
            }

            override fun onSectionInfo(
                model: CommunityTitlesModel.ListBean?,
                position: Int
            ) {
                var bundle = Bundle()
                bundle.putString("item_id", model?.qid.toString())
                ActivityManager.JumpActivity(activity, CommitteeDetailsActivity::class.java, bundle)
            }
        })
        // A tap on a row opens the same details screen as an image tap. The ids are read through
        // getItem(position).
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("communityItemId",  mAdapter?.getItem(position)?.id.toString())
            bundle.putString("communityItemQid",  mAdapter?.getItem(position)?.qid.toString())
            ActivityManager.JumpActivity(activity, CommunityDetailsActivity::class.java, bundle)
        }
    }

    /**
     * Builds the list request for page mPageNum and subscribes an observer that updates the
     * refresh state, the adapter and the empty layout.
     */
    private fun getList() {
        val postBean = CommunityTitlesPostBean()
        val page = CommunityTitlesPostBean.Page()
        // The page number and page size travel as strings; pageSize is parsed back to an int below
        // to detect the last page.
        page.current = mPageNum.toString() + ""
        page.pageSize = Constants.PARAME.LIST_NUM
        // Keyword, location, section and sort are sent as empty strings, and typeId as "0". Only
        // the person, uid and isGood fields vary between fragments.
        postBean.keyword = ""
        postBean.lat = ""
        postBean.lng = ""
        postBean.qid = ""
        postBean.orderBy = ""
        postBean.isPerson = person
        postBean.typeId = "0"
        postBean.uuid = uid
        postBean.isGood = isGood
        postBean.page = page
        val observer: BaseObserver<CommunityTitlesModel> =
            object : BaseObserver<CommunityTitlesModel>() {
                override fun onSuccess(response: CommunityTitlesModel) {
                    // A null data body is treated as empty whatever page was asked for. The method
                    // shows the empty layout, stops both spinners and returns before touching the
                    // adapter.
                    if (response.data == null) {
                        view?.findViewById<View>(R.id.not_pub_data_layout)!!.visibility = View.VISIBLE
                        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                        return
                    } else {
                        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.VISIBLE
                    }
                    val list: MutableList<CommunityTitlesModel.ListBean>? = response.data?.list
                    // Page 1 replaces the whole adapter list and ends the refresh spinner. Later
                    // pages append, and a null list on a later page leaves the data unchanged.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(list)
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                            .finishRefresh()
                    } else {
                        if (list != null) mAdapter!!.addData(list)
                    }
                    // The load-more spinner is stopped on every success, including page 1, so
                    // neither spinner stays running.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                        .finishLoadMore()
                    // A page shorter than pageSize is taken as the last one. For a page size of
                    // 10, getting 7 rows turns off load-more and enables the footer while empty.
                    // Getting 10 rows keeps load-more on, and an empty or null list turns it off.
                    if ((list?.size ?: 0) > 0) {
                        if (list!!.size < page.pageSize.toInt()) {
                            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                                .setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                                .setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                            .setEnableLoadMore(false)
                    }
                    // Visibility depends on the adapter's whole data set, not on this page. An
                    // empty later page therefore still shows the rows that were already loaded.
                    if (mAdapter?.data?.isEmpty()!!) {
                        view?.findViewById<View>(R.id.not_pub_data_layout)!!.visibility =
                            View.VISIBLE
                        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.GONE
                    }
                    else {
                        view?.findViewById<View>(R.id.not_pub_data_layout)!!.visibility =
                            View.GONE
                        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility =
                            View.VISIBLE
                    }

                }

                // Ends the spinners first so the UI is not left loading. The page counter is then
                // stepped back so the next load-more asks for the same page again.
                override fun onFailed(state: Int, message: String?) {
                    if (mPageNum == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                    // Trace: a failure on page 3 leaves 2 and returns early. A failure on page 1
                    // leaves 0, falls through and shows the empty layout; the next refresh sets
                    // the counter back to 1.
                    mPageNum--
                    if (mPageNum > 0) return
                    view?.findViewById<View>(R.id.not_pub_data_layout)!!.visibility = View.VISIBLE
                    view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
                }
            }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService
                    .createService(AppApi::class.java).getCommunityTitles(postBean), observer
            )
    }


    /**
     * Sends the uid as limitUid, shows a toast for the outcome and closes the loading dialog on
     * either path.
     */
    private fun limitUser(uid: String) {
        showLoadingDialog("")
        val data = PostBean()
        data.limitUid = uid
        val observer: BaseObserver<HouseBaseResponse> =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort("成功")
                    // On success the list is reloaded through the refresh layout so that the
                    // change shows up.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("失败")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService
                    .createService(AppApi::class.java).limitUser(data), observer
            )
    }

    /**
     * @param tid 帖子id
     */
    private fun showUserDialog(bundle: Bundle, uid: String, tid: String, title: String,content: String) {
        // Menu for a post by another user. It offers share, report, limiting the author and
        // cancel, and each action dismisses the sheet after it starts.
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        // The view is inflated without a parent because the dialog supplies the container through
        // setContentView.
        @SuppressLint("InflateParams") val bottomSheetView =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.dialog_bottom_community_user,
                null
            )
        val tv_aboutPlaque = bottomSheetView.findViewById<TextView>(R.id.tv_aboutPlaque)!!
        val tv_cancel = bottomSheetView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)!!
        val tv_limitID = bottomSheetView.findViewById<TextView>(R.id.tv_shield_user)!!
        val tv_share = bottomSheetView.findViewById<TextView>(R.id.tv_share)!!
        tv_share.setOnClickListener { v ->
            shareInfo(tid,title,content)
            bottomSheetDialog.dismiss()
        }
        tv_aboutPlaque.setOnClickListener { v ->
            ActivityManager.JumpActivity(activity, CommunityFeedbackActivity::class.java, bundle)
            bottomSheetDialog.dismiss()
        }

        // Passes the post author's uid, not the post id, to limitUser.
        tv_limitID.setOnClickListener { v ->
            limitUser(uid)
            bottomSheetDialog.dismiss()
        }
        tv_cancel.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        tv_cancel.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(bottomSheetView)
        val window: Window? = bottomSheetDialog.getWindow()
        if (window != null) {
            // Clears the background of the sheet container so the inflated layout's own background
            // is the one shown.
            val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        bottomSheetDialog.show()
    }


    /**
     * Menu for the viewer's own post. The position is kept so that a delete can remove the
     * matching adapter row.
     */
    private fun showOwnDialog(tid: String, title: String, content: String,position:Int) {
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        @SuppressLint("InflateParams") val bottomSheetView =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.dialog_bottom_community_own,
                null
            )
        val tv_cancel = bottomSheetView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)!!
        val tv_upDate = bottomSheetView.findViewById<TextView>(R.id.tv_update)!!
        val tv_delete = bottomSheetView.findViewById<TextView>(R.id.tv_delete)!!
        val tv_share = bottomSheetView.findViewById<TextView>(R.id.tv_share)!!
        tv_share.setOnClickListener { v ->
            shareInfo(tid, title, content)
            bottomSheetDialog.dismiss()
        }
        tv_upDate.setOnClickListener { v ->
            var bundle = Bundle()
            bundle.putString("item_id",tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            bottomSheetDialog.dismiss()
        }

        // Delete uses the same operation code "1" as the admin shield action, so postData removes
        // the row at this position on success.
        tv_delete.setOnClickListener { v ->
            postData(tid, "1",position)
            bottomSheetDialog.dismiss()
        }
        tv_cancel.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        tv_cancel.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(bottomSheetView)
        val window: Window? = bottomSheetDialog.getWindow()
        if (window != null) {
            val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        bottomSheetDialog.show()
    }

    /**
     * Admin menu. The top and good flags arrive as ints, and 0 means not set, which decides both
     * the labels and the code sent.
     */
    private fun showAdminDialog(tid: String, title: String, content: String, top:Int,good:Int,position:Int){
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        @SuppressLint("InflateParams") val bottomSheetView =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.dialog_bottom_community_admin,
                null
            )
        val tv_recommend = bottomSheetView.findViewById<TextView>(R.id.tv_recommend)!!
        val tv_top= bottomSheetView.findViewById<TextView>(R.id.tv_top)!!
        val tv_upDate = bottomSheetView.findViewById<TextView>(R.id.tv_update)!!
        val tv_shield = bottomSheetView.findViewById<TextView>(R.id.tv_shield)!!
        val tv_cancel = bottomSheetView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)!!

        val tv_share = bottomSheetView.findViewById<TextView>(R.id.tv_share)!!
        tv_share.setOnClickListener { v ->
            shareInfo(tid, title, content)
            bottomSheetDialog.dismiss()
        }
        tv_recommend.setOnClickListener { v ->
            postData(tid, if(good==0) "3" else "4",position)
            bottomSheetDialog.dismiss()
        }
        // Labels are set after the click listeners but before show, so they always match the codes
        // those listeners send.
        if(good==0){//推荐
            tv_recommend.setText("推荐")
        }else tv_recommend.setText("取消推荐")
        if(top==0){//置顶
            tv_top.setText("置顶")
        }else tv_top.setText("取消置顶")
        tv_top.setOnClickListener { v ->
            postData(tid, if(top==0) "5" else "6",position)
            bottomSheetDialog.dismiss()
        }
        tv_upDate.setOnClickListener { v ->
            var bundle = Bundle()
            bundle.putString("item_id",tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            bottomSheetDialog.dismiss()
        }
        // Shield uses code "1", and postData removes the row at this position when the request
        // succeeds.
        tv_shield.setOnClickListener { v ->
            postData(tid, "1",position)
            bottomSheetDialog.dismiss()
        }
        tv_cancel.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        tv_cancel.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(bottomSheetView)
        val window: Window? = bottomSheetDialog.getWindow()
        if (window != null) {
            val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        bottomSheetDialog.show()
    }

    /**
     *typeid  类型(1屏蔽，3推荐，4取消推荐，5置顶，6取消置顶)
     */
    private fun postData(tid:String ,typeId: String,position:Int) {
        // Sends the post id and operation code, then applies a local result keyed on the code.
        // Codes outside the documented set get no local change beyond closing the loading dialog.
        showLoadingDialog("")
        val data = PostBean()
        data.tid = tid
        data.typeid = typeId
        val observer: BaseObserver<HouseBaseResponse> =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // The code is parsed to an int for each comparison, so typeId must be numeric
                    // text.
                    if(typeId.toInt()==1) {//屏蔽
                        ToastUtils.showShort("屏蔽成功")
                        // Removes by the adapter index captured when the menu opened, without
                        // reloading the list.
                        mAdapter?.removeAt(position)
                    }
                    else if(typeId.toInt()==5 || typeId.toInt()==6) {
                        // Pin state changes are applied by reloading the list rather than by
                        // editing the row.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
                    }
                    else if(typeId.toInt()==3) {//推荐
                        // Recommend and unrecommend patch isgood in place. Reopening the admin
                        // menu then shows the other label and sends the opposite code.
                        mAdapter?.data!!.get(position).isgood = 1
                        mAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("推荐成功")
                    }
                    else if(typeId.toInt()==4) {//取消推荐
                        mAdapter?.data!!.get(position).isgood = 0
                        mAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("取消推荐成功")
                    }

                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("失败")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService
                    .createService(AppApi::class.java).postManageOperation(data), observer
            )
    }

    /**
     * Always sends typeid "0" with the post id. On success it flips isPraise and adjusts the zans
     * count for the row at position.
     */
    private fun operationItem(tid: Long, position: Int, like: Boolean) {
        showLoadingDialog("")
        val postBean = CommunityOperationPostBean()
        postBean.typeid = "0"
        postBean.tid = tid.toString()
        val observer: BaseObserver<HouseBaseResponse> =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // like = true means the row was already liked. For example, zans "5" becomes
                    // "4" and isPraise becomes "0". Otherwise zans "5" becomes "6" and isPraise
                    // becomes "1".
                    if (like) {//取消点赞
                        mAdapter?.data?.get(position)?.isPraise = "0"
                        mAdapter?.data?.get(position)?.zans =
                            (mAdapter?.data?.get(position)?.zans?.toInt()!! - 1).toString()
                    } else { //点赞
                        mAdapter?.data?.get(position)?.isPraise = "1"
                        mAdapter?.data?.get(position)?.zans =
                            (mAdapter?.data?.get(position)?.zans?.toInt()!! + 1).toString()
                    }
                    // Only the changed row is redrawn. The count is kept in sync locally and not
                    // re-fetched.
                    mAdapter?.notifyItemChanged(position)
                }

                // A failed request changes no row data, so the like state and count stay as they
                // were.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()


                }
            }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService
                    .createService(AppApi::class.java).postFavorite(postBean), observer
            )
    }


    @SuppressLint("CheckResult")
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Posts a reply to the post with id tid in section qid. On success it closes the popup and
     * bumps the row's reply count.
     */
    private fun replyComment(content: String, uid: String, qid: Int, tid: Int, position: Int) {
        showLoadingDialog("")
        val postBean = ReplyPostBean()
        // The uid string from the popup is parsed with toInt, so it must be numeric text.
        postBean.uid = uid.toInt()
        postBean.content = content
        postBean.qid = qid
        postBean.tid = tid
        val observer: BaseObserver<HouseBaseResponse> =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    if (basePopupView != null) basePopupView!!.dismiss()
                    // The count is kept as text: "3" becomes "4", and then the row is redrawn.
                    mAdapter?.getItem(position)?.replys =
                        (mAdapter?.getItem(position)?.replys?.toInt()!! + 1).toString()
                    mAdapter?.notifyItemChanged(position)
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()

                }
            }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService
                    .createService(AppApi::class.java).postComment(postBean), observer
            )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(addCommentModel: AddCommentModel) {
    }

    /**
     * The layout used here must provide recyclerView, refreshLayout, iv_empty, tv_empty and
     * not_pub_data_layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_topic_detail
    }

    /**
     * Opens the share popup for the post id. An empty title is replaced with a fixed label, and
     * the description is passed through unchanged.
     */
    private fun shareInfo(tid:String,title:String, description:String) {
        val popup = ShareToWxPopup(mContext,ShareInfo.shareBBS(tid),"",if (title.length ==0)"邻里社" else title,description)
        XPopup.Builder(mContext).asCustom(popup)
            .show()
    }

}

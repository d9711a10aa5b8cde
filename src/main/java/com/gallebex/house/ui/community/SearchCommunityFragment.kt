/*
 * Shows a paged list of community posts that match a search keyword and lets the user act on each
 * row. initView reads title and keyword from the arguments, connects pull-to-refresh and load-more
 * to getData, and loads the first page. getData keeps mPageNum and the adapter's rows in step with
 * each response. A SearchCommunityEB event replaces keyword and starts a refresh, which restarts
 * from page 1. Row taps open detail, topic, user or section screens, while the more button opens
 * one of three bottom sheets whose actions call postData, limitUser or shareInfo; like and comment
 * requests patch the affected row's counts in place and redraw only that position.
 */
package com.gallebex.house.ui.community

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddCommentModel
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ReplyPostBean
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SearchListModel
import com.gallebex.house.model.SearchPostBean
import com.gallebex.house.ui.community.adapters.SearchCommunityAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_search_community.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchCommunityFragment : BaseFragment() {

    /**
     * Page requested next or last loaded; starts at 1, reset to 1 by a refresh, raised before each
     * load-more request and lowered again when that request fails.
     */
    var mPageNum: Int = 1
    var title : String = ""
    var mAdapter: SearchCommunityAdapter? = null
    /**
     * Search term sent by every getData call; eventBusListener replaces it, and the refresh
     * listener reads this field when it fires, so a new term takes effect on the next refresh.
     */
    var keyword: String = ""
    /**
     * Comment popup opened by onComment, kept so replyComment can dismiss it once the reply is
     * accepted.
     */
    var basePopupView: BasePopupView? = null
    var isPost = true

    override fun initView(view: View) {
        super.initView(view)
        // The isRegistered check keeps a second initView call from registering this fragment
        // twice; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both arguments must be present: the !! throws if either is missing or the fragment has
        // no arguments at all.
        title = arguments?.getString("title")!!
        keyword = arguments?.getString("keyword")!!
        // Both callbacks pass the keyword field as it is when they fire, not as it was when the
        // listener was set.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so getData asks for the next page; onFailed steps it
                // back if the request fails.
                mPageNum++
                getData(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1, which also makes onSuccess replace the rows instead
                // of appending to them.
                mPageNum = 1
                getData(keyword)
            }

        })
        initRecycle()
        // The first load runs after initRecycle so that mAdapter exists when onSuccess uses it
        // with !!.
        mPageNum = 1
        getData(keyword)
    }

    private fun initRecycle() {
        mAdapter = SearchCommunityAdapter()
        rv_community.layoutManager = LinearLayoutManager(activity)
        rv_community.adapter = mAdapter
        // Divider of 0.5 dp, converted to pixels for the device density, drawn in a light grey.
        rv_community.addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.5F),
                Color.parseColor("#e6e6e6")
            )
        )
        // Tapping a row opens the detail screen with that row's id and qid.
        mAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bundle = Bundle()
            bundle.putString("communityItemId", mAdapter?.getItem(i)?.id)
            bundle.putString("communityItemQid", mAdapter?.getItem(i)?.qid)
            ActivityManager.JumpActivity(
                activity,
                CommunityDetailsActivity::class.java,
                bundle
            )
        }

        // Nothing opens unless checkLogin returns true. Users with userType 0 see the sheet for
        // their own post or the one for another user's post, chosen by comparing userId with the
        // post's uid as strings; any other userType gets the admin sheet.
        mAdapter?.setOnMoreListener { bean, position ->
            if (!LoginUtils.checkLogin()) {
                return@setOnMoreListener
            }
            val user = LoginUtils.getUser()
            if (user.userType == 0) {
                //判断是否本人发
                if (user.userId == bean.uid.toString()) {
                    showOwnDialog(bean.id.toString(), bean.title,
                        bean.content, position)
                } else {
                    // Bundle handed on to the feedback action of the other-user sheet, carrying
                    // the post id and the posts report type.
                    val bundle = Bundle()
                    bundle.putString("itemId", bean.id.toString())
                    bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
                    showUserDialog(
                        bundle, bean.uid.toString(), bean.id.toString(),
                        bean.title, bean.content
                    )
                }
            } else {
                // The admin sheet receives the current top and recommend flags so it can label its
                // buttons and pick the matching request codes.
                showAdminDialog(
                    bean.id.toString(), bean.title,
                    bean.content, bean.istop.toInt(), bean.isgood, position
                )
            }
        }

        mAdapter?.setOnOperationListener(object : SearchCommunityAdapter.OnOperationListener{
            // isLike is passed through as the row's current state: operationItem lowers the count
            // when it is true and raises it when it is false.
            override fun onLike(model: SearchListModel.ThemeInfoBean, position: Int, isLike: Boolean) {
                operationItem(model.id, position, isLike) //点赞
            }

            override fun onComment(model: SearchListModel.ThemeInfoBean?, position: Int) {
                if (!LoginUtils.checkLogin()) {
                    return
                }
                // The popup is stored in basePopupView so replyComment can close it after a
                // success. The row's qid must be non-null and both qid and id must be numeric
                // strings, because they go through !! and toInt; the position is passed on for the
                // count update.
                basePopupView = XPopup.Builder(context)
                    .asCustom(AddCommentCommunityPopup(context!!,
                        LoginUtils.getUser().userId, LoginUtils.getUser().userType == 1,
                        AddCommentCommunityPopup.OnClickFinishListener { tips, toUserId, uploadPics ->
                            replyComment(tips!!, toUserId,
                                model?.qid!!.toInt(), model.id.toInt(), position)
                        }))
                    .show()
            }

            // Same destination as a row tap, with id and qid read from the adapter by position
            // rather than from model.
            override fun onItemImgClick(model: SearchListModel.ThemeInfoBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("communityItemId", mAdapter?.getItem(position)?.id)
                bundle.putString("communityItemQid", mAdapter?.getItem(position)?.qid)
                ActivityManager.JumpActivity(
                    activity,
                    CommunityDetailsActivity::class.java,
                    bundle
                )
            }

            override fun onForward(model: SearchListModel.ThemeInfoBean?, position: Int) {

            }
        })
        // Topic, user and section links all pass their id under the same item_id key, each to its
        // own screen.
        mAdapter?.setOnTopicListener { bean, position ->
            val bundle = Bundle()
            bundle.putString("item_id", bean.topicId)
            ActivityManager.JumpActivity(
                activity, TopicListActivity::class.java,
                bundle
            )
        }

        mAdapter?.setOnUserInfoListener(object : SearchCommunityAdapter.OnUserInfoListener{
            override fun onUserInfo(model: SearchListModel.ThemeInfoBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.uid.toString())
                ActivityManager.JumpActivity(
                    activity,
                    UserInfoActivity::class.java, bundle
                )
            }

            override fun onSectionInfo(model: SearchListModel.ThemeInfoBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.qid.toString())
                ActivityManager.JumpActivity(
                    activity, CommitteeDetailsActivity::class.java, bundle
                )
            }
        })
    }

    /**
     * Builds a search request for the current mPageNum and the given keyword, then applies the
     * result to the adapter and to the refresh layout's states. The page number goes out as a
     * string, and page.pageSize is read back in onSuccess to decide whether more pages exist.
     */
    private fun getData(keyword: String) {
        val bean = SearchPostBean()
        val page = SearchPostBean.Page()
        page.current = "" + mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.keyword = keyword
        bean.type = "3"
        bean.page = page


        val observer = object : BaseObserver<SearchListModel>(){
            override fun onFailed(state: Int, message: String) {
                // finishRefresh only matters for a pull-to-refresh; finishLoadMore is called
                // either way so that no spinner is left running.
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                // Example: a load-more for page 3 fails, the counter goes back to 2, and the next
                // load-more asks for page 3 again.
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    rv_community.visibility = View.GONE
                }
            }

            override fun onSuccess(response: SearchListModel) {
                // A response without data shows the empty view and ends both spinners without
                // touching the adapter.
                if (response.data == null){
                    not_pub_data_layout.visibility = View.VISIBLE
                    rv_community.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }

                val list = response.data.themeInfo.list
                rv_community.visibility = View.VISIBLE
                // Page 1 replaces the adapter's rows; later pages are appended to them.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(list)
                    refreshLayout.finishRefresh()
                } else {
                    mAdapter!!.addData(list)
                }
                refreshLayout.finishLoadMore()
                // A page shorter than pageSize is taken as the last one. For example, with a page
                // size of 10, a page of 7 rows disables load-more and turns on
                // footerWithEmptyEnable, while a page of 10 keeps load-more enabled; an empty page
                // is handled as the last page too.
                if (list?.size!! > 0) {
                    if (list.size < page.pageSize.toInt()) {
                        refreshLayout.setEnableLoadMore(false) //全部加载结束
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true) //隐藏没有更多，可重新加载
                    }
                } else {
                    mAdapter?.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
                // Visibility follows all rows the adapter holds, not just this page, so an empty
                // later page keeps the earlier rows on screen.
                if (mAdapter?.data?.isEmpty()!!) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    rv_community.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    rv_community.visibility = View.VISIBLE
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                // A network error ends the request as a failure does: a failed load-more neither
                // skips its page nor hides the rows already loaded.
                onFailed(-1, "")
            }

        }

        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getSearchList(bean),
                observer
            )
    }

    /**
     * Runs on the main thread because it touches views. autoRefresh goes through onRefresh, so the
     * new keyword is searched from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: SearchCommunityEB) {
        keyword = bean.keyword
        refreshLayout.autoRefresh()
    }


    /**
     * Sends the uid of the post's author to the limitUser endpoint. On success the list reloads
     * from page 1 through autoRefresh; the loading dialog is closed on both outcomes.
     */
    private fun limitUser(uid: String){
        showLoadingDialog("")
        val bean =
            PostBean()
        bean.limitUid = uid
        val observer = object : BaseObserver<HouseBaseResponse>(){
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                ToastUtils.showShort("成功")
                refreshLayout.autoRefresh()
            }
        }

        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).limitUser(
                    bean
                ),
                observer
            )
    }

    /**
     * Sheet for a post by another user: share it, open the feedback screen with the prepared
     * bundle, or call limitUser for the author. Each action dismisses the sheet after starting its
     * work.
     */
    private fun showUserDialog(bundle: Bundle, uid : String, tid: String, title : String, content: String) {
        val dialog = BottomSheetDialog(requireActivity())
        val view =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_user, null)
        val tv_feedback = view.findViewById<View>(R.id.tv_feedback) as TextView
        val tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        val tv_shield_user = view.findViewById<View>(R.id.tv_shield_user) as TextView
        val tv_share = view.findViewById<View>(R.id.tv_share) as TextView

        tv_share.setOnClickListener {
            shareInfo(tid, title, content)
            dialog.dismiss()
        }

        tv_feedback.setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                CommunityFeedbackActivity::class.java, bundle
            )
            dialog.dismiss()
        }

        tv_shield_user.setOnClickListener {
            limitUser(uid)
            dialog.dismiss()
        }

        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }

        // The content is set before the sheet container is looked up; the container's background
        // is then made transparent so the inflated layout's own background shows.
        dialog.setContentView(view)

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val dialogView: View? =
                dialogWindow.findViewById(R.id.design_bottom_sheet)
            if (dialogView != null) { // 设置背景
                dialogView.setBackgroundResource(
                    android.R.color.transparent
                )
            }
        }
        dialog.show()
    }

    /**
     * Sheet for the user's own post: share it, edit it through EditCommunityActivity with the post
     * id, or delete it, which sends code 1 through postData and removes the row at position once
     * the server accepts.
     */
    private fun showOwnDialog(tid: String, title : String, content: String, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        val view =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_own, null)
        val tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        val tv_update = view.findViewById<View>(R.id.tv_update) as TextView
        val tv_delete = view.findViewById<View>(R.id.tv_delete) as TextView
        val tv_share = view.findViewById<View>(R.id.tv_share) as TextView

        tv_share.setOnClickListener {
            shareInfo(tid, title, content)
            dialog.dismiss()
        }
        tv_update.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id", tid)

            ActivityManager.JumpActivity(
                activity, EditCommunityActivity::class.java,
                bundle
            )
            dialog.dismiss()
        }

        tv_delete.setOnClickListener {
            postData(tid, "1", position)
            dialog.dismiss()
        }

        tv_cancel.setOnClickListener { dialog.dismiss() }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val dialogView: View? =
                dialogWindow.findViewById(R.id.design_bottom_sheet)
            if (dialogView != null) { // 设置背景
                dialogView.setBackgroundResource(
                    android.R.color.transparent
                )
            }
        }
        dialog.show()
    }


    /**
     * The top and recommend buttons each pick their request code from the current flag: top 0
     * sends 5, otherwise 6; good 0 sends 3, otherwise 4. The labels are set from the same flags,
     * so each button names the action it will send.
     */
    private fun showAdminDialog(tid: String, title : String, content: String,
                                top: Int, good: Int, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        val view = LayoutInflater.from(requireActivity()).inflate(
            R.layout.dialog_bottom_community_admin, null)
        val tv_recommend =
            view.findViewById<View>(R.id.tv_recommend) as TextView
        val tv_update = view.findViewById<View>(R.id.tv_update) as TextView
        val tv_shield = view.findViewById<View>(R.id.tv_shield) as TextView
        val tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        val tv_top =
            view.findViewById<View>(R.id.tv_top) as TextView
        val tv_share = view.findViewById<View>(R.id.tv_share) as TextView
        tv_share.setOnClickListener {
            shareInfo(tid, title, content)
            dialog.dismiss()
        }

        if (top == 0) {
            tv_top.text = "置顶"
        } else {
            tv_top.text = "取消置顶"
        }

        tv_top.setOnClickListener {
            postData(tid, if (top == 0)"5" else "6", position)
            dialog.dismiss()
        }

        tv_recommend.setOnClickListener {
            postData(tid, if (good == 0) "3" else "4", position)
            dialog.dismiss()
        }

        if (good == 0) {
            tv_recommend.text = "推荐"
        } else {
            tv_recommend.text = "取消推荐"
        }

        tv_update.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id", tid)

            ActivityManager.JumpActivity(
                activity, EditCommunityActivity::class.java,
                bundle
            )
            dialog.dismiss()
        }

        // Shield uses code 1, the same request and row removal as deleting one's own post.
        tv_shield.setOnClickListener {
            postData(tid, "1", position)
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val dialogView: View? =
                dialogWindow.findViewById(R.id.design_bottom_sheet)
            if (dialogView != null) { // 设置背景
                dialogView.setBackgroundResource(
                    android.R.color.transparent
                )
            }
        }
        dialog.show()
    }

    /**
     * Sends the post id and an action code to postManageOperation, then applies the result locally
     * by code: 1 removes the row at position, 5 and 6 reload the list, and 3 and 4 set the row's
     * isgood to 1 or 0 and redraw that row. position is the index captured when the sheet opened.
     * A failure only closes the loading dialog and shows a toast.
     */
    private fun postData(tid: String, typeId : String, position : Int) {
        showLoadingDialog("")
        val bean =
            PostBean()
        bean.tid = tid
        bean.typeid = typeId

        val observer = object : BaseObserver<HouseBaseResponse>(){
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                when {
                    // Every caller passes a numeric literal, so toInt does not throw here.
                    typeId.toInt() == 1 -> {
                        ToastUtils.showShort("屏蔽成功")
                        mAdapter?.removeAt(position)
                    }
                    typeId.toInt() == 5 || typeId.toInt() == 6 -> {
                        // A change to the top flag is not patched into the row; the whole list is
                        // reloaded from page 1 instead.
                        refreshLayout.autoRefresh()
                    }
                    typeId.toInt() == 3 -> {
                        // Only the flag changes; the next showAdminDialog for this row then reads
                        // isgood 1 and offers code 4.
                        mAdapter?.data!![position].isgood = 1
                        mAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("推荐成功")
                    }
                    typeId.toInt() == 4 -> {
                        mAdapter?.data!![position].isgood = 0
                        mAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("取消推荐成功")
                    }
                }
            }

        }

        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).postManageOperation(
                    bean
                ),
                observer
            )
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_community

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(addCommentModel: AddCommentModel) {
    }

    /**
     * Sends a like toggle for the post and, on success, flips the row's isPraise and moves its
     * zans count by one. Example: like true with zans "5" sets isPraise to "0" and zans to "4";
     * like false with "5" sets "1" and "6". zans must parse as an integer or toInt throws. A
     * failure only closes the loading dialog and leaves the row unchanged.
     */
    private fun operationItem(tid: String, position: Int, like: Boolean) {
        showLoadingDialog("")
        val bean =
            CommunityOperationPostBean()
        bean.typeid = "0"
        bean.tid = tid

        val observer = object : BaseObserver<HouseBaseResponse>(){
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (like) {
                    mAdapter?.data?.get(position)?.isPraise = "0"
                    mAdapter?.data?.get(position)?.zans =
                        (mAdapter?.data?.get(
                            position
                        )?.zans?.toInt()!! - 1)?.toString()
                } else {
                    mAdapter?.data?.get(position)?.isPraise = "1"
                    mAdapter?.data?.get(position)?.zans =
                        (mAdapter?.data?.get(
                            position
                        )?.zans?.toInt()!! + 1)?.toString()
                }
                mAdapter?.notifyItemChanged(position)
            }

        }

        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).postFavorite(
                    bean
                ),
                observer
            )
    }

    /**
     * Unregistering here pairs with the registration in initView; the check skips it when the
     * fragment was never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Posts a reply with the target user id, the section qid and the post tid; uid must be a
     * numeric string. On success it closes the comment popup, adds one to the row's replys count
     * (for example "3" becomes "4") and redraws that row. A failure only closes the loading dialog
     * and leaves the popup open.
     */
    private fun replyComment(content: String, uid: String, qid: Int, tid: Int, position: Int) {
        showLoadingDialog("")
        val bean =
            ReplyPostBean()
        bean.uid = uid.toInt()
        bean.content = content
        bean.qid = qid //社区id
        bean.tid = tid //内容id
        val observer = object : BaseObserver<HouseBaseResponse>(){
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                basePopupView?.dismiss()
                val bean: SearchListModel.ThemeInfoBean? = mAdapter?.getItem(position)
                if (bean != null) {
                    bean.replys = (mAdapter?.getItem(position)?.replys!!.toInt() + 1).toString()
                }
                mAdapter?.notifyItemChanged(position)
            }

        }

        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).postComment(
                    bean
                ),
                observer
            )

    }

    /**
     * Opens the share popup with a link built by ShareInfo.shareBBS from the post id; an empty
     * title is swapped for a fixed label, so the share never goes out with a blank title.
     */
    private fun shareInfo(tid: String, title: String, description : String){
        XPopup.Builder(mContext).asCustom(
            ShareToWxPopup(
                mContext, ShareInfo.shareBBS(tid), "",
                if (title.isEmpty()) "邻里社" else title, description))
            .show()
    }
}

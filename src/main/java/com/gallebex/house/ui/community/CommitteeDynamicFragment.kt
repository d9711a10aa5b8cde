/*
 * Shows a paged list of posts for one section, whose id comes in as the "item_id" argument, with
 * pull-to-refresh and load-more. Both gestures drive getList through the shared mPageNum counter.
 * Each row callback either opens another screen or sends one network request: like, comment,
 * management action or limiting a user. On success that request patches the row in place by
 * adapter position, or triggers a full refresh through the refresh layout. The "more" button picks
 * one of three bottom sheets from the logged-in user's type and whether they wrote the post.
 * EventBus registration in initData is paired with unregistration in onDestroy.
 */
package com.gallebex.house.ui.community

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.gallebex.house.ui.community.adapters.CommitteeDynamicAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommitteeDynamicFragment : BaseFragment() {
    /**
     * Page counter shared by getList and both refresh callbacks. Page 1 means the adapter list is
     * replaced; higher pages are appended. onFailed decrements it, so a failed load-more asks for
     * the same page again: at page 3, load-more moves it to 4, a failure brings it back to 3, and
     * the next load-more requests 4 again.
     */
    var mPageNum = 1
    var mAdapter: CommitteeDynamicAdapter? = null
    /**
     * Section id taken from the arguments in initView and sent as qid in every list request.
     */
    var qid: String = ""

    /**
     * Keeps the comment popup opened in onComment so that replyComment's success handler can
     * dismiss it.
     */
    var basePopupView: BasePopupView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_committee_detail
    }

    override fun initView(view: View) {
        super.initView(view)
        // The !! throws if the arguments lack "item_id", so this fragment must always be created
        // with that key set.
        qid = arguments?.getString("item_id")!!
        initRecycleView()
        // Sets the placeholder image and text that getList reveals by showing not_pub_data_layout
        // whenever the adapter holds no rows.
        requireView().findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.dynamic_default_illustration)
        requireView().findViewById<TextView>(R.id.tv_empty).setText("还没发布动态哦")
    }

    override fun initData() {
        super.initData()
        // The isRegistered check stops a second registration if initData runs again, because
        // EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun initRecycleView() {
        // The first request starts before the adapter is created below. The response handlers use
        // mAdapter!!, so they rely on the reply arriving after this method has assigned the
        // adapter.
        mPageNum = 1
        getList()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        mAdapter = CommitteeDynamicAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Puts a gap of 8 dp, converted to pixels through SizeUtils and drawn in a light grey,
        // between rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(8f),
                Color.parseColor("#F1F2F5")
            )
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // The page is advanced before the request so that getList sends the new number,
                // and onSuccess appends rather than replaces.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPageNum++
                    getList()
                }

                // Resetting to page 1 makes onSuccess replace the whole list and end the refresh
                // indicator.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getList()
                }
            })

        // Picks the sheet in three cases. A logged-in user with userType 0 whose userId equals the
        // post's uid gets the own-post sheet. Any other userType 0 user gets the report sheet.
        // Every other userType gets the admin sheet. The ids are compared as strings, so a userId
        // of "42" matches a bean uid of 42.
        mAdapter?.setOnMoreListener { bean, position ->

            if (!LoginUtils.checkLogin()) return@setOnMoreListener
            val user = LoginUtils.getUser()
            if (user.userType == 0) {
                if (user.userId == bean.uid.toString()) {
                    showOwnDialog(bean.id.toString(), bean.title, bean.content, position)
                } else {
                    // This bundle is only used if Report is tapped in the sheet; it carries the
                    // post id and the post report type to CommunityFeedbackActivity.
                    val bundle = Bundle()
                    bundle.putString("itemId", bean.id.toString())
                    bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)

                    showUserDialog(bundle, bean.id.toString(), bean.title, bean.content, bean.uid.toString())
                }
            } else {
                showAdminDialog(bean.id.toString(),bean.title, bean.content, bean.istop, bean.isgood, position)
            }
        }

        mAdapter?.setOnOperationListener(object : CommitteeDynamicAdapter.OnOperationListener {

            // isLike is the row's state before the tap; operationItem flips it locally only after
            // the server accepts.
            override fun onLike(model: CommunityTitlesModel.ListBean, position: Int, isLike: Boolean) {
                operationItem(model.id, position, isLike)
            }

            override fun onComment(model: CommunityTitlesModel.ListBean?, position: Int) {
                if (!LoginUtils.checkLogin()) return
                // The popup receives the current user id and an admin flag (userType == 1). When
                // it finishes, content!! and model?.qid!! throw if null, and qid and id are
                // converted to Int because ReplyPostBean takes ints.
                basePopupView = XPopup.Builder(context).asCustom(
                    AddCommentCommunityPopup(
                        context!!,
                        LoginUtils.getUser().userId,
                        LoginUtils.getUser().userType == 1,
                        AddCommentCommunityPopup.OnClickFinishListener { content, uid, _ ->
                            replyComment(content!!, uid, model?.qid!!.toInt(), model.id.toInt(), position)
                        })
                ).show()

            }

            override fun onForward(model: CommunityTitlesModel.ListBean?, position: Int) {
            }

            // An image tap opens the same detail screen as a row tap. It reads id and qid from the
            // adapter by position rather than from model, and toString turns a missing item into
            // the text "null".
            override fun onItemImgClick(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("communityItemId", mAdapter?.getItem(position)?.id.toString())
                bundle.putString("communityItemQid", mAdapter?.getItem(position)?.qid.toString())
                ActivityManager.JumpActivity(
                    activity,
                    CommunityDetailsActivity::class.java,
                    bundle
                )
            }
        })

        // A topic tap opens the topic list, passing the post's topicId under "item_id".
        mAdapter?.setOnTopicListener { bean, _ ->
            val bundle = Bundle()
            bundle.putString("item_id", bean.topicId)
            ActivityManager.JumpActivity(activity, TopicListActivity::class.java, bundle)
        }

        mAdapter?.setOnUserInfoListener(object : CommitteeDynamicAdapter.OnUserInfoListener {
            // If model is null, the "item_id" extra becomes the text "null" because of toString on
            // a null value.
            override fun onUserInfo(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.uid.toString())
                ActivityManager.JumpActivity(activity, UserInfoActivity::class.java, bundle)
            }

            // Opens the section page for the post's own qid, which can differ from this fragment's
            // qid only if the server returns posts from other sections.
            override fun onSectionInfo(model: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle()
                bundle.putString("item_id", model?.qid.toString())
                ActivityManager.JumpActivity(
                    activity, CommitteeDetailsActivity::class.java, bundle
                )
            }

        })

        // A row tap carries the same two extras as an image tap, so both routes open
        // CommunityDetailsActivity identically.
        mAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("communityItemId", mAdapter?.getItem(position)?.id.toString())
            bundle.putString("communityItemQid", mAdapter?.getItem(position)?.qid.toString())
            ActivityManager.JumpActivity(
                activity,
                CommunityDetailsActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Builds the list request from the current mPageNum as a string, a fixed page size, this
     * fragment's qid and typeId "0", with keyword, location and ordering left empty.
     */
    private fun getList() {
        val bean = CommunityTitlesPostBean()
        val page = CommunityTitlesPostBean.Page()
        page.current = "" + mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.keyword = ""
        bean.lat = ""
        bean.lng = ""
        bean.qid = qid
        bean.orderBy = ""
        bean.typeId = "0"
        bean.page = page

        val baseObserver = object : BaseObserver<CommunityTitlesModel>() {
            // On failure, refresh is finished only for page 1, load-more is always finished, and
            // the page is stepped back. The empty placeholder replaces the list only when nothing
            // has been loaded yet.
            override fun onFailed(state: Int, message: String) {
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

            // Handles a reply in three ways: null data, page 1 replacing the list, or a later page
            // appending to it.
            override fun onSuccess(response: CommunityTitlesModel) {
                val data: CommunityTitlesModel.DataBean? = response.data
                // Null data stops both indicators and leaves mPageNum as it is, so the next
                // load-more moves past this page number.
                if (data == null) {
                    if (mAdapter?.data.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                val list: MutableList<CommunityTitlesModel.ListBean>? = data.list
                // Page 1 passes the list to setNewInstance even when it is null. Later pages are
                // added only when non-null.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (list != null) {
                        mAdapter!!.addData(list)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // A page shorter than the page size is taken to be the last one, which disables
                // load-more and enables the footer. With a page size of "10", 7 rows disable
                // load-more and 10 rows keep it on. An empty or null list also disables it.
                // pageSize is a string, and toInt throws if it is not numeric.
                if (list != null && list.size > 0) {
                    if (list.size < page.pageSize.toInt()) {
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
                // Visibility is decided from all rows held by the adapter, not just this page, so
                // an empty load-more after a full first page keeps the list showing.
                if (mAdapter?.data?.isEmpty()!!) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getCommunityTitles(bean), baseObserver
        )
    }

    /**
     * Sends limitUid for the chosen author. On success, autoRefresh makes the refresh layout call
     * onRefresh, which reloads from page 1. On failure only a toast is shown, and the list is left
     * as it was.
     */
    private fun limitUser(uid: String) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.limitUid = uid
        val baseObserver = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                ToastUtils.showShort("成功")
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).limitUser(bean),
            baseObserver
        )
    }


    /**
     * Sheet for another user's post offering share, report and limit user. Each action dismisses
     * the sheet right after starting its work.
     */
    private fun showUserDialog(bundle: Bundle, tid: String, title: String, content: String, uid: String) {
        val dialog = BottomSheetDialog(requireActivity())

        val view: View =
            LayoutInflater.from(requireActivity()).inflate(com.gallebex.house.R.layout.dialog_bottom_community_user, null)

        val tvReport: TextView = view.findViewById(com.gallebex.house.R.id.tv_report)
        val tvCancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tvShieldUser: TextView = view.findViewById(com.gallebex.house.R.id.tv_shield_user)
        val tvShare: TextView = view.findViewById(com.gallebex.house.R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title,content)
            dialog.dismiss()
        }
        tvReport.setOnClickListener {
            ActivityManager.JumpActivity(activity, CommunityFeedbackActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvShieldUser.setOnClickListener {
            limitUser(uid)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        val window = dialog.window
        // design_bottom_sheet is the container id used inside the material BottomSheetDialog.
        // Clearing its background leaves only the inflated layout's own background visible. It
        // must run after setContentView, which creates that container.
        val bottomSheetView = window?.findViewById<View>(com.gallebex.house.R.id.design_bottom_sheet)
        bottomSheetView?.setBackgroundResource(android.R.color.transparent)


        dialog.show()
    }


    /**
     * Sheet for the user's own post: share, edit (opens EditCommunityActivity with the post id)
     * and delete, which sends postData type "1".
     */
    private fun showOwnDialog(tid: String, title: String, content: String, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())

        val view: View =
            LayoutInflater.from(requireActivity()).inflate(com.gallebex.house.R.layout.dialog_bottom_community_own, null)
        val tvCancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tvEdit: TextView = view.findViewById(com.gallebex.house.R.id.tv_edit)
        val tvDelete: TextView = view.findViewById(com.gallebex.house.R.id.tv_delete)
        val tvShare: TextView = view.findViewById(com.gallebex.house.R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title,content)
            dialog.dismiss()
        }
        tvEdit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id", tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvDelete.setOnClickListener {
            postData(tid, "1", position)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        val window = dialog.window
        val bottomSheetView = window?.findViewById<View>(com.gallebex.house.R.id.design_bottom_sheet)
        bottomSheetView?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }


    /**
     * Admin sheet. The top and good flags from the loaded row choose both the labels and the
     * action codes: top 0 sends "5", otherwise "6"; good 0 sends "3", otherwise "4". Shield sends
     * "1". The sheet is rebuilt on every open, so it reflects the flags as of the last load or
     * local patch.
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

        val view: View =
            LayoutInflater.from(requireActivity())
                .inflate(com.gallebex.house.R.layout.dialog_bottom_community_admin, null)
        val tvRecommend: TextView = view.findViewById(com.gallebex.house.R.id.tv_recommend)
        val tvEdit: TextView = view.findViewById(com.gallebex.house.R.id.tv_edit)
        val tvShield: TextView = view.findViewById(com.gallebex.house.R.id.tv_shield)
        val tvCancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tvTop: TextView = view.findViewById(com.gallebex.house.R.id.tv_top)
        val tvShare: TextView = view.findViewById(com.gallebex.house.R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title,content)
            dialog.dismiss()
        }
        // The label shows the action the tap will perform, based on the pin flag at the moment the
        // sheet opened.
        if (top == 0) tvTop.text = "置顶" else tvTop.text = "取消置顶"
        tvTop.setOnClickListener {
            if (top == 0) postData(tid, "5", position) else postData(
                tid, "6", position
            )
            dialog.dismiss()
        }

        tvRecommend.setOnClickListener {
            if (good == 0) postData(tid, "3", position) else postData(
                tid, "4", position
            )
            dialog.dismiss()
        }

        // The label is set after the listener but before show, so the order of these two
        // statements does not matter.
        if (good == 0) tvRecommend.text = "推荐" else tvRecommend.text = "取消推荐"


        tvEdit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id", tid)
            ActivityManager.JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvShield.setOnClickListener {
            postData(tid, "1", position)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        val window = dialog.window
        val bottomSheetView = window?.findViewById<View>(com.gallebex.house.R.id.design_bottom_sheet)
        bottomSheetView?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Sends one management action, made of a post id and a type code, and reacts by code on
     * success. Code "1" removes the row at position. Codes "5" and "6" reload the whole list
     * instead of patching the row. Codes "3" and "4" set isgood locally. Any other code only
     * closes the loading dialog. position is the index captured when the sheet opened.
     */
    private fun postData(tid: String, typeId: String, position: Int) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.tid = tid
        bean.typeid = typeId

        val baseObserver = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (typeId.toInt() == 1) {
                    ToastUtils.showShort("屏蔽成功")
                    // Removing locally avoids a reload; later positions shift down by one.
                    mAdapter?.removeAt(position)
                } else if (typeId.toInt() == 5 || typeId.toInt() == 6) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

                } else if (typeId.toInt() == 3) {
                    // Marks the row as recommended without a reload, so the admin sheet will next
                    // offer the opposite action.
                    mAdapter?.data!!.get(position).isgood = 1
                    mAdapter?.notifyItemChanged(position)
                    ToastUtils.showShort("推荐成功")
                } else if (typeId.toInt() == 4) {
                    mAdapter?.data!!.get(position).isgood = 0
                    mAdapter?.notifyItemChanged(position)
                    ToastUtils.showShort("取消推荐成功")
                }

            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).postManageOperation(bean), baseObserver
        )
    }


    /**
     * Toggles a like using type "0" on the same endpoint, whatever the current state. On success
     * it flips isPraise and moves zans by one. With like=true and zans "5", the row becomes
     * isPraise "0" and zans "4". zans!! throws if null and toInt throws if it is not numeric. On
     * failure the row is unchanged.
     */
    private fun operationItem(tid: Long, position: Int, like: Boolean) {
        showLoadingDialog("")
        val bean = CommunityOperationPostBean()
        bean.typeid = "0"
        bean.tid = "" + tid

        val baseObserver = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (like) {
                    val item = mAdapter?.data?.get(position)
                    item?.isPraise = "0"
                    item?.let {
                        item.zans = (item.zans?.toInt()!! - 1).toString()
                    }
                } else {
                    val item = mAdapter?.data?.get(position)
                    item?.isPraise = "1"
                    item?.let {
                        item.zans = (item.zans?.toInt()!! + 1).toString()
                    }
                }

                mAdapter?.notifyItemChanged(position)
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).postFavorite(bean), baseObserver
        )
    }

    /**
     * Pairs with the registration in initData, so the subscriber is not kept by EventBus after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(addCommentModel: AddCommentModel) {
    }

    /**
     * Posts a reply, converting the user id string to Int, which throws if it is not numeric. On
     * success it dismisses the popup and raises the row's replys count by one, so "3" becomes "4".
     * On failure only the loading dialog closes, and the popup stays open.
     */
    private fun replyComment(content: String, uid: String, qid: Int, tid: Int, position: Int) {
        showLoadingDialog("")
        val bean = ReplyPostBean()
        bean.uid = uid.toInt()
        bean.content = content
        bean.qid = qid
        bean.tid = tid
        val baseObserver = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()

            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                basePopupView?.dismiss()
                val item = mAdapter?.getItem(position)
                item?.let {
                    item.replys = (item.replys?.toInt()!! + 1).toString()
                }
                mAdapter?.notifyItemChanged(position)
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).postComment(bean), baseObserver
        )
    }

    /**
     * Builds the share payload from the post id through ShareInfo.shareBBS. An empty title is
     * replaced by a fixed fallback title, and the post content is used as the description.
     */
    private fun shareInfo(tid: String, title: String, description: String) {
        val builder = XPopup.Builder(mContext)
        val shareContent = ShareInfo.shareBBS(tid)
        builder.asCustom(
            ShareToWxPopup(
                mContext,
                shareContent,
                "",
                if (title.isEmpty())"邻里社" else title,
                description
            )
        ).show()
    }

}

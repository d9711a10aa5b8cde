/*
 * Shows a paged, filterable list of posts inside a refresh layout and lets the user act on each
 * row. initData reads the filters from the arguments, and getData sends them with mPageNum; page 1
 * replaces the adapter data and later pages are appended. Row callbacks either open other screens
 * or send a request whose success edits that adapter item in place and rebinds it. nextPosition
 * and sharePos hold the row that later EventBus messages should update: string events from other
 * screens, or share responses. Whenever no rows can be shown, the list is hidden, the empty view
 * is shown and RentTimeLineFragment is added to the like container.
 */
package com.gallebex.house.ui.rentTimeLine.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentTimeLineDetailModel
import com.gallebex.house.model.RentTimeLineModel
import com.gallebex.house.model.ReportInfoBean
import com.gallebex.house.model.ReportPostBean
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareRTLToWxPopup
import com.gallebex.house.ui.home.adapter.ReportInfoAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.RTLEditActivity
import com.gallebex.house.ui.rentTimeLine.RTLPayActivity
import com.gallebex.house.ui.rentTimeLine.RentTimeLineDetailActivity
import com.gallebex.house.ui.rentTimeLine.RentTopActivity
import com.gallebex.house.ui.rentTimeLine.RentUserActivity
import com.gallebex.house.ui.rentTimeLine.adapters.RentTimeLineAdapter
import com.gallebex.house.utils.MapUtil

import kotlinx.android.synthetic.main.fragment_rent_time_line_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RentTimeLineSearchFragment : BaseFragment() {

    /**
     * Holds the open comment popup so that replyComment's success callback can dismiss it; stays
     * null until the first comment popup is built.
     */
    var basePopupView: BasePopupView? = null

    /**
     * One-based page sent with every list request. Refresh resets it to 1, load-more increments it
     * before the request, and a failed load-more decrements it again; getData's callbacks compare
     * it with 1 to choose between replace and append.
     */
    private var mPageNum: Int = 1
    /**
     * Single adapter for the fragment's lifetime; every handler below reads and edits rows through
     * it by adapter position.
     */
    private val mAdapter: RentTimeLineAdapter = RentTimeLineAdapter()
    /**
     * The filter fields are filled once from the arguments in initData and reused for refresh and
     * load-more; an empty value means getData leaves that field out of the request.
     */
    private var lat = ""
    private var lng = ""
    private var isPerson = ""
    private var topicId = ""
    /**
     * Only read when isPerson is set; if it is empty, getData falls back to the logged-in user's
     * id.
     */
    private var uid = ""
    private var keyword = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_rent_time_line_search
    }

    /**
     * EventBus registration happens here and is undone in onDestroy, so eventBusReply and
     * shareCallBack only receive events between those two calls.
     */
    override fun initView(view: View) {
        super.initView(view)
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice, which would happen if initView ran again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // Without arguments every filter stays empty, so the first request carries only the type
        // id and the page.
        arguments?.let {
            keyword = it.getString("keyword", "")
            lat = it.getString("lat", "")
            lng = it.getString("lng", "")
            isPerson = it.getString("isPerson", "")
            topicId = it.getString("topicId", "")
            // The user id arrives under the key "itemUId", the same key that onUserInfo puts in
            // the bundle it passes to RentUserActivity.
            uid = it.getString("itemUId", "")
        }
        firstData()
    }

    private fun firstData() {
        // Forces page 1 so the first response replaces the adapter data rather than being
        // appended.
        mPageNum = 1
        getData(lat, lng, isPerson,topicId,keyword)
    }


    private fun initRecycleView() {
        val manager = LinearLayoutManager(activity)
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        // Change animations are turned off so that notifyItemChanged, used after every like,
        // collect, reply or share count update, rebinds the row without a crossfade.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFailed and onException step it back
                // so that the next load-more asks for the same page again.
                ++mPageNum;
                getData(lat, lng, isPerson,topicId,keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1;
                getData(lat, lng, isPerson,topicId,keyword)
            }
        })
        // nextPosition records the opened row so that eventBusReply can apply the detail screen's
        // like, collect, reply, share or delete results to it.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            nextPosition = position
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).id)
            bundle.putString("itemIsPraise", mAdapter.getItem(position).isPraise)
            ActivityManager.JumpActivity(
                activity,
                RentTimeLineDetailActivity::class.java,
                bundle
            )
        }

        mAdapter.setOnUserInfoListener(object : RentTimeLineAdapter.OnUserInfoListener {
            override fun onUserInfo(model: RentTimeLineDetailModel, position: Int) {
                // Viewing a user profile requires a login; checkLogin returning false simply
                // aborts the click.
                if (!LoginUtils.checkLogin()) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("itemUId", mAdapter.getItem(position).uid)
                bundle.putString("itemAvatar", mAdapter.getItem(position).avatar)
                bundle.putString("itemNickname", mAdapter.getItem(position).nickName)
                ActivityManager.JumpActivity(
                    activity,
                    RentUserActivity::class.java,
                    bundle
                )
            }

            override fun onSectionInfo(model: RentTimeLineDetailModel, position: Int) {
                // Empty coordinates are read as 0.0, and the pair (0.0, 0.0) is treated as having
                // no location. For example, lat "" and lng "" return without opening a map, while
                // lat "0" and lng "121.4" still open it.
                val lat = if (TextUtils.isEmpty(model.lat)) 0.0 else model.lat.toDouble()
                val lng = if (TextUtils.isEmpty(model.lng)) 0.0 else model.lng.toDouble()
                if (lat == 0.0 && lng == 0.0) {
                    return
                }
                MapUtil.openMap(activity, lat, lng, model.site)
            }
        })

        mAdapter.setOnOperationListener(object : RentTimeLineAdapter.OnOperationListener {
            // isLike is the row's current state, passed on to operationItem, which inverts it when
            // the request succeeds.
            override fun onLike(model: RentTimeLineDetailModel, position: Int, isLike: Boolean) {
                if (!LoginUtils.checkLogin()) {
                    return
                }
                operationItem(model.id, position, isLike)
            }

            override fun onCommend(model: RentTimeLineDetailModel, position: Int) {
                // replys is a numeric string. With "0" replies, a logged-in user gets the comment
                // popup directly; any other count opens the detail screen with itemCommend set to
                // true.
                val parseInt = model.replys.toInt()
                if (parseInt == 0) {
                    if (!LoginUtils.checkLogin()) {
                        return
                    }
                    // The popup is kept in basePopupView. Its finish callback sends the typed text
                    // as a reply from the current user to this post, and the row position is
                    // captured so its count can be raised.
                    basePopupView = XPopup.Builder(context)
                        .asCustom(
                            AddCommentCommunityPopup(
                                context!!,
                                LoginUtils.getUser().userId,
                                LoginUtils.getUser().userType == 1,
                                AddCommentCommunityPopup.OnClickFinishListener { content, _, _ ->
                                    replyComment(LoginUtils.getUser().userId, content!!, model.id, position)
                                })
                        )
                        .show()
                } else {
                    // Recorded for the same reason as in the item click: replies made on the
                    // detail screen come back through eventBusReply.
                    nextPosition = position
                    val bundle = Bundle()
                    bundle.putString("itemId", mAdapter.getItem(position).id)
                    bundle.putString("itemIsPraise", mAdapter.getItem(position).isPraise)
                    bundle.putBoolean("itemCommend", true)
                    ActivityManager.JumpActivity(
                        activity,
                        RentTimeLineDetailActivity::class.java,
                        bundle
                    )
                }
            }

            override fun onForward(model: RentTimeLineDetailModel, position: Int) {
                // The cover image is the first attached file's url when there is one. Otherwise it
                // stays empty, so a post without files or with a blank first url shares with no
                // cover.
                var url = ""
                if (model.fileInfo != null && model.fileInfo.isNotEmpty() && !TextUtils.isEmpty(
                        model.fileInfo[0].url
                    )
                ) {
                    url = model.fileInfo[0].url
                }
                // The row is stored in sharePos and sharePosId so that shareCallBack can count the
                // forward when the share response arrives; the post content serves as both title
                // and body.
                shareInfo(model.id, model.content, model.content, url)
                sharePos = position
                sharePosId = model.id
            }
        })

        mAdapter.setOnMoreListener(object : RentTimeLineAdapter.OnMoreListener {
            override fun onMore(model: RentTimeLineDetailModel, position: Int) {
                if (!LoginUtils.checkLogin()) {
                    return
                }
                // Three menus. userType 1 gets the admin menu with isOwn false, so pinning toggles
                // directly. The author gets the admin menu with isOwn true, so pinning opens the
                // pay screen. Everyone else gets the report and collect menu.
                val user = LoginUtils.getUser()
                if (user.userType == 1) {
                    showAdminDialog(
                        model.id,
                        model.isTop == 1,
                        TextUtils.equals(model.isCollect, "1"),
                        false,
                        position
                    )
                } else {
                    // model.uid is converted to a string because the logged-in user's id is
                    // compared as a string.
                    if (user.userId == model.uid.toString()) {
                        showAdminDialog(model.id, model.isTop == 1, TextUtils.equals(model.isCollect, "1"), true,position)
                    } else{
                        showUserDialog(model.id, model.nickName, model.content, position, TextUtils.equals(model.isCollect, "1"))
                    }
                }
            }
        })

        mAdapter.setOnTopicListener(object : RentTimeLineAdapter.OnTopicListener {
            // A topic tap opens RentTopActivity with the topic's id and name; no login is
            // required.
            override fun onLookTopic(id: String, name: String) {
                val bundle = Bundle()
                bundle.putString("topicId", id)
                bundle.putString("topicName", name)
                ActivityManager.JumpActivity(
                    activity,
                    RentTopActivity::class.java,
                    bundle
                )
            }
        })
    }

    /**
     * The parameters shadow the fields of the same name; every caller passes the fields, except
     * that the topic id arrives as ti and the keyword as key.
     */
    private fun getData(lat: String, lng: String, isPerson: String, ti: String, key: String) {
        val bean = PostBean()
        val page = Page()
        // The type id is always "1", and the page size comes from Constants.PARAME.LIST_NUM, so
        // the page-size check further down uses the same number the server was sent.
        bean.typeId = "1"
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        // Coordinates are sent only when both are present; a lat without a lng sends neither.
        if (lat.isNotEmpty() && lng.isNotEmpty()) {
            bean.lat = lat
            bean.lng = lng
        }
        if (isPerson.isNotEmpty()) {
            bean.isPerson = isPerson
            // A person filter always carries a uuid: the id from the arguments if one was given,
            // otherwise the current user's.
            bean.uuid = if (uid.isEmpty()) LoginUtils.getUser().userId else uid
        }
        if (ti.isNotEmpty()) {
            bean.topicId = ti
        }
        if (key.isNotEmpty()) {
            bean.keyword = key
        }
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getRentTimeLine(bean),
            object : BaseObserver<RentTimeLineModel>() {
                override fun onSuccess(response: RentTimeLineModel) {
                    // A response without data clears both refresh states, shows the empty view and
                    // loads RentTimeLineFragment, even when earlier pages are already in the
                    // adapter.
                    if (response.data == null) {
                        ll_empty.visibility = View.VISIBLE
                        refreshLayout.visibility = View.GONE
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        loadLike()
                        return
                    }
                    refreshLayout.visibility = View.VISIBLE
                    val list: MutableList<RentTimeLineDetailModel>? = response.data?.list
                    // Page 1 replaces the data through setNewInstance, even with a null list;
                    // later pages append only a non-null list and just end the load-more animation
                    // otherwise.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(list)
                        refreshLayout.finishRefresh()
                    } else {
                        if (list != null) {
                            mAdapter.addData(list)
                        }
                        refreshLayout.finishLoadMore()
                    }

                    // A page shorter than pageSize is taken as the last page. With a pageSize of
                    // 10, a reply of 7 rows disables load-more and shows the footer, while a reply
                    // of 10 keeps load-more on. An empty or null list also ends paging.
                    if (list != null && list.size > 0) {
                        if (list.size < page.pageSize) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // The empty view depends on the adapter's total data, not on this page. An
                    // empty page 3 after two full pages keeps the list visible, while an empty
                    // first page shows the empty view and the like fragment.
                    if (mAdapter.data.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        refreshLayout.visibility = View.GONE
                        loadLike()
                    } else{
                        ll_empty.visibility = View.GONE
                        refreshLayout.visibility = View.VISIBLE
                    }
                }

                // Failure ends whichever animation is running, rolls back a load-more page, then
                // hides the list and shows the empty view and the like fragment regardless of the
                // page.
                override fun onFailed(state: Int, message: String?) {
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                        --mPageNum
                    }
                    ll_empty.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                    loadLike()
                }

                // Handled the same way as onFailed, after the base observer's own exception
                // handling.
                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                    if (mPageNum == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                        --mPageNum
                    }
                    ll_empty.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                    loadLike()
                }
            })
    }

    /**
     * Posts a reply from uid to post tid; position is the row whose reply count goes up on
     * success.
     */
    private fun replyComment(uid: String, content: String, tid: String, position: Int) {
        val bean = PostBean()
        bean.uid = uid
        bean.content = content
        bean.tid = tid
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addQzReplys(bean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    basePopupView?.dismiss()
                    // The count is stored as a string, so it is parsed, incremented and written
                    // back, for example "0" becomes "1". Failures change nothing and leave the
                    // popup open.
                    mAdapter.getItem(position).replys = (mAdapter.getItem(position).replys.toInt() + 1).toString()
                    mAdapter.notifyItemChanged(position)
                }

                override fun onFailed(state: Int, message: String?) {}
                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                }
            })
    }

    /**
     * Three-argument like toggle, sent as typeid "0" to the addFavorite endpoint; like is the
     * state before the tap.
     */
    private fun operationItem(tid: String, position: Int, like: Boolean) {
        val bean = PostBean()
        bean.typeid = "0"
        bean.tid = tid
        val observer: BaseObserver<HouseBaseResponse>? = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // A liked row (like true) becomes unliked and loses one from zans, for example "5"
                // becomes "4"; an unliked row becomes liked and gains one.
                if (like) {
                    mAdapter.data[position].isPraise = "0"
                    mAdapter.data[position].zans = (mAdapter.data[position].zans.toInt() - 1).toString()
                } else {
                    mAdapter.data[position].isPraise = "1"
                    mAdapter.data[position].zans = (mAdapter.data[position].zans.toInt() + 1).toString()
                }
                mAdapter.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addFavorite(bean), observer
        )
    }

    /**
     * Opens the share popup with the item id, the link from ShareInfo.shareRentTimeLine, the
     * cover, the title and content, and a screenshot of the current activity.
     */
    private fun shareInfo(itemId: String, title: String, content: String, cover: String) {
        XPopup.Builder(activity)
            .asCustom(
                ShareRTLToWxPopup(
                    mContext,
                    itemId,
                    ShareInfo.shareRentTimeLine(itemId),
                    cover,
                    title,
                    content,
                    LoginUtils.screenShot(activity)
                )

            ).show()
    }

    /**
     * -1 means no row has been opened yet, and eventBusReply ignores every event in that state.
     * The value is not reset after an event, so later events still target the last row opened.
     */
    var nextPosition = -1

    /**
     * -1 and "" mark that no share is pending; shareCallBack counts a forward only when both are
     * set.
     */
    var sharePos = -1;
    var sharePosId = "";

    /**
     * Unregistering here stops EventBus from delivering events to a destroyed fragment and from
     * holding a reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Receives every String posted on EventBus, on the main thread. Only the listed event names
     * act, each on the row at nextPosition; for example "R_T_L_reply_success" turns a replys value
     * of "3" into "4". Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReply(result: String) {
        if (nextPosition >= 0) {
            when (result) {
                "R_T_L_praise_add_success" -> {
                    mAdapter.data[nextPosition].isPraise = "1"
                    mAdapter.data[nextPosition].zans = (mAdapter.data[nextPosition].zans.toInt() + 1).toString()
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_praise_reduce_success" -> {
                    mAdapter.data[nextPosition].isPraise = "0"
                    mAdapter.data[nextPosition].zans = (mAdapter.data[nextPosition].zans.toInt() - 1).toString()
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_collect_add_success" -> {
                    mAdapter.data[nextPosition].isCollect = "1"
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_collect_reduce_success" -> {
                    mAdapter.data[nextPosition].isCollect = "0"
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_reply_success" -> {
                    mAdapter.data[nextPosition].replys = (mAdapter.data[nextPosition].replys.toInt() + 1).toString()
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_reply_cancel" -> {
                    mAdapter.data[nextPosition].replys = (mAdapter.data[nextPosition].replys.toInt() - 1).toString()
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_forward_success" -> {
                    // shares is a number, not a string like zans or replys, so it is incremented
                    // directly.
                    mAdapter.data[nextPosition].shares = mAdapter.data[nextPosition].shares + 1
                    mAdapter.notifyItemChanged(nextPosition)
                }
                "R_T_L_delete_item_success" -> {
                    // Removing the row shifts the rows after it up by one, while nextPosition
                    // keeps its old value.
                    mAdapter.removeAt(nextPosition)
                }
            }
        }
    }

    /**
     * User menu for a post the viewer neither owns nor administers: report opens the report sheet,
     * and collect toggles the collected state through the five-argument operationItem with typeId
     * 3.
     */
    private fun showUserDialog(
        itemId: String,
        name: String,
        content: String,
        position: Int,
        isCollect: Boolean
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        // The layout is inflated without a parent because the bottom sheet becomes its parent
        // through setContentView.
        @SuppressLint("InflateParams")
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_rent_time_line_user, null)
        val tvCancel = view.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvReport = view.findViewById<TextView>(R.id.tv_report)
        val tvCollect = view.findViewById<TextView>(R.id.tv_collect)

        tvReport.setOnClickListener {
            showReportDialog(itemId, name, content)
            dialog.dismiss()
        }

        // Passes the collect state the menu was opened with; on success, onSuccess writes the
        // opposite value into the row.
        tvCollect.setOnClickListener {
            operationItem(
                itemId,
                3,
                position,
                false,
                isCollect
            )
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog?.dismiss() }
        tvCancel.setOnClickListener { dialog?.dismiss() }
        dialog?.setContentView(view)
        // design_bottom_sheet is the Material container that wraps the content; clearing its
        // background leaves only the inflated layout's own background visible.
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog?.show()

    }

    /**
     * Admin and owner menu. The labels reflect the current pinned and collected state, and each
     * action dismisses the sheet right after starting its request or screen.
     */
    private fun showAdminDialog(
        itemId: String,
        isTop: Boolean,
        isCollect: Boolean,
        isOwn: Boolean,
        position: Int
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        @SuppressLint("InflateParams")
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_rent_time_line_admin, null)
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        val tvCancel = view.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvTop = view.findViewById<TextView>(R.id.tv_top)
        val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
        val tvCollect = view.findViewById<TextView>(R.id.tv_collect)
        // Each label switches between two texts according to the state passed in, so the menu
        // always offers the opposite action.
        tvTop.text = if (isTop) "取消置顶" else "置顶"
        tvCollect.text = if (isCollect) "取消收藏" else "收藏"
        tvTop.setOnClickListener {
            // An owner pins through RTLPayActivity. An admin toggles directly, sending 0 to unpin
            // a pinned post and 1 to pin any other.
            if (isOwn) {
                val bundle = Bundle()
                bundle.putString("itemId", itemId)
                ActivityManager.JumpActivity(
                    activity,
                    RTLPayActivity::class.java,
                    bundle
                )
            } else{
                setTop(itemId, if (isTop) 0 else 1, position)
            }
            dialog.dismiss()
        }

        tvCollect.setOnClickListener {
            operationItem(
                itemId,
                3,
                position,
                false,
                isCollect
            )
            dialog.dismiss()
        }
        // Deletion goes through themesManage, which removes the row only when the server call
        // succeeds.
        tvDelete.setOnClickListener {
            themesManage(itemId, position)
            dialog.dismiss()
        }

        // Editing opens RTLEditActivity with the post id; the row here is not refreshed by this
        // fragment when the user returns.
        tvEdit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            ActivityManager.JumpActivity(activity, RTLEditActivity::class.java, bundle)
            dialog?.dismiss()
        }
        tvCancel.setOnClickListener { dialog?.dismiss() }
        tvCancel.setOnClickListener { dialog?.dismiss() }
        dialog?.setContentView(view)
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog?.show()
    }

    /**
     * Sends the requested pin state as a string. On success, a top of 0 stores isTop 0 and any
     * other value stores 1, so the next menu shows the opposite label.
     */
    private fun setTop(tid: String, top: Int, position: Int) {
        val bean = PostBean()
        bean.tid = tid
        bean.top = top.toString()
        val observer: BaseObserver<HouseBaseResponse>? = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                mAdapter.getItem(position).isTop = when (top) {
                    0 -> 0
                    else -> {
                        1
                    }
                }
                mAdapter.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .setTop(bean), observer
        )
    }

    /**
     * Sends typeid "1" for post tid to themesManage; position is the row removed when the call
     * succeeds.
     */
    private fun themesManage(tid: String, position: Int) {
        val bean = PostBean()
        bean.tid = tid
        bean.typeid = "1"
        val observer: BaseObserver<HouseBaseResponse>? = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // The position was captured when the menu opened; removeAt shifts every later row
                // up by one.
                mAdapter.removeAt(position)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .themesManage(bean), observer
        )
    }

    /**
     * Shared handler for the addFavorite endpoint. typeId is sent as typeid and also decides which
     * field of the row changes on success: 3 flips isCollect, 0 flips the like, and 2 adds one
     * share. Any other value only rebinds the row.
     */
    private fun operationItem(
        tid: String,
        typeId: Int,
        position: Int,
        like: Boolean,
        isCollect: Boolean
    ) {
        val bean = PostBean()
        bean.typeid = typeId.toString()
        bean.tid = tid

        val observer: BaseObserver<HouseBaseResponse>? = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // isCollect is the state before the tap: true writes "0" and false writes "1", and
                // like is ignored in this branch.
                if (typeId == 3) {
                    if (isCollect) {
                        mAdapter.getItem(position).isCollect = ("0")
                    } else {
                        mAdapter.getItem(position).isCollect = ("1")
                    }
                } else if (typeId == 0) {
                    if (like) {
                        mAdapter.data[position].isPraise = "0"
                        mAdapter.data[position].zans = (mAdapter.data[position].zans.toInt() - 1).toString()
                    } else {
                        mAdapter.data[position].isPraise = "1"
                        mAdapter.data[position].zans = (mAdapter.data[position].zans.toInt() + 1).toString()
                    }
                } else if (typeId == 2) {
                    // A counted share also clears the pending share, so a second callback for the
                    // same share does not count it twice.
                    sharePos = -1
                    sharePosId = ""
                    mAdapter.data[position].shares = mAdapter.data[position].shares + 1
                }
                mAdapter.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addFavorite(bean), observer
        )
    }

    /**
     * Report sheet: the reasons come from the report_info string array, each given a one-based
     * position (i + 1), and are shown in a three-column grid with dp_12 spacing.
     */
    private fun showReportDialog(
        itemId: String,
        name: String,
        content: String
    ) {
        val dialog = BottomSheetDialog(mContext)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_trends_report, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvHouseName = view.findViewById<TextView>(R.id.tv_house_name)
        val tvReportContent = view.findViewById<TextView>(R.id.tv_report_content)
        val rvReportInfo = view.findViewById<RecyclerView>(R.id.rv_report_info)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        tvTitle.text = "举报"
        tvHouseName.text = name
        tvReportContent.text = content
        val list: MutableList<ReportInfoBean> = ArrayList()
        val reportInfo = resources.getStringArray(R.array.report_info)
        for (i in reportInfo.indices) {
            val bean = ReportInfoBean()
            bean.title = reportInfo[i]
            bean.position = i + 1
            list.add(bean)
        }
        val adapter = ReportInfoAdapter()
        rvReportInfo.layoutManager = GridLayoutManager(dialog.context, 3)
        rvReportInfo.adapter = adapter
        adapter.setList(list)
        rvReportInfo.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(
                    R.dimen.dp_12
                ).toInt(), 3
            )
        )
        // Single choice: every bean is deselected, then only the tapped one is selected, and the
        // whole grid is redrawn.
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            for (bean in list) {
                bean.isSelect = false
            }
            list[position].isSelect = true
            adapter.notifyDataSetChanged()
        }
        tvSubmit.setOnClickListener {
            // A value of -1 from adapter.select() is treated as nothing chosen and keeps the sheet
            // open with a toast; otherwise its value is sent as the report type.
            if (adapter.select() == -1) {
                ToastUtils.showShort("请选择投诉类型")
                return@setOnClickListener
            }
            postReportData(itemId, adapter.select().toString())
            dialog.dismiss()
        }
        ivClose.setOnClickListener { dialog?.dismiss() }
        dialog?.setContentView(view)
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog?.show()
    }

    /**
     * Files a report against post relateId with the chosen reason; typesId is the fixed "14" for
     * every report sent from this screen.
     */
    private fun postReportData(relateId: String, typeId: String) {
        showLoadingDialog("")
        val bean = ReportPostBean()
        bean.relateId = relateId
        bean.reportType = typeId
        bean.typesId = "14"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .postReport(bean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // The success toast needs both code 200 and isSuccess; any other successful
                    // response only closes the loading dialog.
                    if (response.code == 200 && response.isSuccess) {
                        ToastUtils.showShort("提交成功")
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("提交失败")
                }
            })
    }

    /**
     * Called from every empty-state path in getData, so a fresh RentTimeLineFragment is added to
     * the like container each time no rows can be shown.
     */
    private fun loadLike(){
        addFragment(
            R.id.like,
            RentTimeLineFragment()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareCallBack(resp: BaseResp) {
        // After a successful share, count the forward on the item that was shared; a cancelled
        // or failed share only clears the pending item
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            sharePos = -1
            sharePosId = ""
            return
        }
        // Both the row position and the post id must be set. The typeId 2 branch of operationItem
        // adds the share and clears them, while the like and collect arguments have no effect in
        // that branch.
        if (sharePos != -1 && !TextUtils.isEmpty(sharePosId)) {
            operationItem(sharePosId, 2, sharePos, false, true)
        }
    }
}

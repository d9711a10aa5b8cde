/*
 * Shows a paged, pull-to-refresh feed of rent timeline posts loaded from AppApi.getRentTimeLine,
 * optionally with a strip of topic tags above it. The feed is filtered by the location, person,
 * topic, keyword and collection values read from the arguments. Row taps go through the adapter's
 * listener interfaces to detail, user, topic and map screens, an inline comment popup, a share
 * popup, and bottom-sheet menus that like, collect, pin, delete or report a post. After a
 * successful server action, the affected adapter row is patched in place rather than the list
 * being reloaded. Changes made on other screens arrive as EventBus strings applied to the row at
 * nextPosition, and share results arrive as BaseResp events matched against sharePos and
 * sharePosId.
 */
package com.gallebex.house.ui.rentTimeLine.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.SizeUtils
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
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.gallebex.house.model.RentTimelineTopDetailModel
import com.gallebex.house.model.RentTimelineTopModel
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
import com.gallebex.house.witger.ExpandFlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * initView runs first: it registers for EventBus and wires the list and its listeners. initData
 * then reads the arguments and fires the first requests. onDestroy removes the EventBus
 * registration.
 */
class RentTimeLineFragment : BaseFragment() {
    /**
     * Holds the inline comment popup so that a successful replyComment can dismiss it.
     */
    var basePopupView: BasePopupView? = null
    private var showTopic = false
    /**
     * The 1-based page the next feed request asks for. The getData callbacks read it to choose
     * between replacing and appending rows, and step it back when a load-more request fails.
     */
    private var mPageNum = 1
    private val mAdapter = RentTimeLineAdapter()
    /**
     * An empty string in any of these filter fields means the filter is not sent, because getData
     * copies only non-empty values into the request.
     */
    private var lat = ""
    private var lng = ""
    private var isPerson = ""
    private var topicId = ""
    /**
     * The user whose posts are listed when isPerson is set. If it is empty, getData falls back to
     * the logged-in user's id.
     */
    private var uid = ""
    private var keyword = ""
    private var isMyCollect = ""
    /**
     * Adapter index of the row last opened on the detail screen. It stays -1 until a row is
     * opened, and eventBusReply ignores every event while it is -1.
     */
    var nextPosition = -1
    /**
     * sharePos and sharePosId identify the post whose share is pending. onForward sets them, and
     * shareCallBack or a successful forward count clears them back to -1 and empty.
     */
    var sharePos = -1
    var sharePosId = ""
    override fun initView(view: View) {
        super.initView(view)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // initView runs again for a fragment that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // initRecycleView finds its views through requireView, so it has to run here, after the
        // fragment view exists.
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // Every argument defaults to an empty string or false, so a fragment created without
        // arguments loads the unfiltered feed.
        arguments?.let {
            keyword = it.getString("keyword", "")
            lat = it.getString("lat", "")
            lng = it.getString("lng", "")
            isPerson = it.getString("isPerson", "")
            topicId = it.getString("topicId", "")

            uid = it.getString("itemUId", "")
            isMyCollect = it.getString("isMyCollect", "")
            showTopic = it.getBoolean("showTopic", false)
        }
        // The feed request and the topic request are both asynchronous, so the tag strip may show
        // up before or after the first page of posts.
        firstData()
        // Topics are only fetched when showTopic is true. Otherwise this code never makes fl_tab
        // visible.
        if (showTopic) {
            getData()
        }
        // The empty-state text is replaced for the collection list and the personal list. If both
        // flags are "1", the personal text wins because it is set last.
        if (isMyCollect == "1") {
            (requireView().findViewById(R.id.tv_empty) as TextView)!!.text = "您还没有收藏任何帖子哦"
        }
        if (isPerson == "1") {
            (requireView().findViewById(R.id.tv_empty) as TextView)!!.text = "您还没有发表过任何动态哦"
        }
    }

    private fun firstData() {
        // Resetting to page 1 makes onSuccess replace the adapter contents instead of appending to
        // them.
        mPageNum = 1
        getData(lat, lng, isPerson, topicId, keyword, isMyCollect)
    }

    private fun initRecycleView() {
        val manager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        val itemAnimator = (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator)
        // Change animations are turned off so that notifyItemChanged, used after every like,
        // comment or collect, redraws the row without a cross-fade flash.
        if (itemAnimator is SimpleItemAnimator)
            itemAnimator.supportsChangeAnimations = false
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request goes out. The failure callbacks
                // step it back so the same page is retried.
                mPageNum++
                getData(lat, lng, isPerson, topicId, keyword, isMyCollect)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1, so the result replaces the data and the load-more
                // state is worked out again in onSuccess.
                mPageNum = 1
                getData(lat, lng, isPerson, topicId, keyword, isMyCollect)
            }
        })

        // Records the tapped index in nextPosition so that later EventBus events from the detail
        // screen update this row. The post id and its praise state are passed along.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            nextPosition = position
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).id)
            bundle.putString("itemIsPraise", mAdapter.getItem(position).isPraise)
            ActivityManager.JumpActivity(activity, RentTimeLineDetailActivity::class.java, bundle)
        }

        mAdapter.setOnUserInfoListener(object : RentTimeLineAdapter.OnUserInfoListener {
            // Requires login. Uid, avatar and nickname are read from the adapter item at position
            // rather than from the model parameter.
            override fun onUserInfo(model: RentTimeLineDetailModel, position: Int) {
                if (!LoginUtils.checkLogin()) return
                val bundle = Bundle()
                bundle.putString("itemUId", mAdapter.getItem(position).uid)
                bundle.putString("itemAvatar", mAdapter.getItem(position).avatar)
                bundle.putString("itemNickname", mAdapter.getItem(position).nickName)
                ActivityManager.JumpActivity(activity, RentUserActivity::class.java, bundle)
            }

            override fun onSectionInfo(model: RentTimeLineDetailModel, position: Int) {
                // Blank coordinates count as 0.0. When both are zero, including a post genuinely
                // located at 0,0, no map is opened.
                val la = if (TextUtils.isEmpty(model.lat)) 0.0 else
                    model.lat!!.toDouble()
                val lo = if (TextUtils.isEmpty(model.lng)) 0.0 else
                    model.lng!!.toDouble()
                if (la == 0.0 && lo == 0.0) return
                MapUtil.openMap(activity, la, lo, model.site!!)
            }

        })

        mAdapter.setOnOperationListener(object : RentTimeLineAdapter.OnOperationListener {
            // isLike is the row's current state, and operationItem uses it to decide whether to
            // decrement or increment. The trailing true is ignored for typeid 0.
            override fun onLike(model: RentTimeLineDetailModel, position: Int, isLike: Boolean) {
                if (!LoginUtils.checkLogin()) return
                operationItem(model.id, 0, position, isLike, true)
            }

            override fun onCommend(model: RentTimeLineDetailModel, position: Int) {
                // replys is stored as a string. With zero replies, a logged-in user comments
                // inline through a popup. Otherwise the detail screen opens with itemCommend set
                // and nextPosition recorded.
                if (model.replys.toInt() == 0) {
                    if (!LoginUtils.checkLogin()) return
                    // The popup's finish callback passes the typed text to replyComment, which
                    // bumps this row's reply count once the server accepts it.
                    basePopupView = XPopup.Builder(context).asCustom(AddCommentCommunityPopup(context!!,
                            LoginUtils.getUser().userId, LoginUtils.getUser().userType == 1,
                            AddCommentCommunityPopup.OnClickFinishListener { content, _, _ -> replyComment(LoginUtils.getUser().userId, content!!, model.id, position) })).show()
                } else {
                    nextPosition = position
                    val bundle = Bundle()
                    bundle.putString("itemId", mAdapter.getItem(position).id)
                    bundle.putString("itemIsPraise", mAdapter.getItem(position).isPraise)
                    bundle.putBoolean("itemCommend", true)
                    ActivityManager.JumpActivity(activity, RentTimeLineDetailActivity::class.java, bundle)
                }
            }

            override fun onForward(model: RentTimeLineDetailModel, position: Int) {
                // The cover is the first file's url, with Constants.VIDEO_FENGMIAN appended when
                // that file's type is "2". If there are no files or the first url is blank, the
                // cover is an empty string.
                val path = if (model.fileInfo != null && !model.fileInfo!!.isEmpty() && !TextUtils.isEmpty(model.fileInfo!![0].url))
                    if (model.fileInfo?.get(0)?.type == "2")
                        model.fileInfo!![0].url + Constants.VIDEO_FENGMIAN
                    else
                        model.fileInfo!![0].url
                else
                    ""
                // The post content is used as both the share title and the share body.
                shareInfo(model.id, model.content, model.content, path)
                // Remembered so that shareCallBack can count the forward once the share response
                // comes back.
                sharePos = position
                sharePosId = model.id
            }
        })

        mAdapter.setOnMoreListener(object : RentTimeLineAdapter.OnMoreListener {
            override fun onMore(model: RentTimeLineDetailModel, position: Int) {
                // The sheet depends on role. userType 1 always gets the admin sheet with isOwn
                // false, even for their own posts, because that check comes first. The author gets
                // the admin sheet with isOwn true. Everyone else gets the user sheet.
                if (!LoginUtils.checkLogin()) return
                val user = LoginUtils.getUser()
                if (user.userType == 1) {
                    showAdminDialog(model.id, model.isTop == 1, TextUtils.equals(model.isCollect, "1"), false, position)
                } else if (user.userId == model.uid.toString()) {
                    showAdminDialog(model.id, model.isTop == 1, TextUtils.equals(model.isCollect, "1"), true, position)
                } else {
                    showUserDialog(model.id, model.nickName, model.content, position, TextUtils.equals(model.isCollect, "1"))
                }
            }
        })

        mAdapter.setOnTopicListener(object : RentTimeLineAdapter.OnTopicListener {
            override fun onLookTopic(id: String, name: String) {
                val bundle = Bundle()
                bundle.putString("topicId", id)
                bundle.putString("topicName", name)
                ActivityManager.JumpActivity(activity, RentTopActivity::class.java, bundle)
            }
        })
    }

    /**
     * Builds the feed request for the current mPageNum. The parameters shadow the fields of the
     * same names, and every caller passes those fields.
     */
    private fun getData(lat: String, lng: String, isPerson: String, topicId: String, keyword: String, isMyCollect: String) {
        val bean = PostBean()
        val page = Page()
        // typeId is fixed at "1" for every feed request.
        bean.typeId = "1"
        page.current = mPageNum
        // LIST_NUM is parsed to an int. onSuccess reuses this same page.pageSize to detect the
        // last page.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        bean.page = page
        // Coordinates are only sent as a pair. If either one is empty, neither is sent.
        if (lat.isNotEmpty() && lng.isNotEmpty()) {
            bean.lat = lat
            bean.lng = lng
        }
        if (isPerson.isNotEmpty()) {
            bean.isPerson = isPerson
            // For a person feed, the uuid is the passed-in itemUId, or the logged-in user's id
            // when none was given.
            bean.uuid = if (uid.isEmpty()) LoginUtils.getUser().userId else uid
        }
        if (topicId.isNotEmpty()) {
            bean.topicId = topicId
        }
        if (keyword.isNotEmpty()) {
            bean.keyword = keyword
        }
        if (isMyCollect.isNotEmpty()) {
            bean.isMyCollect = isMyCollect
        }
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getRentTimeLine(bean), object : BaseObserver<RentTimeLineModel>() {
            override fun onFailed(state: Int, message: String?) {
                // Responses can arrive after the fragment view is gone. The view? lookup returns
                // early before requireView would throw.
                if (this@RentTimeLineFragment.view?.findViewById<View>(R.id.refreshLayout) == null) return
                // A failure on page 1 only ends the refresh. On later pages it ends load-more and
                // steps mPageNum back: if page 3 fails, mPageNum returns to 2 and the next
                // onLoadMore asks for 3 again.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                }
                // Any failure shows the empty layout and hides the list, including when earlier
                // pages had loaded.
                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }

            override fun onSuccess(response: RentTimeLineModel) {
                if (this@RentTimeLineFragment.view?.findViewById<View>(R.id.recyclerView) == null) return
                val list: List<RentTimeLineDetailModel>?
                if (response.data == null) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                list = response.data?.list
                // Page 1 replaces the adapter contents through setNewInstance, and later pages are
                // appended.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    list?.let { mAdapter.addData(it) }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                // Last-page detection, worked with a page size of 10: a page of 10 items keeps
                // load-more on. A page of 7, or an empty page, turns load-more off and enables the
                // footer on empty.
                if (list?.size!! > 0) {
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
                // Visibility depends on the adapter's total data, not on this page, so an empty
                // later page keeps the already loaded list on screen.
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Mirrors onFailed after the base class has handled the exception: roll back the page,
            // finish the indicator and show the empty layout.
            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                if (this@RentTimeLineFragment.view?.findViewById<View>(R.id.refreshLayout) == null) return
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                }
                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }
        })
    }

    /**
     * Posts a comment on post tid. On success it dismisses the popup and raises the row's replys
     * string by one, for example "0" to "1". On failure the popup stays open and the count is
     * unchanged.
     */
    private fun replyComment(uid: String, content: String, tid: String, position: Int) {
        val bean = PostBean()
        bean.uid = uid
        bean.content = content
        bean.tid = tid
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).addQzReplys(bean), object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {}
            override fun onSuccess(response: HouseBaseResponse) {
                if (basePopupView != null) basePopupView!!.dismiss()
                mAdapter.getItem(position).replys = (mAdapter.getItem(position).replys.toInt() + 1).toString()
                mAdapter.notifyItemChanged(position)
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
            }
        })
    }

    /**
     * Opens the share popup with the link built by ShareInfo.shareRentTimeLine and a screenshot
     * from LoginUtils.screenShot. The forward count is handled later, in shareCallBack.
     */
    private fun shareInfo(itemId: String, title: String, content: String, cover: String) {
        XPopup.Builder(activity).asCustom(ShareRTLToWxPopup(mContext, itemId, ShareInfo.shareRentTimeLine(itemId), cover, title, content, LoginUtils.screenShot(activity))).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Applies string events to the row at nextPosition. Counts are stored as strings, so each is
     * parsed, adjusted and written back; for example, zans "4" with praise_add becomes "5" and
     * isPraise "1". Each branch ends with notifyItemChanged or removeAt, and unknown strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReply(result: String) {
        if (nextPosition < 0) return
        when (result) {
            "R_T_L_reply_success" -> {
                mAdapter.data[nextPosition].replys = (mAdapter.data[nextPosition].replys.toInt() + 1).toString()
                mAdapter.notifyItemChanged(nextPosition)
            }

            "R_T_L_delete_item_success" -> {
                // Removes the row, which shifts every later row up by one index.
                mAdapter.removeAt(nextPosition)
            }

            "R_T_L_reply_cancel" -> {
                mAdapter.data[nextPosition].replys = (mAdapter.data[nextPosition].replys.toInt() - 1).toString()
                mAdapter.notifyItemChanged(nextPosition)
            }

            "R_T_L_praise_reduce_success" -> {
                mAdapter.data[nextPosition].isPraise = "0"
                mAdapter.data[nextPosition].zans = (mAdapter.data[nextPosition].zans.toInt() - 1).toString()
                mAdapter.notifyItemChanged(nextPosition)
            }

            "R_T_L_praise_add_success" -> {
                mAdapter.data[nextPosition].isPraise = "1"
                mAdapter.data[nextPosition].zans = (mAdapter.data[nextPosition].zans.toInt() + 1).toString()
                mAdapter.notifyItemChanged(nextPosition)
            }

            "R_T_L_collect_add_success" -> {
                mAdapter.data[nextPosition].isCollect = "1"
                mAdapter.notifyItemChanged(nextPosition)
            }

            "R_T_L_collect_reduce_success" -> {
                mAdapter.data[nextPosition].isCollect = "0"
                // In the collection list an uncollected post no longer belongs, so its row is
                // removed. The empty layout is shown once no rows remain.
                if (isMyCollect == "1") mAdapter.removeAt(nextPosition) else
                    mAdapter.notifyItemChanged(nextPosition)
                if (mAdapter.itemCount == 0) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            "R_T_L_forward_success" -> {
                // shares is numeric, unlike the string counts replys and zans.
                mAdapter.data[nextPosition].shares = mAdapter.data[nextPosition].shares + 1
                mAdapter.notifyItemChanged(nextPosition)
            }
        }
    }

    /**
     * Bottom sheet for users who are neither the author nor an admin. Report opens the reason
     * picker, and collect toggles using the row's current isCollect. Each action dismisses the
     * sheet.
     */
    private fun showUserDialog(itemId: String, name: String, content: String, position: Int, isCollect: Boolean) {
        val dialog = BottomSheetDialog(requireActivity())
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_rent_time_line_user, null)
        val tvCancel = root.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvReport = root.findViewById<TextView>(R.id.tv_report)
        val tvCollect = root.findViewById<TextView>(R.id.tv_collect)
        tvReport.setOnClickListener {
            showReportDialog(itemId, name, content)
            dialog.dismiss()
        }

        tvCollect.setOnClickListener {
            operationItem(itemId, 3, position, false, isCollect)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }

        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(root)
        // design_bottom_sheet is the Material container that holds the content. Clearing its
        // background leaves only the inflated layout's own background visible.
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Sheet for admins and authors. Its labels reflect the current pin and collect state. Edit
     * opens RTLEditActivity, delete goes through themesManage, and collect goes through
     * operationItem.
     */
    private fun showAdminDialog(itemId: String, isTop: Boolean, isCollect: Boolean, isOwn: Boolean, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_rent_time_line_admin, null)
        val tvEdit = root.findViewById<TextView>(R.id.tv_edit)
        val tvCancel = root.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvTop = root.findViewById<TextView>(R.id.tv_top)
        val tvDelete = root.findViewById<TextView>(R.id.tv_delete)
        val tvCollect = root.findViewById<TextView>(R.id.tv_collect)
        tvTop.text = if (isTop) "取消置顶" else "置顶"
        tvCollect.text = if (isCollect) "取消收藏" else "收藏"
        tvTop.setOnClickListener {
            // Authors pin through RTLPayActivity. Admins pin or unpin directly, and setTop
            // receives the flipped value: currently pinned sends 0, otherwise 1.
            if (isOwn) {
                val bundle = Bundle()
                bundle.putString("itemId", itemId)
                ActivityManager.JumpActivity(activity, RTLPayActivity::class.java, bundle)
            } else {
                setTop(itemId, if (!isTop) 1 else 0, position)
            }
            dialog.dismiss()
        }

        tvCollect.setOnClickListener {
            operationItem(itemId, 3, position, false, isCollect)
            dialog.dismiss()
        }
        tvDelete.setOnClickListener {
            themesManage(itemId, position)
            dialog.dismiss()
        }
        tvEdit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            ActivityManager.JumpActivity(activity, RTLEditActivity::class.java, bundle)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(root)
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Sends the new pin value for tid. On success it writes 0 or 1 into the row's isTop and
     * redraws the row. On failure it only closes the loading dialog.
     */
    private fun setTop(tid: String, top: Int, position: Int) {
        val bean = PostBean()
        bean.tid = tid
        bean.top = top.toString()
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                mAdapter.getItem(position).isTop = if (top == 0) 0 else 1
                mAdapter.notifyItemChanged(position)
            }
        }
        // The observer is handed to setDispose before it is subscribed.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).setTop(bean), observer)
    }

    /**
     * Deletes post tid with typeid "1" and removes the row at position once the server confirms. A
     * failure leaves the list untouched.
     */
    private fun themesManage(tid: String, position: Int) {
        val bean = PostBean()
        bean.tid = tid
        bean.typeid = "1"
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                mAdapter.removeAt(position)
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).themesManage(bean), observer)
    }

    // typeid: 0 = praise, 2 = forward, 3 = collect
    private fun operationItem(tid: String, typeid: Int, position: Int, like: Boolean, isCollect: Boolean) {
        // Praise, forward and collect all go through the addFavorite endpoint, told apart only by
        // typeid. The row is patched only in onSuccess, so a failed call leaves its counts and
        // flags as they were.
        val bean = PostBean()
        bean.typeid = typeid.toString()
        bean.tid = tid
        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // Collect flips isCollect away from the passed state, so true becomes "0" and
                // false becomes "1".
                if (typeid == 3) {
                    if (isCollect) {
                        mAdapter.getItem(position).isCollect = "0"
                    } else {
                        mAdapter.getItem(position).isCollect = "1"
                    }
                    // In the collection list, every successful toggle removes the row, since
                    // toggling there can only uncollect.
                    if (isMyCollect == "1")
                        mAdapter.removeAt(position)
                    else
                        mAdapter.notifyItemChanged(position)
                    if (mAdapter.itemCount == 0) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                } else if (typeid == 0) {
                    // like describes the state before the tap: true means the post was liked, so
                    // isPraise becomes "0" and zans goes from "5" to "4". False does the opposite.
                    if (like) {
                        mAdapter.data[position].isPraise = "0"
                        mAdapter.data[position].zans = (mAdapter.data[position].zans!!.toInt() - 1).toString()
                    } else {
                        mAdapter.data[position].isPraise = "1"
                        mAdapter.data[position].zans = (mAdapter.data[position].zans!!.toInt() + 1).toString()
                    }
                    mAdapter.notifyItemChanged(position)
                } else if (typeid == 2) {
                    // The pending share is cleared before counting, so a later BaseResp cannot
                    // count the same share again.
                    sharePos = -1
                    sharePosId = ""
                    mAdapter.data[position].shares = mAdapter.data[position].shares + 1
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).addFavorite(bean), observer)
    }

    /**
     * Bottom sheet for picking a report reason. The reasons come from R.array.rtl_report_info and
     * are laid out three per row.
     */
    private fun showReportDialog(itemId: String, name: String, content: String) {
        val mDialog = BottomSheetDialog(mContext)
        val root = LayoutInflater.from(mContext).inflate(R.layout.dialog_trends_report, null)
        val tvTitle = root.findViewById<TextView>(R.id.tv_title)
        val tvHouseName = root.findViewById<TextView>(R.id.tv_house_name)
        val tvReportContent = root.findViewById<TextView>(R.id.tv_report_content)
        val rvReportInfo = root.findViewById<RecyclerView>(R.id.rv_report_info)
        val ivClose = root.findViewById<ImageView>(R.id.iv_close)
        val tvSubmit = root.findViewById<TextView>(R.id.tv_submit)
        tvTitle.text = "举报"
        tvHouseName.text = name
        tvReportContent.text = content
        val array = resources.getStringArray(R.array.rtl_report_info)
        val list = ArrayList<ReportInfoBean>()
        for (i in array.indices) {
            val info = ReportInfoBean()
            info.title = array[i]
            // Reason numbering is 1-based, so the third string in the array gets position 3.
            info.position = i + 1
            list.add(info)
        }
        val adapter = ReportInfoAdapter()
        rvReportInfo.layoutManager = GridLayoutManager(mDialog.context, 3)
        rvReportInfo.adapter = adapter
        adapter.setList(list)
        rvReportInfo.addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 3))
        // Single selection: a tap clears every flag, marks the tapped reason, then redraws the
        // whole grid.
        adapter.setOnItemClickListener { _, _, position ->
            for (bean in list) {
                bean.isSelect = false
            }
            list[position].isSelect = true
            adapter.notifyDataSetChanged()
        }

        tvSubmit.setOnClickListener {
            // A result of -1 from select() is treated as no reason chosen. A toast is shown and
            // the sheet stays open.
            if (adapter.select() == -1) {
                ToastUtils.showShort("请选择投诉类型")
                return@setOnClickListener
            }
            // The selected value is sent as the report type string, and the sheet closes without
            // waiting for the response.
            postReportData(itemId, adapter.select().toString())
            mDialog.dismiss()
        }

        ivClose.setOnClickListener { mDialog.dismiss() }

        mDialog.setContentView(root)
        mDialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        mDialog.show()
    }

    /**
     * Submits a report for relateId with a fixed typesId. The success toast appears only when the
     * response has code 200 and isSuccess. onFailed shows the failure toast.
     */
    private fun postReportData(relateId: String, typeId: String) {
        showLoadingDialog("")
        val bean = ReportPostBean()
        bean.relateId = relateId
        bean.reportType = typeId
        bean.typesId = "14"
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).postReport(bean), object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                ToastUtils.showShort("提交失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.code == 200 && response.isSuccess) {
                    ToastUtils.showShort("提交成功")
                }
            }
        })
    }

    /**
     * Builds one tag per topic, each 30dp tall with a 10dp right margin, rounded grey and labelled
     * "# " plus the name. Tapping a tag opens RentTopActivity for that topic. The method returns
     * early if the view or fl_tab no longer exists.
     */
    private fun init(data: List<RentTimelineTopDetailModel>) {
        if (view?.findViewById<ExpandFlowLayout>(R.id.fl_tab) == null) return
        requireView().findViewById<ExpandFlowLayout>(R.id.fl_tab).visibility = View.VISIBLE
        for (i in data.indices) {
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30f))
            params.setMargins(0, 0, SizeUtils.dp2px(10f), 0)
            val view = RTextView(activity)
            view.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
            view.setTextColor(Color.parseColor("#666666"))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.helper.setBackgroundColorNormal(Color.parseColor("#f4f4f4"))
            view.helper.cornerRadius = SizeUtils.dp2px(14.67f).toFloat()
            view.text = "# " + data[i].name
            view.gravity = Gravity.CENTER_VERTICAL
            view.setLines(1)
            requireView().findViewById<ExpandFlowLayout>(R.id.fl_tab).addView(view, params)
            // Copying the loop index gives each click listener its own topic.
            val itemData = i
            view.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("topicId", data[itemData].id)
                bundle.putString("topicName", data[itemData].name)
                ActivityManager.JumpActivity(activity, RentTopActivity::class.java, bundle)
            }
        }
        // The flow layout is given 3 along with an expand button and a collapse button built by
        // initExpandButton.
        requireView().findViewById<ExpandFlowLayout>(R.id.fl_tab).specifyLines(3, initExpandButton("全部", R.drawable.renthousecircle_list_topic_downarrow), initExpandButton("收起", R.drawable.renthousecircle_list_topic_uparrow))
    }

    /**
     * Styled like the topic tags, with a trailing arrow drawable 4dp from the text. The layout
     * params are set on the view itself because specifyLines receives only the view.
     */
    private fun initExpandButton(txt: String, right: Int): View {
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30f))
        val view = RTextView(activity)
        view.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
        view.setTextColor(Color.parseColor("#666666"))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.helper.setBackgroundColorNormal(Color.parseColor("#f4f4f4"))
        view.helper.cornerRadius = SizeUtils.dp2px(14.67f).toFloat()
        view.text = txt
        view.gravity = Gravity.CENTER_VERTICAL
        view.setLines(1)
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0)
        view.compoundDrawablePadding = SizeUtils.dp2px(4f)
        view.layoutParams = params
        return view
    }

    /**
     * Fetches the first page of topics with a page size of twice LIST_NUM, for example 20 when
     * LIST_NUM is 10. Null or empty results and failures leave the tag strip unbuilt.
     */
    private fun getData() {
        val bean = PostBean()
        val page = Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_NUM.toInt() * 2
        bean.page = page
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).listQzTopic(bean), object : BaseObserver<RentTimelineTopModel>() {
            override fun onSuccess(response: RentTimelineTopModel) {
                if (response.data == null) return
                val list = response.data!!.list
                if (list == null || list.isEmpty()) return
                init(response.data!!.list)
            }

            override fun onFailed(state: Int, message: String?) {}
            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
            }
        })
    }

    /**
     * Receives the share SDK's BaseResp through EventBus and ignores it unless a share is pending.
     * A non-OK errCode clears the pending share. ERR_OK sends the forward through operationItem,
     * which increments shares and clears the pending share on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareCallBack(resp: BaseResp) {
        if (sharePos == -1 || TextUtils.isEmpty(sharePosId)) return
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            sharePos = -1
            sharePosId = ""
            return
        }
        operationItem(sharePosId, 2, sharePos, false, true)
    }

    /**
     * Layout that supplies recyclerView, refreshLayout, not_pub_data_layout, tv_empty and fl_tab,
     * all looked up by id in this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_rent_time_line
    }
}

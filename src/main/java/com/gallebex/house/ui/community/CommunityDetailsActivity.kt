/*
 * Shows one community post with its header, media and paged comments. initData reads the post id
 * from the intent, wires the comment adapter and loads comment page 1. onStart calls getData each
 * time the screen starts, and initDetails then refills the header. dataBean holds the last loaded
 * post; click handlers, menus and the reply, like and delete callbacks read it at click time and
 * change its counts in place. Each server call builds a request bean, registers its observer with
 * setDispose and subscribes through RequestMethod, and the views are updated in the callbacks.
 */
package com.gallebex.house.ui.community

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ScreenUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RRelativeLayout
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.CommunityCommentModel
import com.gallebex.house.model.CommunityCommentPostBean
import com.gallebex.house.model.CommunityDetailsModel
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ReplyPostBean
import com.gallebex.house.model.SectionPostBean
import com.gallebex.house.ui.community.adapters.CommunityCommentAdapter
import com.gallebex.house.ui.community.adapters.ImagesTypeAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.home.VideoActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.view.dialog.CommonDialog

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 帖子详情
 */
class CommunityDetailsActivity:AppActivity() {
    /**
     * Holds the most recent comment popup from any of the four reply paths. Each new popup
     * replaces the reference, and replyComment's success handler dismisses whichever one is
     * stored.
     */
    var basePopupView: BasePopupView? =null
    /**
     * Null until the first successful getData reaches initDetails. Handlers that use it with !!
     * (the reply popups, the count updates) need the details to have loaded; others return early
     * while it is null.
     */
    var dataBean: CommunityDetailsModel.DataBean? =null
    /**
     * Created in initData before any comment request is sent; the callbacks use !! on it, so they
     * depend on that order.
     */
    var mAdapter: CommunityCommentAdapter? =null

    /**
     * Post id sent as tid for details, comments and sharing. It is filled in initData from the
     * communityItemId extra; when there are no extras, toString on the null result makes it the
     * text "null".
     */
    var itemId = ""
    var itemQid = ""
    /**
     * 1-based page number sent as page.current. onLoadMore adds one, while onRefresh, initData and
     * a posted reply reset it to 1. A failed load subtracts one, so the next load-more asks for
     * the same page again.
     */
    var mPageNum: Int = 1
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_community_details)
    }

    /**
     * The right icon is shown here, but its menu listener is attached in initDetails, because the
     * menu depends on the loaded post's author and flags.
     */
    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.toright).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.forum_more_ico)
        findViewById<TextView>(R.id.tv_empty).text = "暂无评论"
    }

    /**
     * Wires the handlers that do not depend on loaded data. Most of them read dataBean when
     * tapped, so they act on the details loaded last, not on values captured now.
     */
    override fun initEvent() {
        super.initEvent()
        /**
         * 点赞功能
         */
        findViewById<LottieAnimationView>(R.id.lav_like).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            // Sends typeId 0 with the post id. The Boolean is the like state before the tap: any
            // isPraise other than "0" counts as liked.
            operationItem(dataBean?.id.toString(), dataBean?.isPraise != "0", 0)
        }

        /**
         * 查看所属部落详情
         */
        findViewById<RRelativeLayout>(R.id.rl_info).setOnClickListener {
            // dataBean?.qid.toString() yields the text "null" if the details have not loaded yet.
            val bundle = Bundle()
            bundle.putString("item_id", dataBean?.qid.toString())
            ActivityManager.JumpActivity(this, CommitteeDetailsActivity::class.java, bundle)
        }

        findViewById<TextView>(R.id.tv_people_num).setOnClickListener {

        }
        findViewById<RTextView>(R.id.tv_enjoy).setOnClickListener {
            // With typeId 1, operationItem puts this id in qid rather than tid, so the request
            // targets the group, not the post.
            operationItem(dataBean?.qid.toString(), dataBean?.isPraise != "0", 1)
        }

        /**
         * 评论
         */
        findViewById<RTextView>(R.id.tv_to_comment).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            // Brings the comment section's top to the top of the scroll view before the popup
            // opens.
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0, findViewById<LinearLayout>(R.id.ll_comment).top)
            // The popup callback posts a top-level reply. qid and id come from dataBean, and upid
            // is empty, so replyComment leaves bean.upid unset. The current badge text is passed
            // as replys. The !! calls need the details to be loaded.
            basePopupView = XPopup.Builder(this)
                .asCustom(AddCommentCommunityPopup(this,LoginUtils.getUser().userId, LoginUtils.getUser().userType == 1) { comment, uid, _ ->
                    replyComment(comment!!, uid, dataBean?.qid!!.toInt(), dataBean?.id!!.toInt(), "",
                        findViewById<RTextView>(R.id.tv_reply_num).text.toString())
                }).show()
        }


        findViewById<ConstraintLayout>(R.id.cl_reply).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0, findViewById<LinearLayout>(R.id.ll_comment).top)
            // 已有评论时只滚动到评论区
            if (dataBean != null) {
                // Non-empty replys other than "0" means comments exist. For example, "3" returns
                // after the scroll, while "0" or "" falls through and opens the popup. With
                // dataBean still null, the popup opens as well.
                if (!TextUtils.isEmpty(dataBean?.replys) && !TextUtils.equals(
                        dataBean?.replys, "0"
                    )
                ) {
                    return@setOnClickListener
                }
            }
            basePopupView = XPopup.Builder(this)
                .asCustom(AddCommentCommunityPopup(this,LoginUtils.getUser().userId, LoginUtils.getUser().userType == 1) { comment, uid, _ ->
                    replyComment(comment!!, uid, dataBean?.qid!!.toInt(), dataBean?.id!!.toInt(), "",
                        findViewById<RTextView>(R.id.tv_reply_num).text.toString())
                }).show()
        }

        /**
         * 查看帖子发布者info
         */
        findViewById<RImageView>(R.id.rv_head).setOnClickListener {
            // Ignored until the details have loaded.
            if (dataBean == null) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("item_id", dataBean?.uid.toString())
            ActivityManager.JumpActivity(this, UserInfoActivity::class.java, bundle)
        }

        /**
         * 分享
         */
        findViewById<ImageView>(R.id.iv_forward).setOnClickListener {
            if (dataBean == null) return@setOnClickListener
            // Shares using the intent's post id, not dataBean.id. A null title becomes "", which
            // shareInfo then replaces with its default title.
            shareInfo(itemId, dataBean?.title ?: "", dataBean?.content ?: "")
        }
        /**
         * 跳转到视频播放
         */

        findViewById<RelativeLayout>(R.id.rl_hor).setOnClickListener {
            // initDetails sets the tag to the video URL only for the orientation it shows. A tap
            // while the tag is null does nothing.
            if (it.tag != null){
                val bundle = Bundle()
                bundle.putString("urlNew",it.tag.toString())
                ActivityManager.JumpActivity(this, VideoActivity::class.java, bundle)
            }
        }

        // Same as the horizontal container; only one of the two is made visible for a given video.
        findViewById<RelativeLayout>(R.id.rl_ver).setOnClickListener {
            if (it.tag != null){
                val bundle = Bundle()
                bundle.putString("urlNew",it.tag.toString())
                ActivityManager.JumpActivity(this, VideoActivity::class.java, bundle)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from another screen, such as the edit screen,
        // reloads the header. The comment list is not reloaded here.
        getData()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The ?.getString(...).toString() chain turns a missing extras bundle into the text
        // "null", not "".
        itemId = intent.extras?.getString("communityItemId","").toString()
        itemQid = intent.extras?.getString("communityItemQid","").toString()
        // The adapter must exist before the listeners below are set and before the first
        // getCommentData call.
        mAdapter = CommunityCommentAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        //去掉更新闪动效果
        val itemAnimator = findViewById<RecyclerView>(R.id.recyclerView).itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        // The adapter reports comment actions with list positions. The positions go to the
        // observers or dialogs, so they must still match the rows when the server answers.
        mAdapter?.setOnOperationListener(object : CommunityCommentAdapter.OnOperationListener {
            /**
             * 评论点赞
             */
            override fun onLike(model: CommunityCommentModel.DataBean?, position: Int, isLike: Boolean) {
                // Comment like: the post id is sent as tid and the comment id as pid. position is
                // passed to PraiseOperationObserver together with the like flag.
                operationItem(dataBean?.id.toString(), model?.id.toString(), position, isLike)
            }
            /**
             * 子评论点赞
             */
            override fun onChildLike(model: CommunityCommentModel.DataBean?, parentPosition: Int, childPosition: Int, isLike: Boolean) {
                // Nested like: same request as a comment like, with both the parent and child
                // positions passed to ChildPraiseOperationObserver.
                operationItem(dataBean?.id.toString(), model?.id.toString(), parentPosition, childPosition, isLike)
            }

            /**
             * 评论
             */
            override fun onComment(model: CommunityCommentModel.DataBean?, position: Int) {
                if (!LoginUtils.checkLogin()) return
                // Replies to a top-level comment using that comment's own qid and tid, with its id
                // as upid so the reply is nested under it. The !! on model?.qid means model must
                // not be null.
                basePopupView = XPopup.Builder(this@CommunityDetailsActivity)
                    .asCustom(AddCommentCommunityPopup(this@CommunityDetailsActivity,LoginUtils.getUser().userId, LoginUtils.getUser().userType == 1) { comment, uid, _ ->
                        replyComment(comment!!, uid, model?.qid!!.toInt(), model.tid.toInt(), model.id.toString(),
                            model.replys)
                    }).show()
            }

            /**
             * 子评论评论
             */
            override fun onChildComment(model: CommunityCommentModel.DataBean?, parentPosition: Int, childPosition: Int) {
                // Reply to a nested item. The item's own id becomes upid, and its qid and tid are
                // used as in onComment.
                basePopupView = XPopup.Builder(this@CommunityDetailsActivity)
                    .asCustom(AddCommentCommunityPopup(this@CommunityDetailsActivity,LoginUtils.getUser().userId, LoginUtils.getUser().userType == 1) { comment, uid, _ ->
                        replyComment(comment!!, uid, model?.qid!!.toInt(), model.tid.toInt(), model.id.toString(),
                            model.replys)
                    }).show()
            }

            /**
             * 子评论长按删除
             */
            override fun onChildLong(model: CommunityCommentModel.DataBean?, parentPosition: Int, childPosition: Int) {
                if (!LoginUtils.checkLogin()) return
                val user = LoginUtils.getUser()
                if (user.userType == 0) {
                    // For userType 0, the dialog opens only when userId equals the reply's author
                    // id. Other user types go straight to the confirm dialog.
                    if (user.userId != mAdapter?.getItem(parentPosition)?.children!![childPosition].uid.toString()) return
                }
                // The dialog only asks for confirmation. What happens on confirm is left to the
                // listener passed below, which gets this activity and both positions.
                val commonDialog = CommonDialog(this@CommunityDetailsActivity)
                commonDialog.setTips("您确认要删除吗？")
                commonDialog.setOnClickBottomListener(
                    CommunityDetailsActivityChildLongListener(this@CommunityDetailsActivity,
                        parentPosition,
                        childPosition
                    )
                )
                commonDialog.show()
            }
        })

        // Long-press on a top-level comment. Every path returns false, including after the dialog
        // is shown.
        mAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if (!LoginUtils.checkLogin()) return@setOnItemLongClickListener false
            val user = LoginUtils.getUser()
            if (user.userType == 0) {
                // For userType 0, the dialog opens only when userId equals the row's author id.
                // Other user types go straight to the confirm dialog.
                if (user.userId != mAdapter?.getItem(position)?.uid.toString()) return@setOnItemLongClickListener false
            }
            // The confirm listener gets this activity and the row position.
            val commonDialog = CommonDialog(this@CommunityDetailsActivity)
            commonDialog.setTips("您确认要删除吗？")
            commonDialog.setOnClickBottomListener(
                CommunityDetailsActivityItemLongListener(
                    this@CommunityDetailsActivity,
                    position
                )
            )
            commonDialog.show()
            false
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances the page before requesting. A failed request undoes this in onFailed.
                mPageNum += 1
                getCommentData(itemId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getCommentData(itemId)
            }

        })
        // Refresh is disabled, so only load-more gestures call this listener; page 1 is requested
        // directly below.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        mPageNum = 1
        // Loads only the comment list. The post details come separately from getData in onStart.
        getCommentData(itemId)
    }

    /**
     * 初始化数据
     */
    @SuppressLint("SetTextI18n")
    private fun initDetails(item: CommunityDetailsModel.DataBean) {
        // Stores the post first, so the click handlers and later callbacks see the new data, then
        // fills the header from it. getData calls this on every successful load, so each view is
        // set again, including hiding all media containers before one is chosen.
        dataBean = item
        GlideUtils.loadImgDefault(item.avatar, findViewById<RImageView>(R.id.rv_head))
        GlideUtils.loadImgDefault(item.qImg, findViewById<RImageView>(R.id.rv_cover))
        findViewById<TextView>(R.id.tv_title).text = item.title
        findViewById<TextView>(R.id.tv_title).visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_nickname).text = item.nickName
        // The current time is formatted to text and parsed back to a timestamp, then given to
        // getDistanceTime together with addtime to produce the relative time label.
        findViewById<TextView>(R.id.tv_time).text = DateUtil.getDistanceTime(
            item.addtime,DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")).toLong())
        // The text is cleared because addForeColorSpan appends when a topic is present. Without
        // this, each reload from onStart would add the content again.
        findViewById<TextView>(R.id.tv_content).text = ""
        addForeColorSpan(findViewById<TextView>(R.id.tv_content),item.content!!,item)
        // content must not be null here, and empty content hides the view.
        findViewById<TextView>(R.id.tv_content).visibility = if (item.content!!.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_views).text = "${item.views}人看过"
        findViewById<TextView>(R.id.tv_address).text = "${item.views}阅读"
        findViewById<TextView>(R.id.tv_address).visibility = if (item.qName.isNullOrEmpty()) View.GONE else View.VISIBLE
        // replys must be numeric. For example, "0" shows "评论 " and "7" shows "评论 7".
        findViewById<TextView>(R.id.tv_comment).text = "评论 ${if (item.replys!!.toInt() > 0) item.replys else ""}"
        findViewById<TextView>(R.id.tv_like).text = "${item.zans} 赞"
        findViewById<TextView>(R.id.tv_forward).text = "${item.share_num} 转发"

        findViewById<TextView>(R.id.tv_house_title).text = item.qName
        findViewById<TextView>(R.id.tv_people_num).text = "${item.member}成员"
        findViewById<TextView>(R.id.tv_community_num).text = "${item.qThemes}帖子"
        // rl_info is hidden when qid is "0" or empty. Any other qid leaves its visibility as the
        // layout set it.
        if (item.qid != "0"){
            if (item.qid.isEmpty()){
                findViewById<RRelativeLayout>(R.id.rl_info).visibility = View.GONE
            }
        }else{
            findViewById<RRelativeLayout>(R.id.rl_info).visibility = View.GONE
        }
        // A negative count displays "0", and the badge shows only for a positive count. For
        // example, "-1" gives a hidden "0" and "2" gives a visible "2".
        findViewById<RTextView>(R.id.tv_reply_num).text = if (item.replys!!.toInt() >= 0) item.replys else "0"
        findViewById<RTextView>(R.id.tv_reply_num).visibility = if (item.replys!!.toInt() > 0) View.VISIBLE else View.GONE
        // All three media containers are hidden first, so a reload with different media never
        // leaves the previous one visible.
        findViewById<RelativeLayout>(R.id.rl_hor).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_ver).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_nine).visibility = View.GONE
        // Only the first fileInfo entry decides the media kind: type "1" means images, and
        // anything else is treated as video. A non-null fileInfo must have at least one entry.
        if (item.fileInfo != null) {
            if (item.fileInfo[0].type != "1") {
                // 视频 字段方向
                val url = item.fileInfo[0].url
                // Width greater than height picks the horizontal container at its layout size.
                // Square or taller videos use the vertical container, which calculationVideoScale
                // resizes. For example, 1920x1080 goes horizontal and 1080x1920 goes vertical.
                // Constants.VIDEO_FENGMIAN is appended to the URL for the image that Glide loads.
                if (item.fileInfo[0].width.toDouble() > item.fileInfo[0].height.toDouble()){
                    findViewById<RelativeLayout>(R.id.rl_hor).tag = url
                    findViewById<RelativeLayout>(R.id.rl_hor).visibility = View.VISIBLE
                    GlideUtils.loadImgDefault1(url + Constants.VIDEO_FENGMIAN, findViewById<RImageView>(R.id.iv_hor))
                    findViewById<RelativeLayout>(R.id.rl_hor).tag = url
                    findViewById<RelativeLayout>(R.id.rl_hor).visibility = View.VISIBLE
                    GlideUtils.loadImgDefault1(url + Constants.VIDEO_FENGMIAN, findViewById<RImageView>(R.id.iv_hor))
                }else{
                    findViewById<RelativeLayout>(R.id.rl_ver).tag = url
                    findViewById<RelativeLayout>(R.id.rl_ver).visibility = View.VISIBLE
                    GlideUtils.loadImgDefault1(url + Constants.VIDEO_FENGMIAN, findViewById<RImageView>(R.id.iv_ver))
                    calculationVideoScale(
                        item.fileInfo[0].width.toDouble(),
                        item.fileInfo[0].height.toDouble(),
                        findViewById<RelativeLayout>(R.id.rl_ver)
                    )
                }
            } else {
                //图片
                findViewById<RecyclerView>(R.id.rv_nine).visibility = View.VISIBLE
                // Collects every file's URL, in order, for the image list and its previewer.
                val list = ArrayList<String>()
                for (info in item.fileInfo) {
                    list.add(info.url)
                }
                initRecycleViewNine(findViewById<RecyclerView>(R.id.rv_nine), list)
            }
        }

        // Replaced on each reload with a listener that holds the fresh item. Its istop and isgood
        // are read when the menu opens, and postData updates those same fields.
        findViewById<ImageView>(R.id.toright).setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            val user = LoginUtils.getUser()
            // A userType 0 user gets the owner menu for their own post, or the report/block menu
            // for someone else's. Any other userType gets the admin menu with the current top and
            // good flags, which must be numeric.
            if (user.userType == 0) {
                if (user.userId == item.uid.toString()) {
                    showOwnDialog(item.id.toString())
                } else {
                    val bundle = Bundle()
                    bundle.putString("itemId", item.id.toString())
                    bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
                    showUserDialog(bundle, item.uid.toString())
                }
            } else {
                showAdminDialog(item.id.toString(), item.istop!!.toInt(), item.isgood!!.toInt())
            }
        }

        // isFavorite "0" shows the unfollowed, unselected state; any other number shows followed.
        // The raw value is kept as the tag.
        if (item.isFavorite!!.toInt() == 0) {
            findViewById<RTextView>(R.id.tv_enjoy).text = "+ 关注"
            findViewById<RTextView>(R.id.tv_enjoy).isSelected = false
            findViewById<RTextView>(R.id.tv_enjoy).tag = item.isFavorite
        } else {
            findViewById<RTextView>(R.id.tv_enjoy).text = "已关注"
            findViewById<RTextView>(R.id.tv_enjoy).isSelected = true
            findViewById<RTextView>(R.id.tv_enjoy).tag = item.isFavorite
        }
        initLikeView(dataBean?.isPraise != "0")
        // Moves the animation chosen by initLikeView to its final frame for the first display.
        findViewById<LottieAnimationView>(R.id.lav_like).progress = 1f
    }

    /**
     * 获取帖子评论
     */
    private fun getCommentData(tid: String) {
        // mPageNum is read again in the callbacks, not captured here, to decide whether the page
        // replaces or extends the list.
        val page = CommunityCommentPostBean.Page()
        page.current = "$mPageNum"
        page.pageSize = Constants.PARAME.LIST_NUM
        val bean = CommunityCommentPostBean()
        bean.page = page
        bean.tid = tid

        val observer =
            object : BaseObserver<CommunityCommentModel>() {
                override fun onFailed(state: Int, message: String?) {
                    // Stops whichever spinner is running and steps the page back. For example, a
                    // failed page 3 leaves mPageNum at 2, and a failed first page leaves it at 0,
                    // so the next load-more asks for page 1. The empty view shows only if nothing
                    // was loaded before.
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum -= 1
                    if (mAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                // A network error ends the request as a failure does.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    onFailed(-1, "")
                }

                override fun onSuccess(response: CommunityCommentModel) {
                    // Null data shows the empty view and stops both spinners without touching the
                    // adapter, so rows already in it stay there while the list is hidden.
                    if (response.data == null) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    }
                    if (findViewById<RecyclerView>(R.id.recyclerView) == null) {
                        return
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                    val data = response.data!!

                    // Page 1 replaces the rows and ends the refresh; later pages append.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(data)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        mAdapter!!.addData(data)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // A page shorter than the page size means there are no more pages: load-more
                    // is turned off and the adapter's footerWithEmptyEnable is set. For example,
                    // with a page size of 10, a page of 10 rows keeps load-more on and a page of 4
                    // turns it off. An empty page turns it off too.
                    if (data.size > 0) {
                        if (data.size < page.pageSize.toInt()) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }

                    // Chooses the empty view from all loaded rows, not from this page alone, so an
                    // empty later page still shows the rows already there.
                    if (mAdapter?.data?.isEmpty()!!) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

            }
        // Registered with setDispose before subscribing, as every request in this class is.
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommunityCommentList(bean),
            observer
        )
    }

    /**
     * Highlights the topic inside content when the post has a topicName. The span runs from the
     * first '#' through the last '#', or to the end of the text when there is only one. For
     * example, "a#tag#b" colours "#tag#" (indices 1 to 6), and "a#tag" colours "#tag". Content
     * without '#' is shown plain.
     */
    private fun addForeColorSpan(tv: TextView,content: String,item: CommunityDetailsModel.DataBean){
        if (TextUtils.isEmpty(item.topicName)) {
            tv.text = content
            return
        }
        val start = content.indexOf("#")
        val end =
            if (start == content.lastIndexOf("#")) content.length else content.lastIndexOf("#") + 1

        // With no '#', both indexOf and lastIndexOf are -1, so end is the full length; this check
        // returns before that range is used.
        if (start == -1) {
            tv.text = content
            return
        }
        // A ClickableSpan receives taps only with LinkMovementMethod set on the TextView.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val builder = SpannableString(content)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#527CEA"))
        // Opens the topic list with dataBean.topicId. updateDrawState does not call super and only
        // turns off the underline, so the colour comes from the separate ForegroundColorSpan
        // below.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                //增加跳转逻辑，高亮字体点击判断需要重写ClickableSpan的onClick方法
                if (dataBean != null) {
                    val bundle = Bundle()
                    bundle.putString("item_id", dataBean?.topicId)
                    ActivityManager.JumpActivity(
                        this@CommunityDetailsActivity,
                        TopicListActivity::class.java,
                        bundle
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.append(builder)
    }

    /**
     * Shows the image URLs in a vertical list. Existing decorations are removed first, so each
     * reload from onStart adds exactly one divider.
     */
    private fun initRecycleViewNine(rvNine: RecyclerView, imageUrls: List<String>) {
        rvNine.layoutManager = LinearLayoutManager(this)
        while (rvNine.itemDecorationCount > 0) rvNine.removeItemDecorationAt(0)
        rvNine.addItemDecoration(RecyclerViewDivider(
            this,
            LinearLayoutManager.HORIZONTAL,
            SizeUtils.dp2px(10f),
            Color.parseColor("#ffffff")
        ))
        val adapter = ImagesTypeAdapter()
        rvNine.adapter = adapter
        adapter.setList(imageUrls)
        // A tap wraps every URL in a LocalMedia and opens the previewer at the tapped index with
        // the whole list.
        adapter.setOnItemClickListener { adapter, view, position ->
            val all: MutableList<LocalMedia> = ArrayList()
            for (url in imageUrls) {
                val media = LocalMedia()
                media.url = url
                all.add(media)
            }
            ImageSelector.create(this)
                .openPicturePreview(position, all)
        }
    }


    /**
     * 拖黑
     */
    private fun limitUser(uid:String){
        // Sends the author's uid to be blocked. Success shows a toast and closes this screen;
        // failure only shows a toast. The loading dialog closes in both cases.
        showLoadingDialog("提交中...")
        val bean = PostBean()
        bean.limitUid = uid
        val observer =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("失败")
                }
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort("成功")
                    finish()
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).limitUser(bean),
            observer
        )
    }

    /**
     * 更多
     */
    private fun showUserDialog(bundle: Bundle,uid:String){
        // Menu for a userType 0 user on someone else's post. Report opens the feedback screen with
        // the bundle (itemId and TYPE_POSTS), block calls limitUser with the author's uid, and
        // each action dismisses the sheet.
        val dialog = BottomSheetDialog(this)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_community_user,null)
        val tvReport: TextView = view.findViewById(R.id.tv_report)
        val tvCancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tvDragUser: TextView = view.findViewById(R.id.tv_shield_user)
        val tvBlue: TextView = view.findViewById(R.id.tv_blue)
        tvBlue.visibility = View.GONE
        tvReport.setOnClickListener {
            ActivityManager.JumpActivity(this,CommunityFeedbackActivity::class.java,bundle)
            dialog.dismiss()
        }
        tvDragUser.setOnClickListener {
            limitUser(uid)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window: Window? = dialog.window
        if (window != null) {
            // design_bottom_sheet is the Material bottom sheet container. A transparent background
            // lets the inflated layout's own background show.
            val bottomSheet: View? = window.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)
            }
        }
        dialog.show()
    }

    /**
     * 更多
     */
    private fun showOwnDialog(tid: String){
        // Menu for the post's author: edit opens EditCommunityActivity with the post id as
        // item_id, and delete sends code "1" through postData.
        val dialog = BottomSheetDialog(this)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_community_own,null)
        val tvCancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tvUpdate: TextView = view.findViewById(R.id.tv_update)
        val tvDelete: TextView = view.findViewById(R.id.tv_delete)
        val tvBlue: TextView = view.findViewById(R.id.tv_blue)
        tvBlue.visibility = View.GONE

        tvUpdate.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id",tid)
            ActivityManager.JumpActivity(this,EditCommunityActivity::class.java,bundle)
            dialog.dismiss()
        }
        tvDelete.setOnClickListener {
            postData(tid,"1")
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window: Window? = dialog.window
        if (window != null) {
            val bottomSheet: View? = window.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)
            }
        }
        dialog.show()
    }

    /**
     * 公共弹窗
     */
    private fun showAdminDialog(tid: String,top:Int,good:Int) {
        // Admin menu whose labels and codes follow the flags. top 0 shows pin and sends "5",
        // otherwise unpin with "6". good 0 shows recommend and sends "3", otherwise "4". Shield
        // sends "1", and edit opens the edit screen.
        val dialog = BottomSheetDialog(this)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_community_admin,null)
        val tvTuijian: TextView = view.findViewById(R.id.tv_recommend)
        val tvUpdate: TextView = view.findViewById(R.id.tv_update)
        val tvShield: TextView = view.findViewById(R.id.tv_shield)
        val tvCancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tvBlue: TextView = view.findViewById(R.id.tv_blue)
        tvBlue.visibility = View.GONE
        val tvZhiding: TextView = view.findViewById(R.id.tv_top)
        if (top == 0){
            tvZhiding.text = "置顶"
        }else{
            tvZhiding.text = "取消置顶"
        }
        tvZhiding.setOnClickListener {
            postData(tid,if (top == 0)"5" else "6")
            dialog.dismiss()
        }
        tvTuijian.setOnClickListener {
            postData(tid,if (good == 0)"3" else "4")
            dialog.dismiss()
        }
        if (good == 0){
            tvTuijian.text = "推荐"
        }else{
            tvTuijian.text = "取消推荐"
        }
        tvUpdate.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_id",tid)
            ActivityManager.JumpActivity(this,EditCommunityActivity::class.java,bundle)
            dialog.dismiss()
        }
        tvShield.setOnClickListener {
            postData(tid,"1")
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window: Window? = dialog.window
        if (window != null) {
            val bottomSheet: View? = window.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)
            }
        }
        dialog.show()
    }

    /**
     * 提交帖子管理操作
     */
    private fun postData(tid: String,typeId:String){
        // Sends one management code for the post. The loading dialog shown here is closed in both
        // onFailed and onSuccess.
        showLoadingDialog("提交中...")
        val bean = PostBean()
        bean.tid = tid
        bean.typeid = typeId

        val observer =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("失败")
                }
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // Code 1 closes the screen because the post is no longer shown. Codes 3 and 4
                    // update isgood, and codes 5 and 6 update istop, on dataBean, which is the
                    // same object the menu listener reads.
                    // Any other code only shows a toast.
                    when (typeId.toInt()) {
                        1 -> {
                            ToastUtils.showShort("屏蔽成功")
                            finish()
                        }
                        3 -> {
                            dataBean?.isgood = "1"
                            ToastUtils.showShort("推荐成功")
                        }
                        4 -> {
                            dataBean?.isgood = "0"
                            ToastUtils.showShort("取消推荐成功")
                        }
                        5 -> {
                            dataBean?.istop = "1"
                            ToastUtils.showShort("成功")
                        }
                        6 -> {
                            dataBean?.istop = "0"
                            ToastUtils.showShort("成功")
                        }
                        else -> {
                            ToastUtils.showShort("成功")
                        }
                    }
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postManageOperation(bean),
            observer
        )
    }

    /**
     * Fetches the post by itemId. Only non-null data reaches initDetails; a failure shows a toast
     * and leaves earlier details in place.
     */
    fun getData() {
        val bean = SectionPostBean()
        bean.tid = itemId

        val observer =
            object : BaseObserver<CommunityDetailsModel>() {
                override fun onFailed(state: Int, message: String?) {
                    showShortToast("数据异常")
                }
                override fun onSuccess(response: CommunityDetailsModel) {
                    if (response.data != null) {
                        initDetails(response.data)
                    }
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommunityDetails(bean),
            observer
        )
    }

    /**
     * 关注/点赞操作
     * typeid  0帖子点赞 1 关注
     */
    private fun operationItem(tid: String, like: Boolean,typeId: Int) {
        // typeId 0 sends the id as tid and 1 sends it as qid; any other value sets neither.
        // typeId, the like flag and this activity go to OperationItemObserver.
        val bean = CommunityOperationPostBean()
        bean.typeid = typeId.toString()
        if (typeId == 0){
            bean.tid = tid
        }
        if (typeId == 1){
            bean.qid = tid
        }

        val observer =
            OperationItemObserver(typeId, this, like)
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(bean),
            observer
        )
    }

    /**
     * 回复帖子
     * @param content
     * @param uid
     * @param qid
     * @param tid
     * @param upid
     */
    private fun replyComment(
        content: String,
        uid: String,
        qid: Int,
        tid: Int,
        upid: String,
        replys: String
    ) {
        // uid must be numeric, since it is converted to Int. An empty upid leaves upid unset,
        // which the top-level reply paths use; nested replies pass the parent comment's id.
        val bean = ReplyPostBean()
        bean.uid = uid.toInt()
        bean.content = content
        bean.qid = qid
        bean.tid = tid
        if (upid.isNotEmpty()) {
            bean.upid = upid
        }
        val observer =
            object : BaseObserver<HouseBaseResponse>() {
                // A failure leaves the popup open and the list and counts unchanged.
                override fun onFailed(state: Int, message: String?) {
                }
                override fun onSuccess(response: HouseBaseResponse) {
                    // Success dismisses the stored popup and reloads comments from page 1, so the
                    // new reply appears in server order.
                    basePopupView?.dismiss()
                    mPageNum = 1
                    getCommentData(itemId)
                    // The displayed count is dataBean.replys plus one; for example, "4" shows "评论
                    // 5". dataBean.replys is updated to match.
                    val count = dataBean?.replys?.toInt()!! + 1
                    dataBean?.replys = count.toString()
                    findViewById<TextView>(R.id.tv_comment).text = "评论 ${count}"
                    findViewById<RTextView>(R.id.tv_reply_num).text = count.toString()
                    findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
                    // Posts the String event "reply_success" on the default EventBus for any
                    // subscribers elsewhere.
                    EventBus.getDefault().post("reply_success")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postComment(bean),
            observer
        )
    }

    /**
     * Picks the liked or cancelled Lottie file from the given state and plays it.
     */
    fun initLikeView(isLiked: Boolean) {
        if (isLiked) {
            findViewById<LottieAnimationView>(R.id.lav_like).setAnimation(R.raw.likes_ico_operated)
        } else {
            findViewById<LottieAnimationView>(R.id.lav_like).setAnimation(R.raw.likes_ico_cancelled)
        }
        findViewById<LottieAnimationView>(R.id.lav_like).playAnimation()
    }

    /**
     * wasLiked is the like state before the tap. True means the user is unliking, so the count
     * goes down; for example, zans "5" becomes "4". False goes up, so "5" becomes "6". A result of
     * "0" shows just "赞". zans must be numeric.
     */
    fun setLikeNums(wasLiked: Boolean) {
        if (dataBean != null) {
            val newCount = if (wasLiked) {
                dataBean?.zans!!.toInt() - 1
            } else {
                dataBean?.zans!!.toInt() + 1
            }
            dataBean?.zans = newCount.toString()
        }
        // A count of "0" shows just the label; any other count is shown before it.
        findViewById<TextView>(R.id.tv_like).text = if (dataBean?.zans.equals("0")){
            "赞"
        }else  "${dataBean?.zans} 赞"
        if (!wasLiked) {
            EventBus.getDefault().post("praise_add_success")
        } else {
            EventBus.getDefault().post("praise_reduce_success")
        }
    }
    /**
     * 计算视频宽，高
     */
    private fun calculationVideoScale(width: Double, height: Double,view:View) {
        // Fits the video to the screen width minus 32dp of margins and keeps its aspect ratio. For
        // example, on a 1080px-wide screen where 32dp is 96px, a 720x1280 video gets width 984 and
        // scale 984/720 ≈ 1.367, so its height becomes about 1749.
        val mScale: Float = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)).toFloat() / width.toFloat()
        val vp = view.getLayoutParams()
        vp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)
        vp.height = (mScale * height).toInt()
        view.setLayoutParams(vp)
    }

    /**
     * 关注/点赞操作
     */
    private fun operationItem(tid: String,pid: String, position: Int, like: Boolean) {
        // Comment like: typeid "4", with the comment id as pid and the post id as tid.
        // PraiseOperationObserver gets the like flag, this activity and the row position.
        val bean = CommunityOperationPostBean()
        bean.typeid = "4"
        bean.pid = pid
        bean.tid = tid

        val observer =
            PraiseOperationObserver(like, this,position)
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(bean),
            observer
        )
    }

    /**
     * 关注/点赞操作
     */
    private fun operationItem(tid: String,pid: String, parentPosition : Int, childPosition: Int, like: Boolean) {
        // Same request as a comment like, for a nested reply. ChildPraiseOperationObserver gets
        // both positions.
        val bean = CommunityOperationPostBean()
        bean.typeid = "4"
        bean.pid = pid
        bean.tid = tid

        val observer =
            ChildPraiseOperationObserver(like, this,parentPosition,childPosition)
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(bean),
            observer
        )
    }

    /**
     * 删除评论
     * @param replyId
     */
    fun deleteReply(tid:String, replyId: String, position: Int,replys: String) {
        // Deletes a top-level comment. The loading dialog closes on failure, on exception and on
        // success. Only response code 200 changes the screen.
        showLoadingDialog("提交中...")
        val bean = PostBean()
        bean.replyId = replyId
        bean.tid = tid

        val observer =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    if (response.code == 200) {
                        // replys must be loaded and numeric. For example, "1" becomes "0": the
                        // header shows "评论 " and the badge hides.
                        val num = (dataBean?.replys?.toInt())!! - 1
                        dataBean?.replys = num.toString()
                        if (num > 0) {
                            findViewById<TextView>(R.id.tv_comment).text = "评论 ${num}"
                            findViewById<RTextView>(R.id.tv_reply_num).text = num.toString()
                            findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_comment).text = "评论 "
                            findViewById<RTextView>(R.id.tv_reply_num).text = "0"
                            findViewById<RTextView>(R.id.tv_reply_num).visibility = View.GONE
                        }
                        EventBus.getDefault().post("reply_cancel")
                        // position must still point at the long-pressed row. A reload between the
                        // press and the response would shift the rows.
                        mAdapter?.removeAt(position)
                        if (mAdapter?.data?.isEmpty()!!) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).deleteReply(bean),
            observer
        )
    }

    /**
     * 删除评论
     * @param replyId
     */
    fun deleteReply(tid:String, replyId: String, parentPosition: Int, childPosition: Int,replys: String) {
        // Counts work as in the top-level delete. Here the child is removed from its parent's
        // children list and only the parent row is redrawn, so the top-level row count and the
        // empty view stay as they were.
        showLoadingDialog("提交中...")
        val bean = PostBean()
        bean.replyId = replyId
        bean.tid = tid

        val observer =
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    if (response.code == 200) {
                        val num = (dataBean?.replys?.toInt())!! - 1
                        dataBean?.replys = num.toString()
                        if (num > 0) {
                            findViewById<TextView>(R.id.tv_comment).text = "评论 ${num}"
                            findViewById<RTextView>(R.id.tv_reply_num).text = num.toString()
                            findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_comment).text = "评论 "
                            findViewById<RTextView>(R.id.tv_reply_num).text = "0"
                            findViewById<RTextView>(R.id.tv_reply_num).visibility = View.GONE
                        }
                        EventBus.getDefault().post("reply_cancel")
                        mAdapter?.getItem(parentPosition)?.children!!.removeAt(childPosition)
                        mAdapter?.notifyItemChanged(parentPosition)
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).deleteReply(bean),
            observer
        )
    }


    /**
     * 分享
     * @param id 链接地址id
     */
    private fun shareInfo(id: String, title: String, description: String) {
        // Opens the share popup with the link from ShareInfo.shareBBS for the post id. An empty
        // title is replaced by the default "邻里社", and the description is passed unchanged.
        XPopup.Builder(this)
            .asCustom(
                ShareToWxPopup(
                    this,
                    ShareInfo.shareBBS(id),
                    "",
                    title.ifEmpty { "邻里社" },
                    description
                )
            )
            .show()

    }

}

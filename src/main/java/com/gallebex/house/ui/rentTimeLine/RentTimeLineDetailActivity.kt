/*
 * Shows one rent timeline post and its comments, and handles the actions a user can take on them.
 * initView reads the intent extras first, because getData_2 and initCommendView in initData then
 * use itemId to load the detail and the first page of comments. The loaded detail is kept in data
 * and is changed in place by each request's success callback, so the counters and icons stay in
 * step with the server without another fetch. Comment paging is driven by mPageNum together with
 * the SmartRefreshLayout load-more callbacks. Changes are announced to other screens as EventBus
 * string events, and this screen reloads the detail when it receives "RTL_upload_info".
 */
package com.gallebex.house.ui.rentTimeLine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.lankton.flowlayout.FlowLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ScreenUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentTimeLineCommentModel
import com.gallebex.house.model.RentTimeLineDetailModel
import com.gallebex.house.model.RentTimeLineDetailsModel
import com.gallebex.house.model.ReportInfoBean
import com.gallebex.house.model.ReportPostBean
import com.gallebex.house.model.TopicInfo
import com.gallebex.house.ui.community.adapters.ImagesFourAdapter
import com.gallebex.house.ui.community.adapters.ImagesNineAdapter
import com.gallebex.house.ui.community.adapters.ImagesTwoAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.ShareRTLToWxPopup
import com.gallebex.house.ui.home.VideoActivity
import com.gallebex.house.ui.home.adapter.ReportInfoAdapter
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.adapters.RentTimeLineCommentAdapter
import com.gallebex.house.ui.rentTimeLine.fragments.RTLMapFragment
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.view.dialog.CommonDialog
import com.gallebex.house.witger.GridItemDecoration

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 时光租房详情
 */
class RentTimeLineDetailActivity : AppActivity() {

    /**
     * Holds the comment popup most recently opened by any of the three comment entry points, so
     * that replyComment's success callback can dismiss it. Each new popup overwrites the previous
     * reference.
     */
    var basePopupView: BasePopupView? = null
    /**
     * Stays null until getData_2 succeeds, which is why most click handlers return early while it
     * is null. Like, collect, share, reply, delete and top requests update its fields in place.
     */
    var data: RentTimeLineDetailModel? = null
    /**
     * Post id taken from the "itemId" extra, or "" when the extra is absent. It is the tid sent
     * for the detail and for every comment page.
     */
    var itemId = ""
    /**
     * Like state passed in by the caller; "1" draws the liked icon in initView. initDetails reads
     * the server's isPraise only when this string is empty, so a non-empty value passed in always
     * decides the first icon.
     */
    var itemIsPraise = "0"
    /**
     * When true, getCommentData scrolls to the comment section after the first successful load and
     * then clears this flag.
     */
    var itemCommend = false
    /**
     * 1-based comment page number. Refresh resets it to 1, load-more adds one, and a failed load
     * subtracts one so the same page is requested again.
     */
    var mPageNum = 1
    /**
     * Adapter for the top-level comment list. The image grids and the report dialog each declare a
     * local mAdapter that hides this field inside those methods.
     */
    var mAdapter: RentTimeLineCommentAdapter = RentTimeLineCommentAdapter()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_time_line_detail)
    }

    /**
     * Runs before initData, so itemId and the like state are set before any request starts. The
     * isRegistered check is needed because EventBus throws if the same subscriber registers twice.
     */
    override fun initView() {
        super.initView()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setTitleName("详情")
        if (intent != null && intent.extras != null) {
            // getString with a default never returns null here, so toString() yields the extra
            // itself or the default value.
            itemId = intent.extras?.getString("itemId", "").toString()
            itemIsPraise = intent.extras?.getString("itemIsPraise", "0").toString()
            itemCommend = intent.extras?.getBoolean("itemCommend", false)!!
        }
        // The title bar's right icon becomes the "more" button; its click handler picks the admin
        // or the user bottom sheet.
        findViewById<ImageView>(R.id.toright).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.forum_more_ico)
        //无数据空布局
        findViewById<TextView>(R.id.tv_empty).text = "暂无评论"
        //初始化点赞
        initLikeView(TextUtils.equals(itemIsPraise, "1"))
        findViewById<LottieAnimationView>(R.id.lav_like).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lav_like).setProgress(1f)
    }

    /**
     * getData_2 and initCommendView each start their own request. The comment request uses itemId
     * rather than data, so it does not wait for the detail.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        getData_2()
        initCommendView()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_join_wx).setOnClickListener {
            WxShareUtils.openMiniProgram(ShareInfo.openWxMini())
        }
        // Builds a share cover from the first media file. Example: with no files the cover is "";
        // for a type "2" file with url u it is u plus VIDEO_FENGMIAN; otherwise it is u itself.
        // The post text is used as both title and content.
        findViewById<ImageView>(R.id.iv_forward).setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            val cover = if (data?.fileInfo.isNullOrEmpty()) {
                ""
            } else {
                if (data?.fileInfo?.get(0)?.url.isNullOrEmpty()) {
                    ""
                } else {
                    if (data?.fileInfo?.get(0)?.type.equals("2")) {
                        data?.fileInfo?.get(0)?.url + Constants.VIDEO_FENGMIAN
                    } else {
                        data?.fileInfo?.get(0)?.url!!
                    }
                }
            }
            val title = data?.content ?: ""
            val content = if (data?.content == null) "" else data?.content ?: ""
            shareInfo(itemId,title, content, cover)
        }
        findViewById<ImageView>(R.id.iv_phone).setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + data?.tel)
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        // Always scrolls to the comment section. It then opens the comment popup only when replys
        // is empty or "0" (or data has not loaded); if comments already exist, the scroll is the
        // whole effect.
        findViewById<ConstraintLayout>(R.id.cl_reply).setOnClickListener {
            //登录校验
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0,
                findViewById<LinearLayout>(R.id.ll_comment).top)
            if (data != null) {
                if (!TextUtils.isEmpty(data?.replys)) {
                    if (!TextUtils.equals(data?.replys, "0")) {
                        return@setOnClickListener
                    }
                }
            }
            // A top-level comment: the tid falls back to itemId when data has not loaded, and the
            // empty upid means the reply is not attached to another comment.
            basePopupView = XPopup.Builder(this)
                .asCustom(
                    AddCommentCommunityPopup(
                        this,
                        LoginUtils.getUser().userId,
                        LoginUtils.getUser().userType == 1
                    ) { contentValue, uid, address ->
                        replyComment(contentValue, uid, data?.id ?: itemId, "", findViewById<RTextView>(R.id.tv_reply_num).text.toString())
                    }
                ).show()
        }

        // Unlike cl_reply, this opens the comment popup whatever the current reply count is.
        findViewById<RTextView>(R.id.tv_to_comment).setOnClickListener {
            //登录校验
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0,
                findViewById<LinearLayout>(R.id.ll_comment).top)
            basePopupView = XPopup.Builder(this)
                .asCustom(
                    AddCommentCommunityPopup(
                        this,
                        LoginUtils.getUser().userId,
                        LoginUtils.getUser().userType == 1
                    ) { contentValue, uid, address ->
                        replyComment(contentValue, uid, data?.id!!, "", findViewById<RTextView>(R.id.tv_reply_num).text.toString())
                    }
                ).show()
        }

        findViewById<LottieAnimationView>(R.id.lav_like).setOnClickListener {
            //登录校验
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // isLike is the state before the tap: true when the post is already liked, so
            // operationItem with type 0 treats the request as an unlike. Position -1 is not used
            // by the type 0 branch.
            operationItem(data?.id.toString(), "",
                -1,  data?.isPraise != "0", 0)
        }

        findViewById<ImageView>(R.id.toright).setOnClickListener {
            //登录校验
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            if (data == null) {
                return@setOnClickListener
            }
            // userType 1 users get the admin sheet with isOwn false, so its top button toggles top
            // directly. The post's author gets the same sheet with isOwn true, where top opens the
            // paid flow. Everyone else gets the user sheet, which offers report.
            var user = LoginUtils.getUser()
            if (user.userType == 1) {
                showAdminDialog(data!!.id, data!!.isTop == 1,
                    TextUtils.equals(data!!.isCollect, "1"), false, 0)
            } else {
                if (user.userId == data?.uid.toString()) {
                    showAdminDialog(data!!.id, data!!.isTop == 1,
                        TextUtils.equals(data!!.isCollect, "1"), true, 0)
                } else {
                    showUserDialog(data!!.id, data!!.nickName, data!!.content, 0,
                        TextUtils.equals(data!!.isCollect, "1"))
                }
            }
        }

        // Opens the author's profile, passing uid, avatar and nickname from the loaded detail.
        findViewById<RImageView>(R.id.rv_head).setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("itemUId", data?.uid)
            bundle.putString("itemAvatar", data?.avatar)
            bundle.putString("itemNickname", data?.nickName)
            ActivityManager.JumpActivity(
                this,
                RentUserActivity::class.java,
                bundle
            )
        }

        findViewById<ImageView>(R.id.iv_t_collect).setOnClickListener {
            //登录校验
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Type 3 is the collect toggle; isLike is true when the post is already collected, so
            // the request removes it.
            operationItem(data?.id.toString(), "",
                -1, data?.isCollect != "0", 3)
        }

        findViewById<RelativeLayout>(R.id.rl_hor).setOnClickListener {
            // initDetails sets a tag only for video posts, so a tag means a video URL to play.
            // With no tag the view shows a single image, and imageUrl is opened in the previewer.
            if (it.tag != null) {
                val intent = Bundle()
                intent.putString("urlNew", it.tag.toString())
                ActivityManager.JumpActivity(this, VideoActivity::class.java, intent)
            } else {
                //图片预览
                val list = ArrayList<LocalMedia>()
                val media = LocalMedia()
                media.url = imageUrl
                list.add(media)
                ImageSelector.create(this).openPicturePreview(0, list)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_ver).setOnClickListener {
            if (it.tag != null) {
                val intent = Bundle()
                intent.putString("urlNew", it.tag.toString())
                ActivityManager.JumpActivity(this, VideoActivity::class.java, intent)
            } else {
                //图片预览
                val list = ArrayList<LocalMedia>()
                val media = LocalMedia()
                media.url = imageUrl
                list.add(media)
                ImageSelector.create(this).openPicturePreview(0, list)
            }
        }

        // Starts a chat with the author, using xcxuid as the chat id and type 1. The Serializable
        // cast makes putExtra pick the Serializable overload for ChatInfo.
        findViewById<RTextView>(R.id.iv_im).setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            val chatInfo = ChatInfo()
            chatInfo.id = data?.xcxuid
            chatInfo.chatName = data?.nickName
            chatInfo.type = 1
            val intentOne = Intent()
            intentOne.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intentOne.putExtra("chatInfo", chatInfo as Serializable)
            ActivityManager.JumpActivity(
                this,
                ChatActivity::class.java,
                intentOne
            )
        }
    }

    /**
     * Sends the post id as tid. On success with a non-null body the whole page is rendered by
     * initDetails; a failure only shows a toast. It also runs again when the "RTL_upload_info"
     * event arrives.
     */
    private fun getData_2() {
        val paramsMap = PostBean()
        paramsMap.tid = itemId
        val disposable = object : BaseObserver<RentTimeLineDetailsModel>() {
            override fun onFailed(state: Int, message: String?) {
                showShortToast("数据异常")
            }

            override fun onSuccess(response: RentTimeLineDetailsModel) {
                if (response.data != null) {
                    initDetails(response.data!!)
                }
            }

        }
        // The observer is handed to setDispose before it is subscribed, the same order every
        // request in this class follows.
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getRentTimeLineDetail(paramsMap), disposable
        )
    }

    /**
     * Requests one page of comments for the given post id, using mPageNum and
     * Constants.PARAME.LIST_NUM as page size. The response either replaces the list (page 1) or is
     * appended to it.
     */
    private fun getCommentData(itemId: String) {
        var page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()

        var paramsMap = PostBean()
        paramsMap.page = page
        paramsMap.tid = itemId
        var disposable = object : BaseObserver<RentTimeLineCommentModel>() {
            override fun onFailed(state: Int, message: String?) {
                // Only the gesture that started this load is finished. The decrement rolls
                // mPageNum back: if page 3 fails it returns to 2, and the next load-more asks for
                // 3 again. The empty view is then shown even if earlier pages had loaded.
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                mPageNum--
                findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }

            // It is not known here whether a refresh or a load-more is running, so both are
            // finished.
            override fun onException(reason: ExceptionReason?) {
                findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

            override fun onSuccess(response: RentTimeLineCommentModel) {
                if (response.data == null) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                if (findViewById<RecyclerView>(R.id.recyclerView) == null) {
                    return
                }
                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE
                val data = response.data
                data?.let {
                    val newData = it.list
                    // Page 1 replaces the whole list, which is how a refresh after a new reply
                    // picks up the latest comments; later pages are appended.
                    if (mPageNum == 1) {
                        mAdapter.setNewInstance(newData)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        mAdapter.addData(newData)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    // A short page ends paging. Example: with a page size of 10, seven rows
                    // disable load-more and show the footer, while ten rows keep load-more on
                    // because more may follow. An empty page also ends paging.
                    if (newData.size > 0) {
                        if (newData.size < page.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false)
                    }
                    // The empty view depends on the whole adapter list, not on this page, so an
                    // empty later page keeps the rows already shown.
                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                    }
                    // When opened with itemCommend, the screen scrolls to the comments after a one
                    // second delay, giving the detail layout time to settle. smoothScrollBy is
                    // relative, so it lands on ll_comment only when starting from the top. It runs
                    // once, after the first successful load.
                    if (itemCommend) {
                        itemCommend = false
                        findViewById<NestedScrollView>(R.id.nestedScroll).postDelayed({
                            findViewById<NestedScrollView>(R.id.nestedScroll).smoothScrollBy(0,
                                findViewById<LinearLayout>(R.id.ll_comment).top) }, 1000)
                    }
                }
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getRentTimeLineReply(paramsMap), disposable
        )
    }

    /**
     * Renders every part of the detail from the model and stores it in data. It is called by
     * getData_2 and again by setTop, so each section first resets what an earlier render set up.
     */
    private fun initDetails(data: RentTimeLineDetailModel) {
        this.data = data
        //点赞
        if (TextUtils.isEmpty(itemIsPraise)) {
            initLikeView(data!!.isPraise != "0")
            findViewById<LottieAnimationView>(R.id.lav_like).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.lav_like).setProgress(1f)
        } //认证
        // The verification row with its code is shown only when isreal is 1 and a code is present.
        if (data.isreal == 1 && !TextUtils.isEmpty(data.code)) {
            findViewById<LinearLayout>(R.id.ll_real).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ver_code).text = "房源核验码 ${data.code}"
        } else {
            findViewById<LinearLayout>(R.id.ll_real).visibility = View.GONE
        }
        //地图
        if (!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lng)) {
            // The map is added only when both coordinates are non-empty; site is passed as both
            // the place name and the address, with an empty cover.
            val latLng = LatLng(data.lat.toDouble(), data.lng.toDouble())
            setMapData(latLng, data.id,
                if (TextUtils.isEmpty(data.site)) "" else data.site,"",
                if (TextUtils.isEmpty(data.site)) "" else data.site)
        }
        //头像
        GlideUtils.loadImgDefault(data.avatar, findViewById<RImageView>(R.id.rv_head))
        //昵称
        findViewById<TextView>(R.id.tv_nickname).text = data.nickName
        //时间
        findViewById<TextView>(R.id.tv_time).text = DateUtil.getDistanceTime(
            data.addtime.toLong(),
            DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")).toLong()
        )
        //内容
        findViewById<TextView>(R.id.tv_content).text = data.content
        //电话
        findViewById<ImageView>(R.id.iv_phone).setTag(data.tel)
        // The phone button is hidden when no number is given; its click handler reads data.tel,
        // not this tag.
        findViewById<ImageView>(R.id.iv_phone).visibility = if (TextUtils.isEmpty(data.tel)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        //置顶
        if (data.isTop == 1) {
            findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_top).visibility = View.GONE
        }
        //评论数/点赞数/分享数
        findViewById<TextView>(R.id.tv_comment).text =
            "评论 ${if (data.replys.toInt() > 0) {
                data.replys
            } else {
                ""
            }}"
        findViewById<TextView>(R.id.tv_like).text = "${data.zans} 赞"
        findViewById<TextView>(R.id.tv_forward).text = "${data.shares} 转发"
        findViewById<RTextView>(R.id.tv_reply_num).text = if (data.replys.toInt() >= 0) {
            data.replys
        } else {
            "0"
        }
        findViewById<RTextView>(R.id.tv_reply_num).visibility = if (data.replys.toInt() > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        //标签
        if (!data.topicInfo.isNullOrEmpty()) {
            val topics = data.topicInfo
            val fl_tab = findViewById<FlowLayout>(R.id.fl_label)
            initFlow(topics!!, fl_tab)
        } else {
            findViewById<FlowLayout>(R.id.fl_label).visibility = View.GONE
        }
        // Every media container is hidden first, so a later render, such as the one after setTop,
        // does not leave the earlier layout showing.
        findViewById<RelativeLayout>(R.id.rl_hor).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_ver).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_hor_play).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_ver_play).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_nine).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_four).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_two).visibility = View.GONE
        initCollectView(data.isCollect != "0")
        // Only the first file decides the layout. A type other than "1" is drawn as a video cover,
        // placed in the landscape box when width is greater than height and in the portrait box
        // otherwise, and the portrait box is resized to keep the video's aspect ratio.
        if (data.fileInfo != null) {
            if (data.fileInfo[0].type != "1") {
                val urlTemp = data.fileInfo[0].url
                if (data.fileInfo[0].width.toDouble() > data.fileInfo[0].height.toDouble()) {
                    findViewById<RelativeLayout>(R.id.rl_hor).setTag(urlTemp)
                    findViewById<RelativeLayout>(R.id.rl_hor).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_hor_play).visibility = View.VISIBLE
                    GlideUtils.loadImgDefault1("${urlTemp}${Constants.VIDEO_FENGMIAN}",
                        findViewById<RImageView>(R.id.iv_hor))
                } else {
                    findViewById<RelativeLayout>(R.id.rl_ver).setTag(urlTemp)
                    findViewById<RelativeLayout>(R.id.rl_ver).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_ver_play).visibility = View.VISIBLE
                    GlideUtils.loadImgDefault1("${urlTemp}${Constants.VIDEO_FENGMIAN}",
                        findViewById<RImageView>(R.id.iv_ver))
                    calculationVideoScale(data.fileInfo[0].width.toDouble(),
                        data.fileInfo[0].height.toDouble(), findViewById<RelativeLayout>(R.id.rl_ver))
                }
            } else {
                // Type "1" files are images. One image uses the landscape or portrait box in the
                // same way as a video; two images use rv_two and four use rv_four; any other count
                // uses the three-column rv_nine grid.
                val images = ArrayList<String>()
                for (fileInfo in data.fileInfo) {
                    images.add(fileInfo.url)
                }
                if (data.fileInfo.size == 1) {
                    if (data.fileInfo[0].width.toDouble() > data.fileInfo[0].height.toDouble()) {
                        GlideUtils.loadImgDefaultSet(data.fileInfo[0].url,
                            findViewById<RImageView>(R.id.iv_hor), R.drawable.bitmap_postlist_horizontal_pic)
                        findViewById<RelativeLayout>(R.id.rl_hor).visibility = View.VISIBLE
                        findViewById<RImageView>(R.id.iv_hor).visibility = View.VISIBLE
                        // Stored so that the rl_hor and rl_ver click handlers can preview this
                        // single image, since image posts set no tag.
                        imageUrl = data.fileInfo[0].url
                    } else {
                        GlideUtils.loadImgDefaultSet(data.fileInfo[0].url,
                            findViewById<RImageView>(R.id.iv_ver), R.drawable.bitmap_postlist_vertical_pic)
                        findViewById<RImageView>(R.id.iv_ver).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_ver).visibility = View.VISIBLE
                        imageUrl = data.fileInfo[0].url
                    }
                } else if (data.fileInfo.size == 2) {
                    findViewById<RecyclerView>(R.id.rv_two).visibility = View.VISIBLE
                    initRecycleViewTwo(findViewById(R.id.rv_two), images)
                } else if (data.fileInfo.size == 4) {
                    findViewById<RecyclerView>(R.id.rv_four).visibility = View.VISIBLE
                    initRecycleViewFour(findViewById(R.id.rv_four), images)
                } else {
                    findViewById<RecyclerView>(R.id.rv_nine).visibility = View.VISIBLE
                    initRecycleViewNine(findViewById(R.id.rv_nine), images)
                }
            }
        }
    }

    /**
     * Clears and rebuilds one rounded chip per topic, 30dp high, with a 10dp right margin on every
     * chip except the last. Tapping a chip opens RentTopActivity for that topic's id and name.
     */
    private fun initFlow(tab: List<TopicInfo>, fl_tab: FlowLayout) {
        fl_tab.visibility = View.VISIBLE
        fl_tab.removeAllViews()
        for (index in tab.indices) {
            val layoutParams = ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(30f)
            )
            if (index != tab.lastIndex) {
                layoutParams.setMargins(0, 0, SizeUtils.dp2px(10f), 0)
            }
            val textView = RTextView(this)
            textView.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
            textView.setTextColor(Color.parseColor(
                "#666666"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.helper.setBackgroundColorNormal(Color.parseColor("#f4f4f4"))
            textView.helper.setCornerRadius(SizeUtils.dp2px(14.67f).toFloat())
            textView.text = "# ${tab[index].name}"
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setLines(1)
            fl_tab.addView(textView, layoutParams)
            textView.setOnClickListener {
                val intent = Bundle()
                intent.putString("topicId", tab[index].id)
                intent.putString("topicName", tab[index].name)
                ActivityManager.JumpActivity(this, RentTopActivity::class.java, intent)
            }
        }
    }

    /**
     * Two-column grid. The decoration is added only while the RecyclerView has none, because a
     * later render reuses the same view and would otherwise stack the spacing. Each call installs
     * a fresh adapter.
     */
    private fun initRecycleViewTwo(rvTwo: RecyclerView, args: List<String>) {
        rvTwo.layoutManager = GridLayoutManager(this, 2)
        //分隔线
        if (rvTwo.itemDecorationCount == 0) {
            rvTwo.addItemDecoration(GridItemDecoration(
                SizeUtils.dp2px(6f),
                SizeUtils.dp2px(6f),
                Color.parseColor("#FFFFFF"),
                false
            ))
        }
        val mAdapter = ImagesTwoAdapter()
        rvTwo.adapter = mAdapter
        //设置数据
        mAdapter.setList(args)
        // Every image is wrapped as LocalMedia, and the previewer opens at the tapped position, so
        // the user can swipe through all of them.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            //图片预览
            val list = ArrayList<LocalMedia>()
            for (item in args) {
                val media = LocalMedia()
                media.url = item
                list.add(media)
            }
            ImageSelector.create(this)
                .openPicturePreview(position, list)
        }
    }

    /**
     * Same setup as initRecycleViewTwo; two columns put four images in a 2 by 2 grid.
     */
    private fun initRecycleViewFour(rvFour: RecyclerView, args: List<String>) {
        rvFour.layoutManager = GridLayoutManager(this, 2)
        //分隔线
        if (rvFour.itemDecorationCount == 0) {
            rvFour.addItemDecoration(GridItemDecoration(
                SizeUtils.dp2px(6f),
                SizeUtils.dp2px(6f),
                Color.parseColor("#FFFFFF"),
                false
            ))
        }
        val mAdapter = ImagesFourAdapter()
        rvFour.adapter = mAdapter
        //设置数据
        mAdapter.setList(args)
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            //图片预览
            val list = ArrayList<LocalMedia>()
            for (item in args) {
                val media = LocalMedia()
                media.url = item
                list.add(media)
            }
            ImageSelector.create(this)
                .openPicturePreview(position, list)
        }
    }

    /**
     * Three columns; this grid is used for every image count other than 1, 2 and 4.
     */
    private fun initRecycleViewNine(rvNine: RecyclerView, args: List<String>) {
        rvNine.layoutManager = GridLayoutManager(this, 3)
        //分隔线
        if (rvNine.itemDecorationCount == 0) {
            rvNine.addItemDecoration(GridItemDecoration(
                SizeUtils.dp2px(6f),
                SizeUtils.dp2px(6f),
                Color.parseColor("#FFFFFF"),
                false
            ))
        }
        val mAdapter = ImagesNineAdapter()
        rvNine.adapter = mAdapter
        //设置数据
        mAdapter.setList(args)
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            //图片预览
            val list = ArrayList<LocalMedia>()
            for (item in args) {
                val media = LocalMedia()
                media.url = item
                list.add(media)
            }
            ImageSelector.create(this)
                .openPicturePreview(position, list)
        }
    }

    /**
     * Fits the view to the screen width minus 32dp and scales the height by the same factor, which
     * keeps the aspect ratio. Example: a 984px target width for a 720 by 1280 video gives a factor
     * of about 1.367 and a height of about 1749px.
     */
    private fun calculationVideoScale(width: Double, height: Double, view: View) {
        val it =
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)).toFloat() / width.toFloat()
        val layoutParams = view.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)
        layoutParams.height = (it * height).toInt()
        view.layoutParams = layoutParams
    }

    /**
     * Opens the share popup with a link built from the post id, the cover, the text and a
     * screenshot of this activity. The share counter is not changed here; shareCallBack does that
     * after a successful share result.
     */
    private fun shareInfo(itemId: String, title: String, content: String, cover: String) {
        XPopup.Builder(this)
            .asCustom(ShareRTLToWxPopup(
                this,
                itemId,
                ShareInfo.shareRentTimeLine(itemId),
                cover,
                title,
                content,
                LoginUtils.screenShot(this)
            ))
            .show()
    }

    /**
     * Posts a comment with the poster's uid and text. upid is sent only when non-empty, which
     * turns the comment into a reply to that comment.
     */
    private fun replyComment(contentValue: String, uid: String, tid: String, upid: String, replys: String) {
        var paramsMap = PostBean()
        paramsMap.uid = uid
        paramsMap.content = contentValue
        paramsMap.tid = tid
        if (upid.isNotEmpty()) paramsMap.upid = upid

        var disposable = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                if (basePopupView != null) {
                    basePopupView?.dismiss()
                }
                //刷新
                mPageNum = 1
                // Reloads page 1 for the post, using itemId rather than tid, so the list is
                // refreshed whether the reply went to the post or to a comment.
                getCommentData(itemId)

                // The counter shown is data.replys + 1; for example, "3" is shown as "评论 4". A
                // missing count is taken as 0, and the new count is stored back into data.
                val aimsReplys = "${(data?.replys?.toInt() ?: 0) + 1}"
                data?.replys = aimsReplys
                findViewById<TextView>(R.id.tv_comment).text =
                    "评论 $aimsReplys"
                findViewById<RTextView>(R.id.tv_reply_num).text = aimsReplys
                findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
                // Other screens listening for this string can update their own counters.
                EventBus.getDefault().post("R_T_L_reply_success")
            }

            override fun onFailed(state: Int, message: String?) {

            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addQzReplys(paramsMap), disposable
        )
    }

    /**
     * Only swaps the collect icon; data.isCollect is updated by the caller.
     */
    @SuppressLint("SetTextI18n")
    private fun initCollectView(isFix: Boolean) {
        if (isFix) {
            findViewById<ImageView>(R.id.iv_t_collect).setImageResource(R.drawable.forum_postsdet_collectioned_ico1)
        } else {
            findViewById<ImageView>(R.id.iv_t_collect).setImageResource(R.drawable.forum_postsdet_uncollection_ico1)
        }
    }

    /**
     * Loads the liked or the unliked animation and plays it. Callers that only want the final
     * state stop it and set progress to 1 afterwards.
     */
    private fun initLikeView(isFix: Boolean) {
        if (isFix) {
            findViewById<LottieAnimationView>(R.id.lav_like).setAnimation(R.raw.likes_ico_operated)
        } else {
            findViewById<LottieAnimationView>(R.id.lav_like).setAnimation(R.raw.likes_ico_cancelled)
        }
        //播放动画
        findViewById<LottieAnimationView>(R.id.lav_like).playAnimation()
    }

    /**
     * like is the state before the toggle: true removes a like. Example: zans "5" with like false
     * becomes "6". A count of "0" shows "赞" alone, while initDetails shows "0 赞" for the same
     * value.
     */
    @SuppressLint("SetTextI18n")
    fun setLikeNums(like: Boolean) {
        if (data != null) {
            val num: Int = if (like) {
                data!!.zans!!.toInt() - 1
            } else {
                data!!.zans!!.toInt() + 1
            }
            data!!.zans = "${num}"
        }
        findViewById<TextView>(R.id.tv_like).text =
            if (data?.zans == "0") {
                "赞"
            } else {
                "${data?.zans} 赞"
            }
        if (!like) {
            EventBus.getDefault().post("R_T_L_praise_add_success")
        } else {
            EventBus.getDefault().post("R_T_L_praise_reduce_success")
        }
    }

    /**
     * Sends every toggle to the addFavorite endpoint, with typeid choosing the action: 0 post
     * like, 1 comment like, 2 share, 3 collect. pid is sent only for comment likes. isLike is the
     * state before the request, and each branch flips it on success.
     */
    private fun operationItem(tid: String, pid: String, position: Int, isLike: Boolean, type: Int) {
        var paramsMap = PostBean()
        paramsMap.typeid = "$type"
        paramsMap.tid = tid
        if (pid.isNotEmpty()) paramsMap.pid = pid

        var disposable = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                when (type) {
                    0 -> {  //点赞
                        if (data != null) {
                            data!!.isPraise = if (isLike) {
                                "0"
                            } else {
                                "1"
                            }
                        }
                        // setLikeNums updates the count and events, initLikeView draws the new
                        // state, and the extra playAnimation restarts the animation from the
                        // start.
                        setLikeNums(isLike)
                        initLikeView(!isLike)
                        findViewById<LottieAnimationView>(R.id.lav_like).playAnimation()
                    }
                    1 -> {  //评论点赞
                        if (isLike) {  //取消点赞
                            // Updates the comment row in place by position, with praise going down
                            // or up by one. notifyItemChanged then rebinds only that row; change
                            // animations are turned off in initCommendView.
                            mAdapter.data[position]?.isPraise = "0"
                            mAdapter.data[position]?.let {
                                it.praise =
                                    mAdapter.data[position]!!.praise - 1
                            }
                        } else { //点赞
                            mAdapter.data[position]?.isPraise = "1"
                            mAdapter.data[position]?.let {
                                it.praise =
                                    mAdapter.data[position]!!.praise + 1
                            }
                        }
                        mAdapter.notifyItemChanged(position)
                    }
                    // Share success adds to the share count and refreshes the forward label. This
                    // branch uses neither isLike nor position.
                    2 -> {  //分享
                        if (data != null) {
                            data!!.shares = data!!.shares + 1
                        }
                        findViewById<TextView>(R.id.tv_forward).text =
                            "${data?.shares} 转发"
                        EventBus.getDefault().post("R_T_L_forward_success")
                    }
                    3 -> {  //收藏
                        if (data != null) {
                            data!!.isCollect = if (isLike) {
                                "0"
                            } else {
                                "1"
                            }
                        }
                        // The icon, data.isCollect, the toast and the event all follow the new
                        // state, which is the opposite of isLike.
                        initCollectView(!isLike)
                        if (!isLike) {
                            ToastCustomUtils.showShort("收藏成功")
                            EventBus.getDefault().post("R_T_L_collect_add_success")
                        } else {
                            ToastCustomUtils.showShort("取消收藏")
                            EventBus.getDefault().post("R_T_L_collect_reduce_success")
                        }
                    }
                }
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addFavorite(paramsMap), disposable
        )
    }

    /**
     * Binds the comment list, its operation listeners and paging, then loads page 1. It runs once
     * from initData, after the detail request has started.
     */
    private fun initCommendView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        val itemAnimator = findViewById<RecyclerView>(R.id.recyclerView).itemAnimator
        // Without change animations, notifyItemChanged after a like or a delete redraws the row
        // without a cross-fade.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        mAdapter.setOnOperationListener(object :
            RentTimeLineCommentAdapter.OnOperationListener {
            // Reply to a comment: tid comes from the comment itself and upid is the comment's id.
            override fun onComment(model: RentTimeLineCommentModel.DataBean?, position: Int) {
                basePopupView = XPopup.Builder(this@RentTimeLineDetailActivity)
                   .asCustom(
                        AddCommentCommunityPopup(
                            this@RentTimeLineDetailActivity,
                            LoginUtils.getUser().userId,
                            LoginUtils.getUser().userType == 1
                        ) { contentValue, uid, address ->
                            replyComment(contentValue, uid, model?.tid!!, model.id.toString(), "")
                        }
                   ).show()
            }

            // Like on a top-level comment: the post id is the tid, the comment id is the pid, and
            // position lets the type 1 branch update that row.
            override fun onLike(model: RentTimeLineCommentModel.DataBean?, position: Int, isLike: Boolean) {
                operationItem(data?.id.toString(), model?.id.toString(),
                    position, isLike, 1)
            }

            override fun onChildComment(
                model: RentTimeLineCommentModel.DataBean?,
                groupPosition: Int,
                childPosition: Int
            ) {

            }

            override fun onChildLike(
                model: RentTimeLineCommentModel.DataBean?,
                groupPosition: Int,
                childPosition: Int,
                isLike: Boolean
            ) {
                // The six-argument overload is used so that the group and child positions reach
                // ChildLikeObserver.
                operationItem(data?.id.toString(), model?.id.toString(),
                    groupPosition, childPosition, isLike, 1)
            }

            // A userType 1 user may delete any child reply; anyone else may delete only child
            // replies whose uid matches their own. The delete runs from the confirm dialog's
            // listener.
            override fun onChildLong(model: RentTimeLineCommentModel.DataBean?, groupPosition: Int, childPosition: Int) {
                if (!LoginUtils.checkLogin()) {
                    return
                }
                val user = LoginUtils.getUser()
                if (user.userType != 1) {
                    if (user.userId != mAdapter.getItem(groupPosition)?.children!![childPosition].uid.toString()) {
                        return
                    }
                }
                val dialog = CommonDialog(this@RentTimeLineDetailActivity)
                dialog.setTips("您确认要删除吗？")
                dialog.setOnClickBottomListener(DeleteChildReplyListener(this@RentTimeLineDetailActivity, groupPosition,
                    childPosition))
                dialog.show()
            }
        })
        // The same ownership check for top-level comments; every path returns false.
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            if (!LoginUtils.checkLogin()) {
                return@setOnItemLongClickListener false
            }
            val user = LoginUtils.getUser()
            if (user.userType != 1) {
                if (user.userId != mAdapter.getItem(position)?.uid.toString()) {
                    return@setOnItemLongClickListener false
                }
            }
            val dialog = CommonDialog(this@RentTimeLineDetailActivity)
            dialog.setTips("您确认要删除吗？")
            dialog.setOnClickBottomListener(DeleteItemReplyListener(this@RentTimeLineDetailActivity, position))
            dialog.show()
            return@setOnItemLongClickListener false
        }

        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // onRefresh restarts at page 1 and onLoadMore moves to the next page; getCommentData
            // decides whether load-more stays enabled.
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getCommentData(itemId)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPageNum++
                    getCommentData(itemId)
                }
            })
            // Pull-down refresh is switched off, so paging is through load-more only.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        }
        mPageNum = 1
        getCommentData(itemId)
    }

    /**
     * Deletes a child reply (five arguments; the four-argument overload handles top-level
     * comments). Only a code of 200 changes anything; otherwise the loading dialog just closes.
     */
    fun deleteReply(tid: String, replyId: String, parentPosition: Int, childPosition: Int, replys: String) {
        showLoadingDialog("提交中...")
        var paramsMap = PostBean()
        paramsMap.replyId = replyId
        paramsMap.tid = tid

        val disposable = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.code == 200) {
                    //删除成功
                    val aimsReplys = "${data!!.replys.toInt() - 1}"
                    data!!.replys = aimsReplys
                    if (aimsReplys.toInt() > 0) {
                        findViewById<TextView>(R.id.tv_comment).text = "评论 $aimsReplys"
                        findViewById<RTextView>(R.id.tv_reply_num).text = aimsReplys
                        findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_comment).text = "评论 "
                        findViewById<RTextView>(R.id.tv_reply_num).text = "0"
                        findViewById<RTextView>(R.id.tv_reply_num).visibility = View.GONE
                    }
                    EventBus.getDefault().post("R_T_L_reply_cancel")
                    // The child is removed from its parent's children list in place, and the
                    // parent row is rebound to draw the shorter list.
                    mAdapter.getItem(parentPosition)?.children!!.removeAt(childPosition)
                    mAdapter.notifyItemChanged(parentPosition)
                }

            }

            // super.onException runs first, then the loading dialog is closed as on failure.
            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                closeLoadingDialog()
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).deleteRtlReply(paramsMap),
            disposable
        )
    }

    /**
     * Deletes a top-level comment at the given adapter position. The counter is handled as in the
     * child overload, and then the row is removed from the adapter.
     */
    fun deleteReply(tid: String, replyId: String, position: Int, replys: String) {
        showLoadingDialog("提交中...")
        var paramsMap = PostBean()
        paramsMap.replyId = replyId
        paramsMap.tid = tid

        val disposable = object : BaseObserver<HouseBaseResponse>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.code == 200) {
                    //删除成功
                    val aimsReplys = "${data!!.replys.toInt() - 1}"
                    data!!.replys = aimsReplys
                    if (aimsReplys.toInt() > 0) {
                        findViewById<TextView>(R.id.tv_comment)
                            .text = "评论 $aimsReplys"
                        findViewById<RTextView>(R.id.tv_reply_num).text = aimsReplys
                        findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_comment).text = "评论 "
                        findViewById<RTextView>(R.id.tv_reply_num).text = "0"
                        findViewById<RTextView>(R.id.tv_reply_num).visibility = View.GONE
                    }
                    EventBus.getDefault().post("R_T_L_reply_cancel")
                    mAdapter.removeAt(position)
                    // Removing the last row switches to the empty view, matching what
                    // getCommentData shows for an empty list.
                    if (mAdapter.data.isEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                    }
                }

            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                closeLoadingDialog()
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).deleteRtlReply(paramsMap),
            disposable
        )
    }

    /**
     * Same request as the five-argument operationItem, but success handling goes to
     * ChildLikeObserver with the like state and both positions.
     */
    private fun operationItem(tid: String, pid: String, groupPosition: Int, childPosition: Int, isLike: Boolean, type: Int) {
        var paramsMap = PostBean()
        paramsMap.typeid = "$type"
        paramsMap.tid = tid
        if (pid.isNotEmpty()) paramsMap.pid = pid

        var disposable = ChildLikeObserver(isLike, this, groupPosition, childPosition)
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addFavorite(paramsMap), disposable
        )
    }

    /**
     * Bottom sheet for users who are neither admin nor author. The collect row and its divider are
     * hidden, leaving report, which opens the report sheet, and cancel.
     */
    private fun showUserDialog(itemId: String, name: String, content: String, position: Int, isCollect: Boolean) {
        val dialog = BottomSheetDialog(this)
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_bottom_rent_time_line_user, null)
        val cancelBtn = view.findViewById<TextView>(R.id.tv_cancel)
        val reportBtn = view.findViewById<TextView>(R.id.tv_report)
        val collectBtn = view.findViewById<TextView>(R.id.tv_collect)
        val lineCollect = view.findViewById<View>(R.id.line_collect)
        collectBtn.visibility = View.GONE
        lineCollect.visibility = View.GONE
        reportBtn.setOnClickListener {
            showReportDialog(itemId, name, content)
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        // Clearing the sheet container's background leaves the inflated layout's own background as
        // the only one visible.
        val parent = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Bottom sheet for admins and for the post's author. The collect row is hidden even though its
     * text is set below.
     */
    private fun showAdminDialog(itemId: String, isTop: Boolean, isCollect: Boolean, isOwn: Boolean, position: Int) {
        val dialog = BottomSheetDialog(this)
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_bottom_rent_time_line_admin, null)
        val editBtn = view.findViewById<TextView>(R.id.tv_edit)
        val cancelBtn = view.findViewById<TextView>(R.id.tv_cancel)
        val topBtn = view.findViewById<TextView>(R.id.tv_top)
        val deleteBtn = view.findViewById<TextView>(R.id.tv_delete)
        val collectBtn = view.findViewById<TextView>(R.id.tv_collect)
        val lineCollect = view.findViewById<View>(R.id.line_collect)
        collectBtn.visibility = View.GONE
        lineCollect.visibility = View.GONE
        topBtn.text = if (isTop) "取消置顶" else "置顶"
        collectBtn.text = if (isCollect) "取消收藏" else "收藏"
        topBtn.setOnClickListener {

            // The author is sent to RTLPayActivity for paid top; an admin toggles top directly,
            // sending 0 when the post is already on top and 1 otherwise.
            if (isOwn) {    //自己
                //去付费置顶
                val bundle = Bundle()
                bundle.putString("itemId", itemId)
                ActivityManager.JumpActivity(this, RTLPayActivity::class.java,
                    bundle)
            } else {
                //置顶取消置顶
                setTop(itemId, if (isTop) 0 else 1)
            }
            dialog.dismiss()
        }
        // Delete goes through themesManage, which closes this screen on success.
        deleteBtn.setOnClickListener {
            themesManage(itemId)
            dialog.dismiss()
        }
        editBtn.setOnClickListener {
            //编辑
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            ActivityManager.JumpActivity(this, RTLEditActivity::class.java,
                bundle)
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val parent = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Sends the new top flag as a string. On success data.isTop follows it and initDetails renders
     * the whole page again, which resets the media views and calls setMapData again.
     */
    private fun setTop(tid: String, top: Int) {
        var paramsMap = PostBean()
        paramsMap.tid = tid
        paramsMap.top = "$top"
        var disposable = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.isSuccess()) {
                    if (data != null) {
                        data!!.isTop = if (top == 0) {
                            0
                        } else {
                            1
                        }
                    }
                    initDetails(data!!)
                }
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .setTop(paramsMap), disposable
        )
    }

    /**
     * Sends the post id with typeid "1" to themesManage. On success it posts the delete event and
     * finishes the activity, so the user leaves a post that no longer exists.
     */
    private fun themesManage(tid: String) {
        var paramsMap = PostBean()
        paramsMap.tid = tid
        paramsMap.typeid = "1"
        var disposable = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.isSuccess()) {
                    EventBus.getDefault().post("R_T_L_delete_item_success")
                    finish()
                }
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(disposable)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .themesManage(paramsMap), disposable
        )
    }

    /**
     * Builds the report sheet from the report_info string array, giving entries positions that
     * start at 1. Example: a three-entry array gives positions 1, 2 and 3.
     */
    private fun showReportDialog(id: String, name: String, content: String) {
        val dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_trends_report, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val nickname = dialogView.findViewById<TextView>(R.id.tv_house_name)
        val contentTv = dialogView.findViewById<TextView>(R.id.tv_report_content)
        val reportRcy = dialogView.findViewById<RecyclerView>(R.id.rv_report_info)
        val iv_close = dialogView.findViewById<ImageView>(R.id.iv_close)
        val tv_report = dialogView.findViewById<TextView>(R.id.tv_submit)
        tvTitle.text = "举报"
        nickname.text = name
        contentTv.text = content

        val reportArray = resources.getStringArray(R.array.report_info)
        val mReportInfo = ArrayList<ReportInfoBean>()
        for (index in reportArray.indices) {
            val reportInfoBean = ReportInfoBean()
            reportInfoBean.setTitle(reportArray[index])
            reportInfoBean.setPosition(index + 1)
            mReportInfo.add(reportInfoBean)
        }
        val mAdapter = ReportInfoAdapter()
        reportRcy.layoutManager = GridLayoutManager(dialog.context, 3)
        reportRcy.adapter = mAdapter
        mAdapter.setList(mReportInfo)
        // Each call inflates a new dialog view, so this decoration is added to a fresh
        // RecyclerView every time.
        reportRcy.addItemDecoration(
            RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(),
                3))
        // Single choice: every flag is cleared before the tapped entry is marked.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            for (info in mReportInfo) {
                info.isSelect = false
            }
            mReportInfo[position].isSelect = true
            mAdapter.notifyDataSetChanged()
        }
        tv_report.setOnClickListener {
            // A select() result of -1 means nothing is chosen, so submit stops with a toast;
            // otherwise that value is sent as the report type.
            if (mAdapter.select() == -1) {
                ToastUtils.showShort("请选择投诉类型")
                return@setOnClickListener
            }
            postReportData(id, mAdapter.select().toString())
            dialog.dismiss()
        }
        iv_close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(dialogView)
        val parent =
            dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Sends the post id as relateId, the chosen type, and typesId "14". "提交成功" is shown only when
     * the code is 200 and isSuccess is also true.
     */
    private fun postReportData(relateId: String, typeId: String) {
        showLoadingDialog("")
        val reportPostBean = ReportPostBean()
        reportPostBean.relateId = relateId
        reportPostBean.reportType = typeId
        reportPostBean.typesId = "14"
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .postReport(reportPostBean), object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    if (response.code == 200) {
                        if (response.isSuccess) {
                            ToastUtils.showShort("提交成功")
                        }
                    }

                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("提交失败")
                }

            })
    }

    /**
     * Only the "RTL_upload_info" string is handled here, and it reloads the detail only; the
     * comment list is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(eventBus: String) {
        if (eventBus == "RTL_upload_info") {
            getData_2()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // EventBus keeps a reference to each registered subscriber, so it is removed here to stop
        // events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 设置地图地址信息
    private fun setMapData(
        latLng: LatLng,
        itemId: String,
        itemName: String,
        itemCover: String,
        itemAddress: String
    ) {
        // Packs the coordinates and labels into the arguments of an RTLMapFragment, which is
        // placed in fl_map. Called from initDetails whenever both coordinates are present.
        val bundle = Bundle()
        bundle.putParcelable("itemLatLng", latLng)
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", itemName)
        bundle.putString("itemCover", itemCover)
        bundle.putString("itemAddress", itemAddress)
        val fragment: Fragment = RTLMapFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_map, fragment)
    }

    /**
     * Set by initDetails for single-image posts and read by the rl_hor and rl_ver click handlers.
     */
    var imageUrl = ""

    /**
     * A BaseResp with ERR_OK counts as a share and increments the share counter through type 2;
     * a cancelled or failed share is not counted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareCallBack(resp: BaseResp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) return
        // The type 2 branch ignores isLike and position; -1 and false are passed only to fill the
        // signature.
        operationItem(data?.id.toString(), "", -1, false, 2)
    }
}

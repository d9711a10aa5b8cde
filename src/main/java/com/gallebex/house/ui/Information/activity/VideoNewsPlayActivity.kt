/*
 * Plays one video news item and hosts the actions around it: liking, collecting, sharing and
 * commenting. initData reads the video URL and doc id from the intent extras and configures the
 * GSY player with a thumbnail and an overlay from setBottomChildView. It then starts playback and
 * requests the video details and the first comment page. Overlay clicks and EventBus events from
 * the popups call private request helpers; each builds a BaseObserver, passes it to setDispose and
 * submits it through RequestMethod. Their success callbacks update the shared state: isSupport,
 * supportCount, collection, dataBeanComment and current. The lifecycle overrides forward pause,
 * resume and release to the player, and onDestroy unregisters from EventBus.
 */
package com.gallebex.house.ui.Information.activity

import android.content.res.Configuration
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.exoplayer2.SeekParameters
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddCommentJson
import com.gallebex.house.model.AddCommentLikeModel
import com.gallebex.house.model.AddCommentModel
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.AddVideoCommentBean
import com.gallebex.house.model.AddVideoCommentListBean
import com.gallebex.house.model.AddVideoSupportModel
import com.gallebex.house.model.NewCommentPostModel
import com.gallebex.house.model.NewCommentResultModel
import com.gallebex.house.model.PageBean
import com.gallebex.house.model.ShareCollectVideoModel
import com.gallebex.house.model.VideoDetailModel
import com.gallebex.house.model.VideoDetailResultModel
import com.gallebex.house.ui.dialog.AddCommentPopup
import com.gallebex.house.ui.dialog.SharePopup
import com.gallebex.house.ui.dialog.VideoCommentPopup
import com.gallebex.house.ui.login.LoginUtils

import kotlinx.android.synthetic.main.activity_video_news_play.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class VideoNewsPlayActivity : AppActivity() {
    /**
     * Created in initData. Several callbacks dereference it with !!, so they assume initData has
     * already run.
     */
    var orientationUtils: OrientationUtils? = null
    /**
     * Becomes true only once the player reports prepared. It gates releasing the player in
     * onDestroy and the rotation handling in onConfigurationChanged.
     */
    var isPlay = false;
    /**
     * Starts as true and is flipped by onPause and onResume, so rotation is handled only after the
     * first onResume.
     */
    var isPause = true
    var docId = 0;
    var videoUrl = "";
    /**
     * The 1-based comment page to request. It is reset to 1 on refresh, incremented for load-more,
     * and decremented again when a request fails.
     */
    var current = 1;
    var videoCommentPopup: VideoCommentPopup? = null
    var basePopupView: BasePopupView? = null
    var isSupport = false;
    var collection = false;
    /**
     * Mirrors the server's like count from getVideoInfo. After that it changes locally by one per
     * successful toggle and is never refetched.
     */
    var supportCount = 0
    /**
     * This and the other view fields stay null until setBottomChildView assigns them from the
     * inflated player overlay, so every use goes through ?.
     */
    var commentReply: LinearLayout? = null
    var videoForwardLy: LinearLayout? = null
    var videoPraiseLayout: LinearLayout? = null
    var newsPlayInfo: LinearLayout? = null
    var hitNum: TextView? = null
    var commentNum: TextView? = null
    var docVideoAuthor: TextView? = null
    var docVideoTitle: TextView? = null
    var videoUnPraiseIco: ImageView? = null
    var docAuthorUrl: RImageView? = null
    /**
     * The latest comment response, with earlier pages merged in. addVideoCommentBean indexes its
     * list with the positions sent by the popups.
     */
    var dataBeanComment: NewCommentResultModel.DataBean? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_video_news_play)
    }

    override fun initEvent() {
        super.initEvent()
        commentReply?.setOnClickListener {
            // No comments loaded yet: open the input popup directly instead of the list
            if (dataBeanComment != null && !dataBeanComment?.list?.isNotEmpty()!!) {
                // Position -1 makes addVideoCommentBean open the input popup for a new top-level
                // comment rather than a reply.
                val addVideoCommentBean = AddVideoCommentBean()
                addVideoCommentBean.position = -1
                addVideoCommentBean(addVideoCommentBean)
                return@setOnClickListener
            }
            // Also reached while dataBeanComment is still null, before the first comment request
            // has returned. A new popup replaces the previous reference on every click, and page 1
            // is fetched again to fill it.
            videoCommentPopup = VideoCommentPopup(this)
            XPopup.Builder(this).moveUpToKeyboard(false)
                .asCustom(videoCommentPopup)
                .show()
            current = 1
            getVideoCommentList()
        }
        videoForwardLy?.setOnClickListener {
            shareInfo(docId.toString() + "")
        }
        videoPraiseLayout?.setOnClickListener {
            // Without a login nothing happens, and no loading dialog is shown.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Both callbacks in addVideoSupport close this dialog.
            showLoadingDialog("")
            addVideoSupport()
        }
    }

    /**
     * Toggles the like on this video. Whatever the server message says, success flips the local
     * state; for example, isSupport false with a count of 4 becomes true with 5. The request
     * carries the doc id and source type "2".
     */
    private fun addVideoSupport() {
        val addSupportModel = AddVideoSupportModel()
        addSupportModel.sourceId = docId.toString() + ""
        addSupportModel.setSourceType("2")
        val baseObserver = object : BaseObserver<AddSupportResultModel>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: AddSupportResultModel) {
                closeLoadingDialog()
                ToastUtils.showShort(response.data.msgX)
                if (isSupport) {
                    isSupport = false
                    supportCount--
                } else {
                    isSupport = true
                    supportCount++
                }
                showSupportView()
            }
        }
        // The observer is registered with the base activity before the request is subscribed, the
        // same order every request helper here uses.
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).addVideoSupport(addSupportModel), baseObserver
        )
    }

    private fun showSupportView() {
        // A count of zero shows as empty text rather than "0".
        hitNum?.text = if (supportCount == 0) {
            ""
        } else {
            supportCount.toString()
        }
        if (isSupport) {
            videoUnPraiseIco?.setImageResource(R.drawable.video_praised_ico)
        } else {
            videoUnPraiseIco?.setImageResource(R.drawable.video_unpraise_ico)
        }
    }

    /**
     * Requests comment page current with page size Constants.PARAME.LIST_NUM for this doc id.
     * Callers set current before calling.
     */
    private fun getVideoCommentList() {
        val model = NewCommentPostModel()
        model.newsId = docId.toString() + ""
        val page = PageBean()
        page.current = current
        page.pageSize = Constants.PARAME.LIST_NUM.toLong()
        model.page = page
        val baseObserver = object : BaseObserver<NewCommentResultModel>() {
            override fun onSuccess(response: NewCommentResultModel) {
                closeLoadingDialog()
                // The previous response is kept before it is replaced, so the items of earlier
                // pages can be prepended to a later page.
                val loaded = dataBeanComment
                dataBeanComment = response.data
                // Shows the item count of this response only; for example, a response with 10
                // items shows "10" and an empty one shows blank text.
                commentNum?.text = if (response.data.list.size == 0) {
                    ""
                } else {
                    response.data.list.size.toString()
                }
                // The popup receives the newly fetched page and its number. The merge below runs
                // after this call. For example, a second page of 10 items after a first page of 10
                // leaves dataBeanComment with 20 items in their original order.
                videoCommentPopup?.setRecycleViewData(response.data, current)
                // On page 1, or when nothing was loaded before, the response replaces the old data
                // without merging.
                if (current > 1 && loaded != null) {
                    response.data.list.addAll(0, loaded.list)
                }
            }

            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
                // The popup is told which page failed, then current steps back so that the next
                // load-more asks for the same page. For example, if page 1 fails, current becomes
                // 0 and the next load-more increments it back to 1.
                videoCommentPopup?.setRecycleFailed(current)
                current--
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getCommentList(model), baseObserver
        )
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.black)
            .navigationBarColor(R.color.white).init()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Because of toString on a nullable value, a missing extra gives videoUrl the text "null"
        // rather than null.
        videoUrl = intent.extras?.getString("vedioUrl").toString()
        // Falls back to 0 when there are no extras; Bundle.getInt also returns 0 for a missing
        // key.
        docId = intent.extras?.getInt("docId") ?: 0
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The thumbnail address is videoUrl with Constants.VIDEO_FENGMIAN appended; shareInfo uses
        // the same address.
        GlideUtils.loadImgDefaultFitCenter(videoUrl + Constants.VIDEO_FENGMIAN, imageView)
        detailPlayer.thumbImageViewLayout.visibility = View.VISIBLE
        detailPlayer.setThumbImageView(imageView)
        detailPlayer.titleTextView.visibility = View.GONE
        detailPlayer.backButton.visibility = View.VISIBLE
        detailPlayer.backButton.setImageResource(R.drawable.back_white)
        detailPlayer.backButton.setOnClickListener {
            onBackPressed()
        }

        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, detailPlayer)
        //初始化不打开外部的旋转
        orientationUtils!!.isEnable = false
        // setBottomChildView also fills the view fields that initEvent's listeners and the network
        // callbacks use. Those listeners attach only if the fields are already set when initEvent
        // runs.
        detailPlayer.addContent(setBottomChildView())
        // Automatic rotation and auto-fullscreen are off, locking is allowed in fullscreen, and
        // playback is not cached.
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(videoUrl)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    isPlay = true
                    if (detailPlayer != null) {
                        // Rotation follows the system setting only once the video is prepared;
                        // before that it stays disabled as set above.
                        orientationUtils!!.isEnable = detailPlayer.isRotateWithSystem
                        // With the Exo2 engine, seeks snap to the next sync frame after the
                        // requested position.
                        if (detailPlayer.gsyVideoManager.player is Exo2PlayerManager) {
                            (detailPlayer.gsyVideoManager.player as Exo2PlayerManager).setSeekParameter(
                                SeekParameters.NEXT_SYNC
                            )
                        }
                    }
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    if (orientationUtils != null) {
                        // Leaving fullscreen also returns the orientation helper to portrait.
                        orientationUtils!!.backToProtVideo()
                    }
                }
            }).setLockClickListener { _, lock ->
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils!!.isEnable = !lock
                }
            }.build(detailPlayer)
        //设置全屏按键功能
        detailPlayer.fullscreenButton.setOnClickListener {
            //直接横屏
            orientationUtils!!.resolveByClick()
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer.startWindowFullscreen(this, true, true)
        }
        // Playback starts first. The detail and comment requests then run side by side, and their
        // callbacks may arrive in either order.
        detailPlayer.startPlayLogic()
        getVideoInfo()
        getVideoCommentList()
    }

    /**
     * Fills the overlay's avatar, author and title from the video details, and seeds the like and
     * collect state that the toggles later flip.
     */
    private fun getVideoInfo() {
        val videoDetail = VideoDetailModel()
        videoDetail.id = docId
        val baseObserver = object : BaseObserver<VideoDetailResultModel>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: VideoDetailResultModel) {
                closeLoadingDialog()
                if (response.data != null) {
                    newsPlayInfo?.visibility = View.VISIBLE
                    GlideUtils.loadImgDefault(response.data.avatar, docAuthorUrl)
                    docVideoAuthor?.text = response.data.username
                    val style = SpannableStringBuilder(response.data.title)
                    //创建背景颜色对象
                    val backgroundColor = BackgroundColorSpan(ColorUtils.getColor(R.color.color_cccccc))
                    style.setSpan(backgroundColor, 0, response.data.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    docVideoTitle?.text = response.data.title
                    // These values seed the local toggles; addVideoSupport and addVideoCollect
                    // only invert them afterwards.
                    isSupport = response.data.isSupport;
                    collection = response.data.isCollection;
                    supportCount = response.data.zans;
                    showSupportView()
                } else {
                    // Null details hide the whole info block.
                    newsPlayInfo?.visibility = View.GONE
                }
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getVideoInfo(videoDetail), baseObserver
        )
    }

    /**
     * Returns the orientation to portrait first. If the player was in window fullscreen, leaving
     * it consumes the back press; otherwise the activity handles back as usual.
     */
    override fun onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The player is paused before the base class's onPause runs.
        detailPlayer.currentPlayer.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        detailPlayer.currentPlayer.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if playback ever became prepared.
        if (isPlay && detailPlayer != null && detailPlayer.currentPlayer != null) {
            detailPlayer.currentPlayer.release()
        }
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * While a video is playing and the screen is not paused, an open comment list or input popup
     * is dismissed before the player adapts to the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (videoCommentPopup != null) {
                if (videoCommentPopup!!.isShow) {
                    videoCommentPopup!!.dismiss()
                }
            }
            if (basePopupView != null) {
                if (basePopupView!!.isShow) {
                    basePopupView!!.dismiss()
                }
            }
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    /**
     * Also called directly from the comment button. A position of 0 or more opens a reply to that
     * entry of dataBeanComment, using its commentId and nickname, and assumes the list holds that
     * index. Any other position opens a new top-level comment. The popup is kept in basePopupView
     * so addCommentModel can dismiss it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addVideoCommentBean(addVideoCommentBean: AddVideoCommentBean) {
        if (!LoginUtils.checkLogin()) {
            return
        }
        if (addVideoCommentBean.position >= 0) {
            basePopupView = XPopup.Builder(this)
                .asCustom(
                    AddCommentPopup(
                        this, 1,
                        dataBeanComment!!.list[addVideoCommentBean.position].commentId,
                        dataBeanComment!!.list[addVideoCommentBean.position].userInfo.nickName
                    )
                ).show()
        } else {
            basePopupView = XPopup.Builder(this)
                .asCustom(AddCommentPopup(this, 0, 0, ""))
                .show()
        }
    }

    /**
     * None of the event's fields are read; the event only triggers the collect toggle after the
     * login check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareCollectVideoModel(shareCollectVideoModel: ShareCollectVideoModel) {
        if (!LoginUtils.checkLogin()) {
            return
        }
        showLoadingDialog("")
        addVideoCollect()
    }

    /**
     * Sends only the doc id. Success flips collection, which shareInfo passes to the next
     * SharePopup.
     */
    private fun addVideoCollect() {
        val addSupportModel = AddVideoSupportModel()
        addSupportModel.sourceId = docId.toString()
        val baseObserver = object : BaseObserver<AddSupportResultModel>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: AddSupportResultModel) {
                closeLoadingDialog()
                ToastUtils.showShort(response.data.msgX)
                collection = !collection
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).addVideoCollect(addSupportModel), baseObserver
        )
    }


    /**
     * Sends a like for one comment. The event's two positions are handed through so that the popup
     * can update that item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentLikeModel(addCommentLikeModel: AddCommentLikeModel) {
        if (!LoginUtils.checkLogin()) {
            return
        }
        showLoadingDialog("")
        supportAction(
            addCommentLikeModel.commentId,
            addCommentLikeModel.position,
            addCommentLikeModel.itemPosition
        )
    }

    /**
     * The comment id and the current user's id go in the request; the caller has already checked
     * the login before getUser runs. On success the popup updates the item at position and
     * itemPosition locally, without reloading the list.
     */
    private fun supportAction(commentId: Long, position: Int, itemPosition: Int) {
        val model = AddSupportModel()
        val user = LoginUtils.getUser()
        model.setCommentId(commentId.toString())
        model.setSupportUserId(user.userId)
        val baseObserver = object : BaseObserver<AddSupportResultModel>() {
            override fun onSuccess(response: AddSupportResultModel) {
                closeLoadingDialog()
                ToastUtils.showShort(response.data.msgX)
                if (videoCommentPopup != null) {
                    videoCommentPopup?.notifyRecycleViewData(position, itemPosition)
                }
            }

            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).supportAction(model), baseObserver
        )
    }

    /**
     * A refresh restarts at page 1; otherwise the next page is requested, and a failure rolls
     * current back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addVideoCommentListBean(addVideoCommentListBean: AddVideoCommentListBean) {
        if (addVideoCommentListBean.isRefresh) {
            current = 1
            getVideoCommentList()
        } else {
            current++
            getVideoCommentList()
        }
    }

    /**
     * Events whose isSend is false are ignored. A reply id is attached only for type 1, the value
     * addVideoCommentBean passes to AddCommentPopup when replying; type 0 posts a top-level
     * comment. The request uses type id "15".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(addCommentModel: AddCommentModel) {
        if (!addCommentModel.isSend) {
            return
        }
        showLoadingDialog("")
        val user = LoginUtils.getUser()
        val commentJson = AddCommentJson()
        commentJson.commentContent = addCommentModel.getCommentContent()
        commentJson.newsId = docId.toString()
        commentJson.commentUserId = user.userId
        commentJson.typeId = "15"
        if (addCommentModel.type == 1) {
            commentJson.replyId = addCommentModel.replyId.toString()
        }
        val baseObserver = object : BaseObserver<AddQuestionRestultModel>() {
            override fun onFailed(state: Int, message: String) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: AddQuestionRestultModel) {
                closeLoadingDialog()
                // Success only shows a toast and dismisses the input popup held in basePopupView;
                // the comment list is not reloaded here.
                ToastUtils.showShort(StringUtils.getString(R.string.upload_success_and_loading))
                basePopupView!!.dismiss()
            }
        }
        setDispose(baseObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).addComment(commentJson), baseObserver
        )
    }

    /**
     * The title view's current text is passed in two argument positions, so before getVideoInfo
     * succeeds it holds whatever the layout set. The collect flag and thumbnail address come from
     * the activity's state.
     */
    private fun shareInfo(id: String) {
        XPopup.Builder(this)
            .asCustom(
                SharePopup(
                    this,
                    ShareInfo.shareVideoDetail(id),
                    docVideoTitle?.text.toString(),
                    docVideoTitle?.text.toString(),
                    collection,
                    videoUrl + Constants.VIDEO_FENGMIAN,
                    docId.toString()
                )
            )
            .show()
    }

    /**
     * Inflates the overlay without a parent and stores each control in its field. initData calls
     * it once, and calling it again would point the fields at a new, detached overlay.
     */
    private fun setBottomChildView(): View {
        val playerViewBinding = layoutInflater.inflate(R.layout.player_view, null)
        commentReply = playerViewBinding.findViewById(R.id.commentReply)
        videoForwardLy = playerViewBinding.findViewById(R.id.video_forward_ly)
        videoPraiseLayout = playerViewBinding.findViewById(R.id.video_praise_layout)
        newsPlayInfo = playerViewBinding.findViewById(R.id.news_play_info)
        hitNum = playerViewBinding.findViewById(R.id.hitNum)
        commentNum = playerViewBinding.findViewById(R.id.commentNum)
        docVideoAuthor = playerViewBinding.findViewById(R.id.docVideoAuthor)
        docVideoTitle = playerViewBinding.findViewById(R.id.docVideoTitle)
        videoUnPraiseIco = playerViewBinding.findViewById(R.id.video_unpraise_ico)
        docAuthorUrl = playerViewBinding.findViewById(R.id.docAuthorUrl)
        return playerViewBinding
    }
}

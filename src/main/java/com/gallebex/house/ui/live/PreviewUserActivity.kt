/*
 * Shows a viewer a preview screen for a live room that has not started yet, then hands off to
 * LiveAudienceActivity when the start time arrives. initData reads the room list entry from the
 * intent and starts two requests: one for room details and one for a share image URL. The
 * room-details response fills the cover, follow button, anchor name and avatar. It then either
 * starts the countdown or, if the start time has passed, jumps straight to the audience screen.
 * The follow button and the countdown's end listener both lead back into that same room-details
 * request or that same hand-off.
 */
package com.gallebex.house.ui.live

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseActivity
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.countDownTime.CountdownView
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.LiveRoomListModel
import com.gallebex.house.model.LiveRoomModel
import com.gallebex.house.model.RequestJson
import com.gallebex.house.model.ResultModel
import com.gallebex.house.model.WxAppLiveCodeModel
import com.gallebex.house.ui.dialog.ShareWxReportPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.witger.VerticalImageSpan

/**
 * Implements OnCountdownEndListener so the countdown view can call onEnd when the remaining time
 * reaches zero.
 */
class PreviewUserActivity : BaseActivity(), CountdownView.OnCountdownEndListener {

    /**
     * Room entry passed in by the caller; getLiveInfo, focusAnchor and wxAppLiveCode dereference
     * it with !!, so the intent must carry it.
     */
    var mLiveRoomModel: LiveRoomListModel.ListBean? = null
    var isAnchor: Boolean = false
    /**
     * Starts as an empty model and is replaced only by a successful getLiveInfo response, so the
     * share popup sees default fields if tapped earlier.
     */
    var mRoomModel = LiveRoomModel()
    var isReserve = "1"
    /**
     * Share image URL, filled asynchronously by wxAppLiveCode; it stays empty until that request
     * succeeds.
     */
    var image=""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_preview_user)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true)
            .navigationBarColor(R.color.white).init()
        // The cast is nullable, so a missing extra only fails later at the !! in getLiveInfo.
        mLiveRoomModel =
            intent.getSerializableExtra(Constants.KEY.LIVE_MODEL_AUDIENCE) as LiveRoomListModel.ListBean?
        getLiveInfo()
        wxAppLiveCode()
    }

    override fun initView() {
        super.initView()

            // The leading spaces reserve a character for the icon span set below; the first one is
            // replaced by the drawable.
            val noticeContent = "   直播涉及色情、低俗、暴力等内容将被封停账号！文明直播，从我做起"
            val noticeText = SpannableString(noticeContent)
            val imageDraw = resources.getDrawable(com.gallebex.house.R.drawable.label_notice)!!
            // An ImageSpan draws nothing useful without bounds, so the drawable is sized to its
            // intrinsic minimum dimensions.
            imageDraw.setBounds(0, 0, imageDraw.minimumWidth, imageDraw.minimumHeight)
            val span = VerticalImageSpan(imageDraw)
            // The span covers only index 0 to 1, the first space, and excludes both ends so text
            // typed nearby would not take on the span.
            noticeText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<RTextView>(com.gallebex.house.R.id.tv_notice).text = noticeText
        }



    override fun initEvent() {
        super.initEvent()
        findViewById<RelativeLayout>(R.id.anchorCloseLayout).setOnClickListener {
            finish()
        }
        // The popup reads mRoomModel and image at click time, so its content depends on which
        // requests have already returned.
        findViewById<RelativeLayout>(R.id.shareRe).setOnClickListener {
            XPopup.Builder(this@PreviewUserActivity)

                .asCustom( ShareWxReportPopup(this@PreviewUserActivity,
                    ShareInfo.shareLiveInfo(mRoomModel.streamId),
                    mRoomModel.img, image,
                    StringUtils.getString(R.string.come_watch_live_broadcast), mRoomModel.title, mRoomModel.streamId, true)).show()
        }
        // Without this registration, onEnd would never run and the screen would not move on when
        // the countdown finishes.
        findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(this)
        findViewById<RTextView>(R.id.anchorFocus).setOnClickListener {
            focusAnchor()
        }
    }


    fun getLiveInfo() {
        val requestJson = RequestJson()
        requestJson.streamId = mLiveRoomModel!!.streamId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).queryLiveRoomInfoByUser(requestJson),
            object : BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                override fun onFailed(state: Int, message: String) {

                }

                override fun onSuccess(response: HouseObjectResponse<LiveRoomModel>) {
                    // A null payload leaves the screen and mRoomModel unchanged.
                    if (response.data == null) return
                    mRoomModel = response.data!!
                    GlideUtils.loadImgDefaultLiving(
                        mRoomModel.img,
                        findViewById<ImageView>(R.id.activity_preview_img)
                    )
                    // Label and colours come only from the server's follow flag, so each refresh
                    // overwrites whatever focusAnchor set.
                    if (mRoomModel.follow) {
                        findViewById<RTextView>(R.id.anchorFocus).text = "已关注"
                        findViewById<RTextView>(R.id.anchorFocus).helper.setTextColorNormal(ColorUtils.getColor(R.color.white))
                        findViewById<RTextView>(R.id.anchorFocus).helper.setBackgroundColorNormal(
                            ColorUtils.getColor(R.color.color_999999)
                        )
                    } else {
                        findViewById<RTextView>(R.id.anchorFocus).text = "关注"
                        findViewById<RTextView>(R.id.anchorFocus).helper.setTextColorNormal(ColorUtils.getColor(R.color.white))
                        findViewById<RTextView>(R.id.anchorFocus).helper.setBackgroundColorNormal(
                            ColorUtils.getColor(R.color.color_F59600)
                        )
                    }
                    if (mRoomModel.nickName == null) {
                        findViewById<TextView>(R.id.anchorName).text = "未设置昵称"
                    } else {
                        findViewById<TextView>(R.id.anchorName).text = mRoomModel.nickName
                    }
                    GlideUtils.loadImgDefault(mRoomModel.avatar, findViewById<RImageView>(R.id.anchorHead))
                    // Remaining time is the start time minus DateUtil's current value; for
                    // example, 10000 minus 4000 gives 6000, which is passed to the countdown.
                    val liveDiffTime = mRoomModel.livingTime - DateUtil.getCurrDistantTime()
                    // Zero or negative means the start time has passed, so the countdown is
                    // skipped.
                    if (liveDiffTime > 0) {
                        LogUtils.e("xxxxxx DateUtil.getCurrDistantTime()" + liveDiffTime)
                        findViewById<CountdownView>(R.id.countTime).start(liveDiffTime)
                        findViewById<CountdownView>(R.id.countTime).visibility = View.VISIBLE
                    } else {
                        val bundle = Bundle()
                        // Forwards the original list entry, not the fetched mRoomModel, matching
                        // what onEnd sends.
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, mLiveRoomModel)
                        ActivityManager.JumpActivity(
                            this@PreviewUserActivity,
                            LiveAudienceActivity::class.java,
                            bundle
                        )
                        // Finishing removes the preview so back navigation from the audience
                        // screen does not return here.
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Sends the current user, anchor and room ids from the intent's entry.
     */
    private fun focusAnchor() {
        val requestJson = RequestJson()
        requestJson.userId = LoginUtils.getUser().userId
        requestJson.anchorId = mLiveRoomModel!!.userId
        requestJson.roomId = mLiveRoomModel!!.id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).anchorFollow(requestJson),
            object : BaseObserver<HouseObjectResponse<ResultModel>>() {
                override fun onFailed(state: Int, message: String) {

                }

                override fun onSuccess(response: HouseObjectResponse<ResultModel>) {
                    if (response.data == null) return
                    ToastUtils.showShort(response.data!!.msg)
                    // Status "1" shows the label "关注", any other status shows "已关注"; the toast
                    // shows the server's message either way.
                    if (response.data!!.status == "1") {
                        findViewById<RTextView>(R.id.anchorFocus).text = "关注"
                    } else {
                        findViewById<RTextView>(R.id.anchorFocus).text = "已关注"
                    }

                    // Refetches the room so the follow button matches the server. This also
                    // restarts the countdown, or redirects if the start time has passed meanwhile.
                    getLiveInfo()
                }
            }
        )
    }
    /**
     * Called by the countdown view at zero. Performs the same hand-off as getLiveInfo's past-start
     * branch.
     */
    override fun onEnd(cv: CountdownView?) {
        val bundle = Bundle()
        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, mLiveRoomModel)
        ActivityManager.JumpActivity(
            this@PreviewUserActivity,
            LiveAudienceActivity::class.java,
            bundle
        )
        finish()
    }

    /**
     * Failures are ignored, so image keeps its previous value and the share popup gets that
     * instead.
     */
    private fun wxAppLiveCode() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).wxAppLiveCode(mLiveRoomModel!!.streamId),
            object : BaseObserver<WxAppLiveCodeModel>() {
                override fun onSuccess(response: WxAppLiveCodeModel) {
                    image=response.url
                }

                override fun onFailed(state: Int, message: String) {

                }
            }
        )
    }

}

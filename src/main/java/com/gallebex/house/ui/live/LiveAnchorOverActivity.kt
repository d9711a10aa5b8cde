/*
 * Shows the anchor's own end-of-broadcast screen. initView fills the header from the logged-in
 * user. initData reads the room id from the intent and asks the server for that room's summary,
 * which fills the duration, viewer, follower, like and heat fields. The advice box at the bottom
 * sends trimmed text to the server and closes the screen once that succeeds. The anchor-centre
 * button opens AnchorActivity and also closes this screen.
 */
package com.gallebex.house.ui.live

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseActivity
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AnchorAdviseAddJson
import com.gallebex.house.model.RoomOfSummaryModel
import com.gallebex.house.model.StopLiveJson
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.mine.AnchorActivity
import kotlinx.android.synthetic.main.activity_live_anchor_over.*

class LiveAnchorOverActivity : BaseActivity() {

    // Assigned in initView from LoginUtils.getUser() with !!, so opening this screen with no
    // stored user throws there.
    private lateinit var mUserModel: UserModel

    // Read from the intent extras under Constants.KEY.LIVE_ROOMID and copied into the summary
    // request; it stays null if that extra is absent.
    private var mRoomId: String? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_live_anchor_over)
    }

    override fun initView() {
        super.initView()

        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init()

        // Makes the shared title bar transparent, so the white title and the icons set below sit
        // over this layout's own background.
        findViewById<LinearLayout>(R.id.activity_bar_background).setBackgroundColor(ColorUtils.getColor(R.color.tran))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.live_est_iconclose)
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).setText("直播结束")
        findViewById<TextView>(R.id.bar_title).setTextColor(ColorUtils.getColor(R.color.white))
        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.live_play_iconshare)
        findViewById<ImageView>(R.id.toright).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toright).setOnClickListener {
        }

        // The !! makes a missing user a crash, not a fallback.
        mUserModel = LoginUtils.getUser()!!
        GlideUtils.loadImg(mUserModel.avatarUrl, anchorHead)

        // Only a null nickname gets the placeholder text; an empty nickname is shown as it is.
        if (mUserModel.nickName == null) {
            anchorName.setText("未设置昵称")
        } else {
            anchorName.setText(mUserModel.nickName)
        }
    }

    override fun initData() {
        super.initData()

        // Starting this screen without any extras throws here.
        val bundle: Bundle = intent.extras!!
        mRoomId = bundle.getString(Constants.KEY.LIVE_ROOMID)

        // The request is built only after mRoomId is assigned above, so it carries the id from the
        // intent.
        queryRoomOfSummary()
    }

    override fun initEvent() {
        super.initEvent()

        liveCommit.setOnClickListener {
            liveAnchorAdviseAdd()
        }

        // Navigation stops if checkLogin fails; on success the screen finishes, so going back from
        // AnchorActivity does not land on this summary.
        anchorCentre.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(this, AnchorActivity::class.java)
            finish()
        }
    }

    /**
     * 关播总结
     */
    fun queryRoomOfSummary() {
        val dataBean = StopLiveJson()
        dataBean.roomId = mRoomId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).queryRoomOfSummary(dataBean), object : BaseObserver<HouseObjectResponse<RoomOfSummaryModel?>>() {
            override fun onSuccess(response: HouseObjectResponse<RoomOfSummaryModel?>) {
                // With no data, every stat view keeps the text from the layout.
                if (response.data == null) {
                    return
                }
                val streamBean = response.data

                // livingTime is divided by 1000 before formatting, so a value of 90000 is passed
                // to DateUtil.longToString as 90.
                liveService.setText(DateUtil.longToString(streamBean!!.livingTime / 1000))
                liveView.setText("${streamBean!!.viewsNum}人观看")
                liveFan.setText(streamBean!!.followNum.toString())
                liveLike.setText(streamBean!!.praiseNum.toString())
                heatTV.setText("热度值 ${streamBean!!.hotNum}")

            }

            // Errors are dropped, so the stats keep their layout text.
            override fun onFailed(state: Int, message: String) {}
        })
    }

    /**
     * 关播总结--直播建议提交
     */
    fun liveAnchorAdviseAdd() {
        val adviceET = findViewById<EditText>(R.id.liveET)
        val input = adviceET.getText().toString()
        // Trimming makes whitespace-only input count as empty: "   " becomes "", shows the prompt
        // toast and sends nothing.
        val advice = input.trim()
        if (advice.length == 0) {
            ToastUtils.showShort("请先填写建议")
            return
        }

        val dataBean = AnchorAdviseAddJson()
        dataBean.msg = advice
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).liveAnchorAdviseAdd(dataBean), object : BaseObserver<HouseBaseResponse?>() {
            override fun onSuccess(response: HouseBaseResponse?) {
                // A null response shows no toast and leaves the screen open, so the user can
                // submit again.
                if (response == null) {
                    return
                }
                ToastUtils.showShort("提交成功")
                // The screen closes only after a successful submit.
                finish()
            }

            override fun onFailed(state: Int, message: String) {}
        })
    }

    fun hasNeedTitle(): Boolean {
        return true
    }

}

/*
 * Shows an anchor's camera preview and room details before a live broadcast, then either starts
 * the broadcast or moves to the audience screen. initData reads a room item from the intent, fills
 * a horizontal category list and checks permissions. When every permission is granted, initPush
 * creates the pusher and starts the preview, initBeauty binds the beauty panel to that pusher, and
 * getLiveInfo loads the room. getLiveInfo either runs a countdown whose end calls startLive or
 * opens LiveAudienceActivity. startLive asks the server to begin and opens LiveingActivity with
 * the room model and the camera facing.
 */
package com.gallebex.house.ui.live

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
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
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddLiveLouPanJson
import com.gallebex.house.model.LiveBeginModel
import com.gallebex.house.model.LiveRoomListModel
import com.gallebex.house.model.LiveRoomModel
import com.gallebex.house.model.RequestJson
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.AddLiveTypeAdapter

import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity : BaseActivity(), CountdownView.OnCountdownEndListener {


    // Adapter for the category row; getLiveInfo selects an item in it from the room's typeId.
    var mTypeAdapter: AddLiveTypeAdapter? = null
    // Room item taken from the intent. Its streamId keys both server requests, and it is forwarded
    // unchanged to the audience screen.
    var mLiveRoomModel: LiveRoomListModel.ListBean? = null
    var addLiveLouPanJsonList: ArrayList<AddLiveLouPanJson>? = null
    // Starts empty and is replaced by the server model in getLiveInfo; startLive writes
    // chartRoomId onto whichever instance is current before passing it on.
    var mRoomModel = LiveRoomModel()

    // Set only in initPush, after permissions are granted, and cleared in onDestroy.
    var mLivePusher: TXLivePusher? = null


    // Setup continues only when all of these are granted together.
    var permsRequire = arrayOf(
        Permission.MANAGE_EXTERNAL_STORAGE,

        Permission.CAMERA,
        Permission.RECORD_AUDIO
    )


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_preview)
    }

    override fun initData() {
        super.initData()

        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()

        // Nullable cast, so a missing extra leaves this field null.
        mLiveRoomModel =
            intent.getSerializableExtra(Constants.KEY.LIVE_MODEL_AUDIENCE) as LiveRoomListModel.ListBean?

        addLiveLouPanJsonList = ArrayList()


        // Labels in display order; position equals the room's typeId minus one, as used in
        // getLiveInfo.
        val list = ArrayList<String>()
        list.add("房产资讯")
        list.add("新房")
        list.add("特价房")
        liveType.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mTypeAdapter = AddLiveTypeAdapter()
        liveType.adapter = mTypeAdapter
        mTypeAdapter!!.setNewInstance(list)

        // If any permission is missing, a dialog appears first and the request starts only from
        // its bottom button; setup then runs in onGranted instead of here.
        if (!XXPermissions.isGranted(this, permsRequire)) {

            val dialog = CustomPermissionDialog(this)
            dialog.setOnClickBottomListener {
                requirePermission()

            }
            dialog.show()
        } else {
            // Order matters: initBeauty reads the pusher's beauty manager, which exists only after
            // initPush.
            initPush()
            initBeauty()
            getLiveInfo()

        }
    }

    fun requirePermission() {

        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // A partial grant does nothing here, so the preview stays off.
                    if (all) {
                        initPush()
                        initBeauty()
                        getLiveInfo()

                    }

                }

                // Both branches close this screen; a permanent denial first opens the system
                // permission page.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(
                            this@PreviewActivity,
                            permissions, 21
                        )
                        finish()

                    } else {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        finish()
                    }


                }
            })
    }

    fun initPush() {
        val config = TXLivePushConfig()

        config.enableNearestIP(false)

        mLivePusher = TXLivePusher(this)
        mLivePusher!!.setConfig(config)
        // Only a local preview into anchor_video_view; no stream is pushed from this screen.
        mLivePusher!!.startCameraPreview(anchor_video_view)

    }


    fun initBeauty() {
        // Depends on initPush having created mLivePusher.
        beautyPanel.setBeautyManager(mLivePusher!!.beautyManager)
    }


    override fun initEvent() {
        super.initEvent()
        liveClose.setOnClickListener { v: View? ->

            finish()
        }

        liveStart.setOnClickListener {
            // The loading dialog stays until a successful response finishes the activity.
            showLoadingDialog("")
            startLive()
        }

        beautyIV.setOnClickListener {
            beautyPanel.visibility = View.VISIBLE

        }

        // When the countdown reaches zero, onEnd below starts the broadcast automatically.
        countTime.setOnCountdownEndListener(this)

        liveAngle.setOnClickListener { v: View? ->
            mLivePusher!!.switchCamera();

            // Starts as front-facing and flips on each switch; LiveingActivity receives it under
            // the "isFront" key.
            isFront = !isFront;
        }


    }


    private var isFront = true

    // Called from the start button and from the countdown end. It sends the user id and stream id
    // to beginLive, stores the returned chat room id on mRoomModel, opens LiveingActivity and
    // closes this screen.
    private fun startLive() {
        val mUser = LoginUtils.getUser()
        val requestJson = RequestJson()
        requestJson.userId = mUser.userId
        requestJson.streamId = mLiveRoomModel!!.streamId


        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).beginLive(requestJson),
            object : BaseObserver<HouseObjectResponse<LiveBeginModel>>() {
                override fun onSuccess(response: HouseObjectResponse<LiveBeginModel>) {
                    mRoomModel.chartRoomId =
                        response.data.chartRoomId
                    val bundle = Bundle()
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL, mRoomModel)
                    bundle.putBoolean("isFront", isFront)

                    ActivityManager.JumpActivity(this@PreviewActivity, LiveingActivity::class.java, bundle)

                    finish()
                }

                override fun onFailed(state: Int, message: String) {
                }
            })

    }


    // Loads room details by stream id; when the response has no data, the screen keeps its initial
    // state.
    fun getLiveInfo() {

        val requestJson = RequestJson()
        requestJson.streamId = mLiveRoomModel!!.streamId

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).queryLiveRoomInfoByUser(requestJson),
            object : BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                override fun onSuccess(response: HouseObjectResponse<LiveRoomModel>) {
                    if (response.data != null) {
                        mRoomModel = response.data
                        GlideUtils.loadImgDefault(mRoomModel!!.img, liveFM)
                        // A value of 1 shows the private label; any other value shows the normal
                        // state label.
                        if (mRoomModel!!.isPrivate == 1) {
                            liveStatePrivate.visibility = View.VISIBLE
                            liveState.visibility = View.GONE
                        } else {
                            liveState.visibility = View.VISIBLE
                            liveStatePrivate.visibility = View.GONE
                        }
                        liveIntro.text = mRoomModel!!.intro

                        if (mRoomModel!!.nickName == null) {
                            liveAnchor.text = "未设置昵称"
                        } else {
                            liveAnchor.text = mRoomModel!!.nickName
                        }

                        // Time left before the scheduled start. For example, a livingTime of 5000
                        // and a current value of 3000 give 2000, so the countdown runs for 2000. A
                        // result of zero or below means the start time has passed.
                        val currDistantTime = mRoomModel!!.livingTime - DateUtil.getCurrDistantTime()
                        if (currDistantTime > 0) {
                            LogUtils.e("xxxxxx DateUtil.getCurrDistantTime()$currDistantTime")
                            countTime.start(currDistantTime)
                            countTime.visibility = View.VISIBLE
                        } else {
                            // Past the start time, the screen is replaced by the audience screen,
                            // which receives the original intent item.
                            val bundle = Bundle()

                            bundle.putSerializable(
                                Constants.KEY.LIVE_MODEL_AUDIENCE,
                                mLiveRoomModel

                            )

                            ActivityManager.JumpActivity(this@PreviewActivity, LiveAudienceActivity::class.java, bundle)
                            finish()
                        }


                        // typeId counts from 1, so typeId 2 selects index 1, the second label.
                        mTypeAdapter!!.clickView(mRoomModel!!.typeId - 1)
                    }
                }

                override fun onFailed(state: Int, message: String) {

                }
            })

    }


    // Shares startLive with the start button, but no loading dialog is shown on this path.
    override fun onEnd(cv: CountdownView?) {


        startLive()

    }

    override fun onDestroy() {
        // The preview is stopped before the reference is cleared, so nothing later can reach a
        // released pusher.
        mLivePusher?.stopCameraPreview(true)
        mLivePusher = null
        super.onDestroy()
    }
}

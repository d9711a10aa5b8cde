/*
 * Shows a viewer the end-of-broadcast screen for the room passed in the intent. Taps can replay
 * that room, follow its anchor, or open another room from a two-column list. queryLiveInfoOver
 * fills the duration and view count. getMoreLive loads the list. queryLive runs in the background
 * and stores the streamId of the current user's first room in anchorRoomId. The item click handler
 * uses anchorRoomId, so a tap on the user's own room goes through queryLiveInfo and startLive to
 * LiveingActivity. A tap made before queryLive returns takes the audience path. Each navigation
 * closes this screen.
 */
package com.gallebex.house.ui.live

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseActivity
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.DateUtil
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.LiveListJson
import com.gallebex.house.model.LiveRoomListModel
import com.gallebex.house.model.LiveRoomModel
import com.gallebex.house.model.RequestJson
import com.gallebex.house.model.ResultModel
import com.gallebex.house.model.RoomOfSummaryModel
import com.gallebex.house.model.StopLiveJson
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.LiveOverAdapter
import kotlinx.android.synthetic.main.activity_live_over.*

class LiveOverActivity : BaseActivity() {

    // Created with the activity, attached to recyclerView in initEvent and filled by getMoreLive.
    var mLiveAdapter: LiveOverAdapter = LiveOverAdapter()

    // Stays empty until queryLive finds a room; while empty, no list item counts as the user's own
    // room.
    var anchorRoomId: String = ""
    // Read from the intent in initData; queryLiveInfoOver and focusAnchor dereference it with !!,
    // so a missing extra throws there.
    var mLiveRoomModel: LiveRoomListModel.ListBean? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_live_over)
    }

    // Applied in onStart, so the bar settings are set again each time the screen becomes visible.
    override fun onStart() {
        super.onStart()
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
    }

    override fun initView() {
        super.initView()

        mTitleBar.setTitle("直播已结束")
        mTitleBar.setTitleColor(Color.parseColor("#ffffff"))
        mTitleBar.setLeftIcon(R.drawable.close)
        mTitleBar.setRightIcon(R.drawable.live_play_iconshare)

        // Replays the room that just ended by passing the same model to LookBackActivity, then
        // closes this screen.
        livePlay.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, mLiveRoomModel)
            ActivityManager.JumpActivity(this, LookBackActivity::class.java, bundle)

            finish()

        }
        liveFocus.setOnClickListener {
            focusAnchor()
        }
    }

    override fun leftTitleViewClick() {
        super.leftTitleViewClick()
        finish()
    }

    override fun rightTitleViewClick() {
        super.rightTitleViewClick()
    }

    override fun initData() {
        super.initData()
        // The nullable cast gives null, not an exception, when the extra is missing.
        mLiveRoomModel = intent.getSerializableExtra(Constants.KEY.LIVE_MODEL_AUDIENCE) as LiveRoomListModel.ListBean?

        queryLiveInfoOver()

        // Both requests run in parallel, and their callbacks may arrive in either order.
        queryLive()
    }

    override fun initEvent() {
        super.initEvent()

        // Two columns per row.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = mLiveAdapter
        getMoreLive()
        mLiveAdapter.setOnItemClickListener { adapter, view, i ->
            if (!LoginUtils.checkLogin()) {
                return@setOnItemClickListener
            }
            val bean = mLiveAdapter.data[i]

            val bundle = Bundle()
            // Status 1 or 3 goes to either the user's own broadcast or the audience screen, 5
            // opens PreviewActivity and 2 opens LookBackActivity; any other status does nothing.
            if (bean.status == 1 || bean.status == 3) {
                // Only a non-empty anchorRoomId that equals the tapped room's streamId routes to
                // the user's own broadcast. Here the screen does not finish until queryLiveInfo
                // succeeds.
                if (anchorRoomId.length > 0 && anchorRoomId == bean.streamId) {
                    LogUtils.e("xxxxxx playUrl   011")
                    queryLiveInfo()
                } else {
                    LogUtils.e("xxxxxx playUrl   010")
                    bundle.clear()
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                    ActivityManager.JumpActivity(this, LiveAudienceActivity::class.java, bundle)

                    finish()
                }

            } else if (bean.status == 5) {
                LogUtils.e("xxxxxx playUrl   03")

                bundle.clear()
                bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                ActivityManager.JumpActivity(this, PreviewActivity::class.java, bundle)
                finish()
            } else if (bean.status == 2) {
                LogUtils.e("xxxxxx playUrl   04")

                bundle.clear()
                bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                ActivityManager.JumpActivity(this, LookBackActivity::class.java, bundle)

                finish()
            }
        }
    }

    /**
     * 关播总结
     */
    fun queryLiveInfoOver() {

        var dataBean = StopLiveJson()
        // The summary is fetched with the id of the room passed in the intent.
        dataBean.roomId = mLiveRoomModel!!.id
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).queryRoomOfSummary(dataBean), object : BaseObserver<HouseObjectResponse<RoomOfSummaryModel?>>() {
            override fun onSuccess(response: HouseObjectResponse<RoomOfSummaryModel?>) {
                if (response.data == null) {
                    return
                }

                var data = response.data
                // Builds one line from duration and views. A livingTime of 90000 is formatted from
                // 90.
                liveInfo.setText("时长" + DateUtil.longToString(data!!.livingTime / 1000) +
                        "    观看人数" + data!!.viewsNum)

            }

            // Errors leave liveInfo unchanged.
            override fun onFailed(state: Int, message: String) {
            }

        })
    }

    /**
     * 关注主播
     */
    fun focusAnchor() {
        var dataBean = RequestJson()
        dataBean.userId = LoginUtils.getUser().userId
        // Sends the current user, the anchor and the room together in one follow request.
        dataBean.anchorId = mLiveRoomModel!!.userId
        dataBean.roomId = mLiveRoomModel!!.id
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).anchorFollow(dataBean), object : BaseObserver<HouseObjectResponse<ResultModel?>>() {
            override fun onSuccess(response: HouseObjectResponse<ResultModel?>) {
                if (response.data == null) {
                    return
                }
                var data = response.data
                // The button shows the state the server returns rather than toggling locally:
                // status "1" gives the orange button labelled 关注, and any other value gives the
                // white 已关注 one.
                if (data!!.status == "1") {
                    //关注
                    liveFocus.setText("关注")
                    liveFocus.getHelper().setTextColorNormal(Color.parseColor("#ffffff"))
                    liveFocus.getHelper().setBackgroundColorNormal(Color.parseColor("#F59600"))
                } else {
                    //已关注
                    liveFocus.setText("已关注")
                    liveFocus.getHelper().setTextColorNormal(Color.parseColor("#000000"))
                    liveFocus.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"))

                }
            }

            // Errors leave the button as it was.
            override fun onFailed(state: Int, message: String) {
            }

        })

    }

    // Requests the first page only, of size Constants.PARAME.LIST_PAGE, with an empty keyword and
    // the fixed typeId and status strings below.
    fun getMoreLive() {
        var dataBean = LiveListJson()
        dataBean.keyword = ""
        dataBean.typeId = "0"
        dataBean.status = "0"

        var page: LiveListJson.Page = LiveListJson.Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        dataBean.page = page

        // The loading dialog is closed in both the success and the failure callbacks.
        showLoadingDialog("")
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).moreLiveRoomList(dataBean), object : BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            override fun onSuccess(response: HouseObjectResponse<LiveRoomListModel>?) {
                // setNewInstance replaces whatever the adapter held with this page's list.
                mLiveAdapter.setNewInstance(response!!.data.list)
                closeLoadingDialog()
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

        })

    }

    /**
     * 我的直播间
     */
    fun queryLive() {
        // Asks for the current user's rooms whose status is 1 or 3, the same values the item click
        // handler checks before comparing stream ids.
        var userModel: UserModel = LoginUtils.getUser()
        var dataBean = LiveListJson()
        dataBean.keyword = ""
        dataBean.userId = userModel.userId
        dataBean.status = "1,3"

        var page: LiveListJson.Page = LiveListJson.Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        dataBean.page = page
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).roomList(dataBean), object : BaseObserver<HouseObjectResponse<LiveRoomListModel?>>() {
            override fun onSuccess(response: HouseObjectResponse<LiveRoomListModel?>) {
                if (response.data == null) {
                    return
                }
                var data = response.data
                val liveRoomListBeans: List<LiveRoomListModel.ListBean> = data!!.list
                // Only the first room's streamId is kept; an empty list leaves anchorRoomId as it
                // was.
                if (liveRoomListBeans.size > 0) {
                    anchorRoomId = liveRoomListBeans[0].streamId
                }

            }

            override fun onFailed(state: Int, message: String) {
            }

        })
    }


    // Looks up the room by anchorRoomId and passes it to startLive. When the request returns no
    // data or fails, this screen stays open.
    fun queryLiveInfo() {

        var dataBean = RequestJson()
        dataBean.streamId = anchorRoomId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).queryLiveRoomInfo(dataBean), object : BaseObserver<HouseObjectResponse<LiveRoomModel?>>() {
            override fun onSuccess(response: HouseObjectResponse<LiveRoomModel?>) {

                if (response.data == null) {
                    return
                }
                val roomBean = response.data

                LogUtils.e("xxxxx imLoginBean  queryLiveInfo   " + response.data!!.liveUrl)

                startLive(roomBean!!)
            }

            override fun onFailed(state: Int, message: String) {}
        })
    }

    // Passes the room under Constants.KEY.LIVE_MODEL, not the audience key used by the other
    // navigations, then closes this screen.
    fun startLive(roomBean: LiveRoomModel) {
        LogUtils.e("xxxxx imLoginBean  queryLiveInfo 00  " + roomBean.liveUrl)

        var bundle: Bundle = Bundle()
        bundle.putSerializable(Constants.KEY.LIVE_MODEL, roomBean)
        ActivityManager.JumpActivity(this, LiveingActivity::class.java, bundle)

        finish()
    }
}

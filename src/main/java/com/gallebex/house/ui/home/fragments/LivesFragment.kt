/*
 * Shows a two-column, paged grid of live rooms and opens a different screen for each tapped room
 * depending on its status. getData, the refresh and load-more listeners and the failure handler
 * all share mPageNum, and the page number decides whether a response replaces the list or is
 * appended to it. For users with anchorStatus 1, queryLive stores the stream id of their own
 * active room in anchorRoomId. A tap on a live room with that id goes through queryLiveInfo and
 * startLive to open the broadcaster screen instead of the audience screen. onResume and sticky
 * login events run this lookup again.
 */
package com.gallebex.house.ui.home.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.LiveListJson
import com.gallebex.house.model.LiveRoomListModel
import com.gallebex.house.model.LiveRoomModel
import com.gallebex.house.model.RequestJson
import com.gallebex.house.model.UserModel
import com.gallebex.house.model.UserStateEB
import com.gallebex.house.ui.live.LiveAudienceActivity
import com.gallebex.house.ui.live.LiveingActivity
import com.gallebex.house.ui.live.LookBackActivity
import com.gallebex.house.ui.live.PreviewActivity
import com.gallebex.house.ui.live.PreviewUserActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.LiveAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivesFragment : BaseFragment() {
    /**
     * Set in initData and again on every login event; onResume reads it to decide whether to look
     * up the user's own room.
     */
    private var mUserModel: UserModel? = null
    /**
     * Page index starting at 1. Value 1 means the next response replaces the adapter data; any
     * higher value means it is appended.
     */
    private var mPageNum = 1
    private val typeId = "0"
    private val status = "0"
    /**
     * Empty means no own live room is known. onResume clears it, and the queryLive callback fills
     * it.
     */
    private var anchorRoomId = ""
    /**
     * The adapter belongs to the fragment instance, not its view, so loaded rows stay in it across
     * view recreation.
     */
    private val mLiveAdapter = LiveAdapter()
    override fun initView(view: View) {
        super.initView(view)
        // initView can run again when the view is recreated, but onDestroy unregisters only once.
        // EventBus throws when one subscriber is registered twice, so registration is skipped if
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        mUserModel = LoginUtils.getUser()
        mPageNum = 1
        getData()
    }

    /**
     * The whole method reads the fragment's view, so it must run only after the view exists, as it
     * does when called from initView.
     */
    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_10).toInt(),
                2
            )
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mLiveAdapter
        // Taps are ignored until checkLogin passes. Status 1 or 3 opens the room live, 5 opens a
        // preview screen, and 2 opens the playback screen; any other status does nothing. For
        // example, with anchorRoomId "abc", a status 1 room whose streamId is "abc" starts the
        // anchor path, and any other live room opens the audience screen.
        mLiveAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (!LoginUtils.checkLogin()) return@setOnItemClickListener
            val bean = mLiveAdapter.data[position] as LiveRoomListModel.ListBean
            val bundle = Bundle()
            LogUtils.e("xxxxxx playUrl   01$anchorRoomId  chartRoomId   ${bean.chartRoomId}    streamId   ${bean.streamId}")
            if (bean.status == 1 || bean.status == 3) {
                // The user's own live room is reopened as the anchor
                if (anchorRoomId.isNotEmpty() && anchorRoomId == bean.streamId) {
                    // The room info is fetched by anchorRoomId, not by the tapped item, though the
                    // two ids match here.
                    queryLiveInfo()
                } else {
                    bundle.clear()
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                    ActivityManager.JumpActivity(activity, LiveAudienceActivity::class.java, bundle)
                }
            } else if (bean.status == 5) {
                // In the preview case the room owner gets PreviewActivity and every other user
                // gets PreviewUserActivity, with the same bundle key in both.
                if (mLiveAdapter.data[position].userId == LoginUtils.getUser().userId) {
                    bundle.clear()
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                    ActivityManager.JumpActivity(activity, PreviewActivity::class.java, bundle)
                } else {
                    bundle.clear()
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                    ActivityManager.JumpActivity(activity, PreviewUserActivity::class.java, bundle)
                }
            } else if (bean.status == 2) {
                bundle.clear()
                bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, bean)
                ActivityManager.JumpActivity(activity, LookBackActivity::class.java, bundle)
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request. onFailed steps it back, so the next
                    // load-more asks for the same page again.
                    mPageNum += 1
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the next success replace the grid contents instead of
                    // appending to them.
                    mPageNum = 1
                    getData()
                }
            })
    }

    /**
     * The request uses an empty keyword, the fixed typeId and status filters, the current mPageNum
     * and the constant page size, and goes to roomListByUser. The observer goes to setDispose
     * before it is subscribed.
     */
    private fun getData() {
        val json = LiveListJson()
        json.keyword = ""
        json.typeId = typeId
        json.status = status
        val page = LiveListJson.Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        json.page = page
        val observer = object : BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            override fun onSuccess(liveRoomListModelBaseResponse: HouseObjectResponse<LiveRoomListModel>) {
                // A first-page response replaces the data and ends the refresh animation; later
                // pages are appended when non-null. Both paths end load-more.
                if (mPageNum == 1) {
                    mLiveAdapter.setNewInstance(liveRoomListModelBaseResponse.data.list)
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    liveRoomListModelBaseResponse.data.list?.let { mLiveAdapter.addData(it) }
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (liveRoomListModelBaseResponse.data.list != null) {
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // A short page means there is nothing more to load
                    if (liveRoomListModelBaseResponse.data.list.size < liveRoomListModelBaseResponse.data.pagination.pageSize) {
                        // With a page size of 10 from the response pagination, a page of 7 rows
                        // turns load-more off and turns on the footer-with-empty flag, while a
                        // full page of 10 keeps load-more on.
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mLiveAdapter.footerWithEmptyEnable = true
                    } else {
                        mLiveAdapter.footerWithEmptyEnable = false
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // A null list switches to the empty-data layout and turns off load-more,
                    // whatever page was requested.
                    view!!.findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    mLiveAdapter.footerWithEmptyEnable = true
                }
                // The loading dialog is closed on this success path; the failure handler below
                // does not close it.
                closeLoadingDialog()
            }

            override fun onFailed(state: Int, message: String) {
                // Only a first-page request has a refresh animation to stop. The decrement undoes
                // the page step, so a failed load-more from page 2 to 3 leaves mPageNum at 2.
                if (mPageNum == 1) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum--
            }
        }
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(
                    AppApi::class.java
                ).roomListByUser(
                    json
                ), observer
            )
    }

    /**
     * Without a logged-in user this returns at once. Otherwise it asks roomList for page 1 of this
     * user's rooms with status 1 or 3 and keeps the first room's streamId. An empty list, a null
     * response or a failure leaves anchorRoomId as it was.
     */
    fun queryLive() {
        val user = LoginUtils.getUser() ?: return
        val json = LiveListJson()
        json.keyword = ""
        json.userId = user.userId
        json.status = "1,3"
        val page = LiveListJson.Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        json.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).roomList(json),
            object : BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
                override fun onSuccess(liveRoomListResponse: HouseObjectResponse<LiveRoomListModel>) {
                    if (liveRoomListResponse.data == null) return
                    val list = liveRoomListResponse.data.list
                    if (list != null && list.size > 0) {
                        anchorRoomId = list[0].streamId
                    }
                }

                override fun onFailed(state: Int, message: String) {}
            }
        )
    }

    /**
     * Loads the full room record for anchorRoomId. A null data field, or a failure, does nothing,
     * so the tap then has no visible result.
     */
    private fun queryLiveInfo() {
        val json = RequestJson()
        json.streamId = anchorRoomId
        val observer = object : BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                override fun onSuccess(roomResponse: HouseObjectResponse<LiveRoomModel>) {
                    if (roomResponse.data == null) return
                    LogUtils.e("xxxxx imLoginBean  queryLiveInfo   " + roomResponse.data.liveUrl)
                    startLive(roomResponse.data)
                }


                override fun onFailed(state: Int, message: String) {}
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).queryLiveRoomInfo(json), observer
        )
    }

    fun startLive(roomBean: LiveRoomModel) {
        val bundle = Bundle()
        // The broadcaster screen reads LIVE_MODEL, while the viewer and preview screens above
        // receive LIVE_MODEL_AUDIENCE.
        bundle.putSerializable(Constants.KEY.LIVE_MODEL, roomBean)
        ActivityManager.JumpActivity(activity, LiveingActivity::class.java, bundle)
    }

    /**
     * Sticky delivery means a login event posted before this fragment registered is still
     * delivered when it registers, on the main thread. The event's contents are not read; only the
     * stored user is fetched again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginUp(userStateEB: UserStateEB?) {
        mUserModel = LoginUtils.getUser()
        if (mUserModel != null) {
            if (mUserModel!!.anchorStatus == 1) {
                queryLive()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing first means a room that ended while the fragment was hidden no longer counts as
        // the user's own. Until the new queryLive response arrives, the user's own room opens with
        // the audience screen.
        anchorRoomId = ""
        if (mUserModel != null) {
            if (mUserModel!!.anchorStatus == 1) {
                queryLive()
            }
        }
    }

    override fun onDestroy() {
        // Matches the registration in initView, so the fragment stops receiving login events once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * All view ids used above, such as recyclerView, refreshLayout and not_pub_data_layout, must
     * exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_list
    }
}

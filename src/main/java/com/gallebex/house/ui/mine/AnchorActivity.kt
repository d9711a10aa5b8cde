/*
 * Runs the anchor's own page: a header filled from the anchor-info request, an ad banner that
 * opens house details, a two-column grid of the user's live rooms with refresh and paging, and a
 * button that leads into a live broadcast. Going live passes through a login check, a permission
 * request, addLive, queryLive and queryLiveInfo before startLive opens LiveingActivity. mPageNum
 * and isLiveList are shared by the tab clicks, the refresh listeners, onResume and querySelfLive:
 * a load more raises mPageNum before its request and a failed request lowers it again. initEvent
 * dereferences mLiveAdapter with !!, so initView must have created the adapter first.
 */
package com.gallebex.house.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseActivity
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.GlideAppSimpleImageManager
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.banner.widget.BannerLayout
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AnchorModel
import com.gallebex.house.model.HomeAdModel
import com.gallebex.house.model.LiveListJson
import com.gallebex.house.model.LiveRoomListModel
import com.gallebex.house.model.LiveRoomModel
import com.gallebex.house.model.RequestJson
import com.gallebex.house.model.ResultModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.live.LiveAddActivity
import com.gallebex.house.ui.live.LiveingActivity
import com.gallebex.house.ui.live.LookBackActivity
import com.gallebex.house.ui.live.PreviewActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.LiveAdapter

import kotlin.math.abs

/**
 * 我是主播
 *
 */
class AnchorActivity : BaseActivity() {
    /**
     * Created in initView and dereferenced with !! by initEvent and querySelfLive; it holds
     * LiveRoomListModel.ListBean rows, which the item click casts back by position.
     */
    var mLiveAdapter: LiveAdapter? = null
    /**
     * Page number for the next list request, starting at 1. It is reset to 1 by onResume, a
     * refresh and both tab clicks, raised by onLoadMore and lowered by the onFailed of
     * querySelfLive.
     */
    var mPageNum = 1
    /**
     * Selects which request a refresh or load more sends: querySelfLive when true, userFollowList
     * when false.
     */
    var isLiveList = true
    /**
     * Checked as one set before going live: the have_a_living click opens the permission dialog
     * unless every entry is granted, and requirePermission continues to addLive only when all of
     * them are granted.
     */
    var permsRequire: Array<String> = arrayOf(
        "android.permission.MANAGE_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO"
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_anchor)
    }

    override fun initView() {
        super.initView()
        // Two columns, matching the span count 2 given to the item decoration below.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_10).toInt(),
                2
            )
        )
        mLiveAdapter = LiveAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mLiveAdapter
    }

    override fun initData() {
        super.initData()
        // Content is not padded for the status bar, which gets dark text, and the navigation bar
        // is set to white.
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)  //状态栏字体是深色，不写默认为亮色
            .navigationBarColor(R.color.white)
            .init();

        // Both requests run independently and neither waits for the other; the room list itself is
        // loaded from onResume.
        queryAnchorInfo()
        getAd()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, so the list reflects rooms started or ended on
        // the live screens. It reloads the live list from page 1 when the live tab is selected.
        if (isLiveList) {
            mPageNum = 1
            querySelfLive()
        }
    }

    fun getAd() {
        // Asks for the ads of the anchor banner type. A null or empty list leaves the banner
        // untouched, and a failure is only logged.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getAd(Constants.BannerType.TYPE_ANCHOR), object : BaseObserver<HomeAdModel>() {
                override fun onSuccess(response: HomeAdModel) {
                    val banner: List<HomeAdModel.ResponseBean>? = response.response
                    if (banner != null && banner.size > 0) {
                        setHomeBanner(findViewById<BannerLayout>(R.id.bannerLayout), banner)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    LogUtils.e(message)
                }
            })
    }

    fun setHomeBanner(bannerLayout: BannerLayout, bannerList: List<HomeAdModel.ResponseBean>) {
        if (bannerList.isNotEmpty()) {
            // The banner takes a MutableList<Any>, so the ad beans are copied into one in order;
            // for 3 ads the loop adds indexes 0, 1 and 2.
            val list: MutableList<Any> = ArrayList<Any>()

            for (i in 0 .. bannerList.size -1) {
                list.add(bannerList.get(i))
            }
            bannerLayout.initTips(false, true, false) // 设置tips显示风格
                .setImageLoaderManager(
                    GlideAppSimpleImageManager(
                        radius = 13f
                    )
                )
                .setPageNumViewMargin(12, 12, 12, 12)
                .setViewPagerTouchMode(false)
                .initListResources(list) // 绑定数据源
                .switchBanner(true)
                .setOnBannerClickListener { view, position, o ->
                    val bundle = Bundle()
                    // The click position indexes bannerList, which has the same order as the
                    // copied list, and the ad's louPanId goes to HouseDetailActivity under the key
                    // loupanId.
                    bundle.putInt("loupanId", bannerList.get(position).loupan.louPanId)
                    ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)
                }

        }
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.i_am_the_anchor)
        // The second right icon is removed from the layout, while the first is only hidden and
        // keeps its space; both title styles still swap their images.
        findViewById<ImageView>(R.id.torightSecond).visibility = View.GONE
        findViewById<ImageView>(R.id.toright).visibility = View.INVISIBLE
        // Starts with the transparent title, which the app bar listener keeps while the header is
        // fully expanded.
        showDefaultTitle()

        // Switches to the live tab by flag and underline only; no request is sent, and the list
        // reloads on the next refresh, load more or resume.
        findViewById<LinearLayout>(R.id.anchorLive).setOnClickListener {
            isLiveList = true
            mPageNum = 1
            findViewById<RTextView>(R.id.liveLineB).visibility = View.GONE
            findViewById<RTextView>(R.id.liveLine).visibility = View.VISIBLE
        }

        // Switches to the follow tab by flag and underline only; after this, a refresh or load
        // more calls userFollowList and onResume no longer reloads.
        findViewById<LinearLayout>(R.id.focusLin).setOnClickListener {
            isLiveList = false
            mPageNum = 1
            findViewById<RTextView>(R.id.liveLineB).visibility = View.VISIBLE
            findViewById<RTextView>(R.id.liveLine).visibility = View.GONE
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so that querySelfLive or userFollowList asks for the
                // next page; the onFailed of querySelfLive lowers it back.
                mPageNum++
                if (isLiveList) {
                    querySelfLive()
                }else {
                    userFollowList()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                if (isLiveList) {
                    querySelfLive()
                }else {
                    userFollowList()
                }
            }
        })

        // The room status decides the target. Status 1 or 3 goes through queryLiveInfo to
        // LiveingActivity, the same statuses queryLive searches for. Status 5 opens
        // PreviewActivity and status 2 opens LookBackActivity, both with the list bean under
        // LIVE_MODEL_AUDIENCE. Any other status does nothing.
        mLiveAdapter!!.setOnItemClickListener { adapter, view, position ->
            val roomBean: LiveRoomListModel.ListBean =
                mLiveAdapter!!.data.get(position) as LiveRoomListModel.ListBean
            var bundle: Bundle = Bundle()
            if (roomBean.status == 1 || roomBean.status == 3) {
                queryLiveInfo(roomBean)
            } else if (roomBean.status == 5) {
                LogUtils.e("xxxxxx playUrl   03")
                bundle.clear()
                bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, roomBean)
                ActivityManager.JumpActivity(this, PreviewActivity::class.java, bundle)
            } else if (roomBean.status == 2) {
                //					2 - 直播结束 可查看直播回放
                LogUtils.e("xxxxxx playUrl   04")
                bundle.clear()
                bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, roomBean)
                ActivityManager.JumpActivity(this, LookBackActivity::class.java, bundle)
            }

        }
        // Swaps the title style by how far the app bar has collapsed. With a range of 300 and an
        // offset of -120 the ratio is 0.4 and the white title shows; at offset 0 the ratio is 0
        // and the transparent title returns. With a range of 0 the ratio is 0/0, which is NaN and
        // not above zero, so the transparent title stays.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            val currentScrollRange = abs(verticalOffset)
            if (currentScrollRange <= totalScrollRange) {
                val scrollY = "" + currentScrollRange
                val totalScrollY = "" + totalScrollRange
                // Float division, so a partial collapse gives a fraction instead of the 0 that Int
                // division of 120 by 300 would give.
                val alphaScroll = scrollY.toFloat() / totalScrollY.toFloat()
                if (alphaScroll > 0.0F) {
                    showDefaultScrollTitle()
                } else {
                    showDefaultTitle()
                }
            }
        }

        findViewById<RTextView>(R.id.have_a_living).setOnClickListener {
            // Without a login nothing else happens here.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener;
            }
            // A missing permission shows CustomPermissionDialog first, and only its bottom button
            // goes on to the system request.
            if (!XXPermissions.isGranted(this, arrayOf(*permsRequire))) {
                val permissionDialog = CustomPermissionDialog(this)
                permissionDialog.setOnClickBottomListener {
                    requirePermission()
                }
                permissionDialog.show()
            } else {
                addLive()
            }
        }
    }

    fun requirePermission() {
        XXPermissions.with(this)
            .permission(arrayOf(*permsRequire))
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String?>,
                    allGranted: Boolean
                ) {
                    // A partial grant does nothing, so the user must tap the button again.
                    if (allGranted) {
                        addLive()
                    }
                }

                override fun onDenied(permissions: MutableList<String?>, doNotAskAgain: Boolean) {
                    // Only when further prompts are blocked does the toast show and the permission
                    // settings page open; a plain denial just ends the flow.
                    if (doNotAskAgain) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(
                            this@AnchorActivity,
                            permissions as List<String>,
                            21
                        )
                    }
                }
            })
    }

    fun addLive() {
        val user: UserModel? = LoginUtils.getUser()
        // A null user or any anchorStatus other than 1 opens ApplyAnchorActivity instead of
        // looking for a room.
        if (user != null && user.anchorStatus == 1) {
            queryLive()
        } else {
            LogUtils.e("xxxxxx 03")
            ActivityManager.JumpActivity(this, ApplyAnchorActivity::class.java)
        }
    }

    /**
     * Looks for a room of this user with status 1 or 3, asking only for page 1. The first room
     * found is reopened through queryLiveInfo. With no room, LiveAddActivity is opened to create
     * one. A failure or null data does nothing.
     */
    fun queryLive() {
        val user = LoginUtils.getUser()
        val json = LiveListJson()
        json.keyword = ""
        json.userId = user.userId
        json.status = "1,3"

        val page: LiveListJson.Page = LiveListJson.Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        json.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).roomList(json),
            object : BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
                override fun onFailed(state: Int, message: String) {
                }

                override fun onSuccess(response: HouseObjectResponse<LiveRoomListModel>) {
                    if (response.getData() == null) {
                        return
                    }
                    val roomList =
                        response.getData()!!.list
                    if (roomList != null && roomList.size > 0) {
                        val roomBean = roomList.get(0)
                        queryLiveInfo(roomBean)
                    } else {
                        ActivityManager.JumpActivity(this@AnchorActivity, LiveAddActivity::class.java)
                    }
                }
            })
    }

    /**
     * Transparent bars with a white back arrow, white icons and a white title, used while the
     * header is fully expanded.
     */
    private fun showDefaultTitle() {
        findViewById<LinearLayout>(R.id.activity_anchor_title_top)
            .setBackgroundColor(resources.getColor(R.color.tran))
        findViewById<ImageView>(R.id.toleft)
            .setImageResource(R.drawable.toleft_white)
        findViewById<LinearLayout>(R.id.activity_bar_background)
            .setBackgroundColor(resources.getColor(R.color.tran))
        findViewById<ImageView>(R.id.torightSecond)
            .setImageResource(R.drawable.host_icon_private)
        findViewById<ImageView>(R.id.toright)
            .setImageResource(R.drawable.host_icon_set)
        findViewById<TextView>(R.id.bar_title)
            .setTextColor(resources.getColor(R.color.white))
    }

    /**
     * White bars with the dark icon set and a black title, used once the app bar has collapsed by
     * any amount.
     */
    private fun showDefaultScrollTitle() {
        findViewById<LinearLayout>(R.id.activity_anchor_title_top)
            .setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.toleft)
            .setImageResource(R.drawable.toleft_black)
        findViewById<LinearLayout>(R.id.activity_bar_background)
            .setBackgroundColor(resources.getColor(R.color.white))

        findViewById<ImageView>(R.id.torightSecond)
            .setImageResource(R.drawable.host_icon_private_mine)
        findViewById<ImageView>(R.id.toright)
            .setImageResource(R.drawable.host_icon_set_mine)
        findViewById<TextView>(R.id.bar_title)
            .setTextColor(resources.getColor(R.color.black))

    }

    /**
     * Only the streamId of the list bean is sent. The LiveRoomModel from the reply is what
     * startLive passes on. A failure or null data leaves the user on this screen with no message.
     */
    fun queryLiveInfo(roomBean: LiveRoomListModel.ListBean) {
        val json = RequestJson()
        json.streamId = roomBean.streamId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).queryLiveRoomInfo(json),
            object : BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                override fun onFailed(state: Int, message: String) {
                }

                override fun onSuccess(response: HouseObjectResponse<LiveRoomModel>) {
                    if (response.getData() == null) {
                        return
                    }
                    LogUtils.e("xxxxx imLoginBean  queryLiveInfo   " + response.getData()!!.liveUrl)
                    startLive(response.getData()!!)
                }
            })
    }

    /**
     * 开始直播
     */
    fun startLive(roomBean: LiveRoomModel) {
        LogUtils.e("xxxxx imLoginBean  queryLiveInfo 00  " + roomBean.liveUrl)
        val bundle = Bundle()
        // This path passes a LiveRoomModel under LIVE_MODEL, while the preview and playback paths
        // pass a list bean under LIVE_MODEL_AUDIENCE.
        bundle.putSerializable(Constants.KEY.LIVE_MODEL, roomBean)
        ActivityManager.JumpActivity(this, LiveingActivity::class.java, bundle)
    }

    private fun queryAnchorInfo() {
        val user = LoginUtils.getUser()
        // Without a stored user a toast is shown and no request is sent, so the header keeps its
        // layout values.
        if (user == null) {
            ToastUtils.showShort("数据异常")
            return
        }
        val json = RequestJson()
        // The signed-in user's own id is sent as anchorId, so the header shows that user's
        // figures.
        json.anchorId = user.userId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .queryAnchorInfo(json),
            object : BaseObserver<HouseObjectResponse<AnchorModel>>(){
                override fun onSuccess(response: HouseObjectResponse<AnchorModel>) {
                    // Name, avatar and the four counters all come from one reply; the heat label
                    // is the localized prefix followed by hotNum and two spaces.
                    findViewById<TextView>(R.id.anchorName).setText(response.getData().nickName)
                    //上面的图片
                    GlideUtils.loadImgDefault(response.getData().avatar, findViewById<RImageView>(R.id.anchorHead))
                    findViewById<RTextView>(R.id.anchorFire).setText(StringUtils.getString(R.string.heat_value) + response.getData().hotNum+"  ")
                    findViewById<TextView>(R.id.anchorFans).setText(response.getData().fansNum)
                    findViewById<TextView>(R.id.anchorFocus).setText(response.getData().followNum)
                    findViewById<TextView>(R.id.anchorLike).setText(response.getData().praiseNum)
                }

                override fun onFailed(state: Int, message: String?) {
                }
            })
    }

    /**
     * Requests the current page of the follow list with LIST_NUM as the page size, while the live
     * list uses LIST_PAGE; here the page number is sent as a string.
     */
    fun userFollowList() {
        val json = RequestJson()
        // Page is an inner class of RequestJson, so it is built from a separate RequestJson
        // instance and then set on json.
        val page: RequestJson.Page = RequestJson().Page()
        page.pageSize = Constants.PARAME.LIST_NUM
        page.current = mPageNum.toString()
        json.page = page
        json.userId = LoginUtils.getUser().userId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).userFollowList(json),
            object : BaseObserver<HouseObjectResponse<ResultModel>>() {
                override fun onFailed(state: Int, message: String) {
                }

                override fun onSuccess(response: HouseObjectResponse<ResultModel>) {
                }
            })
    }

    fun querySelfLive() {
       // Loads one page of the user's own rooms, sending an empty status instead of the 1,3 filter
       // used by queryLive.
       if (!LoginUtils.checkLogin()) {
           return
       }
       val user = LoginUtils.getUser()
       val json = LiveListJson()
       json.keyword = ""
       json.userId = user.userId
       json.status = ""

       val page: LiveListJson.Page = LiveListJson.Page()
       page.current = mPageNum
       page.pageSize = Constants.PARAME.LIST_PAGE
       json.page = page
       RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).roomList(json), object :
           BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
           override fun onSuccess(response: HouseObjectResponse<LiveRoomListModel>) {
               // Null data ends both spinners and leaves the grid and mPageNum as they are.
               if (response.getData() == null) {
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                   return
               }
               findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
               val roomList =
                   response.getData()!!.list
               // Page 1 replaces the adapter data and ends a refresh, and also a load more, which
               // asks for page 1 after a failed first page. Later pages append and end a load more.
               if (mPageNum == 1) {
                   mLiveAdapter!!.setNewInstance(roomList)
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
               } else {
                   mLiveAdapter!!.addData(roomList)
               }
               // Called for every page, so a load more for page 2 or later also stops its spinner.
               findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
               // 没有数据了也应该做处理
               if (roomList == null || roomList.size <= 0) {
                   // An empty or null page ends paging: load more is switched off and the empty
                   // footer is enabled.
                   mLiveAdapter?.footerWithEmptyEnable = true
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
               } else if (roomList.size < response.getData()!!.pagination.pageSize) {
                   // A page shorter than the server's pagination.pageSize is the last one; with a
                   // pageSize of 10, a page of 7 rooms switches load more off.
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                   mLiveAdapter?.footerWithEmptyEnable = true
               } else {
                   // A full page, for example 10 rooms of 10, turns load more back on and clears
                   // the footer flag, which a refresh after an earlier short page needs.
                   mLiveAdapter?.footerWithEmptyEnable = false
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

               }
           }

           override fun onFailed(state: Int, message: String) {
               // A failed first page also ends the refresh spinner, and load more is ended for
               // every page.
               if (mPageNum == 1) {
                   findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
               }
               findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
               // This undoes the increment made by onLoadMore, so the next load more asks for the
               // same page again instead of skipping the one that failed (page 1 after a failed
               // first page; a resume starts again from page 1).
               mPageNum--
           }
       })
    }

}

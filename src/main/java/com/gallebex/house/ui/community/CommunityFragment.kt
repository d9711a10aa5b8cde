/*
 * Shows one tab of a paged community post list, loaded from the server page by page with
 * pull-to-refresh and load-more, and acts on single rows. Row taps, like, comment and the
 * more-menu go through CommunityAdapter listeners into request helpers, and each helper edits the
 * matching adapter row when its request succeeds. When the tab type is "fj", the first load waits
 * for location permission and a location fix, so the request can carry coordinates. EventBus
 * events from other screens change the keyword, refresh the list or adjust the counters of the row
 * opened last. The fields mPageNum, keyword, latitude, longitude and nextPosition are shared by
 * the loader, the listeners and the event handlers.
 */
package com.gallebex.house.ui.community

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.leo.library.base.ActivityManager.JumpActivity
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.CommunityInfoEB
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.CommunityTitlesModel
import com.gallebex.house.model.CommunityTitlesPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ReplyPostBean
import com.gallebex.house.ui.community.adapters.CommunityAdapter
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_community_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 邻里社-列表
 */
class CommunityFragment : BaseFragment(), TencentLocationListener {
    /**
     * Created in initView and used by every callback; all edits to row state go through its data
     * list followed by notifyItemChanged or removeAt.
     */
    var mAdapter: CommunityAdapter? = null
    /**
     * Holds the comment popup opened from onCommend, so that replyComment can dismiss it once the
     * reply is accepted.
     */
    var basePopupView: BasePopupView? = null

    /**
     * Stays null until requireLocation runs; onLocationChanged and onDestroy both call
     * removeUpdates on it.
     */
    var mLocationManager: TencentLocationManager? = null
    /**
     * One-based page number sent with each request. Refresh resets it to 1, load-more raises it
     * before the request, and onFailed and onException lower it again. For example, a failed load
     * of page 3 sets it back to 2, so the next load-more asks for page 3 again.
     */
    var mPageNum: Int = 1
    /**
     * Search text passed to every getData call; only eventBusListener changes it.
     */
    var keyword = ""
    /**
     * Taken from the "communityType" argument; the value "fj" turns on the location flow and sends
     * coordinates.
     */
    var type = ""
    /**
     * A nonzero value is sent as noqz; 0 leaves noqz unset.
     */
    var itemType = 0
    /**
     * Compared with the title carried by a CommunityInfoEB event to decide whether that event
     * targets this tab.
     */
    var titleName = ""
    /**
     * Toggle read and rewritten by eventBusListener; a matching event only refreshes while this is
     * true.
     */
    var isPost = true
    /**
     * Empty strings until the first successful fix; getData sends them only for the "fj" type.
     */
    var latitude = ""
    var longitude = ""

    /**
     * Row index of the post opened last from this list; -1 until a row or its image is tapped.
     */
    var nextPosition = -1

    companion object {
        // Id of the post most recently opened from any list tab.
        private var openedItemId: Long? = null
    }

    override fun getLayoutId() = R.layout.fragment_community_item

    /**
     * Wires the list, its divider, the adapter listeners and the refresh and load-more callbacks;
     * no data is requested here.
     */
    override fun initView(view: View?) {
        super.initView(view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Draws an 8dp divider between rows in the given colour.
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(8.0f),
                Color.parseColor("#F1F2F5")
            )
        )
        // Stable ids let RecyclerView key rows by the adapter's getItemId during notifyItemChanged
        // updates.
        mAdapter = CommunityAdapter().apply {
            setHasStableIds(true)
        }
        recyclerView.adapter = mAdapter

        // Picks one of three menus. With userType 0, a post whose uid equals the user's id gets
        // the owner menu and any other post gets the user menu with report arguments. Any other
        // userType gets the admin menu. Returns early when checkLogin is false.
        mAdapter?.setOnMoreListener { bean, position ->
            if (!LoginUtils.checkLogin())
                return@setOnMoreListener
            val user = LoginUtils.getUser()
            if (user.userType == 0) {
                if (user.userId == bean.uid.toString()) {
                    showOwnDialog(
                        bean.id.toString(),
                        bean.title,
                        bean.content,
                        position
                    )
                } else {
                    // Arguments for the report screen opened from the user menu: the post id plus
                    // the posts report type.
                    val bundle = Bundle().apply {
                        this.putString("itemId", bean.id.toString())
                        this.putString("typesId", Constants.ReportType.TYPE_POSTS)
                    }
                    showUserDialog(
                        bundle,
                        bean.uid.toString(),
                        bean.id.toString(),
                        bean.title,
                        bean.content
                    )
                }
            } else {
                // Only this branch replaces a null title with "", because the admin menu takes it
                // as a non-null String.
                showAdminDialog(
                    bean.id.toString(),
                    bean.title ?: "",
                    bean.content,
                    bean.istop,
                    bean.isgood,
                    position
                )
            }
        }

        mAdapter?.setOnOperationListener(object :
            CommunityAdapter.OnOperationListener {
            override fun onForward(model: CommunityTitlesModel.ListBean?, position: Int) {

            }

            // isLike true makes operationItem remove the like and decrement the count; false adds
            // a like. Nothing is sent unless the user is logged in.
            override fun onLike(model: CommunityTitlesModel.ListBean, position: Int, isLike: Boolean) {
                if (!LoginUtils.checkLogin())
                    return
                operationItem(
                    model.id,
                    position,
                    isLike
                )
            }

            override fun onCommend(model: CommunityTitlesModel.ListBean?, position: Int) {
                if (!LoginUtils.checkLogin())
                    return
                // The popup is built with the current user's id and whether userType is 1, and it
                // is kept in basePopupView for later dismissal.
                basePopupView = XPopup.Builder(context)
                    .asCustom(
                        AddCommentCommunityPopup(context!!,
                            LoginUtils.getUser().userId,
                            LoginUtils.getUser().userType == 1,
                            object : AddCommentCommunityPopup.OnClickFinishListener {
                                // Sends the entered text, the uid returned by the popup, the
                                // post's qid and id, and the tapped row position to replyComment;
                                // the type argument is not used.
                                override fun onComplete(
                                    content: String?,
                                    uid: String?,
                                    type: String?
                                ) {
                                    replyComment(
                                        content!!,
                                        uid!!,
                                        model!!.qid!!.toInt(),
                                        model.id.toInt(),
                                        position
                                    )
                                }
                            })).show()
            }

            // Opens the details screen the same way a row tap does and records nextPosition and
            // openedItemId, so later reply and praise events can find this post.
            override fun onItemImgClick(model: CommunityTitlesModel.ListBean?, position: Int) {
                nextPosition = position
                openedItemId = mAdapter?.getItem(position)?.id
                val bundle = Bundle().apply {
                    this.putString("communityItemId", mAdapter?.getItem(position)?.id.toString())
                    this.putString("communityItemQid", mAdapter?.getItem(position)?.qid.toString())
                }
                JumpActivity(
                    activity,
                    CommunityDetailsActivity::class.java,
                    bundle
                )
            }
        })


        // Opens the topic list for the tapped post's topicId.
        mAdapter?.setOnTopicListener { bean, _ ->
            val bundle = Bundle().apply {
                this.putString("item_id", bean.topicId)
            }
            JumpActivity(activity, TopicListActivity::class.java, bundle)
        }

        mAdapter?.setOnUserInfoListener(object : CommunityAdapter.OnUserInfoListener {
            // Opens the author's profile with the post uid as a string; a null item gives the
            // string "null".
            override fun onUserInfo(item: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle().apply {
                    this.putString("item_id", item?.uid.toString())
                }
                JumpActivity(activity, UserInfoActivity::class.java, bundle)
            }

            // Opens the section details screen using the post's qid.
            override fun onSectionInfo(item: CommunityTitlesModel.ListBean?, position: Int) {
                val bundle = Bundle().apply {
                    this.putString("item_id", item?.qid.toString())
                }
                JumpActivity(activity, CommitteeDetailsActivity::class.java, bundle)
            }
        })

        // Stores the position and the post id before starting the details screen; eventBusReply
        // relies on openedItemId to locate the row when the user returns.
        mAdapter?.setOnItemClickListener { _, _, position ->
            nextPosition = position
            openedItemId = mAdapter?.getItem(position)?.id
            val bundle = Bundle().apply {
                this.putString("communityItemId", mAdapter?.getItem(position)?.id.toString())
                this.putString("communityItemQid", mAdapter?.getItem(position)?.qid.toString())
            }
            JumpActivity(
                activity,
                CommunityDetailsActivity::class.java,
                bundle
            )
        }

        // Both callbacks reuse the current keyword. Refresh restarts at page 1, and load-more
        // requests the next page and appends it.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData(
                    keyword
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum += 1
                getData(
                    keyword
                )
            }
        })
    }

    /**
     * Registers for EventBus only when not already registered, so a repeated initData does not
     * register twice. It then reads the tab arguments and starts the first load.
     */
    override fun initData() {
        super.initData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A missing argument becomes the string "null", which is not "fj", so that tab loads
        // without location.
        type = arguments?.getString("communityType").toString()
        titleName = arguments?.getString("communityTitle").toString()
        itemType = arguments?.getInt("itemType", 0)!!
        // For "fj", the list is not requested here. It loads after a fix arrives in
        // onLocationChanged, or directly if requestLocationUpdates reports failure.
        if (type == "fj") {
            // The system permission request is made only after the user taps the dialog's bottom
            // button; the answer arrives in onRequestPermissionsResult with OPEN_SET_REQUEST_CODE.
            if (lacksPermission(permissions)) {
                val dialog = CustomPermissionDialog(requireActivity())
                dialog.setTitle("定位权限使用说明")
                dialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
                dialog.setOnClickBottomListener { requestPermissions(permissions, OPEN_SET_REQUEST_CODE) }
                dialog.show()
            } else {
                // Permissions are already held, so the location preference flag is stored and
                // location starts at once.
                BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                requireLocation()
            }
        } else {
            // Tabs other than "fj" load page 1 immediately with the current keyword.
            mPageNum = 1
            getData(keyword)
        }
    }

    /**
     * lacksPermission reports true if any one of these is not granted.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    )
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private val OPEN_SET_REQUEST_CODE = 100

    /**
     * Stops at the first permission that is not granted; an empty array gives false.
     */
    private fun lacksPermission(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the list request from mPageNum, keyword, type and itemType. onSuccess replaces the
     * list on page 1 and appends on later pages, then sets load-more and the empty view from the
     * page size.
     */
    private fun getData(
        keyword: String,
    ) {
        val bean = CommunityTitlesPostBean()
        // The page number is sent as a string, and the page size comes from
        // Constants.PARAME.LIST_NUM.
        val page = CommunityTitlesPostBean.Page().apply {
            current = "$mPageNum"
            pageSize = Constants.PARAME.LIST_NUM
        }
        bean.apply {
            this.keyword = keyword
            // Coordinates are sent only for "fj"; before the first fix they are still empty
            // strings.
            this.lat = if (type == "fj") latitude else ""
            this.lng = if (type == "fj") longitude else ""
            // qid is always empty and typeId always "0" for this list.
            this.qid = ""
            this.typeId = "0"
            // For itemType 0, noqz keeps whatever default CommunityTitlesPostBean gives it.
            if (itemType != 0) {
                this.noqz = itemType.toString()
            }
            this.page = page
        }

        val observer = object : BaseObserver<CommunityTitlesModel>() {
            override fun onSuccess(response: CommunityTitlesModel) {
                // The synthetic recyclerView resolves to null once the fragment's view is gone, so
                // a late response stops here.
                if (recyclerView == null) return
                // A response without data shows the empty layout and stops both refresh and
                // load-more, leaving the page number unchanged.
                if (response.data == null) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                } else {
                    recyclerView.visibility = View.VISIBLE
                }

                val data = response.data
                val list = data?.list

                // Page 1 replaces the adapter data and ends the refresh spinner. Later pages
                // append only a non-null list.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(list)
                    refreshLayout.finishRefresh()

                } else {
                    if (list != null)
                        mAdapter!!.addData(list)
                }
                // Load-more is finished on every path that gets here, including after a page 1
                // refresh.
                refreshLayout.finishLoadMore()
                // A page shorter than pageSize is taken as the last page. With 10 per page, 7 rows
                // disable load-more and show the footer. A null list counts as empty.
                if (!list.isNullOrEmpty()) {
                    if (list.size < page.pageSize.toInt()) {
                        refreshLayout.setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    //当列表为空的时候
                    mAdapter?.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }

                // Decided on the whole adapter list, not the last page, so an empty later page
                // keeps earlier rows visible.
                if (mAdapter?.data?.isEmpty()!!) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }

            override fun onFailed(state: Int, message: String?) {
                // Guards against a response arriving after the view is destroyed, when the
                // synthetic views are null.
                if (recyclerView == null || getView() == null) return
                if (mPageNum == 1) refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Rolls back the page advanced by onLoadMore, so retrying load-more requests the
                // same page.
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            // Handles the same rollback as onFailed but leaves the empty layout untouched; the
            // null check on refreshLayout covers a destroyed view.
            override fun onException(exception: BaseObserver.ExceptionReason?) {
                super.onException(exception)
                if (refreshLayout == null) return
                if (mPageNum == 1) refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                mPageNum--
            }
        }

        this.setDispose(observer)
        // The API call is created per request and subscribed with the observer above.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommunityTitles(bean),
            observer
        )
    }

    /**
     * 收藏
     */
    private fun operationItem(tid: Long, position: Int, like: Boolean) {
        // Sends the like toggle for post tid. On success, like true sets isPraise "0" and lowers
        // zans by one, for example "12" to "11", and like false sets "1" and raises it. The
        // request body is the same in both cases.
        showLoadingDialog("")
        // typeid "0" is fixed; only the post id varies.
        val bean = CommunityOperationPostBean().apply {
            this.typeid = "0"
            this.tid = tid.toString()
        }

        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (like) {
                    // position was captured when the like was tapped, so the row at that index is
                    // edited after the response.
                    mAdapter?.data?.get(position)?.isPraise = "0"
                    mAdapter?.data?.get(position)?.zans =
                        (mAdapter?.data?.get(position)?.zans!!.toInt() - 1).toString()
                } else {
                    mAdapter?.data?.get(position)?.isPraise = "1"
                    mAdapter?.data?.get(position)?.zans =
                        (mAdapter?.data?.get(position)?.zans!!.toInt() + 1).toString()
                }
                // Redraws only the changed row.
                mAdapter?.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                // On failure the row keeps its old like state and count.
                closeLoadingDialog()
            }
        }

        this.setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(bean),
            observer
        )
    }

    /**
     * A matching title while isPost is true takes the event keyword, auto-refreshes and sets
     * isPost false. The next event then only sets isPost back to true. For example, two events
     * with this tab's title in a row refresh once, and any non-matching title resets isPost to
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: CommunityInfoEB) {
        isPost = if (titleName == bean.title && isPost) {
            keyword = bean.keyword
            // autoRefresh goes through onRefresh, which resets mPageNum to 1 and calls getData
            // with the new keyword.
            refreshLayout.autoRefresh()
            false
        } else {
            true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusRefreshList(result: String) {
        when (result) {
            "success" -> {
                refreshLayout.autoRefresh()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReply(result: String) {
        // nextPosition stays -1 until a row has been opened, so these events are ignored before
        // then. After that they apply to the row holding the post opened last from any tab, and
        // are ignored if this list no longer holds it.
        if (nextPosition >= 0) nextPosition = mAdapter?.data?.indexOfFirst { it.id == openedItemId } ?: -1
        // Counters are stored as strings and parsed on each change. For example, replys "3" with
        // "reply_success" becomes "4". Unmatched strings change nothing but still redraw the row.
        if (nextPosition >= 0) {
            when (result) {
                "praise_add_success" -> {
                    mAdapter?.data!![nextPosition].zans =
                        (mAdapter?.data!![nextPosition].zans.toInt() + 1).toString()
                    mAdapter?.data!![nextPosition].isPraise = "1"
                }

                "praise_reduce_success" -> {
                    mAdapter?.data!![nextPosition].zans =
                        (mAdapter?.data!![nextPosition].zans.toInt() - 1).toString()
                    mAdapter?.data!![nextPosition].isPraise = "0"
                }
                "reply_success" -> {
                    mAdapter?.data!![nextPosition].replys =
                        (mAdapter?.data!![nextPosition].replys.toInt() + 1).toString()
                }

                "reply_cancel" -> {
                    mAdapter?.data!![nextPosition].replys =
                        (mAdapter?.data!![nextPosition].replys.toInt() - 1).toString()
                }
            }
            // Runs whenever a row was found, whatever the event string was.
            mAdapter?.notifyItemChanged(nextPosition)
        }

    }

    //开始定位
    private fun requireLocation() {
        // Requests updates every 1000 ms with GPS and direction allowed and indoor mode on. Fixes
        // arrive in onLocationChanged on this fragment.
        mLocationManager = TencentLocationManager.getInstance(activity)
        //创建定位请求
        val request = TencentLocationRequest.create()
        //设置定位周期(位置监听器回调周期)为1s
        request.interval = 1000
        request.requestLevel = 1
        request.isAllowGPS = true
        request.isAllowDirection = true
        request.isIndoorLocationMode = true

        // 开始进行定位
        if (mLocationManager?.requestLocationUpdates(request, this) != 0) {
            // When registration does not return 0, the list loads without waiting for a fix, using
            // whatever latitude and longitude hold (empty before any fix).
            mPageNum = 1
            getData(keyword)
        }
    }

    /**
     * Stops location updates and removes the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationManager?.removeUpdates(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 定位监听
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // Error 0 with a location stops updates after that first fix, stores the coordinates and
        // reloads page 1. Any nonzero error calls requireLocation again, which registers for
        // updates anew.
        when (error) {
            0 -> {
                // A null location with error 0 changes nothing and waits for the next callback.
                if (location != null) {
                    mLocationManager?.removeUpdates(this)
                    latitude = location.latitude.toString()
                    longitude = location.longitude.toString()
                    mPageNum = 1
                    getData(
                        keyword
                    )
                }
            }
            else -> {
                requireLocation()
            }
        }
    }

    override fun onStatusUpdate(s: String?, i: Int, s1: String?) {

    }


    /**
     * Only OPEN_SET_REQUEST_CODE is handled. An empty result array or any denied entry shows a
     * toast and stops; all granted starts location.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            // An empty grantResults array means the request ended without an answer, so it counts
            // as denied.
            if (grantResults.isEmpty()) {
                Toast.makeText(context, "未拥有相应权限", Toast.LENGTH_LONG).show()

                return
            }

            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "未拥有相应权限", Toast.LENGTH_LONG).show()
                    return
                }
            }
            requireLocation()
        }
    }

    /**
     * Posts a reply as the given uid; uid is parsed with toInt, so it must be numeric. On success
     * it closes the comment popup and adds one to the row's replys count.
     */
    private fun replyComment(content: String, uid: String, qid: Int, tid: Int, position: Int) {
        showLoadingDialog("")
        val bean = ReplyPostBean()
        bean.uid = uid.toInt()
        bean.content = content
        bean.qid = qid
        bean.tid = tid

        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (basePopupView != null) {
                    basePopupView?.dismiss()
                }
                // Uses the position captured when the comment popup opened; for example, replys
                // "0" becomes "1".
                mAdapter?.getItem(position)?.replys =
                    (mAdapter?.getItem(position)?.replys!!.toInt() + 1).toString()
                mAdapter?.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                // On failure the popup stays open and counts are unchanged.
                closeLoadingDialog()
            }

        }

        this.setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postComment(bean),
            observer
        )
    }

    /**
     * 用户弹窗
     */
    private fun showUserDialog(bundle: Bundle, uid: String, tid: String, title: String, content: String) {
        // 创建底部对话框
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        // 加载自定义布局
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_user, null)
        // 设置布局到对话框
        bottomSheetDialog.setContentView(view)

        // Menu for another user's post: share, report with the prepared arguments, shield the
        // author through limitUser, and cancel. Every action dismisses the sheet.
        val tvReport = view.findViewById<TextView>(R.id.tv_report)
        val tvCancel = view.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvShieldUser = view.findViewById<TextView>(R.id.tv_shield_user)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title, content)
            bottomSheetDialog.dismiss()
        }
        tvReport.setOnClickListener {
            JumpActivity(activity, CommunityFeedbackActivity::class.java, bundle)
            bottomSheetDialog.dismiss()
        }
        tvShieldUser.setOnClickListener {
            limitUser(uid)
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        bottomSheetDialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        // 显示对话框
        bottomSheetDialog.show()
    }

    /**
     * Menu for the user's own post: share, edit in EditCommunityActivity by item_id, and delete,
     * which sends code "1" through postData for this row.
     */
    private fun showOwnDialog(tid: String, title: String, content: String, position: Int) {
        // 创建底部对话框
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        // 加载自定义布局
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_own, null)
        // 设置布局到对话框
        bottomSheetDialog.setContentView(view)

        val tvCancel = view.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title, content)
            bottomSheetDialog.dismiss()
        }
        tvEdit.setOnClickListener {
            val bundle = Bundle().apply {
                putString("item_id", tid)
            }
            JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            bottomSheetDialog.dismiss()
        }
        tvDelete.setOnClickListener {
            postData(tid, "1", position)
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        // 显示对话框
        bottomSheetDialog.show()
    }


    /**
     * Admin menu whose labels and codes follow the post's current flags. With isgood 0 it offers
     * recommend and sends "3"; otherwise it sends "4". With istop 0 it sends "5"; otherwise "6".
     */
    private fun showAdminDialog(
        tid: String,
        title: String,
        content: String,
        istop: Int,
        isgood: Int,
        position: Int
    ) {
        // 创建底部对话框
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        // 加载自定义布局
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_admin, null)
        // 设置布局到对话框
        bottomSheetDialog.setContentView(view)

        val tvRecommend = view.findViewById<TextView>(R.id.tv_recommend)
        val tvTop = view.findViewById<TextView>(R.id.tv_top)
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        val tvShield = view.findViewById<TextView>(R.id.tv_shield)
        val tvCancel = view.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            shareInfo(tid, title, content)
            bottomSheetDialog.dismiss()
        }
        tvRecommend.setOnClickListener {
            postData(tid, if (isgood == 0) "3" else "4", position)
            bottomSheetDialog.dismiss()
        }

        // Labels are set after the listeners, but both read the same isgood and istop values
        // passed in, so label and code match.
        if (isgood == 0) tvRecommend.text = "推荐" else tvRecommend.text = "取消推荐"
        if (istop == 0) tvTop.text = "置顶" else tvTop.text = "取消置顶"
        tvTop.setOnClickListener {
            postData(tid, if (istop == 0) "5" else "6", position)
            bottomSheetDialog.dismiss()
        }
        tvEdit.setOnClickListener {
            val bundle = Bundle().apply {
                putString("item_id", tid)
            }
            JumpActivity(activity, EditCommunityActivity::class.java, bundle)
            bottomSheetDialog.dismiss()
        }
        tvShield.setOnClickListener {
            // Shielding as admin sends the same code "1" as the owner's delete, so a success
            // removes the row.
            postData(tid, "1", position)
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        // 显示对话框
        bottomSheetDialog.show()
    }

    /**
     * Sends an operation code for post tid. On response code 200: "1" removes the row at position,
     * "5" and "6" reload the list, "3" sets isgood 1 and "4" sets it 0. Any other response code
     * shows the server message.
     */
    private fun postData(tid: String, typeId: String, position: Int) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.tid = tid
        bean.typeid = typeId

        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                if (response.code == 200) {
                    if (typeId.toInt() == 1) {
                        ToastUtils.showShort("成功")
                        // position is the row index from when the menu opened; removal shifts the
                        // rows after it.
                        mAdapter?.removeAt(position)
                    } else if (typeId.toInt() == 5 || typeId.toInt() == 6) {
                        // Pin changes reload from page 1 rather than editing the row in place.
                        refreshLayout.autoRefresh()
                    } else if (typeId.toInt() == 3) {
                        // Only the local flag is updated; the next menu opening reads isgood 1 and
                        // offers the opposite action.
                        mAdapter?.data!![position].isgood = 1
                        mAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("推荐成功")
                    } else if (typeId.toInt() == 4) {
                        mAdapter?.data!![position].isgood = 0
                        mAdapter?.notifyItemChanged(position)
                        ToastUtils.showShort("取消推荐成功")
                    }

                } else {
                    ToastUtils.showShort(response.msg)
                }

            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

        }

        this.setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postManageOperation(bean),
            observer
        )
    }

    /**
     * Sends only limitUid for the author being shielded. Any onSuccess shows a toast and reloads
     * the list from page 1.
     */
    private fun limitUser(uid: String) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.limitUid = uid

        val observer = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                ToastUtils.showShort("成功")
                refreshLayout.autoRefresh()
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                ToastUtils.showShort("失败")
            }

        }

        this.setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).limitUser(bean),
            observer
        )

    }

    /**
     * Opens the share popup with the link from ShareInfo.shareBBS(tid), an empty second string,
     * the title or "邻里社" when the title is empty, and the content as description.
     */
    private fun shareInfo(tid: String, title: String, description: String) {
        val builder = XPopup.Builder(mContext)
        val popup = ShareToWxPopup(mContext, ShareInfo.shareBBS(tid), "", if (title.isEmpty()) "邻里社" else title, description)
        builder.asCustom(popup).show()
    }
}

/*
 * Shows a paged list of furnishing materials that match a keyword taken from the fragment
 * arguments, and gives the list adapter the user's coordinates. initView reads the keyword, then
 * either shows an explanation dialog before asking for location permission or starts locating at
 * once, and always sets up the list, which loads page 1. Pull-to-refresh resets mPageNum to 1 and
 * load-more raises it by one. getData sends mPageNum and the keyword, and its callbacks replace or
 * append items, switch load-more on or off, and roll the page back on failure. Location requests
 * repeat until one succeeds and stop when the view is destroyed.
 */
package com.gallebex.house.ui.home_furnishing.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FurnishingSearchModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home_furnishing.MaterialDetailsActivity
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingMaterialAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_furnishing_more.*

/**
 * 搜索列表
 */
class SearchMaterialsFragment : BaseFragment() {
    // Set in requireLocation and shared with the listener callbacks, which unregister themselves
    // through it.
    var mLocationManager: TencentLocationManager? = null
    // Only the most recently registered listener is kept here, because each requireLocation call
    // replaces it, and it is the one onDestroyView unregisters.
    private var mLocationListener: TencentLocationListener? = null
    var mAdapter = FurnishingMaterialAdapter()
    // One-based page index sent as page.current. The failure handlers lower it again, so a retried
    // load-more asks for the same page.
    var mPageNum = 1
    // Stays empty when the arguments lack "keyword", and every request reuses it.
    var keyword = ""

    val permissions = arrayOf(
            Permission.ACCESS_FINE_LOCATION,
            Permission.ACCESS_COARSE_LOCATION
    )

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            keyword = it.getString("keyword", "")
        }

        //判断定位权限是否已授予
        if (!XXPermissions.isGranted(activity, permissions)) {//没有权限
            //先弹出说明框告诉用户为什么需要定位
            val customPermissionDialog = CustomPermissionDialog(requireActivity())
            customPermissionDialog.title = "定位权限使用说明"
            customPermissionDialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
            // Permission is only requested after the dialog's bottom button is tapped. Without
            // that tap no location is fetched, but the list still loads.
            customPermissionDialog.setOnClickBottomListener { requireSharePermission() }
            customPermissionDialog.show()
        } else {
            // The flag is stored as true on both paths where location permission is held.
            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
            requireLocation()
        }
        // The list loads whatever the permission result is. Distances can appear later, when a
        // location fix triggers notifyDataSetChanged.
        initRecycleView()

    }

    private fun initRecycleView() {

        //初始化RecycleView
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        /*设置分隔线*/
        val decoration = RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6"))
        recyclerView!!.addItemDecoration(decoration)

        mAdapter.setOnItemClickListener { _, _, position ->
            var bundle = Bundle()
            // The detail screen receives the clicked item's id under "itemId".
            bundle.putString("itemId", mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(activity, MaterialDetailsActivity::class.java,
                    bundle)
        }
        //初始化下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request. For example, if page 3 fails, onFailed sets the index
                // back to 2, and the next load-more asks for page 3 again.
                mPageNum++
                getData(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always starts over at page 1, which makes onSuccess replace the
                // adapter data.
                mPageNum = 1
                getData(keyword)
            }
        })
        mPageNum = 1
        getData(keyword)
    }

    private fun getData(keyword: String) {

        val postBean = PostBean()
        val page = Page()
        page.current = mPageNum
        // The page size is the shared list constant converted to Int. onSuccess uses it again to
        // detect the last page.
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        postBean.page = page
        postBean.keyword = keyword
        val observer = object : BaseObserver<FurnishingSearchModel>() {
            override fun onSuccess(response: FurnishingSearchModel) {

                // A null data object shows the empty layout and hides the list, even if earlier
                // pages were loaded. The load-more setting is left unchanged.
                if (response.data == null) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    recyclerView.visibility = View.VISIBLE
                    val postModels = response.data!!.storeInfo?.list
                    if (mPageNum == 1) {
                        // On page 1 the data is replaced, even when postModels is null. Later
                        // pages only append lists that are not null.
                        mAdapter.setNewInstance(postModels)
                        refreshLayout.finishRefresh()
                    } else {
                        if (postModels != null) {
                            mAdapter.addData(postModels)
                        }
                        refreshLayout.finishLoadMore()
                    }
                    // A page shorter than pageSize is treated as the last page. With a pageSize of
                    // 10, 7 items turn load-more off and show the footer. Exactly 10 items keep
                    // load-more on, so the next page may come back empty and land in the else
                    // branch.
                    if (!postModels.isNullOrEmpty()) {
                        //如果还有，继续开启监听
                        if (postModels!!.size < page!!.pageSize) {
                            refreshLayout.setEnableLoadMore(false)
                            mAdapter.footerWithEmptyEnable = true
                        } else {
                            mAdapter.footerWithEmptyEnable = false
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // Visibility depends on all items in the adapter, not only on this page.
                    if (mAdapter!!.data.isEmpty()) {
                        not_pub_data_layout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        not_pub_data_layout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFailed(state: Int, message: String?) {
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()

                    // Undoes the increment from onLoadMore. Page 1 is never lowered below 1.
                    mPageNum = mPageNum - 1
                }

                // Items that are already loaded stay visible. The empty layout appears only when
                // nothing has ever loaded.
                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()


                } else {
                    refreshLayout.finishLoadMore()

                    // Same rollback as in onFailed, so an exception and a failed response leave
                    // the paging state alike.
                    mPageNum = mPageNum - 1
                }

                if (mAdapter.data.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }
        }
        setDispose(observer)
        val observable = HttpService.createService(AppApi::class.java).getSearchFurnishing(postBean)

        //开启网络请求
        RequestMethod.getInstance()
                .addSubscribe(observable, observer)


    }


    /**
     * 申请定位权限
     */
    private fun requireSharePermission() {
        // Asks for fine and coarse location together.
        XXPermissions.with(context).permission(permissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // A partial grant does nothing. Locating starts only when both permissions
                        // are granted.
                        if (all) {
                            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                            requireLocation()

                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        // A plain denial is ignored. A permanent denial shows a toast and opens
                        // the app's permission settings with request code 2.
                        if (never) {
                            ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@SearchMaterialsFragment, permissions, 2)
                        }
                    }
                })

    }

    private fun requireLocation() {
        mLocationManager = TencentLocationManager.getInstance(context)
        // 创建定位请求.
        val request = TencentLocationRequest.create()
        // 修改定位请求参数.
        request.interval = 1000
        // The 1000 ms interval is also used as the retry delay after a failed registration below.
        request.requestLevel = 1
        request.isAllowGPS = true
        request.isAllowDirection = true
        request.isIndoorLocationMode = true

        // 开始定位.
        val errorNo = mLocationManager?.requestLocationUpdates(request, object : TencentLocationListener {
            override fun onLocationChanged(
                    tencentLocation: TencentLocation?, i: Int, s: String?
            ) {
                // Any result other than ERROR_OK removes this listener and calls requireLocation
                // again right away, so the request keeps restarting until a fix arrives.
                when (i) {
                    TencentLocation.ERROR_OK -> {
                        // 定位成功.
                        if (null != tencentLocation) {
                            // Updates stop after the first successful fix, so the adapter receives
                            // one position only.
                            mLocationManager?.removeUpdates(this)
                            //获取经纬度
                            mAdapter.latitude = tencentLocation.getLatitude()
                            mAdapter.longitude = tencentLocation.getLongitude()
                            // Redraws every row so that already bound items pick up the new
                            // coordinates.
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    TencentLocation.ERROR_NETWORK -> {
                        mLocationManager?.removeUpdates(this)
                        requireLocation()
                    }
                    else -> {
                        mLocationManager?.removeUpdates(this)
                        requireLocation()
                    }
                }
            }

            override fun onStatusUpdate(s: String?, i: Int, s1: String?) {}
        }.also { mLocationListener = it })

        // A non-zero code, or null if the manager is missing, schedules another attempt after one
        // interval. The attempt runs only while the fragment still has a view.
        if (errorNo != 0) {
            view?.postDelayed({ if (view != null) requireLocation() }, request.interval) //失败重新定位
        }
    }

    override fun onDestroyView() {
        // Unregisters only the last listener stored in mLocationListener.
        mLocationManager?.removeUpdates(mLocationListener)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_furnishing_more
    }

}

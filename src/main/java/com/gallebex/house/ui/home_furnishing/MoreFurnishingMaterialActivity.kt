/*
 * Shows a paged list of building-material stores and, once location permission is granted, gives
 * the device's coordinates to the list adapter so rows can use them. initView builds the list, and
 * building it fetches the first page. It then either starts locating at once or shows an
 * explanation dialog whose confirm button asks for permission. mPageNum is shared by the refresh
 * and load-more listeners and the request callbacks, which roll it back when a later page fails.
 * Location failures retry themselves, and onDestroy removes both the pending retry and the
 * listener.
 */
package com.gallebex.house.ui.home_furnishing

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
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
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FurnishingStoreModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingMaterialAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_furnishing_more.*

/**
 * 装修建材门店列表
 */
class MoreFurnishingMaterialActivity : AppActivity() {
    var mLocationManager: TencentLocationManager? = null
    // Holds the listener from the latest requireLocation call so onDestroy can unregister it; each
    // call replaces it.
    private var mLocationListener: TencentLocationListener? = null
    // Kept as one instance in a field so onDestroy can remove exactly the callback that was
    // posted.
    private val mRetryLocation = Runnable { requireLocation() }
    var mAdapter = FurnishingMaterialAdapter()
    // 1-based page index: reset to 1 on refresh, raised before a load-more, and lowered again if
    // that load-more fails.
    var mPageNum = 1
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_furnishing_more)
    }

    override fun initView() {
        super.initView()
        setTitleName("建材门店")
        initRecycleView()
        // Both fine and coarse location must be granted to skip the explanation dialog.
        if (XXPermissions.isGranted(this, permissions)) {
            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
            requireLocation()
        } else {
            val permissionDialog = CustomPermissionDialog(this)
            permissionDialog.setTitle("定位权限使用说明")
            permissionDialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
            permissionDialog.setOnClickBottomListener(object :
                CustomPermissionDialog.OnClickBottomListener {
                override fun onConfirmClick() {
                    requireSharePermission()
                }

            })
            permissionDialog.show()
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    // Ends by fetching page 1, so the list loads whether or not location permission is ever
    // granted.
    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                this,
                0,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The detail screen receives the tapped store's id under the key "itemId".
            bundle.putString("itemId",mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(this, MaterialDetailsActivity::class.java,bundle)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum += 1
                getData()
            }

        })
        mPageNum = 1
        getData()
    }

    // Builds a request for page mPageNum, with the page size taken from Constants.PARAME.LIST_NUM.
    // The callbacks decide from mPageNum whether this was a refresh or a load-more.
    private fun getData() {
        val postBean = PostBean()
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        postBean.page = page
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getStoreList(postBean),
                object : BaseObserver<FurnishingStoreModel>() {
                    // A failed first page only stops the refresh spinner. A failed later page also
                    // undoes the increment, so the next pull asks for the same page again. For
                    // example, if page 3 fails, mPageNum returns to 2 and the next load-more
                    // requests 3.
                    override fun onFailed(state: Int, message: String) {
                        if (mPageNum == 1) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                            mPageNum -= 1
                        }
                        // The empty layout appears only when nothing has been loaded, so rows
                        // already shown stay visible after a failure.
                        if (mAdapter.data.isEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }

                    }

                    override fun onSuccess(response: FurnishingStoreModel) {
                        // With no data the empty layout replaces the list even if rows exist. Both
                        // indicators are stopped because either may be running.
                        if (response.data == null) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            return
                        }
                        recyclerView.visibility = View.VISIBLE
                        val list = response.data?.list
                        // Page 1 replaces the adapter's contents; later pages are appended.
                        if (mPageNum == 1) {
                            mAdapter.setNewInstance(list)
                            refreshLayout.finishRefresh()
                        } else {
                            if (list != null) {
                                mAdapter.addData(list)
                            }
                            refreshLayout.finishLoadMore()
                        }
                        // A short page is treated as the last one. With a page size of 10, a
                        // 7-item page disables load-more and shows the footer. A full 10-item page
                        // keeps load-more on, so one more request may come back empty and only
                        // then switch it off.
                        if (list != null && list.size > 0) {
                            if (list.size < page.pageSize) {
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
                        // Visibility follows the adapter's total rows, not the size of the page
                        // just received.
                        if (mAdapter.data.isEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        } else {
                            not_pub_data_layout.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                    }

                    // Same handling as onFailed, including rolling mPageNum back for a failed
                    // later page.
                    override fun onException(reason: BaseObserver.ExceptionReason?) {
                        super.onException(reason)
                        if (mPageNum == 1) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                            mPageNum -= 1
                        }
                        if (mAdapter.data.isEmpty()) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }

                    }

                })
    }

    // Location starts only when every requested permission is granted, and a partial grant does
    // nothing. A permanent denial shows a toast and opens the permission settings screen with
    // request code 2. A temporary denial does nothing.
    private fun requireSharePermission() {
        XXPermissions.with(this).permission(permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                    requireLocation()
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                if (never) {
                    ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                    XXPermissions.startPermissionActivity(this@MoreFurnishingMaterialActivity, permissions, 2)
                }
            }

        })
    }

    // Creates a fresh listener on every call and asks for updates every 1000 ms at request level
    // 1. The listener stops updates after the first good fix, so each successful call yields one
    // position.
    private fun requireLocation() {
        mLocationManager = TencentLocationManager.getInstance(this)
        val request = TencentLocationRequest.create()
        request.interval = 1000
        request.requestLevel = 1
        //开启GPS辅助定位
        request.isAllowGPS = true
        //需要获取方向信息
        request.isAllowDirection = true
        //开启室内定位
        request.isIndoorLocationMode = true

        val listener = object :
            TencentLocationListener {
            override fun onLocationChanged(
                location: TencentLocation?,
                error: Int,
                reason: String?
            ) {
                // On the first fix with a location, updates stop and the coordinates go to the
                // adapter. All rows are then redrawn so every item can use the new position.
                if (error == TencentLocation.ERROR_OK) {
                    if (location != null) {
                        mLocationManager?.removeUpdates(this)
                        //定位成功
                        mAdapter.latitude = location.latitude
                        mAdapter.longitude = location.longitude
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    // On an error result, this listener is removed and requireLocation starts over
                    // with a new one. This repeats with no limit until a fix arrives.
                    mLocationManager?.removeUpdates(this)
                    requireLocation()
                }
            }

            override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

            }

        }
        // Stored so onDestroy can remove the listener that is currently registered.
        mLocationListener = listener
        val error = mLocationManager?.requestLocationUpdates(request, listener)
        // A null result (no manager) or any non-zero code schedules another attempt after the
        // request interval (1000 ms) through mRetryLocation.
        if (error == null || error != 0) {
            recyclerView.postDelayed(mRetryLocation, request.interval)
        }
    }

    override fun onDestroy() {
        // Removing the posted retry first stops a delayed requireLocation from running against a
        // destroyed activity.
        recyclerView.removeCallbacks(mRetryLocation)
        mLocationManager?.removeUpdates(mLocationListener)
        super.onDestroy()
    }
}

/*
 * Shows up to four stores fetched with orderBy set to guessLike and feeds the device location into
 * the list adapter. Unlike the store section, the permission step waits for the network result.
 * Only a non-empty list leads to the explanatory permission dialog or, when permission is already
 * held, to the HOME_IS_LOCATION flag and location updates. requireLocation removes the listener it
 * registered last before each new request, and failed fixes loop back through it. Coordinates from
 * the first valid fix go into the shared mAdapter and trigger a full rebind.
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
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FurnishingStoreModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home_furnishing.MaterialDetailsActivity
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingMaterialAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.fragment_material_like.*

class MaterialLikeFragment : BaseFragment() {
    var mLocationManager: TencentLocationManager? = null
    // The listener currently registered; requireLocation, the nonzero-result path and
    // onDestroyView all remove it through this field.
    private var mLocationListener: TencentLocationListener? = null
    // Created with the fragment; the list data and the coordinates both land in this one instance.
    var mAdapter: FurnishingMaterialAdapter = FurnishingMaterialAdapter()
    // Fine and coarse location; the grant check and the request both use the full array.
    val permissions = arrayOf(
        Permission.ACCESS_FINE_LOCATION,
        Permission.ACCESS_COARSE_LOCATION)
    override fun getLayoutId(): Int {
        return R.layout.fragment_material_like
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Only sets up the list; permission handling waits until a non-empty response arrives in
        // onSuccess.
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // The sort key is fixed here, and this one request is the only load.
        getData("guessLike")

    }

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        // Adds a divider 0.3 dp thick, converted to pixels, in light grey.
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                activity, 0, SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // Sends the tapped row's id to the details screen under the key itemId.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("itemId",mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(activity,MaterialDetailsActivity::class.java,bundle)

        }
    }

    private fun getData(orderBy:String) {
        var postBean: PostBean = PostBean();
        val page = Page()
        page.current = 1
        // Requests page 1 with four entries, sorted by the orderBy value passed in.
        page.pageSize = 4
        postBean.page = page
        postBean.orderBy = orderBy

        val mObserver: BaseObserver<FurnishingStoreModel> =
            object : BaseObserver<FurnishingStoreModel>() {
                override fun onFailed(state: Int, message: String) {
                    setHideView()
                }

                override fun onSuccess(response: FurnishingStoreModel) {
                    // A response with null data hides the section, as a failure does.
                    response.data?.let {
                        recyclerView.visibility = View.VISIBLE
                        mAdapter.setNewInstance(it.list)
                        // The adapter's data is checked after replacement; an empty list hides the
                        // tip and the list without asking for permission.
                        if (mAdapter.data.isEmpty()) {
                            setHideView()
                        } else {
                            // Runs on every successful non-empty response, so each such load can
                            // show the dialog again or restart location.
                            if(!XXPermissions.isGranted(activity,permissions)){
                                //未授予定位权限
                                val dialog:CustomPermissionDialog= CustomPermissionDialog(requireActivity())
                                dialog.setTitle("定位权限使用说明")
                                dialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
                                dialog.setOnClickBottomListener { requireSharePermission() }
                                dialog.show()
                            }else{
                                BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION,true)
                                requireLocation()
                            }
                            // The list is shown whatever the permission outcome; it does not wait
                            // for a location.
                            setShowView()
                        }
                    } ?: kotlin.run {
                        setHideView()
                    }
                }

                override fun onException(reason: ExceptionReason) {
                    super.onException(reason)
                    setHideView()
                }
            }
        setDispose(mObserver)
        RequestMethod.getInstance()
                .addSubscribe(
                    HttpService.createService(AppApi::class.java)
                        .getStoreList(postBean),
                    mObserver
                )
    }

    // This layout has no more link, so only the tip and the list are toggled.
    private fun setHideView() {
        tv_tip.visibility = View.GONE
        recyclerView.visibility = View.GONE
    }

    private fun setShowView() {
        tv_tip.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
    }
    private fun requireSharePermission() {

        XXPermissions.with(context)
            .permission(permissions
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // Location starts only when all requested permissions were granted; a partial
                    // grant does nothing.
                    if (all) {
                        BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION,true)
                        requireLocation()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // When never is true, the request was blocked for good, so a toast appears and
                    // the app's permission settings page opens with request code 2; an ordinary
                    // denial does nothing.
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(this@MaterialLikeFragment, permissions, 2)
                    }
                }
            })
    }
    private fun requireLocation() {
        // Removes the previous listener first, including the one whose error callback led here, so
        // repeated calls don't pile up registrations.
        mLocationListener?.let { mLocationManager?.removeUpdates(it) }
        mLocationManager = TencentLocationManager.getInstance(context)
        val request: TencentLocationRequest = TencentLocationRequest.create()
        request.interval = 1000
        request.requestLevel = 1
        request.isAllowGPS = true
        request.isAllowDirection = true
        request.isIndoorLocationMode = true
        // Fixes and errors arrive in this listener, which is also stored in mLocationListener.
        val result: Int? = mLocationManager?.requestLocationUpdates(request, object : TencentLocationListener {
            override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                // On error, requireLocation runs again; its first step removes this listener,
                // because it is still the one in mLocationListener.
                if (error == TencentLocation.ERROR_OK) {
                    // 定位成功
                    location?.let {
                        // Stops after the first valid fix; a success with a null location keeps
                        // the listener registered.
                        mLocationManager?.removeUpdates(this)
                        mAdapter.longitude = location.longitude
                        mAdapter.latitude = location.latitude
                        // Rebinds every row so visible rows pick up the new coordinates.
                        mAdapter.notifyDataSetChanged()

                    }
                } else {
                    // 定位失败

                    requireLocation()
                }
            }

            override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
            }
        }.also { mLocationListener = it })
        // A nonzero result drops the listener without asking again. A null result, when
        // mLocationManager is null, does the same.
        if (result != 0) {
            mLocationListener?.let { mLocationManager?.removeUpdates(it) }
            mLocationListener = null
        }
    }

    override fun onDestroyView() {
        // Unregisters the current listener, if any, and clears the field so a later
        // requireLocation has nothing stale to remove.
        mLocationListener?.let { mLocationManager?.removeUpdates(it) }
        mLocationListener = null
        super.onDestroyView()
    }
}

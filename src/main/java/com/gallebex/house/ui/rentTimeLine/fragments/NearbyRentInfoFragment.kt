/*
 * Gets the device's location and then puts a RentTimeLineFragment into fl_fragment, with the
 * latitude and longitude passed as string arguments. initView checks the location permissions. If
 * they are granted, it records HOME_IS_LOCATION and starts location updates. If not, an
 * explanation dialog leads to the system request. A permanent denial shows the ll_location bar,
 * whose tv_location opens the permission settings. The one running location listener is kept in
 * locationListener so that onDestroyView can remove it.
 */
package com.gallebex.house.ui.rentTimeLine.fragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseSharePreference
import com.ruffian.library.widget.RTextView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.gallebex.house.R
import com.gallebex.house.base.Constants
import com.gallebex.house.ui.dialog.CustomPermissionDialog

class NearbyRentInfoFragment : BaseFragment() {

    // 定位权限
    val permissions = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"
    )

    // The pending location request's listener, removed when the view is destroyed.
    private var locationListener: TencentLocationListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby_rent_info
    }

    override fun initView(view: View) {
        super.initView(view)
        initPermission()
    }

    override fun initEvent() {
        super.initEvent()
        // The settings prompt stays hidden until onDenied reports a permanent denial.
        view!!.findViewById<LinearLayout>(R.id.ll_location).visibility= View.GONE
        val tvLocation = view!!.findViewById<RTextView>(R.id.tv_location)
        // Opens the permission settings screen, because a permanent denial can no longer be asked
        // about inside the app.
        tvLocation.setOnClickListener {
            //跳转应用设置界面
            XXPermissions.startPermissionActivity(this, permissions.toList(), 2)

        }
    }

    private fun initPermission() {
        // Fine and coarse location must both already be granted to skip the dialog.
        if (!XXPermissions.isGranted(activity, permissions)) {
            val customPermissionDialog = CustomPermissionDialog(requireActivity())
            customPermissionDialog.title = "定位权限使用说明"
            customPermissionDialog.content =
                "我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。"
            // The system permission request starts only after the user taps the dialog's bottom
            // button.
            customPermissionDialog.setOnClickBottomListener { requireSharePermission() }
            customPermissionDialog.show()
        } else {
            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
            requireLocation()
        }

    }

    private fun requireSharePermission() {
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant, such as coarse location only, does nothing here; location
                    // starts only when every requested permission is granted.
                    if (all) {
                        BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true)
                        requireLocation()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // After an ordinary denial no fragment is added and no prompt is shown; only a
                    // permanent denial shows the settings bar.
                    if (never) {
                        view!!.findViewById<LinearLayout>(R.id.ll_location).visibility= View.VISIBLE
                    }
                }
            })
    }

    fun requireLocation(){
        val locationManager = TencentLocationManager.getInstance(this.context)
        val locationRequest = TencentLocationRequest.create()
        locationRequest.interval = 1000
        locationRequest.requestLevel = 3
        locationRequest.isAllowGPS = true
        locationRequest.isAllowDirection = true
        locationRequest.isIndoorLocationMode = true
        // The also block runs before requestLocationUpdates is called, so locationListener already
        // holds the new listener when updates begin.
        locationManager?.requestLocationUpdates(locationRequest,
            object : TencentLocationListener {
                override fun onLocationChanged(
                    location: TencentLocation?,
                    error: Int,
                    reason: String?
                ) {
                    // Any non-zero error code replaces this request with a fresh one through
                    // requireLocation.
                    when (error) {
                        0 -> {
                            location?.let {
                                // Updates stop after the first good fix, so only one
                                // RentTimeLineFragment is added for it.
                                locationManager.removeUpdates(this)
                                setLocation(
                                    location.latitude.toString(),
                                    location.longitude.toString()
                                )
                            }
                        }

                        else -> {
                            //获取失败,重新获取
                            // The failed request is dropped first; otherwise every failure would
                            // leave one more listener running.
                            locationManager.removeUpdates(this)
                            requireLocation()
                        }
                    }

                }

                override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

                }

            }.also { locationListener = it })

    }

    /**
     * Removing the stored listener keeps a late fix or a retry from calling addFragment after the
     * view is gone.
     */
    override fun onDestroyView() {
        locationListener?.let { TencentLocationManager.getInstance(this.context)?.removeUpdates(it) }
        locationListener = null
        super.onDestroyView()
    }

    /**
     * Each call adds a new RentTimeLineFragment to fl_fragment, with the coordinates stored as
     * strings under lat and lng.
     */
    fun setLocation(lat:String,lng:String){
        val bundle = Bundle()
        bundle.putString("lat",lat)
        bundle.putString("lng",lng)
        val fragment = RentTimeLineFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_fragment,fragment)
    }

}

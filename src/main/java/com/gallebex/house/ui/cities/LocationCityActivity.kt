/*
 * Lets the user choose the app's city, either from a fixed list in `R.array.city_info` or from a
 * label filled by a Tencent location fix. On start it checks the location permissions, shows an
 * explanation dialog before asking the system if needed, and once they are granted requests
 * location updates. The first successful fix cancels the updates and writes the city into
 * `tv_current_city`; any error requests again. Choosing a city, by tapping a list row or the
 * accepted current-city label, goes through `postCity`, which updates the HttpService site id,
 * posts a `CityTypeEB` on EventBus and closes the screen.
 */
package com.gallebex.house.ui.cities

import android.Manifest
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.HttpService
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.Constants.KEY
import com.gallebex.house.model.CityTypeEB
import com.gallebex.house.ui.cities.adapters.CityListAdapter
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_loaction_city.*
import org.greenrobot.eventbus.EventBus

/**定位城市页面
 */
class LocationCityActivity : AppActivity(), TencentLocationListener {
    /**
     * Holds plain strings from the resource array; a tapped row's text is passed directly to
     * `postCity`.
     */
    private val mAdapter: CityListAdapter = CityListAdapter()

    /**
     * Created in `initView`; it is nullable, so `requireLocation` and `onDestroy` reach it only
     * through safe calls.
     */
    var mLocationManager: TencentLocationManager? = null

    /**
     * Fine and coarse location are checked and requested together as one array.
     */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_loaction_city)
    }

    override fun initView() {
        super.initView()

        mLocationManager = TencentLocationManager.getInstance(this)
        initRecycleView()
        initCityInfo()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        requireSharePermission()
    }

    override fun initEvent() {
        super.initEvent()

        tv_current_city.setOnClickListener {
            // Only label text containing one of the two checked city names is accepted; any other
            // detected city just shows a toast and the screen stays open.
            if (tv_current_city.text.contains("厦门") || tv_current_city.text.contains("漳州")) {
                postCity(tv_current_city.text.toString())
            } else {
                ToastCustomUtils.showShort("当前城市尚未开通，请手动选择城市")
            }

        }
        tv_re_location.setOnClickListener {
            requireSharePermission()
        }
    }

    /**
     * 请求定位权限(动态权限)
     */
    private fun requireSharePermission() {
        val granted = XXPermissions.isGranted(this, permissions)
        if (granted) {
            // The `HOME_IS_LOCATION` flag is saved before locating starts, in this path and in
            // `onGranted`.
            BaseSharePreference.getInstance().putBoolean(KEY.HOME_IS_LOCATION, true)
            requireLocation()
        } else {
            //弹出权限申请dialog
            val customPermissionDialog = CustomPermissionDialog(this)
            customPermissionDialog.setTitle("定位权限使用说明")
            customPermissionDialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。")
            customPermissionDialog.setOnClickBottomListener {
                requirePermission()
            }
            customPermissionDialog.show()
        }
    }

    /**
     * 权限请求回调
     */
    private fun requirePermission() {
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant (`allGranted` false) does nothing further.
                    if (allGranted) {
                        BaseSharePreference.getInstance().putBoolean(KEY.HOME_IS_LOCATION, true)
                        requireLocation()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    //不再提示
                    if (doNotAskAgain) {
                        // When the user chose never to be asked again, only the
                        // `location_permissions` message is shown.
                        ToastUtils.showShort(StringUtils.getString(R.string.location_permissions))
                    } else {
                        BaseSharePreference.getInstance().putBoolean(KEY.HOME_IS_LOCATION, true)
                    }
                }
            })
    }

    /**
     *腾讯获取定位
     */
    private fun requireLocation() {
        val request = TencentLocationRequest.create()
        // A 1000 ms interval at administrative-area level; updates keep arriving until
        // `onLocationChanged` removes them after the first good fix.
        request.interval = 1000
        request.requestLevel = TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA
        request.isAllowGPS = true
        request.isAllowDirection = true
        request.setIndoorLocationMode(true)//设置是否允许使用室内定位
        // The result is null when the manager is missing and non-zero when registration fails;
        // both cases show the same failure toast.
        val permission = mLocationManager?.requestLocationUpdates(request, this)
        if (permission != null) {
            if (permission != 0) {
                ToastCustomUtils.showShort("定位失败，请检查定位服务是否开启")
            }
        } else {
            ToastCustomUtils.showShort("定位失败，请检查定位服务是否开启")
        }
    }

    //上传定位城市切换
    private fun postCity(city: String) {
        // A name containing the first checked city maps to `TYPE_ZZ`; any other text, including
        // other list rows, falls to `TYPE_XM`.
        val eb = CityTypeEB()
        if (city.contains("漳州")) {
            // The site id is changed before the event is posted, so subscribers that react by
            // making requests already use the new city.
            HttpService.updateSiteId(Constants.CityType.TYPE_ZZ)
            eb.code = Constants.CityType.TYPE_ZZ
            eb.name = "漳州"
        } else {
            HttpService.updateSiteId(Constants.CityType.TYPE_XM)
            eb.code = Constants.CityType.TYPE_XM
            eb.name = "厦门"
        }
        EventBus.getDefault().post(eb)
        finish()
    }

    private fun initCityInfo() {
        val array = resources.getStringArray(R.array.city_info)
        // Copies the resource array into an `ArrayList` for the adapter.
        val arrays: ArrayList<String> = ArrayList(array.asList())
        mAdapter.setList(arrays)
    }

    private fun initRecycleView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                this, 0,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        mAdapter.setOnItemClickListener { _, _, position ->
            postCity(mAdapter.getItem(position).toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener so no updates arrive for a destroyed activity.
        mLocationManager?.removeUpdates(this)
    }

    /**
     * Status changes are ignored; only location results are handled.
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        when (error) {
            TencentLocation.ERROR_OK -> {
                location?.let {
                    // Updates stop after the first successful fix; an empty city leaves the label
                    // unchanged.
                    mLocationManager?.removeUpdates(this)
                    if (!it.city.isNullOrEmpty()) {
                        tv_current_city.text = it.city
                    }
                }

            }
            else -> {
                // Any error code starts a new request through `requireLocation`, which registers
                // this listener again.
                requireLocation()
            }
        }
    }
}

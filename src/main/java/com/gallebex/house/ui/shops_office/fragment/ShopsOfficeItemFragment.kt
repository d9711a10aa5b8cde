/*
 * Shows a menu of commercial property entries and opens a different screen for each tap. initEvent
 * runs the base fragment's own event setup first, then attaches one click listener per entry. The
 * office and shop entries add an "itemType" extra set to rent or buy, so one destination activity
 * serves both modes. The other entries open their screen with no extras. A separate private method
 * requests coarse and fine location permissions and opens the map search only when both are
 * granted.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.app.Activity
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.base.Constants
import com.gallebex.house.ui.house.activity.CommercialOfferActivity
import com.gallebex.house.ui.house.activity.FindRoomToMapActivity
import com.gallebex.house.ui.house.activity.NewHouseActivity
import com.gallebex.house.ui.shops_office.OfficeActivity
import com.gallebex.house.ui.shops_office.ShopsActivity
import com.gallebex.house.ui.shops_office.ShopsOfficeRentActivity
import com.gallebex.house.ui.shops_office.ShopsOfficeSaleActivity
import kotlinx.android.synthetic.main.fragment_shops_office_item.*

/**
 *  desc   : 商铺和写字楼item页面
 */
class ShopsOfficeItemFragment : BaseFragment() {
  override fun getLayoutId(): Int {
    return R.layout.fragment_shops_office_item
  }

  override fun initEvent() {
    super.initEvent()
    //租写字楼
    ll_rent_office.setOnClickListener(View.OnClickListener {
      // The empty Intent exists only to carry the extra and is handed to JumpActivity together
      // with the target class.
      val intent = Intent()
      //租
      intent.putExtra("itemType", Constants.RentSaleType.TYPE_RENT)
      // activity is null while the fragment is detached, and casting to Activity? passes that null
      // on instead of throwing.
      ActivityManager.JumpActivity(
        activity as Activity?,
        OfficeActivity::class.java,
        intent
      )

    })

    //买写字楼
    ll_buy_office.setOnClickListener(View.OnClickListener {
      val intent = Intent()
      //买
      intent.putExtra("itemType", Constants.RentSaleType.TYPE_BUY)
      // Opens the same OfficeActivity as the rent entry and differs only in sending TYPE_BUY.
      ActivityManager.JumpActivity(
        activity as Activity?,
        OfficeActivity::class.java,
        intent
      )

    })

    //租商铺
    ll_rent_shops.setOnClickListener(View.OnClickListener {
      val intent = Intent()
      //租
      intent.putExtra("itemType", Constants.RentSaleType.TYPE_RENT)
      // Mirrors the office entries for ShopsActivity, with TYPE_RENT here and TYPE_BUY below.
      ActivityManager.JumpActivity(
        activity as Activity?,
        ShopsActivity::class.java,
        intent
      )
    })

    //买商铺
    ll_buy_shops.setOnClickListener(View.OnClickListener {
      val intent = Intent()
      //买
      intent.putExtra("itemType", Constants.RentSaleType.TYPE_BUY)
      ActivityManager.JumpActivity(
        activity as Activity?,
        ShopsActivity::class.java,
        intent
      )
    })

    //新房
    ll_find_house.setOnClickListener(View.OnClickListener {
      ActivityManager.JumpActivity(activity as Activity?, NewHouseActivity::class.java)
    })

    //地图找房
    ll_map_find.setOnClickListener(View.OnClickListener {
      // This listener opens the map screen directly and does not go through the location
      // permission request.
      ActivityManager.JumpActivity(
        activity as Activity?,
        FindRoomToMapActivity::class.java
      )
    })

    //租赁
    ll_lease.setOnClickListener(View.OnClickListener {
      ActivityManager.JumpActivity(activity as Activity?, ShopsOfficeRentActivity::class.java)
    })

    //出售
    ll_sell.setOnClickListener(View.OnClickListener {
      ActivityManager.JumpActivity(activity as Activity?, ShopsOfficeSaleActivity::class.java)
    })

    //最新报盘
    ll_new_commercial.setOnClickListener(View.OnClickListener {
      ActivityManager.JumpActivity(activity as Activity?, CommercialOfferActivity::class.java)
    })
  }


  // Requests both location permissions together, and the callback decides between opening the map,
  // sending the user to settings, or doing nothing.
  private fun requirePermission() {


    //权限
    val permission: Array<String> = arrayOf(
      Permission.ACCESS_COARSE_LOCATION,
      Permission.ACCESS_FINE_LOCATION
    )
    //权限申请
    XXPermissions.with(this)
      .permission(permission)
      .request(object : OnPermissionCallback {
        override fun onGranted(permissions: List<String>, all: Boolean) {
          // all is true only when every requested permission was granted, so a partial grant such
          // as coarse location alone opens nothing.
          if (all) {
            ActivityManager.JumpActivity(
              activity as Activity?,
              FindRoomToMapActivity::class.java
            )
          }
        }

        override fun onDenied(permissions: List<String>, never: Boolean) {
          // never marks a permanent denial, and an ordinary denial ends here without any message.
          if (never) {
            // After the toast, the denied permissions are passed to the system permission settings
            // page along with the request code 21.
            ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(
              activity as Activity?, permissions, 21
            )
          }
        }
      })

  }

}

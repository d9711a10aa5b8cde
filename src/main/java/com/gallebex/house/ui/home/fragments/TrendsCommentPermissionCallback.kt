/*
 * Handles the result of a permission request made for TrendsCommentFragment. Only a full grant
 * opens AddCommentActivity with itemId under the key "LouPanId". A permanent denial shows a toast
 * and opens the app's permission settings, and a partial grant or ordinary denial does nothing.
 */
package com.gallebex.house.ui.home.fragments

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.ui.question.AddCommentActivity

class TrendsCommentPermissionCallback(
    private val itemId: String,
    private val fragment: TrendsCommentFragment
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // all is false when only some of the permissions were granted.
        if (all) {
            val bundle = Bundle()
            bundle.putString("LouPanId", itemId)
            ActivityManager.JumpActivity(
                fragment.activity as Activity?,
                AddCommentActivity::class.java, bundle
            )
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        if (never) {
            ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(fragment, permissions)
        }
    }
}

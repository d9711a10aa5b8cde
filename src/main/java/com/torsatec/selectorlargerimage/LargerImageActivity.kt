/*
 * Shows a full-screen, swipeable preview of a list of LocalMedia passed in the launching Intent.
 * It opens at a given index and keeps an "n/total" counter in tv_count current as pages change. A
 * single tap on an image closes the screen, and a long press opens a bottom sheet offering to save
 * that image. Saving needs MANAGE_EXTERNAL_STORAGE: when it is missing, a PermissionDialog is
 * shown first and its button starts the XXPermissions request. Once it is granted, Glide loads the
 * URL as a Bitmap and ImgUtils.saveBitmapToLocal writes it, with the resulting path shown in a
 * toast. onCreate and finish pair the bottom_in enter animation with the bottom_out exit
 * animation.
 */
package com.torsatec.selectorlargerimage

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsatec.selectorlargerimage.adapters.LargerImageAdapter
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class LargerImageActivity : AppCompatActivity() {
    /**
     * Index of the page to open first, read from the "position" extra; 0 when that extra is
     * absent.
     */
    private var mPosition = 0
    private val mAdapter = LargerImageAdapter()
    /**
     * Images to page through; replaced by the "previewSelectList" extra in onCreate and handed to
     * mAdapter in initViewPager.
     */
    private var mList:ArrayList<LocalMedia> = ArrayList<LocalMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so bottom_in plays as this screen enters; the matching exit
        // animation is set in finish.
        overridePendingTransition(R.anim.bottom_in,0)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_larger_image)

        if (intent != null){
            // The caller must put an ArrayList of LocalMedia under "previewSelectList"; the
            // non-null cast fails if that extra is absent.
            mList = intent.getParcelableArrayListExtra<LocalMedia>("previewSelectList") as ArrayList<LocalMedia>
            mPosition = intent.getIntExtra("position", 0)
        }
        // The counter is one-based: position 2 in a list of 5 shows "3/5".
        findViewById<TextView>(R.id.tv_count).text = "${mPosition+1}/${mList.size}"

        initViewPager()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { this@LargerImageActivity.finish() }

    }

    private fun initViewPager() {
        findViewById<ViewPager2>(R.id.viewPager).adapter = mAdapter
        // The callback is registered before setCurrentItem below, so it also runs for the starting
        // page and rewrites the counter from the adapter's item count.
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                findViewById<TextView>(R.id.tv_count).text = "${position+1}/${mAdapter.itemCount}"
            }
        })

        // The adapter must hold the list before setCurrentItem, because ViewPager2 ignores a jump
        // while its adapter has no items; passing false jumps straight to the page without a
        // scroll animation.
        mAdapter.setList(mList)
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(mPosition, false)
        // A limit equal to the item count keeps every page alive once it is created, so all loaded
        // images stay in memory while this screen is open.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = mAdapter.itemCount
        mAdapter.onImageClickListener = object : LargerImageAdapter.OnImageClickListener {
            override fun onClick() {
                this@LargerImageActivity.finish()
            }

            override fun onLongClick(url: String?) {
                // A long press that reports a null url opens nothing.
                url?.let { showBottomDialog(it) }
            }
        }
    }

    private fun showBottomDialog(url: String) {
        val dialog = BottomSheetDialog(this@LargerImageActivity)
        val view = LayoutInflater.from(this@LargerImageActivity).inflate(R.layout.dialog_bottom, null)
        val tvSavePic = view.findViewById<TextView>(R.id.tv_save_img)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvSavePic.setOnClickListener {
            // Only MANAGE_EXTERNAL_STORAGE is checked. Without it the save is deferred: the
            // explanation dialog's button calls requirePermission, which repeats the load and save
            // after the grant.
            if (!XXPermissions.isGranted(this@LargerImageActivity,
                    Permission.MANAGE_EXTERNAL_STORAGE)) {
                val permissionDialog = PermissionDialog(this@LargerImageActivity)
                permissionDialog.setOnClickBottomListener {
                    requirePermission(url)
                }
                permissionDialog.show()

            }else{
                // 加载图片资源
                var targetListener: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val savedPath = ImgUtils().saveBitmapToLocal(this@LargerImageActivity, resource)
                        Toast.makeText(this@LargerImageActivity, savedPath, Toast.LENGTH_LONG)
                            .show()
                    }
                }
                Glide.with(this@LargerImageActivity)
                    .asBitmap()
                    .load(url)
                    .into(targetListener)
            }

            // The sheet closes at once in both branches; the save finishes later, when Glide
            // delivers the Bitmap.
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        // Makes the sheet's own container, design_bottom_sheet, transparent so only the background
        // drawn by dialog_bottom shows.
        dialog.window?.apply {
            val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()

    }

    private fun requirePermission(url: String) {
        XXPermissions.with(this@LargerImageActivity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Saving goes ahead only when every requested permission was granted; a
                    // partial grant does nothing.
                    if (all) {
                        // 加载图片资源
                        var targetListener: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // This is the same load-and-save as the granted branch in
                                // showBottomDialog, so the path toast appears here as well.
                                val savedPath = ImgUtils().saveBitmapToLocal(this@LargerImageActivity, resource)
                                Toast.makeText(
                                    this@LargerImageActivity,
                                    savedPath,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        Glide.with(this@LargerImageActivity)
                            .asBitmap()
                            .load(url)
                            .into(targetListener)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // never is true when the permission is permanently denied. An ordinary denial
                    // ends here silently, while a permanent one sends the user to the app's
                    // permission settings page.
                    if (never) {
                        Toast.makeText(
                            this@LargerImageActivity,
                            "请允许所有权限",
                            Toast.LENGTH_LONG
                        ).show()
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(
                            this@LargerImageActivity.applicationContext,
                            permissions
                        )
                    }
                }
            })
    }

    /**
     * Both close paths, the iv_close button and a tap on an image, go through here, so bottom_out
     * plays whenever this screen finishes itself.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

}

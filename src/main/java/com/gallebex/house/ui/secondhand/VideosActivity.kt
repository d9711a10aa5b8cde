/*
 * Lets the user edit a list of videos received through the videoList and videoCover extras and
 * returns the final URLs and cover as the activity result. The videos appear in a three-column
 * grid, with an empty LocalMedia at the end as the add slot. Tapping the add slot checks
 * permissions and opens the picker. takePicture removes the add slot before opening, and
 * onActivityResult puts it back on both success and cancel. On submit, upLoadImg walks
 * localImageList one item at a time, so imageList ends up in grid order before toResult reads the
 * checked position against it.
 */
package com.gallebex.house.ui.secondhand

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.secondhand.adapters.SecondHandVideosAdapter
import com.gallebex.house.witger.GridItemDecoration

class VideosActivity : AppActivity() {

    /**
     * Assigned in initRecycleView before the receiver is registered, so the receiver's !! on it
     * does not meet null.
     */
    private var mAdapter: SecondHandVideosAdapter? = null
    /**
     * Grid contents; a LocalMedia with a null path is the add placeholder and is appended at the
     * end whenever there are fewer than 9 entries. onActivityResult replaces this object, and the
     * adapter gets the new list through setList.
     */
    private var localImageList: MutableList<LocalMedia> = ArrayList()
    /**
     * Remote URLs in grid order, filled by upLoadImg and read by toResult; cleared before each
     * upload run.
     */
    private var imageList = ArrayList<String>()
    /**
     * Path or URL of the chosen cover; initView marks the matching item checked and toResult
     * rewrites it.
     */
    private var cover = ""
    /**
     * Adapter's checked data position, -1 when nothing is checked; written only in toResult.
     */
    private var checkPosition = -1
    /**
     * Both must be granted before the picker opens; checked in the add listener and requested by
     * requirePermission.
     */
    var permsRequire = arrayOf(
        "android.permission.MANAGE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )
    /**
     * 预览页删除图片的广播
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Sent when an item is deleted on the picker's preview page. The position is compared with
        // the adapter's item count first, so an index past the end is ignored.
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                if (position < mAdapter!!.itemCount) {
                    localImageList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered under the same action string that initRecycleView registers.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        super.onDestroy()
    }

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_take_photo)
    }

    override fun initView() {
        super.initView()
        val list = intent.getStringArrayListExtra("videoList")
        // Both extras are required: the !! on videoCover and on the list throws if either is
        // missing.
        cover = intent.getStringExtra("videoCover")!!
        list!!.forEachIndexed { index, s ->
            val media = LocalMedia()
            media.path = list[index]
            // Only a path exactly equal to the cover starts checked.
            if (list[index] == cover  ) {
                media.isChecked=true
            }
            localImageList.add(media)
        }
        setTitleName("添加视频")
        initRecycleView()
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

    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            // A null path at index 0 means the grid holds only the placeholder, so nothing is
            // uploaded and toResult runs with the current imageList.
            if (localImageList[0].path?.isNotEmpty() == true) {
                showLoadingDialog("上传中...")
                imageList.clear()
                // Uploads start at index 0; upLoadImg calls toResult itself when it reaches the
                // end or the placeholder.
                upLoadImg(0)
            } else {
                toResult()
            }

        }
    }


    /**
     * 初始化图片列表
     */
    private fun initRecycleView() {
        // Three columns with 8dp white gaps between cells.
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(this, 3)
        mAdapter = SecondHandVideosAdapter(this)
        mAdapter?.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_photo).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(8f), SizeUtils.dp2px(8f),
                Color.parseColor("#FFFFFF"), false
            )
        )
        mAdapter?.setOnTakePictureListener {
            // 权限判断
            if (!XXPermissions.isGranted(this@VideosActivity, arrayOf(*permsRequire))) {
                val dialog = CustomPermissionDialog(this)
                dialog.setOnClickBottomListener {
                    requirePermission(localImageList, PictureConfig.MULTIPLE)
                }
                dialog.show()
            } else {
                PictureFileUtils.deleteAllCacheDirFile(this)
                takePicture(PictureMimeType.ofVideo(), localImageList, PictureConfig.MULTIPLE)
            }
        }
        mAdapter?.setOnClearPictureListener {
            // Removal is skipped when one entry remains, so the list is never emptied and
            // lastIndex below stays valid. Example: with [a, placeholder], clearing a gives
            // [placeholder], and no second placeholder is added. With 9 full entries, clearing one
            // leaves 8 and a placeholder is appended.
            if (localImageList.size > 1) {
                localImageList.removeAt(it)
            }
            if (localImageList.size < 9) {
                if (localImageList[localImageList.lastIndex].path != null) {
                    localImageList.add(LocalMedia())
                }
            }
            mAdapter?.setList(localImageList)
        }
        // Registered here, after mAdapter is set, because onReceive dereferences it.
        BroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
        // 这里加一个占位符
        if (localImageList.size < 9) {
            localImageList.add(LocalMedia())
        }
        mAdapter?.setList(localImageList)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // The picker result replaces the list object. takePicture already removed the
                    // placeholder, so one is appended again when there are under 9 entries.
                    localImageList = PictureSelector.obtainMultipleResult(data)
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    mAdapter?.setList(localImageList)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // On cancel the list still lacks the placeholder that takePicture removed, so
                    // it is restored here.
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    mAdapter?.setList(localImageList)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 拍照
     */
    private fun takePicture(
        type: Int,
        localMediaList: MutableList<LocalMedia>,
        selectionModel: Int
    ) {
        if (localMediaList.isNotEmpty()) {
            // Drops the trailing placeholder so it is not passed to selectionMedia as a
            // preselected item; onActivityResult re-adds it.
            if (localMediaList[localMediaList.lastIndex].path == null) {
                localMediaList.removeAt(localMediaList.lastIndex)
            }
        }
        val selectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)

        // Opens the gallery for the given type with the camera allowed and exactly one selection
        // (min and max 1). Compression is on and the current list is preselected. The result comes
        // back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(type)
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext, selectorStyle
                )
            )
            .isCamera(true)
            .isZoomAnim(false)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .openClickSound(false)
            .selectionMedia(localMediaList)
            .isGif(false)
            .isEnableCrop(false)
            .withAspectRatio(3, 4)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            .cutOutQuality(100)
            .previewImage(true)
            .compress(true)
            .compressFocusAlpha(true)
            .minimumCompressSize(100)
            .compressQuality(100)
            .synOrAsy(false)
            .isReturnEmpty(true)
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isOriginalImageControl(false)
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE)
            .isMaxSelectEnabledMask(true)
            .isAutomaticTitleRecyclerTop(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Created with the activity instance and reused for every upload in upLoadImg.
     */
    val uploadManager = QiNiuUtils.uploadManager()
    private fun upLoadImg(index: Int) {
        if (localImageList[index].path != null) {
            if (localImageList[index].path.startsWith("http")) {
                imageList.add(localImageList[index].path)
                if (index + 1 < localImageList.size) {
                    upLoadImg(index + 1)
                } else {
                    closeLoadingDialog()
                    toResult()
                }
            } else {
                // Object key built from the video prefix, today's date as yyyyMMdd, a slash, the
                // current millis and _android.mp4.
                val key: String =
                    Constants.QiNIU_VIDEO_URL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "_android.mp4"
                // Prefers realPath and falls back to path. If both are empty, the run stops with a
                // toast and the page stays open.
                var realPath = localImageList[index].realPath
                if (TextUtils.isEmpty(realPath)) {
                    realPath = localImageList[index].getPath()
                }
                if (StringUtils.isEmpty(realPath)) {
                    closeLoadingDialog()
                    ToastUtils.showShort("文件数据错误")
                    return
                }
                uploadManager.put(
                    realPath,
                    key,
                    QiNiuUtils.getToken(), { key, info, res ->
                        if (info.statusCode == 200) {
                            //上传成功、是上传完
                            imageList.add(Constants.QiNIU_IMGURL_DOMIN + key)
                            // Only status 200 moves on to the next index; any other status ends
                            // the run with the error message and no result is set.
                            if (index + 1 < localImageList.size) {
                                upLoadImg(index + 1)
                            } else {
                                closeLoadingDialog()
                                toResult()
                            }
                        } else {
                            closeLoadingDialog()
                            ToastUtils.showShort(info.error)
                        }
                    }, UploadOptions(null, localImageList[index].mimeType, true, null, null)
                )
            }
        } else {
            // Placeholder reached: every item before it is already in imageList.
            closeLoadingDialog()
            toResult()
        }

    }

    private fun toResult() {
        // The checked adapter position indexes imageList, which assumes both lists are in the same
        // order. With nothing checked, a cover that is no longer in the list is dropped.
        checkPosition=mAdapter!!.checkableDataPosition()

        if (checkPosition>-1) {
            cover = imageList[checkPosition]
        } else if (!imageList.contains(cover)) {
            cover = ""
        }
        // A single video with no cover becomes its own cover, e.g. imageList [u] with cover ""
        // gives cover u.
        if (imageList.size == 1 && TextUtils.isEmpty(cover)) {
            cover = imageList[0]
        }
        var intent = Intent()
        // Returned under the same extra names that initView reads.
        intent.putStringArrayListExtra("videoList", imageList)
        intent.putExtra("videoCover", cover)
        setResult(RESULT_OK, intent)
        finish()
    }


    /**
     * Opens the picker only when every requested permission is granted. A permanent denial shows a
     * toast and opens the settings page for the denied permissions.
     */
    private fun requirePermission(localImageList: MutableList<LocalMedia>, type: Int) {

        XXPermissions.with(this)
            .permission(
                arrayOf(*permsRequire)
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        takePicture(PictureMimeType.ofVideo(), localImageList, type)

                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }

}

/*
 * Lets the user review, add and remove up to nine photos, uploads the local ones and returns the
 * final URLs with a chosen cover. Incoming paths from the "imageList" extra become LocalMedia
 * items in localImageList. Whenever fewer than nine photos are held, a trailing LocalMedia with a
 * null path serves as the add slot. Every edit (picker result, cancel, clear button,
 * preview-delete broadcast) restores that rule before calling setList. Submitting walks
 * localImageList from index 0 through upLoadImg one item at a time, so imageList ends in list
 * order, and toResult then resolves the cover and finishes.
 */
package com.gallebex.house.ui.secondhand

import android.Manifest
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
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.secondhand.adapters.SecondHandImagesAdapter
import com.gallebex.house.witger.GridItemDecoration

class TakePhotosActivity : AppActivity() {

    /**
     * Grid adapter, assigned in initRecycleView and null before it.
     */
    private var mAdapter: SecondHandImagesAdapter? = null
    /**
     * Source of truth for the grid: real photos in display order plus, under nine, one trailing
     * item whose path is null; replaced by a new list after a picker result.
     */
    private var localImageList: MutableList<LocalMedia> = ArrayList()
    /**
     * Final URLs in the same order as localImageList; cleared when submit starts and filled by
     * upLoadImg.
     */
    private var imageList = ArrayList<String>()

    /**
     * Cover from the caller, matched against paths in initView and resolved again in toResult.
     */
    private var cover: String = ""

    private var checkPosition = -1


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_take_photo)
    }

    override fun initView() {
        super.initView()
        //加载拍摄的照片 进页面
        val photoList = intent.getStringArrayListExtra("imageList")!!
        cover = intent.getStringExtra("cover")!!
        for (i in photoList.indices) {
            val localMedia = LocalMedia()
            localMedia.path = photoList[i]
            // Exact string match, so a photo is pre-checked only when its path equals the cover
            // string.
            if (photoList[i] == cover){
                localMedia.isChecked = true
            }
            localImageList.add(localMedia)
        }
        setTitleName("添加照片")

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
            // Only the first item is checked: a path there means at least one photo to process,
            // otherwise the list holds just the add slot and the result is returned directly.
            val url: String? = localImageList[0].path
            if (!url.isNullOrEmpty()) {
                showLoadingDialog("")
                imageList.clear()
                // Each way upLoadImg stops closes the loading dialog opened here.
                upLoadImg(0)
            } else {
                toResult()
            }
        }
    }

    private fun initRecycleView() {
        // Three columns with 8dp white gaps.
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager =
            GridLayoutManager(this, 3)
        mAdapter = SecondHandImagesAdapter(this)
        mAdapter?.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_photo).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(8F),
                SizeUtils.dp2px(8F),
                Color.parseColor("#FFFFFF"),
                false
            )
        )
        mAdapter?.setOnTakePictureListener {
            // Without both permissions a custom dialog is shown first and only its confirm button
            // starts the request; with them the library's cache directory is cleared and the
            // picker opens directly.
            if (!XXPermissions.isGranted(this, permsRequire)) {
                val dialog = CustomPermissionDialog(this)
                dialog.setOnClickBottomListener(object : CustomPermissionDialog.OnClickBottomListener{
                    override fun onConfirmClick() {
                        requirePermission(localImageList, PictureConfig.MULTIPLE)
                    }

                })
                dialog.show()
            }else{
                PictureFileUtils.deleteAllCacheDirFile(this)
                takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE)
            }

        }
        // The size > 1 guard keeps the last item from ever being removed. Example: nine photos,
        // remove one leaves eight with a photo last, so an add slot is appended and the grid shows
        // nine items.
        mAdapter?.setOnClearPictureListener { position ->
            if (localImageList.size > 1) {
                localImageList.removeAt(position)
            }

            if (localImageList.size < 9) {
                // Skips the append when the add slot is already last, so there is never a second
                // one.
                if (localImageList[localImageList.size - 1].path != null) {
                    localImageList.add(LocalMedia())
                }
            }

            mAdapter?.setList(localImageList)
        }
        // Listens for deletes made in the library's preview screen; unregistered in onDestroy.
        BroadcastManager.getInstance(this)
            .registerReceiver(
                broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position"
            )
        // Initial add slot, appended after the adapter and listeners are set up.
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
                    // 图片选择结果回调
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // The returned selection replaces the list wholesale; it holds real items
                    // only, because takePicture dropped the add slot before passing the
                    // preselection. An empty selection, allowed by isReturnEmpty, leaves just the
                    // add slot.
                    localImageList = selectList
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    mAdapter?.setList(localImageList)
                    mAdapter?.notifyDataSetChanged()
                }

            }
        } else if (resultCode == RESULT_CANCELED) {
            // 取消
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // takePicture removed the add slot from this same list, so cancelling puts it
                // back. Example: three photos plus slot is four, the slot is removed leaving
                // three, cancel restores four. With nine photos no slot was removed and none is
                // added.
                if (localImageList.size < 9) localImageList.add(LocalMedia())
                mAdapter?.setList(localImageList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Requests storage management and camera; the picker opens only when onGranted reports all of
     * them granted. On a permanent denial a toast is shown and the permission settings page is
     * opened.
     */
    private fun requirePermission(localMediaList: MutableList<LocalMedia>,selectionModel: Int) {

        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: List<String?>,
                    all: Boolean
                ) {
                    if (all) {
                        takePicture(PictureMimeType.ofImage(), localMediaList, selectionModel)
                    }
                }

                override fun onDenied(
                    permissions: List<String?>,
                    never: Boolean
                ) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(
                            applicationContext,
                            permissions
                        )
                    }
                }
            })
    }

    /**
     * Opens the library gallery with a camera entry, one to nine images, no gif, no cropping,
     * compression on, and the current photos preselected; the result arrives in onActivityResult
     * under CHOOSE_REQUEST.
     */
    private fun takePicture(
        type: Int,
        localMediaList: MutableList<LocalMedia>,
        selectionModel: Int
    ) {
        if (localMediaList.isNotEmpty()) {
            // The trailing add slot has no path and must not be passed as a selection. Removing it
            // mutates the caller's list, which the cancel branch of onActivityResult relies on
            // when restoring the slot.
            if (localMediaList[localMediaList.size - 1].path == null) {
                localMediaList.removeAt(localMediaList.size - 1)
            }
        }
        // 进入相册
        val selectorStyle: PictureParameterStyle =
            PictureSeletorStyleUtils.getDefaultStyle(
                applicationContext
            )
        PictureSelector.create(this)
            .openGallery(type)
            .theme(R.style.picture_WeChat_style) // 主题样式设置 具体参考 values/styles
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isSingleDirectReturn(true) // 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
            .isWeChatStyle(true) // 是否使用微信图片选择风格
            .setPictureStyle(selectorStyle) // 动态自定义相册主题
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )
            .isCamera(true)
            .isZoomAnim(false)
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(4) // 每行显示个数 int
            .openClickSound(false) // 是否开启点击声音 true or false
            .selectionMedia(localMediaList) // 当前已选中的图片 List
            .isGif(false) // 是否显示gif
            .isEnableCrop(false)
            .withAspectRatio(3, 4)// 裁剪比例
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            .cutOutQuality(100) // 裁剪输出质量
            .previewImage(true)
            .compress(true) // 是否压缩 true or false
            .compressFocusAlpha(true) // 使用PNG压缩时是否丢弃alpha通道 true or false
            .minimumCompressSize(100) // 小于多少KB的图片不压缩
            .compressQuality(100) // 图片压缩后输出质量 0~ 100
            .synOrAsy(false) // 同步or异步 true or false
            .isReturnEmpty(true) // 未选择数据时点击按钮是否可以返回
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置屏幕方向
            .isOriginalImageControl(false) // 是否显示原图控制按钮
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION) // 列表动画效果
            .setLanguage(LanguageConfig.CHINESE) // 设置语言
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
            .isAutomaticTitleRecyclerTop(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Same action string that initRecycleView registers and onDestroy unregisters.
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                // 外部预览删除按钮回调
                val position = intent.extras!!.getInt("position")
                // Positions at or beyond the adapter's item count are ignored.
                if (position < mAdapter!!.itemCount) {
                    localImageList.removeAt(position)
                    // Re-adds the add slot when the delete leaves the list empty or ending in a
                    // real photo, i.e. when the list had been full; if the slot was already last
                    // nothing is added.
                    if (localImageList.isEmpty() || localImageList[localImageList.size - 1].path != null) {
                        localImageList.add(LocalMedia())
                    }
                    // The adapter holds its own copy of the list, so it is given the new list.
                    mAdapter!!.setList(localImageList)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no preview broadcast reaches a destroyed
        // activity.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        super.onDestroy()
    }

    /**
     * 权限组
     */
    var permsRequire: Array<String> = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * Qiniu upload manager created once with the activity and shared by every upLoadImg call.
     */
    val uploadManager = QiNiuUtils.uploadManager()
    /**
     * Handles localImageList[index], then recurses to index + 1 only after that item is done, so
     * items finish strictly in order. A null path marks the add slot and ends the chain with
     * toResult; a path starting with http is already remote and kept as is; anything else is
     * uploaded. An empty file path or a failed upload stops the chain with a toast and returns no
     * result.
     */
    private fun upLoadImg(index: Int) {
        //正式开始上传
        if (localImageList[index].path != null) {
            val path: String = localImageList[index].path
            if (path.startsWith("http")) {
                imageList.add(localImageList[index].path)
                if ((index + 1) < localImageList.size) {
                    upLoadImg(index + 1)
                } else {
                    closeLoadingDialog()
                    toResult()
                }
            } else {
                // Object key: upload prefix, today's date as yyyyMMdd, a slash, the current epoch
                // milliseconds and a fixed suffix, so uploads are grouped per day.
                var key: String = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis()  + "_esf_android.png"
                // Prefers the compressed file and falls back to the original path when no
                // compressed path is set.
                var noAutoOrientationImage: String? = localImageList[index].compressPath
                if (TextUtils.isEmpty(noAutoOrientationImage)) {
                    noAutoOrientationImage = localImageList[index].path
                }
                if (StringUtils.isEmpty(noAutoOrientationImage)) {   //判断为空，不执行上传操作
                    closeLoadingDialog()
                    ToastUtils.showShort("文件数据错误")
                    return
                }
                // Uploads with a fresh token and the item's mime type. The callback's key
                // parameter shadows the local one, and the stored URL is the upload domain joined
                // with the key the callback reports.
                uploadManager.put(
                    noAutoOrientationImage,
                    key,
                    QiNiuUtils.getToken(),
                    { key, info, response ->
                        if (info.statusCode == 200) {
                            imageList.add(Constants.QiNIU_IMGURL_DOMIN+key)
                            // Success on status 200 moves to the next index or, after the last
                            // item, returns the result.
                            if ((index + 1) < localImageList.size) {
                                upLoadImg(index + 1)
                            } else {
                                closeLoadingDialog()
                                toResult()
                            }
                        } else {
                            // Any other status shows the upload error and leaves the activity open
                            // with the URLs gathered so far unused.
                            closeLoadingDialog()
                            ToastUtils.showShort(info.error)
                        }
                    },
                    UploadOptions(null, localImageList[index].mimeType, true, null, null)
                )
            }
        } else {
            // Reached at the add slot, which every edit keeps last, so all real photos are already
            // in imageList.
            closeLoadingDialog()
            toResult()
        }

    }

    private fun toResult() {
        // The checked adapter position indexes imageList directly. This works because imageList is
        // filled in the same order as localImageList, and the empty slot is always last. With
        // nothing checked, a cover that is no longer in the list is dropped.
        if (mAdapter?.checkableDataPosition()!! > -1) {
            cover = imageList.get(mAdapter?.checkableDataPosition()!!)
        } else if (!imageList.contains(cover)) {
            cover = ""
        }
        // A lone image with no cover resolved above becomes the cover.
        if (imageList.size==1 && TextUtils.isEmpty(cover)) {
            cover = imageList.get(0)
        }
        // Returns imageList and cover under the same extra names initView reads, then closes.
        val data = Intent()
        data.putStringArrayListExtra("imageList", imageList)
        data.putExtra("cover", cover)
        setResult(RESULT_OK, data)
        finish()
    }

}

/*
 * Collects a feedback form with a problem type picked from a wheel popup, a text description and
 * up to three images, then posts it to the feedback API. Picked images live in localMediaList,
 * whose last entry may be an empty LocalMedia with a null path that serves as the grid's add cell
 * while fewer than three are chosen. That placeholder is removed before the picker opens or
 * uploads start, and re-added when picker results come back. On submit, images upload one at a
 * time to Qiniu; each success callback starts the next index and stores the URL in imageList, and
 * after the last one postData sends the form. With no images, the form is posted directly.
 */
package com.gallebex.house.ui.feedback

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.broadcast.BroadcastAction
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.lxj.xpopup.XPopup
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.dialog.JoinWheelPopup
import com.gallebex.house.ui.home.adapter.BuildCommentImagesAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : AppActivity() {

    // Picked media shared by the grid adapter, the picker and the uploader; a trailing entry with
    // a null path is the add-cell placeholder, never an image.
    private var localMediaList: MutableList<LocalMedia> = ArrayList()
    // Public URLs of uploaded images in upload order, filled by upLoadImg and joined by postData.
    private var imageList: MutableList<String> = ArrayList()
    var mAdapter = BuildCommentImagesAdapter()
    val uploadManager = QiNiuUtils.uploadManager()
    // Both permissions must be granted before the picker opens; onGranted checks that all were
    // granted, not just some.
    var permsRequire = arrayOf(
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_feedback)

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

    override fun initView() {
        super.initView()
        setTitleName("建议反馈")

        // Validation runs in order (login, type, description), and each failure returns before any
        // upload begins.
        tv_submit.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            val type = tv_type.text
            if (type.isEmpty()) {
                showShortToast("请选择问题类型")
                return@setOnClickListener
            }
            val content = et_content.text
            if (content.isEmpty()) {
                showShortToast("请输入您的建议或问题描述信息，我们将尽快为您处理")
                return@setOnClickListener
            }
            // Drops the add-cell placeholder so only real images are counted and uploaded; the
            // list is left without it afterwards.
            if (localMediaList.lastIndex != -1 && localMediaList[localMediaList.lastIndex].path == null) {
                localMediaList.removeAt(localMediaList.lastIndex)
            }
            if (localMediaList.size > 0) {
                // Cleared so a repeated submit does not send URLs from an earlier attempt twice.
                if (imageList.size > 0) {
                    imageList.clear()
                }
                showLoadingDialog("提交中...")
                // Starts the sequential upload chain at index 0; postData runs only from the last
                // successful callback.
                upLoadImg(0)
            }else{
                postData()
            }
        }
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        tv_type.setOnClickListener {
            var data: MutableList<String> = mutableListOf("我要建议", "程序错误", "其他问题")
            XPopup.Builder(this)
                .asCustom(JoinWheelPopup(this,
                    tv_type.text.toString(),
                    data) { string, _ ->
                    tv_type.text = string
                })
                .show()
        }
    }

    private fun initRecycleView() {
        // Three columns match the three-image limit, so with the placeholder the grid never wraps.
        rv_images.layoutManager = GridLayoutManager(this, 3)
        mAdapter = BuildCommentImagesAdapter()
        rv_images.adapter = mAdapter
        // 添加 item 分割线
        rv_images.addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(8f),
                Color.parseColor("#ffffff")
            )
        )
        // Without both permissions, a dialog is shown first and the picker opens only through
        // requirePermission once everything is granted.
        mAdapter.setOnTakePictureListener {
            if (!XXPermissions.isGranted(this, permsRequire)) {
                val dialog = CustomPermissionDialog(this)
                dialog.setOnClickBottomListener {
                    // Unregistering before registering keeps repeated dialog taps from adding the
                    // same receiver more than once.
                    BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
                    BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                        BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
                    requirePermission()
                }
                dialog.show()
                return@setOnTakePictureListener
            }
            // Clears the picker's cache directory before each new pick.
            PictureFileUtils.deleteAllCacheDirFile(this);
            takePicture()
        }

        mAdapter.setOnClearPictureListener { index ->
            localMediaList.removeAt(index)
            // Re-add the placeholder only below 3 entries and only when the list is empty or the
            // last entry has a path, so the grid never shows two add cells.
            if (localMediaList.size < 3 && (localMediaList.isEmpty() || localMediaList[localMediaList.lastIndex].path != null)) {
                localMediaList.add(LocalMedia())
            }
            // A full refresh is used because both the removed cell and a possibly re-added
            // placeholder change positions.
            mAdapter.setList(localMediaList)
            mAdapter.notifyDataSetChanged()
        }
        // Seeds the grid with a single add cell on first display.
        if (localMediaList.size < 3) {
            localMediaList.add(LocalMedia())
        }
        mAdapter.setList(localMediaList)
    }

    private fun requirePermission() {

        XXPermissions.with(this).permission(permsRequire)
            .request(object : OnPermissionCallback {
                // A partial grant (all false) does nothing, so the picker stays closed until every
                // permission is held.
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        takePicture()
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    // When a denial is permanent, the app settings page is opened, since asking
                    // again will not show the system prompt.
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

    private fun takePicture() {
        // Removes the placeholder so selectionMedia pre-selects only real images and the picker's
        // count of 3 is not reduced by it.
        if (localMediaList.lastIndex != -1 && localMediaList[localMediaList.lastIndex].path == null) {
            localMediaList.removeAt(localMediaList.lastIndex)
        }
        val selectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext);
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(PictureConfig.MULTIPLE)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )
            .isCamera(true)
            .isZoomAnim(false)
            .maxSelectNum(3)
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
            .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // On success the picker's result replaces the list outright; for example, picking 2 images
    // gives size 2, a placeholder is added, and the grid shows 3 cells, while picking 3 adds none.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                this.localMediaList = PictureSelector.obtainMultipleResult(data)
                if (localMediaList.size < 3) {
                    localMediaList.add(LocalMedia())
                }
                mAdapter.setList(localMediaList)
                mAdapter.notifyDataSetChanged()
            }

        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, the list still lacks the placeholder that takePicture removed, so it is
            // restored here when there is room.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (localMediaList.size < 3) {
                    localMediaList.add(LocalMedia())

                }
                mAdapter.setList(localMediaList)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    // Listens for the picker's preview deletion and removes the same position from localMediaList;
    // the bounds check against itemCount skips stale positions.
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (BroadcastAction.ACTION_DELETE_PREVIEW_POSITION == intent.action) {
                val bundle = intent.extras!!
                val position = bundle.getInt("position")
                if (position < mAdapter.itemCount) {
                    localMediaList.removeAt(position)
                    mAdapter.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver that the permission dialog may have registered, so it does not
        // outlive the activity.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    // Uploads the image at index, then recurses from the async callback, so uploads run strictly
    // one after another rather than in parallel.
    private fun upLoadImg(index: Int) {

        if (localMediaList[index].path != null) {
            // The key combines a prefix, a yyyyMMdd folder and the current millisecond time, so
            // images uploaded in the same session get distinct names.
            val imgKey =
                "${Constants.QiNIU_IMGURL}${
                    DateUtil.getStringDate("yyyyMMdd")
                }/${System.currentTimeMillis()}_feedback_android.png"
            var path = ""
            // The compressed file is preferred when the picker produced one; otherwise the
            // original path is uploaded.
            if (!TextUtils.isEmpty(localMediaList[index].compressPath)) {
                path = localMediaList[index].compressPath
            } else {
                path = localMediaList[index].path
            }
            if (!StringUtils.isEmpty(path)) {

                uploadManager.put(
                    path, // 本地文件
                    imgKey,
                    QiNiuUtils.getToken(),
                    { key, info, response ->
                        if (info.statusCode == 200) {
                            imageList.add(Constants.QiNIU_IMGURL_DOMIN + key)
                            // Example: with 2 images, index 0 succeeds and calls index 1; index 1
                            // is the last, so the cache is cleared and postData runs.
                            if (index + 1 < localMediaList.size) {
                                upLoadImg(index + 1)
                            } else {
                                closeLoadingDialog()
                                PictureCacheManager.deleteAllCacheDirRefreshFile(
                                    this@FeedbackActivity.applicationContext
                                )
                                postData()
                            }

                        } else {
                            closeLoadingDialog()
                            ToastCustomUtils.showShort(info.error)
                        }
                    },
                    UploadOptions(
                        null,
                        "image/png",
                        true,
                        null,
                        null
                    )
                )
            } else {
                ToastCustomUtils.showShort("文件数据错误")
            }
        } else {
            // An entry without a path ends the chain here: the cache is cleared and the dialog
            // closed, but postData is not called.
            PictureCacheManager.deleteAllCacheDirRefreshFile(this@FeedbackActivity.applicationContext)

            closeLoadingDialog()
        }

    }

    private fun postData() {
        // Shown again because the upload path closes its own dialog right before calling this.
        showLoadingDialog("提交中...")
        val param = PostBean()
        param.platform = "app"
        param.type = tv_type.text.toString()
        // Platform and category are sent as fixed values with every submission.
        param.category = "2"
        param.info = et_content.text.toString()
        var img = ""
        // Joins the URLs with commas and then drops the trailing one; for example, ["a","b"]
        // becomes "a,b," and then "a,b", while an empty list stays "".
        for (item in imageList) {
            img += "${item},"
        }
        param.imgs = if (img.isNotEmpty()) {
            img.substring(0, img.length - 1)
        } else {
            img
        }
        val service = HttpService.createService(AppApi::class.java).addFeedBack(
            param
        )
        RequestMethod.getInstance()
            .addSubscribe(
                service,
                object : BaseObserver<HouseBaseResponse>() {
                    // On failure only the dialog closes; the form and any uploaded URLs stay, so
                    // the user can submit again.
                    override fun onFailed(
                        state: Int,
                        message: String?
                    ) {
                        closeLoadingDialog()
                    }

                    // On success the user is thanked and the activity closes.
                    override fun onSuccess(response: HouseBaseResponse) {
                        closeLoadingDialog()
                        ToastCustomUtils.showShort("感谢您的反馈，我们将努力做到更好！")
                        finish()
                    }
                }
            )
    }
}

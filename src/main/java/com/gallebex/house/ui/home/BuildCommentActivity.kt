/*
 * Runs the screen for writing a review of a building. The user picks the building in a chooser
 * activity, types at least five characters and may attach up to nine images. `localMediaList`
 * holds the chosen media plus, when there are fewer than nine, a trailing `LocalMedia` with a null
 * path that acts as a placeholder slot. Each method that opens the picker or uploads strips that
 * placeholder first, and each method that refreshes the grid adds it back. On submit, every image
 * is uploaded to Qiniu and its URL is collected in `imageList`; once all uploads succeed, or at
 * once when there are no images, `addCommentModel` posts the comment.
 */
package com.gallebex.house.ui.home

import android.content.pm.ActivityInfo
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.animators.AnimationType
import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.AddCommentJson
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.adapter.BuildCommentImagesAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.witger.GridItemDecoration
import kotlinx.android.synthetic.main.activity_build_comment.*

/**
 * 楼盘点评
 */
class BuildCommentActivity: AppActivity(){

    // Grid adapter for `rv_images`; it stays null until `initRecycleView` assigns it.
    var mAdapter : BuildCommentImagesAdapter? = null
    // Result code for the building chooser. The picture picker uses PictureConfig.CHOOSE_REQUEST.
    private val REQUEST_TO_RESULT_CODE = 0x01
    // Real selections, possibly followed by one null-path placeholder; `onActivityResult` replaces
    // the whole list with the picker result.
    private var localMediaList = mutableListOf<LocalMedia>()
    // Public URLs of images uploaded in the current submit; `upLoadImg` compares its size with
    // `localMediaList` to know when every upload has finished.
    private var imageList=ArrayList<String>()
    // Both permissions must be granted before the picker opens; `requirePermission` only continues
    // when all are granted.
    val permissions = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_build_comment)
    }
    override fun initView() {
        super.initView()
        bar_title.text = "我要点评"
        toleft.setOnClickListener {
            finish()
        }
        tv_build_name.setOnClickListener {

            // The request code lets `onActivityResult` read the chosen building from
            // `EXTRA_BUILD`.
            ActivityManager.JumpActivity(this, BuildListActivity::class.java, REQUEST_TO_RESULT_CODE)

        }
        et_content.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter reads the field's current length. For example, 3 characters shows
                // "还差2个字可以发布哦" and 7 characters shows "已输入7个字".
                if(et_content.text.length!! < 5){
                    tv_txt_length.text = "还差"+(5-et_content.text.length!!)+"个字可以发布哦"
                }else{
                    tv_txt_length.text = "已输入"+et_content.text.length!!+"个字"

                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        tv_submit.setOnClickListener {
            // `checkLogin` returning false stops the submit here.
            if(!LoginUtils.checkLogin()){
                return@setOnClickListener
            }
            // The name is only filled in after a building comes back from the chooser, which also
            // stores the building id in the tag.
            if(tv_build_name.text.isEmpty()){
                showShortToast("请选择需要点评的楼盘")
                return@setOnClickListener
            }
            if(et_content.text.length < 5){
                showShortToast("请输入至少5个字")
                return@setOnClickListener
            }
            // The placeholder is removed so the upload count equals the real image count. For
            // example, 2 images plus the placeholder gives size 3, which becomes 2.
            if (localMediaList.lastIndex != -1) {
                if (localMediaList[localMediaList.lastIndex].path == null) {
                    localMediaList.removeAt(localMediaList.lastIndex)
                }
            }
            if (localMediaList.size > 0) {
                // URLs left over from an earlier failed attempt are cleared, so the completion
                // check only counts this run.
                if (imageList.size > 0) {
                    imageList.clear()
                }
                upLoadImg()
            } else {
                addCommentModel()
            }
        }

        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // 初始化沉浸式状态栏
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun initRecycleView() {
        rv_images.layoutManager = GridLayoutManager(this, 3)
        mAdapter = BuildCommentImagesAdapter()
        rv_images.adapter = mAdapter
        rv_images.addItemDecoration(GridItemDecoration(SizeUtils.dp2px(8f), SizeUtils.dp2px(8f), Color.parseColor("#FFFFFF"), false))
        mAdapter?.setOnTakePictureListener {
            // Without the permissions, an explanation dialog appears first, and its bottom button
            // starts the permission request.
            if (!XXPermissions.isGranted(this, arrayOf(*permissions))) {
                val permissionDialog = CustomPermissionDialog(this@BuildCommentActivity)
                permissionDialog.setOnClickBottomListener { requirePermission() }
                permissionDialog.show()
            } else {
                takePicture()
            }
        }
        // After a removal, a placeholder is appended again when fewer than nine entries remain and
        // the last entry is a real image, so the add slot stays at the end.
        mAdapter?.setOnClearPictureListener { position ->
            localMediaList.removeAt(position)
            if (localMediaList.size < 9) {
                if (localMediaList[localMediaList.lastIndex].path != null) {
                    localMediaList.add(LocalMedia())
                }
            }
            mAdapter?.setList(localMediaList)
            mAdapter?.notifyDataSetChanged()
        }
        // Images deleted inside the picker's preview arrive through this broadcast; `onDestroy`
        // unregisters it.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        // The list starts empty, so the grid initially holds just the placeholder.
        if (localMediaList.size < 9) {
            localMediaList.add(LocalMedia())
        }
        mAdapter?.setList(localMediaList)
    }

    // The building id comes from the name view's tag, and `typeId` is always "3". Image fields are
    // only set when uploads produced URLs.
    private fun addCommentModel() {
        showLoadingDialog("")
        val user = LoginUtils.getUser()
        val commentJson = AddCommentJson()
        commentJson.commentContent = et_content.text.toString()
        commentJson.commentUserId = user.userId
        commentJson.louPanId = tv_build_name.tag.toString()
        commentJson.typeId = "3"
        if (imageList.size > 0) {
            // Any existing entries are cleared before the collected URLs are added, so `picCount`
            // matches the list.
            if (commentJson.imageList != null && commentJson.imageList.size > 0) {
                commentJson.imageList.clear()
            }
            commentJson.imageList.addAll(imageList)
            commentJson.picCount = imageList.size
        }

        // On success the screen closes. On failure only the loading dialog closes, so the input
        // stays for another attempt.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addComment(commentJson),
            object : BaseObserver<AddQuestionRestultModel>() {
                override fun onSuccess(response: AddQuestionRestultModel) {

                    closeLoadingDialog()
                    finish()
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            }
        )
    }

    // The placeholder is removed before the list is passed as `selectionMedia`, so the picker
    // preselects only real images. `onActivityResult` adds it back.
    private fun takePicture() {
        //设置回显数据
        if (localMediaList.lastIndex != -1) {
            if (localMediaList[localMediaList.lastIndex].path == null) {
                localMediaList.removeAt(localMediaList.lastIndex)
            }
        }
        val selectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // The picker allows multiple selection of 1 to 9 images, with the camera entry,
        // compression on and cropping off. Its result returns under
        // `PictureConfig.CHOOSE_REQUEST`.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(PictureConfig.MULTIPLE)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(PictureSeletorStyleUtils.getDefaultCropStyle(applicationContext, selectorStyle))
            .isCamera(true)
            .isZoomAnim(false)
            .maxSelectNum(9)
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

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                // A position beyond the adapter's count is ignored instead of being removed from
                // the list.
                if (position < mAdapter!!.itemCount) {
                    localMediaList.removeAt(position)
                    mAdapter!!.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker result replaces the list, and a placeholder is appended when there
                // are fewer than nine images. For example, 4 picked images give 5 entries, while 9
                // images get no placeholder.
                localMediaList = PictureSelector.obtainMultipleResult(data)
                if (localMediaList.size < 9) {
                    localMediaList.add(LocalMedia())
                }
                for (media in localMediaList) {
                    LogUtils.i("压缩::" + media.compressPath)
                    LogUtils.i("原图::" + media.path)
                    LogUtils.i("裁剪::" + media.cutPath)
                    LogUtils.i("是否开启原图::" + media.isOriginal)
                    LogUtils.i("原图路径::" + media.originalPath)
                    LogUtils.i("Android Q 特有Path::" + media.androidQToPath)
                }
                mAdapter?.setList(localMediaList)
                mAdapter?.notifyDataSetChanged()
            }else if(requestCode == REQUEST_TO_RESULT_CODE ){
                // The chosen building's name is shown, and its id is kept in the tag for
                // `addCommentModel`.
                val buildModel = data?.getSerializableExtra("EXTRA_BUILD") as NewHouseModel.ListBean
                tv_build_name.text = buildModel.louPanName
                tv_build_name.tag = buildModel.louPanId
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled picker still needs the placeholder back, because `takePicture` removed
            // it before opening.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (localMediaList.size < 9) {
                    localMediaList.add(LocalMedia())
                }
                mAdapter?.setList(localMediaList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }


    private fun upLoadImg() {
        showLoadingDialog("")
        // The placeholder is checked again so an entry with a null path is never uploaded.
        if (localMediaList[localMediaList.lastIndex].path == null) {
            localMediaList.removeAt(localMediaList.lastIndex)
        }
        val uploadManager = QiNiuUtils.uploadManager()
        // All uploads start in this loop without waiting, and their callbacks complete
        // asynchronously in any order.
        for (i in localMediaList.indices) {
            // The key is the prefix, a yyyyMMdd folder, the current millisecond, the picture index
            // and "android.png".
            // It is computed separately for each picture.
            val nameImage =  Constants.QiNIU_IMGURL +
                    DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "_" + i + "android.png"
            // 优先上传压缩图，没有则用原图
            var path: String? = localMediaList[i].compressPath
            // The compressed file is used first. When its path is empty, the original path is
            // used.
            if (TextUtils.isEmpty(path)) {
                path = localMediaList[i].path
            }
            // A missing path stops the loop and shows an error, and no later images are started.
            if (StringUtils.isEmpty(path)) {
                closeLoadingDialog()
                ToastUtils.showShort(R.string.image_save_error)
                return
            }
            // Each success appends the domain plus the returned key. With 3 images, the third
            // success, whichever it is, makes the sizes equal, clears the picker cache and posts
            // the comment. The URL order therefore follows completion order, not grid order. A
            // failed upload closes the dialog and shows Qiniu's error.
            uploadManager.put(
                path, nameImage, QiNiuUtils.getToken(), { key, info, response ->
                    if (info.statusCode == 200) {
                        imageList.add(Constants.QiNIU_IMGURL_DOMIN + key)
                        if (imageList.size == localMediaList.size) {
                            PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                            addCommentModel()
                        }
                    } else {
                        closeLoadingDialog()
                        ToastUtils.showShort(info.error)
                    }
                }, UploadOptions(null, "image/png", true, null, null)
            )
        }
    }

    private fun requirePermission() {
        XXPermissions.with(this)
            .permission(arrayOf(*permissions))
            .request(object : OnPermissionCallback {
                // The picker only opens when every requested permission was granted.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        takePicture()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // For a permanent denial, a hint is shown and the permission settings page
                    // opens, since the system will not ask again.
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }
}

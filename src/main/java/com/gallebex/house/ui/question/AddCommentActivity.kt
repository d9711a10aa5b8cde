/*
 * Lets the user write a comment, attach up to nine images, upload them and post the comment with
 * their URLs. Tapping the grid's add tile checks camera and storage permissions and opens the
 * picture selector. The selection comes back in onActivityResult, replaces localMediaList and is
 * handed to the grid adapter, and a broadcast from the preview screen removes deleted images. On
 * submit, upLoadImg sends every image through UploadManager and its callbacks call addComment once
 * every URL has arrived; with no images, addComment is called at once. localMediaList and
 * imageList carry the state between these steps.
 */
package com.gallebex.house.ui.question

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.language.LanguageConfig
import com.torsatec.selectorlargerimage.ImageSelector
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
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
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.ScreenUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.AddCommentJson
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.question.adapter.GridImageAdapter
import org.json.JSONObject

/**
 * 发布评论，typeId 默认为 3，为 13 时为评价
 */
class AddCommentActivity : AppActivity() {
    /**
     * Created in initData and used with !! afterwards, so touching it before initData throws.
     */
    var mAdapter: GridImageAdapter? = null
    var louPanId = ""
    /**
     * Overwritten from the "typeId" extra in initData and sent unchanged as AddCommentJson.typeId.
     */
    var typeId: String = "3"
    /**
     * The current image selection; the picker result replaces it as a whole, and the preview
     * broadcast removes entries from it by position.
     */
    private var localMediaList: MutableList<LocalMedia> = ArrayList()
    /**
     * The same array is used for the isGranted check and for the request, so the selector opens
     * straight away only when both are held.
     */
    val permissions = arrayOf(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )

    /**
     * Registered in initData and unregistered in onDestroy under the same action string.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                // 外部预览删除按钮回调
                val position = intent.extras!!.getInt("position")
                // The bound is the adapter's item count, not localMediaList's size.
                if (position < mAdapter!!.itemCount) {
                    // 刷新当前列表（eg.删除图片等操作）
                    localMediaList.removeAt(position)
                    // The entry is removed from the list first so the adapter sees the new size
                    // when notified.
                    mAdapter!!.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the receiver does not outlive this activity.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        super.onDestroy()
    }

    override fun setContentViewLayout() {
        setContentView(R.layout.add_comment_activity)

    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.post_comments)
        val bundle = intent.extras
        // The caller must pass "LouPanId" as a String; missing extras make bundle!! throw, and a
        // missing key makes the cast throw.
        louPanId = bundle!!["LouPanId"] as String
        // An absent "typeId" keeps the default "3".
        typeId = bundle.getString("typeId", "3")

        // Three columns with 8dp spacing between cells.
        val fullyGridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleview).setLayoutManager(fullyGridLayoutManager)
        findViewById<RecyclerView>(R.id.recycleview).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8F), false))
        // When a permission is missing, the custom dialog is shown first and only its bottom
        // button starts the system request; otherwise the gallery opens at once.
        mAdapter = GridImageAdapter(applicationContext, GridImageAdapter.onAddPicClickListener {
            if (!XXPermissions.isGranted(this, permissions)) {
                val permissionDialog = CustomPermissionDialog(this)
                permissionDialog.setOnClickBottomListener() {
                    requirePermission()
                }
                permissionDialog.show()
            } else {
                takePicture()
            }
        })
        mAdapter!!.setList(localMediaList)
        // Matches maxSelectNum(9) in takePicture, so the grid and the selector share one limit.
        mAdapter!!.setSelectMax(9)
        findViewById<RecyclerView>(R.id.recycleview).setAdapter(mAdapter)
        // Every selected path is copied into the preview library's LocalMedia so the preview can
        // page through all images, starting at the tapped position.
        mAdapter!!.setOnItemClickListener { v, position ->
            val medias: MutableList<LocalMedia> = mAdapter!!.data
            val list = ArrayList<com.torsatec.selectorlargerimage.bean.LocalMedia>()
            for (index in medias.indices) {
                val media = com.torsatec.selectorlargerimage.bean.LocalMedia()
                media.url = medias[index].path
                list.add(media)
            }
            // Skips the preview on an empty list so medias[position] is never indexed.
            if (medias.isNotEmpty()) {
                val item = medias[position]
                // Only image MIME types open the preview; any other type is ignored.
                when (PictureMimeType.getMimeType(item.mimeType)) {
                    PictureConfig.TYPE_IMAGE -> ImageSelector.create(this)
                        .openPicturePreview(position, list)
                }
            }
        }
        BroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
        // TextUtils.equals is null-safe; only "13" changes the hint.
        if(TextUtils.equals(typeId,"13") ){//填写评价
            findViewById<REditText>(R.id.question_content).setHint("对于本小区的环境、位置、配套设置满意吗?说说你的看法")
        }
    }

    private fun takePicture() {
        // 进入相册 以下是例子：不需要的api可以不写
        val selectorStyle: PictureParameterStyle =
            PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // Opens a multi-select, images-only gallery with a camera button and a cap of nine.
        // selectionMedia passes the current list so those images start checked, and the returned
        // result is the whole selection. Compression is on, but images under 100 KB are not
        // compressed, so compressPath can be empty; upLoadImg then falls back to path. The result
        // arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_WeChat_style)// xml设置主题
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )
            .isCamera(true) // 是否显示拍照按钮
            .isZoomAnim(false) // 图片列表点击 缩放效果 默认true
            .maxSelectNum(9) // 最大图片选择数量 int
            .minSelectNum(1) // 最小选择数量 int
            .imageSpanCount(4) // 每行显示个数 int
            .openClickSound(false) // 是否开启点击声音 boolean
            .selectionMedia(localMediaList)
            .isGif(false)//gif图片是否显示
            .isEnableCrop(false) // 是否裁剪 boolean
            .withAspectRatio(3, 4) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 boolean
            .freeStyleCropMode(0)
            .cutOutQuality(100) // 裁剪输出质量 默认100 int、
            .previewImage(true)
            .compress(true)
            .compressFocusAlpha(true)// 压缩是否保留alpha通道,注意:alpha部分不会被替换成其他颜色，但会变为白色底色
            .minimumCompressSize(100) // 小于100kb的图片不压缩 int
            .compressQuality(100)
            .synOrAsy(false)
            .isReturnEmpty(true)
            .isAndroidQTransform(true) // 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isOriginalImageControl(false) // 开启原图功能后，该属性控制是压缩还是原图
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE)
            .isMaxSelectEnabledMask(true)
            .isAutomaticTitleRecyclerTop(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 图片、视频、音频选择结果回调
                if (resultCode == Activity.RESULT_OK) {
                    // Reassigning the field means the receiver, the submit check and upLoadImg all
                    // use the new selection from now on.
                    localMediaList = PictureSelector.obtainMultipleResult(data)
                    for (media in localMediaList) {
                        // Logging only; nothing below reads these values.
                        LogUtils.i("压缩::" + media.getCompressPath())
                        LogUtils.i("原图::" + media.getPath())
                        LogUtils.i("裁剪::" + media.getCutPath())
                        LogUtils.i("是否开启原图::" + media.isOriginal())
                        LogUtils.i("原图路径::" + media.getOriginalPath())
                        LogUtils.i("Android Q 特有Path::" + media.getAndroidQToPath())
                    }
                    mAdapter?.setList(localMediaList)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<RTextView>(R.id.submit_comment).setOnClickListener {
            val commentContent =
                findViewById<REditText>(R.id.question_content).text.toString()
            // Whitespace-only text counts as empty: a toast is shown and nothing is uploaded or
            // sent.
            if (StringUtils.isEmpty(commentContent.trim())) {
                ToastUtils.showShort(StringUtils.getString(R.string.say_something))
                return@setOnClickListener
            }
            if (localMediaList.size > 0) {
                // The completion check in upLoadImg needs imageList to start empty, so URLs left
                // from an earlier failed attempt are dropped here.
                if (imageList.size > 0) {
                    imageList.clear()
                }
                upLoadImg()
            } else {
                addComment()
            }
        }
    }

    /**
     * Collects the public URLs of images uploaded for the current submit; the upload callbacks
     * fill it and addComment reads it.
     */
    var imageList: MutableList<String> = java.util.ArrayList()
    /**
     * 上传图片
     */
    fun upLoadImg() {
        // Closed by a failure branch below or by addComment's observer.
        showLoadingDialog("")
        val uploadManager = QiNiuUtils.uploadManager()
        // Every upload is started without waiting for the previous one, so URLs land in imageList
        // in completion order, which need not be selection order.
        for (i in localMediaList.indices) {
            // The key is the URL prefix, a yyyyMMdd date folder, the current millis, "_", the
            // index and "android.png", e.g. index 2 gives "<millis>_2android.png"; the index keeps
            // keys distinct when two iterations share the same millis.
            val key: String =
                Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "_" + i + "android.png"
            // A token is fetched for each file.
            val token: String = QiNiuUtils.getToken()
            var filePath = localMediaList[i].compressPath
            if (TextUtils.isEmpty(filePath)) {
                filePath = localMediaList[i].path
            }
            // With neither path available, the dialog is closed and the loop stops, but uploads
            // already started for earlier indexes keep running.
            if (StringUtils.isEmpty(filePath)) {
                closeLoadingDialog()
                ToastUtils.showShort(R.string.image_save_error)
                return
            }
            uploadManager.put(
                filePath,
                key,
                token,
                { key: String?, info: ResponseInfo, res: JSONObject? ->
                    if (info.statusCode == 200) {
                        // The stored URL is the domain constant plus the key returned by the
                        // callback.
                        imageList.add(Constants.QiNIU_IMGURL_DOMIN + key)
                        // The last success triggers the post, e.g. with three images the third
                        // successful callback makes the size 3 and calls addComment after clearing
                        // the selector's cache files.
                        if (imageList.size == localMediaList.size) {
                            PictureCacheManager.deleteAllCacheDirRefreshFile(
                                applicationContext
                            )
                            addComment()
                        }
                    } else {
                        // After one failure imageList can never reach the selection size, so the
                        // remaining callbacks never post the comment.
                        closeLoadingDialog()
                        ToastUtils.showShort(info.error)
                    }
                }, UploadOptions(null, "image/png", true, null, null)
            )
        }
    }

    /**
     * Re-reads the text field instead of reusing the value checked on click, and sends the
     * logged-in user's userId.
     */
    private fun addComment() {
        showLoadingDialog("")
        val userModel: UserModel = LoginUtils.getUser()
        val addCommentJson = AddCommentJson()
        val commentContent =
            findViewById<REditText>(R.id.question_content).text.toString()
        addCommentJson.commentContent = commentContent.trim()
        addCommentJson.louPanId = louPanId
        addCommentJson.commentUserId = userModel.userId
        addCommentJson.typeId= typeId
        // Image fields are set only after uploads; a text-only comment leaves AddCommentJson's
        // defaults.
        if (imageList.size > 0) {
            if (addCommentJson.imageList != null && addCommentJson.imageList.size > 0) {
                addCommentJson.imageList.clear()
            }
            addCommentJson.imageList.addAll(imageList)
            // picCount is the number of uploaded URLs, which equals the selection size when
            // reached through upLoadImg.
            addCommentJson.picCount=imageList.size
        }
        RequestMethod.getInstance()
                .addSubscribe(
                        HttpService.createService(AppApi::class.java).addComment(addCommentJson),
                        object : BaseObserver<AddQuestionRestultModel?>() {
                            // On success the screen shows a toast and closes.
                            override fun onSuccess(addQuestionCommentRestult: AddQuestionRestultModel?) {
                                closeLoadingDialog()
                                ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                                finish()
                            }

                            // Failure only closes the dialog, so the user stays here and can
                            // submit again, which clears imageList and re-uploads.
                            override fun onFailed(state: Int, message: String) {
                                closeLoadingDialog()
                            }
                        })
    }


    // 获取权限
    private fun requirePermission() {
        // Partly granted permissions do nothing; the selector opens only when all are granted.
        XXPermissions.with(this)
                .permission(permissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        //判断用户是否同意获取权限
                        if (!allGranted) {
                            return
                        }
                        takePicture()
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // 判断用户是否不再授权  是否选择禁止权限申请
                        if (doNotAskAgain) {
                            ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                            // 跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(
                                    applicationContext,
                                    permissions
                            )
                        }
                    }
                })
    }
}

/*
 * Shows the logged-in user's avatar, nickname and phone number, opens the nickname editor, and
 * changes the avatar. Tapping the avatar checks camera and storage permissions, going through
 * CustomPermissionDialog and XXPermissions when they are missing, and then opens a single-image
 * picker with cropping and compression. The chosen file is uploaded to Qiniu with a token from
 * QiNiuUtils. Only after a 200 response is the resulting URL sent to the server as "avatarUrl"; on
 * success the cached user is updated, stored and the avatar redrawn. The screen listens on
 * EventBus for UpdateInfoResultModel and refreshes the nickname from LoginUtils.getUser.
 */
package com.gallebex.house.ui.mine.activity

import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.animators.AnimationType
import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.StringUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.UpdateInfoPostModel
import com.gallebex.house.model.UpdateInfoResultModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.login.LoginUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : AppActivity() {
    /**
     * Set on each avatar tap and read later by requirePermission, so the request always uses the
     * same list that was just checked.
     */
    var permsRequire:Array<String>?=null
    /**
     * Loaded in initData and reloaded by the event handler; the avatar success path changes and
     * stores this same object.
     */
    var mUserModel: UserModel? = null
    private val localMediaList: MutableList<LocalMedia> = ArrayList()
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_user_info_layout)
    }


    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // EventBus throws if one subscriber registers twice, so the check guards a repeated call;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<ImageView>(R.id.toleft).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.bar_title).text = getString(R.string.personal_information)
        mUserModel = LoginUtils.getUser();
        GlideUtils.loadImgDefaultLogoFitCenter(mUserModel?.avatarUrl, findViewById<RImageView>(R.id.userHead))
        findViewById<TextView>(R.id.nick_name).text = mUserModel?.nickName
        findViewById<TextView>(R.id.phone_num).text =StringUtils.encryptionPhone(mUserModel?.mobile)
        findViewById<RImageView>(R.id.userHead).setOnClickListener {
            // Both MANAGE_EXTERNAL_STORAGE and CAMERA have to be granted before the picker opens.
            permsRequire = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
            if (!XXPermissions.isGranted(this, permsRequire)) {
                // When anything is missing, the dialog is shown first, and its bottom button
                // starts the actual permission request.
                val permissionDialog = CustomPermissionDialog(this)
                permissionDialog.setOnClickBottomListener { requirePermission() }
                permissionDialog.show()
            } else {
               showPhoto()
            }

        }
        findViewById<LinearLayout>(R.id.nickNameLayout).setOnClickListener { ActivityManager.JumpActivity(this,UpdateInfoActivity::class.java) }
    }

    /**
     * Runs on the main thread because it touches views. The event's type is ignored, so two events
     * lead to the same result: the type-1 event from UpdateInfoActivity and the untyped one from
     * this screen's own avatar update. Both just reload the user and rewrite the nickname text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfoResultModel( updateInfoResultModel: UpdateInfoResultModel) {
        mUserModel = LoginUtils.getUser();
        findViewById<TextView>(R.id.nick_name).text = mUserModel?.nickName
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so EventBus no longer delivers to or holds this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    private fun requirePermission() {
        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                // Opens the picker only when every requested permission was granted; a partial
                // grant does nothing.
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        showPhoto()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // never means further prompts are blocked, so the toast is followed by the
                    // permission settings page for the denied permissions; an ordinary denial is
                    // ignored.
                    if (never) {
                        ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(
                            applicationContext,
                            permissions
                        )
                    }
                }
            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    private fun showPhoto() {
        // One style object is shared by the picker and its crop screen so both look alike.
        val mSelectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // Single-image mode with direct return: picking one image goes straight to a 3:4 crop with
        // a circular dimmed layer and then compression. The result goes to the callback below, not
        // to onActivityResult.
        val selectionModel =
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .imageEngine(GlideUtils.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isWeChatStyle(true)
                .setPictureStyle(mSelectorStyle)
                .setPictureCropStyle(
                    PictureSeletorStyleUtils.getDefaultCropStyle(
                        applicationContext,
                        mSelectorStyle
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
                .isEnableCrop(true)
                .circleDimmedLayer(true)
                .withAspectRatio(3, 4)
                .setCircleDimmedBorderColor(ColorUtils.getColor(R.color.color_527CEA))
                .freeStyleCropMode(0)
                .cutOutQuality(100)
                .showCropFrame(false)
                .showCropGrid(false)
                .previewImage(false)
                .isDragFrame(true)
                .isCompress(true)           // 图片裁剪后是否进行压缩
                .compressFocusAlpha(true)
                .minimumCompressSize(100)
                .compressQuality(100)
                .synOrAsy(false)
        selectionModel.isReturnEmpty(true)
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isOriginalImageControl(false)
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE)
            .isMaxSelectEnabledMask(true)
            .isAutomaticTitleRecyclerTop(true)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onCancel() {}
                override fun onResult(result: List<LocalMedia?>) {
                    // isReturnEmpty(true) lets the callback fire with an empty list, which is
                    // ignored here.
                    if (result.size == 0) {
                        return
                    }
                    val media = result[0]
                    // When the picker reports a zero size, width and height are read from the file
                    // itself through the image or video branch that matches the mime type.
                    if (media!!.width == 0 || media.height == 0) {
                        if (PictureMimeType.isHasImage(media.mimeType)) {
                            val imageExtraInfo = MediaUtils.getImageSize(media.path)
                            media.width = imageExtraInfo.width
                            media.height = imageExtraInfo.height
                        } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                            val videoExtraInfo = MediaUtils.getVideoSize(
                                PictureAppMaster.getInstance()
                                    .appContext, media.path
                            )
                            media.width = videoExtraInfo.width
                            media.height = videoExtraInfo.height
                        }
                    }
                    val compressPath: String?
                    compressPath = if (media.isCut && !media.isCompressed) {
                        media.cutPath
                    } else if (media.isCompressed || media.isCut && media.isCompressed) {
                        media.compressPath
                    } else {
                        media.path
                    }
                    upLoadImg(compressPath)
                }
            })
    }
    fun upLoadImg(path: String?) {
        showLoadingDialog("")
        // The object key is the QiNIU_IMGURL prefix, a yyyyMMdd folder for the current day, "/",
        // then the current millisecond time followed by "android.png", so uploads made in
        // different milliseconds get distinct keys.
        val fmUrl =
            Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "android.png"
        val uploadManager = QiNiuUtils.uploadManager()
        // Declares image/png as the content type of the stored object.
        val uploadOptions = UploadOptions(null, "image/png", true, null, null)
        uploadManager.put(
            path,
            fmUrl,
            QiNiuUtils.getToken(),
            { key, info, response ->
                if (info.statusCode == 200) {
                    // The public URL is QiNIU_IMGURL_DOMIN plus the key returned by the upload;
                    // the loading dialog stays open until the profile request finishes.
                    updateInfo(Constants.QiNIU_IMGURL_DOMIN + key)
                } else {
                    // Any non-200 status only closes the dialog, with no message, and the avatar
                    // stays unchanged.
                    closeLoadingDialog()
                }
            },
            uploadOptions
        )
    }
    private fun updateInfo(fmUrl: String) {
        val updateInfoPostModel = UpdateInfoPostModel()
        updateInfoPostModel.value = fmUrl
        // Same request as the nickname edit, with the field name avatarUrl and the uploaded URL as
        // value.
        updateInfoPostModel.name = "avatarUrl"
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).updateInfo(updateInfoPostModel),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onSuccess(response: HouseBaseResponse) {
                        closeLoadingDialog()
                        mUserModel?.avatarUrl = fmUrl
                        // isAvatar is set to 1 together with the new URL before the model is
                        // stored under USER_INFO.
                        mUserModel?.isAvatar = 1
                        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, mUserModel)
                        GlideUtils.loadImgDefault(fmUrl, findViewById<RImageView>(R.id.userHead))
                        // Clears the picker's cached crop and compress files now that the upload
                        // has finished.
                        PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext);
                        ToastUtils.showShort(R.string.modify_success)
                        LoginUtils.updateProfile()
                        // Posted without a type; this screen's own subscriber also receives it and
                        // rewrites the nickname from LoginUtils.getUser.
                        EventBus.getDefault().post(UpdateInfoResultModel())
                    }

                    override fun onFailed(state: Int, message: String) {
                        // Failure only hides the dialog; the cached model and the displayed avatar
                        // stay as they were, even though the file is already on Qiniu.
                        closeLoadingDialog()
                    }
                }
            )
    }
}

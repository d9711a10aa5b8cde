/*
 * Lets the user change a committee record's name, avatar and cover image, starting from the record
 * passed in the "item" extra, which initData shows on screen. Tapping the avatar or cover sets
 * `type` and opens a bottom sheet that launches the PictureSelector camera or gallery. The picker
 * result returns to onActivityResult, where `type` chooses which list and view to update before
 * upLoadImg sends the file to Qiniu. On a successful upload, editSection sends only the matching
 * field. Name changes go through ModifyCommitteeActivity and come back under REQUEST_CODE. `type`
 * is shared state: it is set before the picker opens and read again both when the result arrives
 * and inside the upload callback.
 */
package com.gallebex.house.ui.community

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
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
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.EditSectionPostBean
import com.gallebex.house.model.SectionInfoModel

/**
 * @describe ： 业委会信息管理
 */
class CommitteeManagerActivity : AppActivity() {

    /**
     * Request code used to launch the name editor; onActivityResult matches it to tell a returned
     * name from a picker result.
     */
    private val REQUEST_CODE = 1
    /**
     * The record being edited, read from the "item" extra in initData; every editSection call
     * takes its id.
     */
    private var item: SectionInfoModel.DataBean? = null

    /**
     * Last selection for each image slot; it is passed to the picker as preselected media and
     * replaced by the picker's result.
     */
    private var headImageList: MutableList<LocalMedia> = ArrayList()
    private var coverImageList: MutableList<LocalMedia> = ArrayList()

    /**
     * Values for `type`, which records the image slot that the current pick and upload belong to.
     */
    private val TYPE_HEAD = 0
    private val TYPE_COVER = 1
    private var type = TYPE_HEAD

    /**
     * Sets the layout; the views are looked up by id in initView and initData.
     */
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_committee_manager)
    }

    override fun initView() {
        super.initView()
        (findViewById<View>(R.id.bar_title) as TextView).text = "业委会信息管理"

        //返回
        (findViewById<View>(R.id.toleft) as ImageView).setOnClickListener { finish() }

        //修改头像
        (findViewById<View>(R.id.riv_head) as RImageView).setOnClickListener {
            //弹框
            type = TYPE_HEAD
            // `type` is set before the sheet opens so that the later result and upload callback
            // route to the avatar.
            showDialog(headImageList)
        }

        //修改封面
        (findViewById<View>(R.id.riv_cover) as RImageView).setOnClickListener {//弹框
            // Routes the next pick and upload to the cover slot.
            type = TYPE_COVER
            showDialog(coverImageList)
        }

        //修改名称
        (findViewById<View>(R.id.tv_name) as TextView).setOnClickListener {
            // Sends the currently shown name under "committee_name" with type 2; onActivityResult
            // reads the new name back from the same key.
            val bundle = Bundle()
            bundle.putString("committee_name", (findViewById(R.id.tv_name) as TextView).text.toString())
            bundle.putInt("committee_type", 2)
            ActivityManager.JumpActivity(this, ModifyCommitteeActivity::class.java, bundle, REQUEST_CODE)
        }
    }

    override fun initData() {
        super.initData()
        // Uses white status and navigation bars with dark status-bar icons, fitted to system
        // windows.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init() // 必须调用方可应用以上所配置的参数

        // Listens for the picker's delete-preview broadcast; onDestroy unregisters it with the
        // same action string.
        BroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position"
        )

        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // Reads the record to edit from the launching intent's "item" extra.
            item = bundle?.getSerializable("item") as SectionInfoModel.DataBean
        }

        // Fills the name, avatar and cover from the record's title, icon and banner.
        if (item != null) {
            (findViewById<View>(R.id.tv_name) as TextView).text = item?.title
            GlideUtils.loadImgDefault(item?.icon,(findViewById<View>(R.id.riv_head) as RImageView))
            GlideUtils.loadImgDefault(item?.banner,(findViewById<View>(R.id.riv_cover) as RImageView))
        }
    }

    /**
     * 拍照
     */
    private fun takePicture(chooseMode: Int, selectList: MutableList<LocalMedia>, selectionMode: Int) {
        // If the last entry has a null path, it is removed before the list is used as the
        // preselection; earlier entries are kept as they are.
        if (selectList.size > 0) {
            if (selectList[selectList.size - 1].path == null) {
                selectList.removeAt(selectList.size - 1)
            }
        }
        // One style object feeds both the picture style and the crop style built from it.
        val selectorStyle: PictureParameterStyle = PictureSeletorStyleUtils.getDefaultStyle(
            applicationContext
        )
        // Opens the camera for images only; the result returns to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openCamera(chooseMode)
            .theme(R.style.picture_WeChat_style) // 指定样式包括标题&底部&主体按钮等
            .imageEngine(
                GlideUtils.createGlideEngine()
            ) // 指定引擎
            .selectionMode(selectionMode)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true) // 开启仿微信主题
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )
            .isCamera(true) // 是否开启拍照功能
            .isZoomAnim(false) // 图片列表点击放大效果 默认true
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .openClickSound(false) // 是否开启点击声音
            .selectionMedia(selectList) // 是否传入已选图片
            .isGif(false) // 是否显示gif图片
            .isEnableCrop(false) // 是否裁剪
            .withAspectRatio(3, 4) // 固定宽高比
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
            .freeStyleCropMode(0) // 当裁剪框不允许拖动时，图片是否可拖
            .cutOutQuality(100) // 裁剪输出质量 默认100
            .previewImage(true) // 是否可预览图片
            .compress(true) // 是否压缩
            .compressFocusAlpha(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .compressQuality(100)
            .synOrAsy(false) // 同步false.异步true
            .isReturnEmpty(true) // 没有图片是否点击提示
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置横竖屏显示
            .isOriginalImageControl(false) // 相册内部原图按钮
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE) // 语言国际化
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
            .isAutomaticTitleRecyclerTop(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 相册
     */
    private fun takePhoto(chooseMode: Int, selectList: MutableList<LocalMedia>, selectionMode: Int) {
        // Same cleanup as in takePicture: only a trailing null-path entry is dropped.
        if (selectList.size > 0) {
            if (selectList[selectList.size - 1].path == null) {
                selectList.removeAt(selectList.size - 1)
            }
        }
        val selectorStyle: PictureParameterStyle = PictureSeletorStyleUtils.getDefaultStyle(
            applicationContext
        )
        // Same configuration as takePicture but opens the gallery; both return CHOOSE_REQUEST, so
        // onActivityResult tells the slots apart only by `type`.
        PictureSelector.create(this)
            .openGallery(chooseMode)
            .theme(R.style.picture_WeChat_style) // 指定样式包括标题&底部&主体按钮等
            .imageEngine(
                GlideUtils.createGlideEngine()
            ) // 指定引擎
            .selectionMode(selectionMode)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true) // 开启仿微信主题
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )
            .isCamera(true) // 是否开启拍照功能
            .isZoomAnim(false) // 图片列表点击放大效果 默认true
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .openClickSound(false) // 是否开启点击声音
            .selectionMedia(selectList) // 是否传入已选图片
            .isGif(false) // 是否显示gif图片
            .isEnableCrop(false) // 是否裁剪
            .withAspectRatio(3, 4) // 固定宽高比
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
            .freeStyleCropMode(0) // 当裁剪框不允许拖动时，图片是否可拖
            .cutOutQuality(100) // 裁剪输出质量 默认100
            .previewImage(true) // 是否可预览图片
            .compress(true) // 是否压缩
            .compressFocusAlpha(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .compressQuality(100)
            .synOrAsy(false) // 同步false.异步true
            .isReturnEmpty(true) // 没有图片是否点击提示
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置横竖屏显示
            .isOriginalImageControl(false) // 相册内部原图按钮
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE) // 语言国际化
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
            .isAutomaticTitleRecyclerTop(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 底部弹框
     */
    private fun showDialog(localMediaList: MutableList<LocalMedia>) {
        // Builds a new sheet from a freshly inflated layout on each call.
        val dialog = BottomSheetDialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_take_picture, null)
        val tv_take_picture = inflate.findViewById<View>(R.id.tv_take_picture) as TextView
        val tv_gallery = inflate.findViewById<View>(R.id.tv_gallery) as TextView
        val tv_cancel = inflate.findViewById<View>(com.leo.library.R.id.tv_cancel) as TextView

        // Passes the slot's current list through as the preselection, in single-selection mode,
        // then closes the sheet.
        tv_take_picture.setOnClickListener {
            takePicture(PictureMimeType.ofImage(), localMediaList, PictureConfig.SINGLE)
            dialog.dismiss()
        }

        // Gallery path, with the same arguments as the camera path.
        tv_gallery.setOnClickListener {
            takePhoto(PictureMimeType.ofImage(), localMediaList, PictureConfig.SINGLE)
            dialog.dismiss()
        }

        // Cancel only closes the sheet; `type` keeps the value set by the tap that opened it.
        tv_cancel.setOnClickListener { dialog.dismiss() }

        tv_cancel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(inflate)
        val window = dialog.window
        if (window != null) {
            // Clears the background of the Material bottom-sheet container so the inflated
            // layout's own background shows through.
            val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // `type` was set by whichever image view opened the sheet.
                when (type) {
                    TYPE_HEAD -> {
                        // Replaces the avatar list with the picked media; an empty result returns
                        // before any preview or upload.
                        headImageList = PictureSelector.obtainMultipleResult(data)
                        if (headImageList.isEmpty()) return
                        // Shows the local file right away, before the upload finishes.
                        GlideUtils.loadImgDefault(headImageList?.get(0)?.realPath, findViewById<RImageView>(R.id.riv_head))
                        upLoadImg(headImageList)
                    }
                    TYPE_COVER -> {
                        // Cover counterpart of the avatar branch, updating riv_cover and
                        // coverImageList.
                        coverImageList = PictureSelector.obtainMultipleResult(data)
                        if (coverImageList.isEmpty()) return
                        GlideUtils.loadImgDefault(coverImageList?.get(0)?.realPath, findViewById<RImageView>(R.id.riv_cover))
                        upLoadImg(coverImageList)
                    }
                }
            } else if (requestCode == REQUEST_CODE) {
                // Shows the returned name at once, then sends it with empty icon and banner, so
                // editSection sets only the title.
                val name = data?.getStringExtra("committee_name")
                (findViewById(R.id.tv_name) as TextView).text = name

                // The loading dialog is closed by editSection's success or failure callback.
                showLoadingDialog("")
                editSection(item?.id!!, name!!, "", "")
            }
        }
    }

    /**
     * Unregisters with the same action string used in initData, before the activity is torn down.
     */
    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver(
            broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position"
        )
        super.onDestroy()
    }

    /**
     * Matches the picker's delete-preview action and reads the "position" extra from it.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == "com.luck.picture.lib.action.delete_preview_position") {
                intent.extras!!.getInt("position")
            }
        }
    }

    /**
     * 修改名称、头像或封面
     */
    private fun editSection(id: String, title: String, icon: String, banner: String) {
        // An empty string means the field is left unset, so each caller fills in only what it
        // changes. For example, ("id", "New", "", "") produces a bean with only id and title set.
        val postBean = EditSectionPostBean()
        postBean.id = id
        if (title.isNotEmpty()) {
            postBean.title = title
        }
        if (icon.isNotEmpty()) {
            postBean.icon = icon
        }
        if (banner.isNotEmpty()) {
            postBean.banner = banner
        }
        // The API service is created on each call.
        val apiService = HttpService.createService(
            AppApi::class.java
        )
        // Both outcomes close the loading dialog; success shows a toast, while failure closes the
        // dialog without a message.
        RequestMethod.getInstance().addSubscribe(
            apiService.editSection(
                postBean
            ), object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    showShortToast("更新成功")
                }

                override fun onFailed(int: Int, msg: String) {
                    closeLoadingDialog()
                }
            }
        )
    }

    /**
     * 保存图片到七牛
     */
    private fun upLoadImg(localImageList: List<LocalMedia>) {
        // The dialog opened here is closed by editSection's callbacks after a successful upload,
        // or here on an error.
        showLoadingDialog("")
        val uploadManager = QiNiuUtils.uploadManager()
        for (i in localImageList.indices) {
            // Entries without a path are skipped.
            if (localImageList[i].path != null) {
                // The key is the upload prefix, the day as yyyyMMdd, a slash, the current
                // milliseconds and the literal suffix "android.png".
                val key =
                    Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "android.png"
                // Prefers the compressed file and falls back to the original path when no
                // compressed path is present.
                var path = localImageList[i].compressPath
                if (TextUtils.isEmpty(path)) {
                    path = localImageList[i].path
                }
                // If neither path is present, shows an error and returns, which skips any
                // remaining entries.
                if (StringUtils.isEmpty(path)) {
                    ToastUtils.showShort("文件数据错误")
                    closeLoadingDialog()
                    return
                }
                // Uploads with a token from QiNiuUtils and the image/png MIME type; the callback
                // receives the stored key.
                uploadManager.put(
                    path, key, QiNiuUtils.getToken(), { uploadKey, info, _ ->
                        if (info.statusCode == 200) {
                            PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                            when (type) {
                                TYPE_HEAD -> {
                                    editSection(item?.id!!, "", Constants.QiNIU_IMGURL_DOMIN + uploadKey, "")
                                }
                                TYPE_COVER -> {
                                    editSection(item?.id!!, "", "", Constants.QiNIU_IMGURL_DOMIN + uploadKey)
                                }
                            }
                        } else {
                            // A failed upload closes the dialog and shows the upload error text.
                            closeLoadingDialog()
                            ToastUtils.showShort(info.error)
                        }
                    }, UploadOptions(null, "image/png", true, null, null)
                )
            }
        }

    }
}

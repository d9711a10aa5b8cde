/*
 * Lets the user edit a community section record passed in under the "item" extra: it shows the
 * record's title, icon and banner, lets the user replace the head or cover image from the camera
 * or gallery, and lets the user rename the record through ModifyCommitteeActivity. A picked image
 * comes back through onActivityResult, which stores it, previews it locally and passes it to
 * upLoadImg; the upload callback then calls editSection with the new URL as the icon or the
 * banner. A rename also returns through onActivityResult and calls editSection with only the
 * title. The shared type field is set when an image is tapped, and it decides which list and which
 * server field both the result handler and the upload callback use. The loading dialog is opened
 * before each rename request or upload and is closed by editSection's observer or by a failed
 * upload.
 */
package com.gallebex.house.ui.community

import android.app.Activity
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

class NeighbourhoodsManagerActivity: AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_neighbourhoods_manager)
    }
    /**
     * TYPE_HEAD and TYPE_COVER are the two values stored in type; REQUEST_CODE only marks the
     * rename screen's result, so onActivityResult can tell it apart from
     * PictureConfig.CHOOSE_REQUEST.
     */
    private var TYPE_HEAD = 0
    private val REQUEST_CODE = 1
    private val TYPE_COVER = 1
     /**
      * Records which image the current pick is for; it is read again in onActivityResult and when
      * the asynchronous upload callback fires.
      */
     private var type:Int = TYPE_HEAD
    /**
     * Each list holds the last selection for its image and is passed to the picker as preselected
     * media; onActivityResult replaces the whole list with each new result.
     */
    private var headImageList:MutableList<LocalMedia> = ArrayList()
    private var coverImageList:MutableList<LocalMedia> = ArrayList()

    /**
     * Filled in initData from the launching intent; its id is required by every editSection call.
     */
    private var item: SectionInfoModel.DataBean? = null

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.bar_title).text = "小区信息管理"
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        // type is set before the dialog opens, so the picker result that follows is routed to this
        // image.
        findViewById<RImageView>(R.id.riv_head).setOnClickListener {
            type = TYPE_HEAD
            showDialog(headImageList)
        }
        findViewById<RImageView>(R.id.riv_cover).setOnClickListener {
            type = TYPE_COVER
            showDialog(coverImageList)
        }
        // Sends the displayed name and committee_type 1 to the rename screen; its reply arrives
        // under REQUEST_CODE.
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("committee_name",findViewById<TextView>(R.id.tv_name).text.toString())
            bundle.putInt("committee_type",1)
            ActivityManager.JumpActivity(this, ModifyCommitteeActivity::class.java,bundle,REQUEST_CODE)
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        //大图预览全屏预览销毁刷新回调监听
        BroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
        // The activity must be started with a SectionInfoModel.DataBean under "item", because the
        // non-nullable cast throws if the extra is missing or of another type.
        item = intent.getSerializableExtra("item") as SectionInfoModel.DataBean
        item?.let {
            val tvName:TextView = findViewById(R.id.tv_name)
            tvName.text = it.title
            // The icon is shown in the head view and the banner in the cover view, matching the
            // field that each upload later writes.
            GlideUtils.loadImgDefault(it.icon,findViewById(R.id.riv_head))
            GlideUtils.loadImgDefault(it.banner,findViewById(R.id.riv_cover))
        }
    }

    override fun onDestroy() {
        // Uses the same action string as the registration in initData, so the receiver is removed
        // before the activity is destroyed.
        BroadcastManager.getInstance(this).unregisterReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
        super.onDestroy()
    }

    /**
     * Opens camera capture with compression on and cropping off; the result comes back in
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private fun takePicture(mimeType:Int,selectList:MutableList<LocalMedia>,selectionMode: Int) {
        selectList.let {
            // A trailing entry whose path is null is dropped, so it is not handed to the picker as
            // preselected media.
            if (it.isNotEmpty()&&it[it.lastIndex].path==null){
                it.removeLast()
            }
        }
        val mPictureParameterStyle: PictureParameterStyle = PictureSeletorStyleUtils.getDefaultStyle(
            applicationContext
        )
        PictureSelector.create(this)
            .openCamera(mimeType)
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionMode)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(mPictureParameterStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    mPictureParameterStyle
                )
            )
            .isCamera(true)
            .isZoomAnim(false)
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(4)
            .openClickSound(false)
            .selectionMedia(selectList)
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
     * Same configuration as takePicture, except that it opens the gallery instead of the camera;
     * the result uses the same request code.
     */
    private fun takePhoto(mimeType:Int,selectList:MutableList<LocalMedia>,selectionMode: Int) {
        selectList.let {
            if (it.isNotEmpty()&&it[it.lastIndex].path==null){
                it.removeLast()
            }
        }
        val mPictureParameterStyle: PictureParameterStyle = PictureSeletorStyleUtils.getDefaultStyle(
            applicationContext
        )
        PictureSelector.create(this)
            .openGallery(mimeType)
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionMode)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(mPictureParameterStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    mPictureParameterStyle
                )
            )
            .isCamera(true)
            .isZoomAnim(false)
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(4)
            .openClickSound(false)
            .selectionMedia(selectList)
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
     * Shows a bottom sheet with camera, gallery and cancel actions; the list of the image being
     * edited is passed on so the picker starts from the previous choice, and each action dismisses
     * the sheet.
     */
    private fun showDialog(selectList:MutableList<LocalMedia>) {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_take_picture, null)
        view.apply {
            val tvTakePicture = findViewById<TextView>(R.id.tv_take_picture)
            val tvGallery = findViewById<TextView>(R.id.tv_gallery)
            val tvCancel = findViewById<TextView>(com.leo.library.R.id.tv_cancel)
            tvTakePicture.setOnClickListener {
                takePicture(PictureMimeType.ofImage(),selectList,1)
                dialog.dismiss()
            }
            tvGallery.setOnClickListener {
                takePhoto(PictureMimeType.ofImage(),selectList,1)
                dialog.dismiss()
            }
            tvCancel.setOnClickListener { dialog.dismiss() }
            tvCancel.setOnClickListener { dialog.dismiss() }
        }
        dialog.setContentView(view)
        // design_bottom_sheet is the Material bottom sheet container; a transparent background
        // lets the inflated layout's own background show.
        val parent = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }
    /**
     * 大图预览页面销毁，删除对应资源刷新
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                // 这里可以根据具体需求去实现，比如把需要删除的资源对应的item remove掉

            }
        }
    }
    /**
     * Only RESULT_OK is handled, so a cancelled pick or rename leaves the views and the server
     * record unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // An empty result returns before the preview and the upload, so the image
                    // already shown stays in place.
                    if(type==TYPE_HEAD) {
                        headImageList = PictureSelector.obtainMultipleResult(data)
                        if (headImageList.isEmpty()) return
                        // Shows the local file at once, before the upload finishes.
                        GlideUtils.loadImgDefault(headImageList[0].realPath, findViewById(R.id.riv_head))
                        upLoadImg(headImageList)
                    }else if (type == TYPE_COVER) {
                        coverImageList = PictureSelector.obtainMultipleResult(data)
                        if (coverImageList.isEmpty()) return
                        GlideUtils.loadImgDefault(coverImageList[0].realPath, findViewById(R.id.riv_cover))
                        upLoadImg(coverImageList)
                    }
                }
                // The new name is shown right away; empty icon and banner arguments make
                // editSection send only the title.
                REQUEST_CODE -> {
                    val communityName  = data?.getStringExtra("committee_name")
                    findViewById<TextView>(R.id.tv_name).text = communityName
                    showLoadingDialog("")
                    editSection(item?.id!!,communityName!!,"","")
                }
            }
        }
    }

    /**
     * Builds the request with the id and only the non-empty fields, so an empty string means
     * "leave unchanged": for example, editSection(id, "", url, "") sends only the id and the icon.
     * Both callbacks close the loading dialog, and only success shows a toast.
     */
    private fun editSection(id:String,name:String,icon:String,banner:String) {
        val editSectionPostBean = EditSectionPostBean()
        editSectionPostBean.id = id
        if (name.isNotEmpty()) editSectionPostBean.title = name
        if (icon.isNotEmpty()) editSectionPostBean.icon = icon
        if (banner.isNotEmpty()) editSectionPostBean.banner = banner
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).editSection(editSectionPostBean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    showShortToast("更新成功")
                }
            })
    }

    /**
     * Uploads each selected file to Qiniu storage and, for each successful upload, sends the
     * resulting URL to the server. The loading dialog is opened once here and closed by the
     * editSection observer or by the failure branch.
     */
    private fun upLoadImg(localImageList:MutableList<LocalMedia>) {
        showLoadingDialog("")
        //构造上传管理
        val uploadManager = QiNiuUtils.uploadManager()
        for (localMedia in localImageList) {
            // Entries without a path are skipped instead of stopping the loop.
            if (localMedia.path==null) continue
            //key指定七牛上的文件名，一般为了避免重复defaultKey格式：xxxx/test1.png
            val key: String = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "android.png"
            // The compressed file is used when it exists, since the picker is set to compress;
            // otherwise the original path is used.
            val filePath: String = if (!TextUtils.isEmpty(localMedia.compressPath)) localMedia.compressPath else localMedia.path
            // A file with no usable path stops the whole loop, shows a toast and closes the
            // loading dialog.
            if (StringUtils.isEmpty(filePath)) {
                ToastUtils.showShort("文件数据错误")
                closeLoadingDialog()
                return
            }
            //上传文件，后3个参数可以详见API
            uploadManager.put(filePath, key, QiNiuUtils.getToken(), { key, info, _ ->
                if (info.statusCode == 200) {
                    // Clears the picker's cache files once the upload has succeeded.
                    PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                    // type is read when the callback runs, not when the upload starts, so it
                    // decides whether the URL goes to the icon or the banner.
                    if(type==TYPE_HEAD) {
                        editSection(item?.id!!,"",Constants.QiNIU_IMGURL_DOMIN + key,"")
                    } else if (type == TYPE_COVER) {
                        editSection(item?.id!!,"","",Constants.QiNIU_IMGURL_DOMIN + key)
                    }

                } else {
                    // Any status other than 200 closes the loading dialog and shows Qiniu's error
                    // text.
                    closeLoadingDialog()
                    ToastUtils.showShort(info.error)
                }
            }, UploadOptions(null, "image/png", true, null, null))
        }
    }
}

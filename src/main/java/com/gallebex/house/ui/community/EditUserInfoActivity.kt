/*
 * Edits the user's profile: it shows the nickname and avatar from the DataBean it was started
 * with. The avatar can be replaced with a photo taken or chosen through PictureSelector, and the
 * nickname can be edited in ModifyCommitteeActivity. Tapping the avatar opens showDialog, whose
 * camera and gallery options call takePicture or takePhoto. Both pickers report back to
 * onActivityResult under PictureConfig.CHOOSE_REQUEST, which stores the result in localImageList
 * and draws the first entry. The nickname comes back under REQUEST_CODE and is written into
 * tv_nickname. localImageList is shared: each picker run receives it as the preselected media, and
 * each result replaces it.
 */
package com.gallebex.house.ui.community

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.widget.glide.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.UserInfoModel

/**
 * 修改用户信息
 */
class EditUserInfoActivity : AppActivity() {

    /**
     * The profile passed in by the launching screen. It is read once in initView and used only to
     * fill the views.
     */
    private var dataBean: UserInfoModel.DataBean? = null

    /**
     * Request code for the nickname editor. onActivityResult matches it to tell that result apart
     * from the picker's PictureConfig.CHOOSE_REQUEST.
     */
    private val REQUEST_CODE = 0x01

    /**
     * 已选择的图片
     */
    private var localImageList: MutableList<LocalMedia?> = ArrayList()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_edit_user_info)
    }

    override fun initView() {
        super.initView()
        // The launching intent must carry a serialized UserInfoModel.DataBean under "item". The
        // non-null cast fails when that extra is absent.
        dataBean = intent.getSerializableExtra("item") as UserInfoModel.DataBean
        findViewById<TextView>(R.id.bar_title).text = "编辑资料"

        // The nickname and avatar are filled from the passed profile. Later edits change only
        // these views.
        dataBean?.let {
            findViewById<TextView>(R.id.tv_nickname).apply {
                text = it.nickName
            }
            findViewById<RImageView>(R.id.riv_head).let { img ->
                GlideUtils.loadImgDefault(it.avatarUrl, img)
            }
        }

        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<RImageView>(R.id.riv_head).setOnClickListener {
            showDialog()
        }

        findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            val bundle = Bundle()
            // The editor receives the current text and type 3 and is started for a result. Its
            // answer comes back to onActivityResult under REQUEST_CODE, read from the same
            // "committee_name" key.
            bundle.putString("committee_name", findViewById<TextView>(R.id.tv_nickname).text.toString())
            bundle.putInt("committee_type", 3)
            ActivityManager.JumpActivity(
                this,
                ModifyCommitteeActivity::class.java,
                bundle,
                REQUEST_CODE
            )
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
    }

    /**
     * Opens the camera through PictureSelector for the given media type and selection mode. This
     * builder is otherwise line-for-line the same as takePhoto, which opens the gallery, so
     * settings changed in one are not picked up by the other.
     */
    private fun takePicture(
        type: Int,
        localMediaList: MutableList<LocalMedia?>,
        selectionModel: Int
    ) {
        // The last entry is removed only when its path is null. onActivityResult appends a blank
        // LocalMedia when fewer than 9 items come back. When that blank entry's path is null, it
        // is dropped here before the list is passed as the preselected media.
        if (localMediaList.isNotEmpty()) {
            val media = localMediaList[localMediaList.lastIndex]
            if (media?.path == null) {
                localMediaList.removeAt(localMediaList.lastIndex)
            }
        }

        //选择样式
        val selectorStyle: PictureParameterStyle =
            PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // The selection mode comes from the caller, and showDialog always passes
        // PictureConfig.SINGLE. The result returns to onActivityResult with
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openCamera(type)//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_WeChat_style)//主题样式
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true) // 如果是单选，则可以使用单选直接返回
            .isWeChatStyle(true)//是否开启微信图片选择风格
            .setPictureStyle(selectorStyle)// 动态自定义相册主题
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )// 动态自定义裁剪主题
            .isCamera(true)//是否显示拍照按钮
            .isZoomAnim(false) // 图片列表点击缩放效果
            .maxSelectNum(9)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .openClickSound(false)// 是否开启点击声音 boolean
            .selectionMedia(localMediaList)// 传入已选图片
            .isGif(false)// 是否显示gif
            .isEnableCrop(false)
            .withAspectRatio(3, 4)// 裁剪比例
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
            .freeStyleCropMode(0)// 裁剪模式
            .cutOutQuality(100)// 裁剪输出质量
            .previewImage(true)// Whether to enable image preview function
            .compress(true) // 是否压缩
            .compressFocusAlpha(true) //  PNG：Whether open compressFocusAlpha ,enable compress the alpha chanel recognition rate
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .compressQuality(100)// 图片压缩后输出质量 0~ 100
            .synOrAsy(false)//同步true或异步false 压缩
            .isReturnEmpty(true)
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//Screen orientation
            .isOriginalImageControl(false)//是否显示原图控制按钮
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)//列表动画效果
            .setLanguage(LanguageConfig.CHINESE)// 设置语言
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙白效果
            .isAutomaticTitleRecyclerTop(true)// 连续点击标题栏RecyclerView自动回到顶部
            .forResult(PictureConfig.CHOOSE_REQUEST)// 结果回调onActivityResult code
    }

    /**
     * Opens the gallery picker with the same settings as takePicture. Its result also arrives
     * under PictureConfig.CHOOSE_REQUEST, so onActivityResult handles a camera result and a
     * gallery result the same way.
     */
    private fun takePhoto(
        type: Int,
        localMediaList: MutableList<LocalMedia?>,
        selectionModel: Int
    ) {

        // Drops a trailing entry with a null path in the same way as takePicture.
        if (localMediaList.isNotEmpty()) {
            val media = localMediaList[localMediaList.lastIndex]
            if (media?.path == null) {
                localMediaList.removeAt(localMediaList.lastIndex)
            }
        }

        //选择样式
        val selectorStyle: PictureParameterStyle =
            PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        PictureSelector.create(this)
            .openGallery(type)//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_WeChat_style)//主题样式
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true) // 如果是单选，则可以使用单选直接返回
            .isWeChatStyle(true)//是否开启微信图片选择风格
            .setPictureStyle(selectorStyle)// 动态自定义相册主题
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )// 动态自定义裁剪主题
            .isCamera(true)//是否显示拍照按钮
            .isZoomAnim(false) // 图片列表点击缩放效果
            .maxSelectNum(9)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .openClickSound(false)// 是否开启点击声音 boolean
            .selectionMedia(localMediaList)// 传入已选图片
            .isGif(false)// 是否显示gif
            .isEnableCrop(false)
            .withAspectRatio(3, 4)// 裁剪比例
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
            .freeStyleCropMode(0)// 裁剪模式
            .cutOutQuality(100)// 裁剪输出质量
            .previewImage(true)// Whether to enable image preview function
            .compress(true) // 是否压缩
            .compressFocusAlpha(true) //  PNG：Whether open compressFocusAlpha ,enable compress the alpha chanel recognition rate
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .compressQuality(100)// 图片压缩后输出质量 0~ 100
            .synOrAsy(false)//同步true或异步false 压缩
            .isReturnEmpty(true)
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//Screen orientation
            .isOriginalImageControl(false)//是否显示原图控制按钮
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)//列表动画效果
            .setLanguage(LanguageConfig.CHINESE)// 设置语言
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙白效果
            .isAutomaticTitleRecyclerTop(true)// 连续点击标题栏RecyclerView自动回到顶部
            .forResult(PictureConfig.CHOOSE_REQUEST)// 结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled. A cancelled picker or editor leaves the views and
        // localImageList unchanged.
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST -> {
                        // The picker's result replaces the shared list. Example: one photo comes
                        // back, size 1 is below 9, so a blank LocalMedia is appended and the size
                        // becomes 2. When 9 come back, nothing is appended.
                        localImageList = PictureSelector.obtainMultipleResult(data)
                        if (localImageList.size < 9) {
                            localImageList.add(LocalMedia())
                        }
                        // The avatar view is drawn from the realPath of the list's first entry.
                        GlideUtils.loadImgDefault(
                            localImageList[0]!!.realPath,
                            findViewById<RImageView>(R.id.riv_head)
                        )
                    }
                    REQUEST_CODE -> {
                        // A missing extra gives null, which TextView shows as empty text.
                        val committeeName: String? = data?.getStringExtra("committee_name")
                        findViewById<TextView>(R.id.tv_nickname).text = committeeName
                    }
                }
            }

        }
    }

    /**
     * Builds a bottom sheet from dialog_bottom_take_picture. The camera and gallery rows both ask
     * for a single image with localImageList as the preselection, and each closes the sheet after
     * starting its picker.
     */
    private fun showDialog(){
        val dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.dialog_bottom_take_picture,
            null
        )

        val takePictureText = dialogView.findViewById<TextView>(R.id.tv_take_picture)
        val galleryText = dialogView.findViewById<TextView>(R.id.tv_gallery)
        // The cancel row's id comes from com.leo.library.R, not the app's R, so the layout must
        // use that library id.
        val cancelText = dialogView.findViewById<TextView>(com.leo.library.R.id.tv_cancel)

        takePictureText.setOnClickListener {

            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.SINGLE)
            dialog.dismiss()
        }
        galleryText.setOnClickListener {

            takePhoto(PictureMimeType.ofImage(), localImageList, PictureConfig.SINGLE)
            dialog.dismiss()
        }
        cancelText.setOnClickListener {

            dialog.dismiss()
        }
        cancelText.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(dialogView)
        // Clears the background of the sheet's design_bottom_sheet container so the inflated
        // layout's own background shows. If the view is not found, the safe calls skip this step.
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }
}

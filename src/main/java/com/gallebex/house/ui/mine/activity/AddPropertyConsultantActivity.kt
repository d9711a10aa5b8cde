/*
 * Runs a form for applying as a property consultant: name, phone number with an SMS code, WeChat
 * ID, a building picked from a list or typed in, and two photos (a WeChat QR code and a business
 * card). A photo slot opens the picture selector after a permission check. The result comes back
 * through onActivityResult, which uses the shared type field to choose the slot's list and view;
 * upLoadImg then previews the image and uploads it, storing the hosted URL in the view's tag.
 * Submit reads every value from the views and their tags, checks them in a fixed order, and posts
 * them through addExpertUser with the same requestId used for the SMS request. After a successful
 * SMS send, a 60-second countdown takes the place of the send button, and onEnd puts the button
 * back.
 */
package com.gallebex.house.ui.mine.activity

import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.animators.AnimationType
import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.DeviceIdUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.countDownTime.CountdownView
import com.leo.library.widget.glide.GlideUtils
import com.leo.library.widget.search.ClearEditText
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastAction
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.LoginSmsJson
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.BuildListActivity
import com.gallebex.house.ui.login.LoginUtils
import org.json.JSONObject

/**
 * 【申请置业顾问】
 */
class AddPropertyConsultantActivity : AppActivity(), CountdownView.OnCountdownEndListener {

    /**
     * Holds the slot (TYPE_QR_CODE or TYPE_BUSINESS_CARD) the picker was last opened for. It is
     * set just before takePicture, then read by onActivityResult and the delete broadcast
     * receiver. The starting value 0 matches neither slot, so a picker result that arrives before
     * any slot is chosen changes nothing.
     */
    private var type = 0
    /**
     * Current selection for the QR slot. It is passed to the picker as the preselected media and
     * refilled from the picker result; upLoadImg reads only its first element.
     */
    private val qrImageList: MutableList<LocalMedia> = ArrayList()
    /**
     * Current selection for the business-card slot; it is handled the same way as qrImageList.
     */
    private val cardImageList: MutableList<LocalMedia> = ArrayList()
    private val TYPE_QR_CODE = 0X01
    private val TYPE_BUSINESS_CARD = 0X02
    /**
     * Request code for the building list. onActivityResult routes on the request code alone, so
     * this value must differ from PictureConfig.CHOOSE_REQUEST.
     */
    private val REQUEST_TO_RESULT_CODE = 3
    /**
     * Computed once per activity instance, so the SMS request and the later submission carry the
     * same value.
     */
    private var requestId = DeviceIdUtils.getOneSign()
    /**
     * Both permissions must be granted before the picker opens, because requirePermission only
     * continues when every requested permission is granted.
     */
    var permsRequire = arrayOf(
        // 这里是一个数组，之后想要申请什么权限，在这里添加就可以了
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_add_property_consultant)
    }


    /**
     * Registers this activity as the countdown's end listener so that onEnd runs when the
     * 60-second timer finishes.
     */
    override fun initView() {
        super.initView()
        setTitleName("申请置业顾问")
        findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(this)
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
        // Checks only that the phone field is non-empty before requesting a code.
        findViewById<TextView>(R.id.verTV).setOnClickListener {
            if (findViewById<ClearEditText>(R.id.et_phone_number).text.toString().isEmpty()) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            sendSms2Http(findViewById<ClearEditText>(R.id.et_phone_number).text.toString())
        }

        // Dials the number stored in the service view's tag. A missing or empty tag makes the
        // click do nothing. ACTION_DIAL opens the dialer with the number filled in and does not
        // place the call.
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            var tel = findViewById<TextView>(R.id.tv_service).tag
            if (tel == null || tel.toString().isEmpty()) return@setOnClickListener
            val uri = Uri.parse("tel:$tel")
            val intent = Intent(Intent.ACTION_DIAL, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_house).setOnClickListener {
            // The chosen building comes back in onActivityResult under REQUEST_TO_RESULT_CODE.
            ActivityManager.JumpActivity(this, BuildListActivity::class.java, REQUEST_TO_RESULT_CODE)
        }

        // Without both permissions, the dialog's button registers the preview-delete receiver and
        // asks for permissions; the picker opens from the grant callback. With permissions already
        // granted, the picker cache is cleared and the picker opens at once, and the receiver is
        // not registered on this path.
        findViewById<LinearLayout>(R.id.ll_qr_code).setOnClickListener {
            if (!XXPermissions.isGranted(
                    this,
                    arrayOf(*permsRequire)
                )
            ) {
                val dialog = CustomPermissionDialog(this)
                dialog.setOnClickBottomListener {
                    //注册广播
                    BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
                    BroadcastManager.getInstance(this).registerReceiver(
                        broadcastReceiver,
                        BroadcastAction.ACTION_DELETE_PREVIEW_POSITION
                    )
                    requirePermission(TYPE_QR_CODE, qrImageList, PictureConfig.SINGLE)
                }
                dialog.show()
            } else {
                PictureFileUtils.deleteAllCacheDirFile(this)
                type = TYPE_QR_CODE
                takePicture(PictureMimeType.ofImage(), qrImageList, PictureConfig.SINGLE)
            }
        }

        // The empty tag makes submit reject the form until a new QR image is uploaded. The add
        // placeholder is shown again.
        findViewById<ImageView>(R.id.iv_del_qr).setOnClickListener {
            findViewById<RImageView>(R.id.iv_qr_code).tag = ""
            qrImageList.clear()
            findViewById<ImageView>(R.id.iv_del_qr).visibility = View.GONE
            findViewById<RImageView>(R.id.iv_qr_code).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_qr_code).visibility = View.VISIBLE
        }

        // Business-card slot; it follows the same permission and picker flow as the QR slot.
        findViewById<LinearLayout>(R.id.ll_business_card).setOnClickListener {
            if (!XXPermissions.isGranted(
                    this,
                    arrayOf(*permsRequire)
                )
            ) {
                val dialog = CustomPermissionDialog(this)
                dialog.setOnClickBottomListener {
                    //注册广播
                    BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
                    BroadcastManager.getInstance(this).registerReceiver(
                        broadcastReceiver,
                        BroadcastAction.ACTION_DELETE_PREVIEW_POSITION
                    )
                    requirePermission(TYPE_BUSINESS_CARD, cardImageList, PictureConfig.SINGLE)
                }
                dialog.show()
            } else {
                PictureFileUtils.deleteAllCacheDirFile(this)
                type = TYPE_BUSINESS_CARD
                takePicture(PictureMimeType.ofImage(), cardImageList, PictureConfig.SINGLE)
            }
        }

        // Resets the business-card slot the same way the QR delete resets its slot.
        findViewById<ImageView>(R.id.iv_del_business_card).setOnClickListener {
            cardImageList.clear()
            findViewById<RImageView>(R.id.iv_business_card).tag = ""
            findViewById<RImageView>(R.id.iv_business_card).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_del_business_card).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_business_card).visibility = View.VISIBLE
        }

        // All values are read from the views first. The building id and both image URLs come from
        // view tags rather than text, so they are only as current as the last building pick or
        // successful upload.
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {

            var userName = findViewById<ClearEditText>(R.id.et_name).text.toString()
            var tel = findViewById<ClearEditText>(R.id.et_phone_number).text.toString()
            var verCode = findViewById<ClearEditText>(R.id.et_ver_code).text.toString()
            var weChatNum = findViewById<ClearEditText>(R.id.et_weChat_code).text.toString()
            var louPanId = findViewById<TextView>(R.id.tv_house).tag.toString()
            var newLouPan = findViewById<ClearEditText>(R.id.et_house_new).text.toString()
            var wxImg = findViewById<RImageView>(R.id.iv_qr_code).tag.toString()
            var cardImg = findViewById<RImageView>(R.id.iv_business_card).tag.toString()

            // Stops the submission when LoginUtils.checkLogin() returns false.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }

            // Checks run in a fixed order, and only the first empty field shows its message. For
            // example, a form with a name but no phone number shows only the phone-number prompt.
            if (userName.isEmpty()) {
                ToastUtils.showShort("请输入姓名")
                return@setOnClickListener
            }
            if (tel.isEmpty()) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            if (verCode.isEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            if (weChatNum.isEmpty()) {
                ToastUtils.showShort("请输入微信号")
                return@setOnClickListener
            }
            // A building counts as given if either a listed building was picked (the tag id) or a
            // new building name was typed.
            if (louPanId.isEmpty() && newLouPan.isEmpty()) {
                ToastUtils.showShort("请选择楼盘")
                return@setOnClickListener
            }
            // The image tags stay empty until an upload answers with status 200, so these checks
            // also block submission while an upload is pending or after it failed.
            if (wxImg.isEmpty()) {
                ToastUtils.showShort("请选择微信二维码照片")
                return@setOnClickListener
            }
            if (cardImg.isEmpty()) {
                ToastUtils.showShort("请选择名片或工牌照片")
                return@setOnClickListener
            }
            // The avatar comes from the logged-in user rather than from the form.
            var avatarUrl = LoginUtils.getUser().avatarUrl
            addExpertUser(
                userName,
                louPanId,
                tel,
                newLouPan,
                wxImg,
                cardImg,
                avatarUrl,
                verCode,
                weChatNum,
                requestId
            )
        }

    }

    /**
     * Requests permsRequire. On a full grant it records the slot in type and opens the picker. A
     * partial grant does nothing. A permanent denial shows a toast and opens the app's permission
     * settings page; an ordinary denial does nothing.
     */
    private fun requirePermission(typeValue: Int, imageList: MutableList<LocalMedia>, model: Int) {
        XXPermissions.with(this)
            .permission(arrayOf(*permsRequire))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        type = typeValue
                        takePicture(PictureMimeType.ofImage(), imageList, model)
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }

    /**
     * Sends the phone number with requestId. Only a successful response starts the 60 * 1000 ms =
     * 60 s countdown and hides the send button. A failed call or an unsuccessful response leaves
     * the button visible, so the user can try again.
     */
    private fun sendSms2Http(mobile: String) {
        var loginSmsJson = LoginSmsJson()
        loginSmsJson.requestId = requestId
        loginSmsJson.mobile = mobile
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).sendSms2(loginSmsJson),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onSuccess(response: HouseBaseResponse) {
                        if (response.isSuccess) {
                            findViewById<CountdownView>(R.id.countTime).start(60 * 1000)
                            findViewById<TextView>(R.id.verTV).visibility = View.GONE
                            findViewById<CountdownView>(R.id.countTime).visibility = View.VISIBLE
                            ToastUtils.showShort("验证码发送成功")
                        }
                    }

                    override fun onFailed(state: Int, message: String) {

                    }
                })
    }


    /**
     * The type parameter is the media kind passed to openGallery; it is not the slot field of the
     * same name. Both call sites pass PictureConfig.SINGLE, so one image comes back even though
     * maxSelectNum is 9. The result is delivered to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private fun takePicture(
        type: Int,
        localMediaList: MutableList<LocalMedia>,
        selectionModel: Int
    ) {
        // 去掉末尾没有路径的占位项
        if (localMediaList.isNotEmpty() && localMediaList.last().path == null) {
            // Dropping the trailing entry with no path keeps it out of the preselection handed to
            // the picker.
            localMediaList.removeAt(localMediaList.size - 1)
        }
        var mPictureStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        PictureSelector.create(this)
            .openGallery(type)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_WeChat_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
            .imageEngine(GlideUtils.createGlideEngine())// 外部传入图片加载引擎，必传项
            .selectionMode(selectionModel)// 多选 or 单选
            .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
            .isWeChatStyle(true)// 是否开启微信图片选择风格
            .setPictureStyle(mPictureStyle)// 动态自定义相册主题
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    mPictureStyle
                )
            ) // 动态自定义裁剪主题
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
            .maxSelectNum(9)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .openClickSound(false)// 是否开启点击声音
            .selectionMedia(localMediaList)
            .isGif(false)// 是否显示gif图片
            .isEnableCrop(false)// 是否裁剪
            .withAspectRatio(3, 4)// 裁剪比例
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .freeStyleCropMode(0)
            .cutOutQuality(100)// 裁剪输出质量 默认100
            .previewImage(true)// 是否可预览图片
            .compress(true)// 是否压缩
            .compressFocusAlpha(true)
            .minimumCompressSize(100)
            .compressQuality(100)
            .synOrAsy(false)//同步true或异步false 压缩
            .isReturnEmpty(true)// 在不选中任何图片的情况下，点击确定按钮是否可以返回
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
            .isOriginalImageControl(false)// 是否开启原图功能
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)// 列表动画效果
            .setLanguage(LanguageConfig.CHINESE)// 设置语言
            .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
            .isAutomaticTitleRecyclerTop(true)// 再点击图片导航按钮后，是否自动滚动到列表最上方
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or building list leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Routing depends on type, which was set when the picker opened, because both
                    // slots use the same request code.
                    if (type == TYPE_QR_CODE) {
                        qrImageList.clear()
                        // The picker result replaces the slot's previous contents rather than
                        // adding to them.
                        qrImageList.addAll(PictureSelector.obtainMultipleResult(data))
                        var image = findViewById<RImageView>(R.id.iv_qr_code)
                        // Clears the QR slot value before the upload starts. The upload
                        // completion handler sets this tag to the hosted URL only on status
                        // 200, and submit reads the tag as the image value.
                        image.tag = ""
                        upLoadImg(image, qrImageList)
                        // The delete button appears and the placeholder hides as soon as the
                        // upload starts, before it is known whether it succeeded.
                        findViewById<ImageView>(R.id.iv_del_qr).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_qr_code).visibility = View.GONE
                    } else if (type == TYPE_BUSINESS_CARD) {
                        cardImageList.clear()
                        cardImageList.addAll(PictureSelector.obtainMultipleResult(data))
                        var image = findViewById<RImageView>(R.id.iv_business_card)
                        // Clears the card slot value before the upload starts. The upload
                        // completion handler sets this tag to the hosted URL only on status
                        // 200.
                        image.tag = ""
                        upLoadImg(image, cardImageList)
                        findViewById<ImageView>(R.id.iv_del_business_card).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_business_card).visibility = View.GONE
                    }
                }
                REQUEST_TO_RESULT_CODE -> {
                    // The building list returns a NewHouseModel.ListBean under "EXTRA_BUILD". Its
                    // name is shown and its id goes into the tag that submit reads.
                    var newHouseBean =
                        data?.getSerializableExtra("EXTRA_BUILD") as NewHouseModel.ListBean
                    findViewById<TextView>(R.id.tv_house).text = newHouseBean.louPanName
                    findViewById<TextView>(R.id.tv_house).tag = newHouseBean.louPanId
                }
            }
        }
    }

    /**
     * Uploads the first image of the list. The object key is built as Constants.QiNIU_IMGURL + the
     * current date formatted as yyyyMMdd + "/" + the current milliseconds + "_zygw_android.png",
     * so each upload gets its own time-based key.
     */
    private fun upLoadImg(image: RImageView, localImageList: MutableList<LocalMedia>) {
        //上传文件云
        showLoadingDialog("图片上传中")
        var key =
            Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "_zygw_android.png"
        // The compressed file is preferred; the original path is the fallback when compressPath is
        // empty.
        var path = localImageList.get(0).compressPath
        if (TextUtils.isEmpty(path)) path = localImageList[0].path
        // With no usable path, returns before the preview and the upload start, so the image tag
        // stays empty and submit asks for the image again.
        if (StringUtils.isEmpty(path)) {
            closeLoadingDialog()
            ToastUtils.showShort("文件数据错误")
            return
        }
        // The preview becomes visible and loads locally, independent of whether the upload
        // succeeds.
        image.visibility = View.VISIBLE
        // PREFER_RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which halves the
        // bitmap's memory for a preview that needs no transparency.
        val options = RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .priority(Priority.LOW)
            .skipMemoryCache(false)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The bitmap is delivered to a SimpleTarget and set on the view by hand rather than loaded
        // straight into the view.
        Glide.with(this)
            .asBitmap()
            .load(path)
            .centerCrop()
            .apply(options)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    image.setImageBitmap(resource)
                }
            })
        // The upload declares "image/png" as the content type whatever the file's real format.
        val opt = UploadOptions(
            null, "image/png", true,
            null, null
        )
        // The completion handler closes the loading dialog. On status 200 it stores the file's
        // domain plus key in the view's tag, which submit later reads. Otherwise it shows the
        // error text and the tag stays empty.
        uploadManager.put(
            path,
            key,
            QiNiuUtils.getToken(),
            UpCompletionHandler { k: String?, info: ResponseInfo?, res: JSONObject? ->
                closeLoadingDialog()
                if (info!!.statusCode === 200) {
                    image.tag = Constants.QiNIU_IMGURL_DOMIN + k
                } else {
                    ToastUtils.showShort(info?.error)
                }
            },
            opt
        )
    }

    /**
     * Created when the activity is constructed and shared by every upload from this screen.
     */
    val uploadManager = QiNiuUtils.uploadManager()

    //申请置业顾问
    private fun addExpertUser(
        userName: String,
        louPanId: String,
        tel: String,
        newLouPan: String,
        wxImg: String,
        cardImg: String,
        avatarUrl: String,
        verCode: String,
        weChatNum: String,
        requestId: String
    ) {
        // Builds the request body from the already checked values and shows a loading dialog until
        // the request finishes.
        showLoadingDialog("")
        var post = PostBean()
        post.userName = userName
        // louPanId and newLouPan are mutually exclusive in the body. A picked building's id is
        // sent when present, and the typed name is sent only when no building was picked. If both
        // are filled, only the id is sent.
        if (louPanId.isNotEmpty()) {
            post.louPanId = louPanId
        }
        post.tel = tel
        if (louPanId.isEmpty()) {
            post.newLouPan = newLouPan
        }
        post.wechatImg = wxImg
        post.cardImg = cardImg
        post.avatarUrl = avatarUrl
        post.yzm = verCode
        post.requestId = requestId
        post.wechatNum = weChatNum

        // A response code of 200 shows a success message and closes the screen. Any other code
        // shows the server's message. An exception or a failure only closes the loading dialog, so
        // the form stays open for another attempt.
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).addExpertUser(post),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onSuccess(response: HouseBaseResponse) {
                        closeLoadingDialog()
                        if (response.code == 200) {
                            ToastUtils.showShort("提交成功")
                            finish()
                        } else ToastUtils.showShort(response.msg)
                    }

                    override fun onException(reason: BaseObserver.ExceptionReason?) {
                        closeLoadingDialog()
                    }

                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                    }
                })
    }

    /**
     * When the picker's preview deletes an item, the matching position is removed from the list of
     * the slot recorded in type, which keeps that list in step with the picker's selection.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == BroadcastAction.ACTION_DELETE_PREVIEW_POSITION) {
                val position = intent.extras!!.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION)
                if (type == TYPE_QR_CODE) {
                    qrImageList.removeAt(position)
                } else if (type == TYPE_BUSINESS_CARD) {
                    cardImageList.removeAt(position)
                }
            }
        }
    }

    /**
     * Unregisters the preview-delete receiver registered from the permission dialog before the
     * activity is torn down.
     */
    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    /**
     * Restores the send-code button and hides and stops the countdown, so another code can be
     * requested.
     */
    override fun onEnd(cv: CountdownView) {
        findViewById<TextView>(R.id.verTV).visibility = View.VISIBLE
        findViewById<CountdownView>(R.id.countTime).visibility = View.GONE
        findViewById<CountdownView>(R.id.countTime).stop()
    }

}

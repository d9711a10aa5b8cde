/*
 * Composes and submits a rental timeline post with text, an address and coordinates, topics, a
 * display period, phone, house code, a post date, a pin flag, an optional substitute account, and
 * either up to nine images or one video. Picked media arrive from the picture selector in
 * onActivityResult and go into localImageList or localVideoList. On submit they are uploaded to
 * Qiniu storage, each success adding a PostBean.FileInfo to imageList, and toResult then postData
 * send the whole post once the uploads finish. fileType decides which upload path submit takes,
 * while takePhotoType records which picker was opened last so that its result is routed correctly.
 * Form state is saved as a JSON draft in shared preferences on back navigation, restored in
 * initView and cleared after a successful post.
 */
package com.gallebex.house.ui.rentTimeLine

import android.content.pm.ActivityInfo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lankton.flowlayout.FlowLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.utils.FileUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.leo.library.widget.search.ClearEditText
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RCheckBox
import com.ruffian.library.widget.RRadioButton
import com.ruffian.library.widget.RTextView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RTLDraftData
import com.gallebex.house.model.ResultBean
import com.gallebex.house.ui.community.VestListActivity
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.adapters.RTLImagesAdapter
import com.gallebex.house.ui.rentTimeLine.adapters.SimpleItemTouchHelperCallback
import com.gallebex.house.view.RecyclerViewDivider

import org.greenrobot.eventbus.EventBus

import java.io.File

/**
 * 发布
 */
class RTLReleaseActivity : AppActivity() {
    /**
     * Request codes passed to ActivityManager.JumpActivity and matched in onActivityResult. The
     * picker's PictureConfig.CHOOSE_REQUEST branch is tested first, so a code equal to it would be
     * handled as a picker result.
     */
    private val REQUEST_TO_TOPIC_GROUP_RESULT_CODE = 1
    private var REQUEST_TO_VEST_RESULT_CODE = 0
    private val REQUEST_TO_MAP_RESULT_CODE = 2
    /**
     * Coordinates returned by the map screen. 0.0 stands for none chosen: postData compares their
     * string form "0.0" and then leaves lng and lat out of the request.
     */
    var resultLat = 0.0
    var resultLng = 0.0
    /**
     * Records which picker was opened last: IMAGE, VIDEO, or the VIDEO_HOR / VIDEO_VER cover
     * re-pick. onActivityResult routes the picker result on this value, and it is saved in the
     * draft.
     */
    private var takePhotoType = 0
    /**
     * Values shared by takePhotoType and fileType. TAKE_PHOTO_TYPE_DEFAULT marks a post without
     * media, which submit sends as text only.
     */
    private val TAKE_PHOTO_TYPE_DEFAULT = -11
    private val TAKE_PHOTO_TYPE_IMAGE = 10
    private val TAKE_PHOTO_TYPE_VIDEO = 11
    private val TAKE_PHOTO_TYPE_VIDEO_HOR = 12
    private val TAKE_PHOTO_TYPE_VIDEO_VER = 13
    /**
     * Kind of media the post carries when submitted: IMAGE, VIDEO or DEFAULT, which is also its
     * starting value. It is only assigned those three constants or the saved draft value, never a
     * cover type, so the submit handler's three branches cover it.
     */
    private var fileType = -11
    /**
     * Local path of the video cover, set either to the frame saved by initVideoImage or to a
     * re-picked image. When it is non-empty, upLoadVideo uploads it as the cover after the video
     * itself.
     */
    private var videoImage: String = ""
    /**
     * Grid adapter for the chosen images. Its data list is what upLoadImg walks by index and what
     * saveDraft stores.
     */
    private var mAdapter: RTLImagesAdapter = RTLImagesAdapter()
    /**
     * The picked video. Only the first entry is previewed, while upLoadVideo uploads every entry
     * that has a path.
     */
    private var localVideoList: MutableList<LocalMedia> = ArrayList()
    /**
     * Picked images plus, while fewer than 9 are chosen, a trailing blank LocalMedia with a null
     * realPath that the grid shows as the "add" tile. For example, 3 picks give 4 entries and 9
     * picks give 9.
     */
    private var localImageList: MutableList<LocalMedia> = ArrayList()
    /**
     * Upload results turned into PostBean.FileInfo records for the request. It is cleared before
     * each upload run so a repeated submit starts from nothing.
     */
    private var imageList = ArrayList<PostBean.FileInfo>()
    /**
     * Result of the last cover re-pick, passed back to the picker as its preselection.
     */
    private var localList: MutableList<LocalMedia> = ArrayList()
    /**
     * Topic chosen on the topic screen. topicName is comma-separated, and each part becomes one
     * chip in fl_topic.
     */
    var topicId = ""
    var topicName = ""
    /**
     * Display period set by the three radio buttons to 10, 15 or 30, defaulting to 30. It is sent
     * as the post's timeout.
     */
    var cycleTime = 30
    /**
     * Requested together, and the picker opens only when every one of them is granted.
     */
    var permsRequire = arrayOf(
        Permission.MANAGE_EXTERNAL_STORAGE,
        Permission.CAMERA
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rtl_release)
    }

    override fun initView() {
        super.initView()
        setTitleName("我要发布")
        // userType 0 hides the admin section and any other value shows it.
        if (LoginUtils.getUser().userType == 0) {
            userInfo()
        } else {
            adminInfo()
        }
        // Runs before getDraft because getDraft replaces localImageList and pushes it into
        // mAdapter. The adapter, its listeners and the preview-delete receiver must already be in
        // place by then.
        initRecycleView()
        // 获取草稿
        getDraft()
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

        // 发布
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            // Checked before any upload so an empty text never uploads files. toResult checks
            // again because it is also reached from the upload callbacks.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString())) {
                ToastCustomUtils.showShort("说点什么吧~")
                return@setOnClickListener
            }
            // fileType picks the path. Images are uploaded one after another starting at index 0,
            // the video path shows its own loading dialog inside upLoadVideo, and a text-only post
            // goes straight to toResult.
            if (fileType == TAKE_PHOTO_TYPE_IMAGE) {
                imageList.clear()
                showLoadingDialog("提交中...")
                upLoadImg(0)
            } else if (fileType == TAKE_PHOTO_TYPE_VIDEO) {
                imageList.clear()
                upLoadVideo()
            } else if (fileType == TAKE_PHOTO_TYPE_DEFAULT) {
                showLoadingDialog("提交中...")
                toResult()
            }
        }

        // 展示周期
        findViewById<RRadioButton>(R.id.rb_one).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Only the button being checked writes cycleTime. Setting isChecked in getDraft
                // also runs these listeners with the value being restored.
                cycleTime = 10
            }
        }
        findViewById<RRadioButton>(R.id.rb_two).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cycleTime = 15
            }
        }
        findViewById<RRadioButton>(R.id.rb_three).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cycleTime = 30
            }
        }

        // 发帖日期
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            // The chosen value is written into tv_date as "yyyy-MM-dd HH:mm". toResult sends it as
            // addTime, and postData appends ":00".
            val dateView: TextView = findViewById<TextView>(R.id.tv_date)
            showDateDialog(dateView)
        }

        // 房源地址
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            // The map screen answers with REQUEST_TO_MAP_RESULT_CODE; onActivityResult then fills
            // tv_address and the coordinates.
            ActivityManager.JumpActivity(
                this,
                RTLMapActivity::class.java,
                REQUEST_TO_MAP_RESULT_CODE
            )
        }

        // 其他马甲账号
        findViewById<LinearLayout>(R.id.ll_other_account).setOnClickListener {
            // Needs a logged-in user. The chosen account's id comes back into tv_other_account's
            // tag and its name into the text, and toResult and saveDraft read them from there.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(
                this,
                VestListActivity::class.java,
                REQUEST_TO_VEST_RESULT_CODE
            )
        }

        // 选择话题
        findViewById<LinearLayout>(R.id.ll_topic).setOnClickListener {
            // The current selection is passed so the topic screen can start from it. It returns
            // the new id and the comma-separated names.
            val bundle = Bundle()
            bundle.putString("topicId", topicId)
            bundle.putString("topicName", topicName)
            // 跳转到话题圈
            ActivityManager.JumpActivity(
                this,
                RTLTopicGroupActivity::class.java,
                bundle,
                REQUEST_TO_TOPIC_GROUP_RESULT_CODE
            )
        }

        // 上传图片和视频
        findViewById<LinearLayout>(R.id.ll_add).setOnClickListener { showPhotoOrVideoDialog() }

        // 清除选择的横版视频
        findViewById<ImageView>(R.id.iv_hor_clear).setOnClickListener {
            // Returns the form to its empty "add" state: both video frames hidden, the video and
            // upload lists emptied, and fileType back to text-only. A later submit or draft then
            // carries no video.
            localVideoList.clear()
            imageList.clear()
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        // 清除选择的竖版视频
        findViewById<ImageView>(R.id.iv_ver_clear).setOnClickListener {
            // Same reset as the horizontal clear button, for the vertical frame.
            localVideoList.clear()
            imageList.clear()
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }

        // 重新选横版视频封面
        findViewById<TextView>(R.id.tv_hor_modify).setOnClickListener {
            // takePhotoType records which orientation frame onActivityResult rebuilds with the new
            // cover. fileType stays VIDEO, so the video is still uploaded on submit.
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
            takePicture(PictureMimeType.ofImage(), localList, PictureConfig.SINGLE)
        }
        // 重新选竖版视频封面
        findViewById<TextView>(R.id.tv_ver_modify).setOnClickListener {
            // Vertical counterpart of the horizontal cover re-pick. The single chosen image
            // becomes videoImage.
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
            takePicture(PictureMimeType.ofImage(), localList, PictureConfig.SINGLE)
        }
    }

    private fun userInfo() {
        findViewById<LinearLayout>(R.id.ll_admin).visibility = View.GONE
    }

    private fun adminInfo() {
        findViewById<LinearLayout>(R.id.ll_admin).visibility = View.VISIBLE

    }

    /**
     * Listens for the picker's preview-delete broadcast. It is registered in initRecycleView and
     * unregistered in onDestroy under the same action string.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                // 如果进入预览页点击了删除按钮，这里需要删除对应图片集合，并且刷新adapter
                val position = intent.extras!!.getInt("position")
                // The position comes from the picker's preview page. It is removed only when it
                // lies inside the adapter's item count.
                if (position < mAdapter.itemCount) {
                    localImageList.removeAt(position)
                    mAdapter.notifyItemRemoved(position)
                }
                // Once no images remain (at most the "add" tile is left), the post is treated as
                // text only on submit.
                if (mAdapter.data.none { it.realPath != null }) {
                    fileType = TAKE_PHOTO_TYPE_DEFAULT
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, with the same action it was registered under in
        // initRecycleView.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        super.onDestroy()
    }

    // 动态图片控件
    private fun initRecycleView() {
        // Three-column grid with touch handling from SimpleItemTouchHelperCallback attached.
        // upLoadImg walks mAdapter.data in whatever order it holds at submit time.
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(this, 3)
        mAdapter.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = mAdapter
        val callback: ItemTouchHelper.Callback =
            findViewById<RecyclerView>(R.id.rv_photo)?.let {
                SimpleItemTouchHelperCallback(
                    this,
                    mAdapter
                )
            }!!
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_photo))
        findViewById<RecyclerView>(R.id.rv_photo).addItemDecoration(
            RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(8f), Color.parseColor("#ffffff")
            )
        )
        // The "add" tile opens the multi-select picker with the current images as its
        // preselection.
        mAdapter.setOnTakePictureListener {
            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE)
        }
        // After a removal, the trailing blank tile is re-added when it is missing and fewer than 9
        // remain. For example, removing one of 9 real images leaves 8 whose last has a path, so a
        // blank is appended and the list is 9 again. A size of 1 then means only the blank tile is
        // left, and the view returns to the empty "add" state.
        mAdapter.setOnClearPictureListener { position ->
            localImageList.removeAt(position)
            if (localImageList.size < 9) {
                if (localImageList[localImageList.size - 1].realPath != null) {
                    localImageList.add(LocalMedia())
                }
            }
            mAdapter.setList(localImageList)
            mAdapter.notifyDataSetChanged()
            if (localImageList.size == 1) {
                imageList.clear()
                findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                fileType = TAKE_PHOTO_TYPE_DEFAULT
            }
        }
        // Lets deletions made on the picker's preview page reach broadcastReceiver.
        val broadcastManager = BroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
        // The list starts empty, so it gets just the blank "add" tile.
        if (localImageList.size < 9) {
            localImageList.add(LocalMedia())
        }
        mAdapter.setList(localImageList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // Picker results are routed by takePhotoType rather than fileType, because the cover
            // re-pick shares PictureConfig.CHOOSE_REQUEST with image and video picks.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (takePhotoType == TAKE_PHOTO_TYPE_IMAGE) { //选择图片
                    imageList.clear()
                    // The picker result replaces the list, and it already contains the preselected
                    // images passed in by initTakePicture. A blank tile is then appended below 9:
                    // 3 picks make 4 entries, 9 picks stay 9.
                    localImageList = PictureSelector.obtainMultipleResult(data)
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                    findViewById<StandardGSYVideoPlayer>(R.id.player_hor).visibility = View.GONE
                    findViewById<StandardGSYVideoPlayer>(R.id.player_ver).visibility = View.GONE
                    mAdapter.setList(localImageList)
                    mAdapter.notifyDataSetChanged()
                } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO) { //选择视频
                    imageList.clear()
                    // The list is replaced by the picker's video result; only its first entry
                    // drives the preview below.
                    localVideoList = PictureSelector.obtainMultipleResult(data)
                    // The picker may return empty; then the post stays without media.
                    if (localVideoList.isEmpty()) {
                        fileType = TAKE_PHOTO_TYPE_DEFAULT
                        return
                    }
                    findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                    // The frame view is built before the player so initVideoPlayer can install it
                    // as the thumbnail.
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    //给视频加一个缩略图
                    initVideoImage(localVideoList[0].realPath, imageView)
                    //判断横向与竖向
                    if (localVideoList[0].width > localVideoList[0].height) {
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                        initVideoPlayer(findViewById(R.id.player_hor), localVideoList[0].realPath, imageView)
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                        initVideoPlayer(findViewById(R.id.player_ver), localVideoList[0].realPath, imageView)
                    }
                } else { //重新选择视频封面
                    // The single chosen image replaces videoImage as the cover. The player is
                    // rebuilt with it, for the orientation recorded in takePhotoType.
                    localList = PictureSelector.obtainMultipleResult(data)
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    GlideUtils.loadImgDefault(localList[0].realPath, imageView)
                    videoImage = localList[0].realPath
                    if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_HOR) {
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                        initVideoPlayer(findViewById(R.id.player_hor), localVideoList[0].realPath, imageView)
                    } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_VER) {
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                        initVideoPlayer(findViewById(R.id.player_ver), localVideoList[0].realPath, imageView)
                    }
                }
            } else if (requestCode == REQUEST_TO_VEST_RESULT_CODE) {
                // The account id goes into the view's tag, which toResult and saveDraft read as
                // the uid.
                val otherAccount = data?.getStringExtra("item_id")
                val otherAccountName = data?.getStringExtra("item_name")
                findViewById<TextView>(R.id.tv_other_account).text = otherAccountName
                findViewById<TextView>(R.id.tv_other_account).tag = otherAccount
            } else if (requestCode == REQUEST_TO_TOPIC_GROUP_RESULT_CODE) {
                //选择话题组
                topicId = data?.getStringExtra("topicId")!!
                topicName = data.getStringExtra("topicName")!!
                if (topicName.isEmpty()) {
                    findViewById<TextView>(R.id.tv_topic).visibility = View.VISIBLE
                    findViewById<FlowLayout>(R.id.fl_topic).visibility = View.GONE
                    findViewById<FlowLayout>(R.id.fl_topic).removeAllViews()
                } else {
                    findViewById<TextView>(R.id.tv_topic).visibility = View.INVISIBLE
                    val list: List<String> = topicName.split(",")
                    initFlow(list, findViewById<FlowLayout>(R.id.fl_topic))
                }
            } else if (requestCode == REQUEST_TO_MAP_RESULT_CODE) {
                // 获取房源地址
                data?.getStringExtra("resultAddress")
                // Only the title is displayed; the coordinates are kept for postData and the
                // draft.
                val title = data?.getStringExtra("resultTitle")
                resultLat = data?.getDoubleExtra("resultLat", 0.0)!!
                resultLng = data.getDoubleExtra("resultLng", 0.0)
                findViewById<TextView>(R.id.tv_address).text = title
            }
        } else if (resultCode == RESULT_CANCELED) {
            // initTakePicture removed the trailing blank tile before opening the picker, so on
            // cancel it is re-added here to keep the "add" tile. This branch tests fileType,
            // unlike the RESULT_OK branch.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (fileType == TAKE_PHOTO_TYPE_IMAGE) {
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    mAdapter.setList(localImageList)
                    mAdapter.notifyDataSetChanged()
                } else if (fileType == TAKE_PHOTO_TYPE_VIDEO && localVideoList.isEmpty()) {
                    // A cancelled video picker with no video leaves the post without media.
                    fileType = TAKE_PHOTO_TYPE_DEFAULT
                }
            }
        }
    }

    /**
     * Without every permission, a custom dialog is shown whose button requests them through
     * requirePermission. When they are granted, the picture cache directory is cleared first and
     * the picker is opened.
     */
    private fun takePicture(type: Int, localMediaList: MutableList<LocalMedia>, selectionModel: Int) {
        val context: Context = this
        if (!XXPermissions.isGranted(context, permsRequire)) {
            val customPermissionDialog = CustomPermissionDialog(context)
            customPermissionDialog.setOnClickBottomListener {
                requirePermission(type, localMediaList, selectionModel)
            }
            customPermissionDialog.show()
        } else {
            PictureFileUtils.deleteAllCacheDirFile(this)
            initTakePicture(type, localMediaList, selectionModel)
        }
    }


    /**
     * The trailing blank tile is removed so it is not passed to the picker as selected media. This
     * changes the caller's list in place, so localImageList lacks the tile until a picker result
     * or a cancel re-adds it.
     */
    private fun initTakePicture(type: Int, localMediaList: MutableList<LocalMedia>, selectionModel: Int) {
        if (!localMediaList.isNullOrEmpty()) {
            if (localMediaList[localMediaList.size - 1].realPath == null) {
                localMediaList.removeLast()
            }
        }
        // 进入相册
        val selectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // Opens the gallery for the given media type, with the camera button, at most 9 picks,
        // compression and the given preselection. The result returns to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this@RTLReleaseActivity)
            .openGallery(type)

            .theme(R.style.picture_WeChat_style)

            .imageEngine(GlideUtils.createGlideEngine())

            .selectionMode(selectionModel) //PictureConfig.MULTIPLE or .SINGLE

            .isSingleDirectReturn(true)

            .isWeChatStyle(true) // 是否开启微信图片选择风格
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext,
                    selectorStyle
                )
            )
            .isCamera(true) // 是否显示拍照按钮
            .isZoomAnim(false) // 图片列表点击 缩放效果 默认true
            .maxSelectNum(9) // 最大图片选择数量

            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数

            .openClickSound(false) // 是否开启点击声音
            .selectionMedia(localMediaList) // 己选择的数据
            .isGif(false) // 不显示GIF
            .isEnableCrop(false) // 是否裁剪
            .withAspectRatio(3, 4)
            // 裁剪宽高比，设置如果大于图片本身宽高则无效

            .freeStyleCropEnabled(true)
            // 裁剪框是否可拖拽
            .freeStyleCropMode(0)
            // 裁剪框拖动模式如果为1，则为缩放模式
            .cutOutQuality(100)

            .previewImage(true)
            // 是否可预览图片

            .compress(true) // 是否压缩
            .compressFocusAlpha(true) // 压缩后是否支持透明

            .minimumCompressSize(100) // 小于100kb的图片不压缩

            .compressQuality(100)
            // 图片压缩后输出质量 0~ 100

            .synOrAsy(false) // 同步true或异步false 压缩 默认同步
            // 是否返回空数据
            .isReturnEmpty(true)

            .isAndroidQTransform(true)

            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 屏幕方向

            .isOriginalImageControl(false) // 是否显示原图控制按钮

            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION) // 列表动画效果

            .setLanguage(LanguageConfig.CHINESE) // 国际化语言


            .isMaxSelectEnabledMask(true)

            .isAutomaticTitleRecyclerTop(true) // 连续点击标题栏RecyclerView自动回到上半

            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    // 上传图片
    private fun upLoadImg(index: Int) {
        // The list may end with an empty LocalMedia whose realPath is null. It is the "add" tile
        // shown while fewer than 9 images are chosen, so it is dropped before upload and never
        // sent. With no image left (picker cancelled or permission declined), the post is sent
        // as text only.
        if (mAdapter.data.isNotEmpty() && mAdapter.data[mAdapter.data.size - 1].realPath == null) {
            mAdapter.data.removeAt(mAdapter.data.size - 1)
        }
        if (mAdapter.data.isEmpty()) {
            toResult()
            return
        }
        // Each call uploads mAdapter.data[index], and the next index starts only from the success
        // callback. Uploads therefore run one at a time, and imageList keeps the grid order.
        if (mAdapter.data[index].realPath != null) {
            val mTime: String = System.currentTimeMillis().toString()
            // Object key: QiNIU_IMGURL, then today's date as yyyyMMdd, then "/", the current
            // millis and "_rtl.png". With millis 1000 the key ends in "/1000_rtl.png".
            val imgUrl = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + mTime +
                    "_rtl" + ".png"
            val uploadManager = QiNiuUtils.uploadManager()
            var path: String =
                if (mAdapter.data[index].realPath == null) "" else mAdapter.data[index].realPath
            if (TextUtils.isEmpty(path)) {
                path = mAdapter.data[index].realPath
            }
            if (StringUtils.isEmpty(path)) {
                closeLoadingDialog()
                ToastUtils.showShort("文件数据错误")
                return
            }
            //判断本地文件是否存在或不是损坏的
            if (File(path).length() <= 0) {
                closeLoadingDialog()
                ToastUtils.showShort("文件数据错误")
                return
            }
            // A fresh token comes from QiNiuUtils on each call. Only status 200 counts as success
            // and records the image's size and public URL.
            uploadManager.put(path, imgUrl, QiNiuUtils.getToken(), { key, info, response ->
                if (info.statusCode == 200) {
                    val fileInfo = PostBean.FileInfo()
                    fileInfo.width = mAdapter.data[index].width.toString()
                    fileInfo.height = mAdapter.data[index].height.toString()
                    // "1" marks images and "2" anything else. This path runs only when fileType is
                    // IMAGE.
                    fileInfo.type = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                    fileInfo.cover = ""
                    fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key
                    imageList.add(fileInfo)
                    // After the last index, the picture cache is cleared and toResult posts. Any
                    // failed upload closes the dialog, shows the error and stops the chain,
                    // leaving imageList partial until the next submit clears it.
                    if (index + 1 < mAdapter.data.size) {
                        upLoadImg(index + 1)
                    } else {
                        PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                        toResult()
                    }
                } else {
                    closeLoadingDialog()
                    ToastUtils.showShort(info.error)
                }
            }, UploadOptions(null, "image/png", true, null, null))
        } else {
            // An entry without a path at this index ends the run: the dialog closes and nothing is
            // posted.
            closeLoadingDialog()
        }
    }

    private fun toResult() {
        val addDate = findViewById<EditText>(R.id.et_content).text.toString()
        val address = findViewById<TextView>(R.id.tv_address).text.toString()
        val phone = findViewById<ClearEditText>(R.id.et_phone).text.toString()
        val houseCode = findViewById<ClearEditText>(R.id.et_house_code).text.toString()
        val isSticked = findViewById<RCheckBox>(R.id.cb_top).isChecked
        val customTime = findViewById<TextView>(R.id.tv_date).text.toString()
        // Uses the substitute account's id from the tag, and falls back to the logged-in user's id
        // when no account was chosen.
        var uid: String? = ""
        uid = if (findViewById<TextView>(R.id.tv_other_account).tag != null) {
            findViewById<TextView>(R.id.tv_other_account).tag.toString()
        } else {
            ""
        }
        // 未选马甲账号时使用自己的账号
        if (TextUtils.isEmpty(uid)) {
            uid = LoginUtils.getUser().userId
        }
        // Guards the content again, since this method is also called from the upload callbacks
        // without the submit check.
        if (TextUtils.isEmpty(addDate)) {
            ToastCustomUtils.showShort("说点什么吧~")
            closeLoadingDialog()
            return
        }
        // types is always "1". The coordinates go as strings, so the default 0.0 arrives as "0.0",
        // which postData leaves out.
        postData(
            uid, addDate, address, resultLng.toString(), resultLat.toString(), topicId,
            "1", cycleTime.toString(), phone, houseCode, customTime, isSticked, imageList
        )
    }

    private fun showDateDialog(dateTime: TextView) {
        // Starts from the current tv_date text, or from now when it is empty, in "yyyy-MM-dd
        // HH:mm" form. ":00" is appended to match the "yyyy-MM-dd HH:mm:ss" pattern used for
        // parsing.
        val mDefaultTime =
            StringBuilder().append(if (dateTime.text.isEmpty()) DateUtil.getStringDate("yyyy-MM-dd HH:mm") else dateTime.text).append(":00")
                .toString()

        //设置初始时间
        val defaultTimestamp = DateUtil.dateToStamp2(mDefaultTime, "yyyy-MM-dd HH:mm:ss")
        // Earliest selectable time in the dialog.
        val minTimestamp = DateUtil.dateToStamp2("1900-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss")
        val displayList: MutableList<Int> =
            ArrayList() //yyyy-MM-dd HH:mm 年月日时分秒  0 1 2 3 4 5 位数不能错乱
        if (displayList.size > 0) {
            displayList.clear()
        }
        // Columns 0 to 4 show year through minute. Seconds (5) are left out, which is why ":00" is
        // added back when parsing and again when posting.
        displayList.add(0)
        displayList.add(1)
        displayList.add(2)
        displayList.add(3)
        displayList.add(4)
        val dateDialogBuilder = CardDatePickerDialog.Builder(this)
        dateDialogBuilder.apply {
            //设置标题
            setTitle("选择日期")
                //设置显示类型 选 年月日时分秒  0 1 2 3 4 5 位数不能错乱
                .setDisplayType(displayList)
                .setBackGroundModel(2)
                .showBackNow(false)
                .setDefaultTime(defaultTimestamp) // 默认显示时间
                .setMinTime(minTimestamp)
                //主题颜色
                .setThemeColor(ColorUtils.getColor(R.color.color_527CEA))
                .showDateLabel(false) // 是否显示标签
                //循环滚动
                .setWrapSelectorWheel(false)
                .showFocusDateInfo(true)
                .setOnCancel(StringUtils.getString(R.string.mlvb_cancel)) {
                }
                .setOnChoose(StringUtils.getString(R.string.mlvb_ok)) {
                    // Turns the chosen timestamp back into "yyyy-MM-dd HH:mm" text, the format
                    // toResult and saveDraft read.
                    dateTime.text = DateUtil.TimeStamp2Date2("" + it, "yyyy-MM-dd HH:mm")
                }
        }
        dateDialogBuilder.build().show()
    }

    //设置标签
    private fun initFlow(tab: List<String>, fl_tab: FlowLayout) {
        // Old chips are removed first, and an empty list hides the layout instead.
        fl_tab.visibility = View.VISIBLE
        fl_tab.removeAllViews()
        if (tab.isEmpty()) {
            fl_tab.visibility = View.GONE
            return
        }
        for (i in tab.indices) {
            val h = SizeUtils.dp2px(30f)
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                h
            )
            // Every chip except the last gets a 10dp right and bottom margin, so there is no
            // trailing gap. With 3 topics, the first two get margins.
            if (i != tab.size - 1) {
                params.setMargins(
                    0,
                    0,
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(10f)
                )
            }
            val myTextView = RTextView(this)
            myTextView.setPadding(
                SizeUtils.dp2px(10f),
                0,
                SizeUtils.dp2px(10f),
                0
            )
            myTextView.setTextColor(Color.parseColor("#527CEA"))
            myTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            myTextView.helper.setBackgroundColorNormal(Color.parseColor("#EDF3FF"))
            myTextView.helper.setCornerRadius(SizeUtils.dp2px(14.67f).toFloat())
            myTextView.text = "# " + tab[i]
            myTextView.gravity = Gravity.CENTER_VERTICAL
            myTextView.setLines(1)
            fl_tab.addView(myTextView, params)
        }
    }


    // 提交数据
    private fun postData(
        uid: String?,
        content: String,
        site: String?,
        lng: String?,
        lat: String?,
        topicId: String?,
        types: String,
        timeout: String?,
        tel: String?,
        houseCode: String?,
        addTime: String?,
        isTop: Boolean,
        imageList: List<PostBean.FileInfo> = ArrayList()
    ) {
        // Optional fields are set only when non-empty. lng and lat are skipped when equal to
        // "0.0", the string form of the unset 0.0 coordinates.
        val postBean = PostBean()
        postBean.uid = uid
        postBean.content = content
        if (!TextUtils.isEmpty(site)) {
            postBean.site = site
        }
        if (!TextUtils.equals(lng, "0" + ".0")) {
            postBean.lng = lng
        }
        if (!TextUtils.equals(lat, "0" + ".0")) {
            postBean.lat = lat
        }
        if (!TextUtils.isEmpty(topicId)) {
            postBean.topicId = topicId
        }
        postBean.types = types
        postBean.timeout = timeout
        if (!TextUtils.isEmpty(tel)) {
            postBean.tel = tel
        }
        if (!TextUtils.isEmpty(houseCode)) {
            postBean.code = houseCode
        }
        if (!TextUtils.isEmpty(addTime)) {
            // Appends seconds to the "yyyy-MM-dd HH:mm" picker text, giving the full "yyyy-MM-dd
            // HH:mm:ss" form.
            postBean.addTime = "$addTime:00"
        }
        // The upload results are copied into a new list on the bean.
        postBean.fileInfo = ArrayList()
        postBean.fileInfo.addAll(imageList)
        val subscribe =
            HttpService.createService(AppApi::class.java).addQzThemes(postBean)
        RequestMethod.getInstance().addSubscribe(
            subscribe,
            object : BaseObserver<ResultBean>() {
                override fun onSuccess(bean: ResultBean) {
                    closeLoadingDialog()
                    // Success needs both isSuccess and code 200. The draft is cleared so the next
                    // visit starts blank, and an EventBus string tells subscribers a post was
                    // made. A pinned post opens RTLPayActivity with the returned id before
                    // finishing; finish() does not go through onBackPressed, so no draft is saved
                    // again.
                    if (bean.isSuccess && bean.code == 200) {
                        BaseSharePreference.getInstance().putString(Constants.KEY.RTL_DRAFT, "")
                        ToastCustomUtils.showShort("发布成功")
                        //通知广场
                        EventBus.getDefault().post("RTL_upload_info")
                        if (isTop) {
                            val bundle = Bundle()
                            bundle.putString("itemId", bean.data)
                            ActivityManager.JumpActivity(
                                this@RTLReleaseActivity,
                                RTLPayActivity::class.java, bundle
                            )
                        }
                        finish()
                    } else {
                        ToastCustomUtils.showShort(bean.msg)
                    }
                }

                // Failures only close the dialog, and the form stays filled for another try.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })
    }

    // 选择视频、图片
    private fun showPhotoOrVideoDialog() {
        // Each choice sets takePhotoType and fileType before the picker opens. A cancelled video
        // pick therefore leaves fileType at VIDEO until onActivityResult resets it when no video
        // was kept.
        val dialog = BottomSheetDialog(this)
        val layout = LayoutInflater.from(this)
            .inflate(R.layout.dialog_bottom_community_video_image, null)
        val tv_photo: TextView = layout.findViewById(R.id.tv_photo)
        val tv_video: TextView = layout.findViewById(R.id.tv_video)
        val tv_cancel: TextView = layout.findViewById(com.leo.library.R.id.tv_cancel)
        tv_photo.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_IMAGE
            fileType = TAKE_PHOTO_TYPE_IMAGE
            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE)
            dialog.dismiss()
        }
        tv_video.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO
            fileType = TAKE_PHOTO_TYPE_VIDEO
            takePicture(PictureMimeType.ofVideo(), localVideoList, PictureConfig.SINGLE)
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(layout)
        // Makes the bottom-sheet container transparent so that only the inflated layout's own
        // background shows.
        val view = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        view?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    // 给视频加一个缩略图
    private fun initVideoImage(url: String, imageView: ImageView) {
        val retriever = MediaMetadataRetriever()
        //根据文件路径获取缩略图
        if (url.startsWith("http")) retriever.setDataSource(
            url,
            emptyMap()
        ) else retriever.setDataSource(url)
        //获取第10秒附近的关键帧
        val bitmap = retriever.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        retriever.release()
        imageView.setImageBitmap(bitmap)
        // The frame is saved as a "cover" file, and its path becomes videoImage, which upLoadVideo
        // uploads as the cover. A failed save leaves videoImage empty, and then no cover is sent.
        val imgFile = FileUtils.saveBitmap(this, "cover", bitmap)
        videoImage = if (imgFile != null) imgFile.absolutePath else ""
    }

    //设置播放URL
    private fun initVideoPlayer(
        gsyVideoPlayer: StandardGSYVideoPlayer,
        urlNew: String,
        imageView: ImageView
    ) {
        gsyVideoPlayer.setVisibility(View.VISIBLE)
        // Prepares the player for urlNew with caching on but does not start playback. The frame
        // view built by the caller becomes the visible thumbnail.
        gsyVideoPlayer.setUpLazy(urlNew, true, null, null, "")
        //增加封面
        gsyVideoPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE)
        gsyVideoPlayer.setThumbImageView(imageView)
        gsyVideoPlayer.titleTextView.visibility = View.GONE
        gsyVideoPlayer.backButton.visibility = View.GONE
        //设置全屏按键功能
        gsyVideoPlayer.fullscreenButton
            .setOnClickListener {
                gsyVideoPlayer
                    .startWindowFullscreen(
                        this,
                        false,
                        true
                    )
            }

        // Tags the player with the video path and fixes its playback position at 0 for this single
        // preview.
        gsyVideoPlayer.setPlayTag(urlNew)
        gsyVideoPlayer.setLockLand(true)
        gsyVideoPlayer.setPlayPosition(0)
        gsyVideoPlayer.setAutoFullWithSize(true)
        gsyVideoPlayer.setReleaseWhenLossAudio(false)
        gsyVideoPlayer.setShowFullAnimation(true)
        gsyVideoPlayer.setIsTouchWiget(false)
    }

    private fun upLoadVideo() {
        // All uploads are started inside the loop without waiting for each other. Completion is
        // detected by counting records: the post is sent once imageList holds as many entries as
        // localVideoList.
        showLoadingDialog("")
        val uploadManager = QiNiuUtils.uploadManager()
        for (i in localVideoList.indices) {
            //获取文件名称
            if (localVideoList[i].realPath != null) {
                val mTime = System.currentTimeMillis().toString()
                // Extension after the last dot: "clip.mp4" gives "mp4". A name without a dot gives
                // lastIndexOf -1, +1 is 0, and the whole name is used.
                val fileExtension = localVideoList[i].fileName.substring(
                    localVideoList[i].fileName.lastIndexOf(".") + 1
                )
                // Key: QiNIU_IMGURL, today's yyyyMMdd, "/", the current millis and "android." plus
                // the extension. The cover key reuses the same millis with "android.png".
                val imgUrl =
                    Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + mTime +
                            "android." + fileExtension
                var path: String = localVideoList[i].realPath
                if (TextUtils.isEmpty(path)) {
                    path = localVideoList[i].realPath
                }
                if (StringUtils.isEmpty(path)) {
                    closeLoadingDialog()
                    ToastUtils.showShort("文件数据错误")
                    return
                }
                uploadManager.put(path, imgUrl, QiNiuUtils.getToken(), { key, info, response ->
                    if (info.statusCode == 200) {
                        // 是否有封面图
                        if (videoImage.isEmpty()) {
                            val fileInfo = PostBean.FileInfo()
                            fileInfo.width = localVideoList[i].width.toString()
                            fileInfo.height = localVideoList[i].height.toString()
                            // fileType is VIDEO on this path, so type is "2".
                            fileInfo.type = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                            fileInfo.cover = ""
                            fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key
                            imageList.add(fileInfo)
                            if (imageList.size == localVideoList.size) {
                                PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                                toResult()
                            }
                        } else {
                            uploadManager.put(
                                videoImage,
                                Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + mTime + "android.png",
                                QiNiuUtils.getToken(),
                                { key2, info2, response2 ->
                                    if (info2.statusCode == 200) {
                                        val fileInfo = PostBean.FileInfo()
                                        fileInfo.width = localVideoList[i].width.toString()
                                        fileInfo.height = localVideoList[i].height.toString()
                                        fileInfo.type =
                                            if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                                        fileInfo.cover =
                                            if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN + key2
                                        fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key
                                        imageList.add(fileInfo)
                                        if (imageList.size == localVideoList.size) {
                                            PictureCacheManager.deleteAllCacheDirRefreshFile(
                                                applicationContext
                                            )
                                            toResult()
                                        }
                                    } else {
                                        closeLoadingDialog()
                                        ToastUtils.showShort(info2.error)
                                    }
                                },
                                UploadOptions(null, "test-type", true, null, null)
                            )
                        }
                    } else {
                        closeLoadingDialog()
                        ToastUtils.showShort(info.error)
                    }
                }, UploadOptions(null, "test-type", true, null, null))
            }
        }
    }

    // 返回时保存草稿
    override fun onBack(view: View?) {
        // The draft is saved after super.onBack, on both the toolbar back and the system back
        // paths.
        super.onBack(view)
        saveDraft()
    }

    // 返回时保存草稿
    override fun onBackPressed() {
        super.onBackPressed()
        saveDraft()
    }

    // 保存草稿
    private fun saveDraft() {
        // 写入草稿
        val addDate = findViewById<EditText>(R.id.et_content).text.toString()
        val address = findViewById<TextView>(R.id.tv_address).text.toString()
        val phone = findViewById<ClearEditText>(R.id.et_phone).text.toString()
        val houseCode = findViewById<ClearEditText>(R.id.et_house_code).text.toString()
        val isSticked = findViewById<RCheckBox>(R.id.cb_top).isChecked
        val customTime = findViewById<TextView>(R.id.tv_date).text.toString()
        // The uid falls back to the logged-in user's id, as toResult does. The account name is
        // stored only when an account was chosen.
        var uid = if(findViewById<TextView>(R.id.tv_other_account).tag != null) findViewById<TextView>(R.id.tv_other_account).tag.toString() else ""
        val vest = if(findViewById<TextView>(R.id.tv_other_account).tag != null) findViewById<TextView>(R.id.tv_other_account).text.toString() else ""
        // 未选马甲账号时使用自己的账号
        if (TextUtils.isEmpty(uid)) {
            uid = LoginUtils.getUser().userId
        }
        // 保存草稿
        val draftData = RTLDraftData()
        draftData.uid = uid
        draftData.nickname = vest
        draftData.content = addDate
        draftData.address = address
        draftData.resultLng = resultLng
        draftData.resultLat = resultLat
        draftData.topicId = topicId
        draftData.topicName = topicName
        draftData.typeId = "1"
        draftData.cycleTime = cycleTime.toString()
        draftData.phone = phone
        draftData.houseCode = houseCode
        draftData.date = customTime
        draftData.isTop = isSticked
        // mAdapter.data is stored as it stands, including a trailing blank tile when fewer than 9
        // images are chosen. getDraft restores it as localImageList.
        draftData.localImageList = mAdapter.data
        draftData.localVideoList = localVideoList
        draftData.takePhotoType = takePhotoType
        draftData.fileType = fileType
        // Serialized with Gson and written under RTL_DRAFT, replacing any earlier draft.
        val json = Gson().toJson(draftData)
        BaseSharePreference.getInstance().putString(Constants.KEY.RTL_DRAFT, json)
    }

    // 获取草稿
    private fun getDraft() {
        // A null or empty value means no draft. That includes the "" written after a successful
        // post.
        val json = BaseSharePreference.getInstance().getString(Constants.KEY.RTL_DRAFT, null)
        if (!TextUtils.isEmpty(json)) {
            val draftData: RTLDraftData = Gson().fromJson(json, RTLDraftData::class.java)
            findViewById<EditText>(R.id.et_content).setText(draftData.content)
            findViewById<TextView>(R.id.tv_address).text = draftData.address
            resultLng = draftData.resultLng
            resultLat = draftData.resultLat
            findViewById<ClearEditText>(R.id.et_phone).setText(draftData.phone)
            findViewById<ClearEditText>(R.id.et_house_code).setText(draftData.houseCode)
            findViewById<RCheckBox>(R.id.cb_top).isChecked = draftData.isTop
            findViewById<TextView>(R.id.tv_date).text = draftData.date
            findViewById<TextView>(R.id.tv_other_account).tag = draftData.uid
            findViewById<TextView>(R.id.tv_other_account).text = draftData.nickname
            topicId = draftData.topicId
            topicName = draftData.topicName
            // The period string is parsed back to an int. Only 10, 15 and 30 check a radio button.
            cycleTime = draftData.cycleTime.toInt()
            when (cycleTime) {
                10 -> findViewById<RRadioButton>(R.id.rb_one).isChecked = true
                15 -> findViewById<RRadioButton>(R.id.rb_two).isChecked = true
                30 -> findViewById<RRadioButton>(R.id.rb_three).isChecked = true
            }
            // The restored lists replace the ones set up by initRecycleView, so the blank tile
            // appended there is dropped, and the saved list keeps its own.
            localImageList = draftData.localImageList
            localVideoList = draftData.localVideoList
            takePhotoType = draftData.takePhotoType
            fileType = draftData.fileType
            if (topicName.isEmpty()) {
                findViewById<TextView>(R.id.tv_topic).visibility = View.VISIBLE
                findViewById<FlowLayout>(R.id.fl_topic).visibility = View.GONE
                findViewById<FlowLayout>(R.id.fl_topic).removeAllViews()
            } else {
                findViewById<TextView>(R.id.tv_topic).visibility = View.INVISIBLE
                initFlow(topicName.split(","), findViewById<FlowLayout>(R.id.fl_topic))
            }
            // Restored images are shown as after a picker result, but no blank tile is appended
            // because the saved list already carries it.
            if (takePhotoType == TAKE_PHOTO_TYPE_IMAGE) { //选择图片
                if (localImageList.isNullOrEmpty()) {
                    return
                }
                findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                findViewById<StandardGSYVideoPlayer>(R.id.player_hor).visibility = View.GONE
                findViewById<StandardGSYVideoPlayer>(R.id.player_ver).visibility = View.GONE
                mAdapter.setList(localImageList)
                mAdapter.notifyDataSetChanged()
            } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO || takePhotoType == TAKE_PHOTO_TYPE_VIDEO_HOR || takePhotoType == TAKE_PHOTO_TYPE_VIDEO_VER) { //选择视频
                // A re-picked cover leaves takePhotoType at a cover type; the video is shown the
                // same way, with a new frame as its cover.
                if (localVideoList.isNullOrEmpty()) {
                    return
                }
                // The preview is rebuilt from the first saved video, and initVideoImage overwrites
                // videoImage with a freshly extracted frame.
                imageList.clear()
                findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                //给视频加一个缩略图
                initVideoImage(localVideoList[0].realPath, imageView)
                //判断横向与竖向
                if (localVideoList[0].width > localVideoList[0].height) {
                    findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                    initVideoPlayer(findViewById(R.id.player_hor), localVideoList[0].realPath, imageView)
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                    initVideoPlayer(findViewById(R.id.player_ver), localVideoList[0].realPath, imageView)
                }
            }
        }
    }

    private fun requirePermission(type: Int, localMediaList: MutableList<LocalMedia>, selectionModel: Int) {
        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // The picker opens only when every requested permission is granted; a partial
                    // grant does nothing.
                    if (all) {
                        initTakePicture(type, localMediaList, selectionModel)
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // When a permission is denied permanently, a toast is shown and the settings
                    // page for the denied permissions is opened.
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
}

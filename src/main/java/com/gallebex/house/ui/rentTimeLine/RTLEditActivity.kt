/*
 * Builds a screen that loads an existing post by itemId, lets the user edit its text, address,
 * topics, posting account, validity cycle and media (up to nine images or one video with a cover),
 * and then submits it. initView wires the grid and calls getData, whose response goes through
 * initDetails to fill the form and the local media lists. Picking media runs takePicture, then the
 * permission dialog and requirePermission when needed, then initTakePicture; onActivityResult
 * rebuilds localImageList, localVideoList or the cover from the result. On submit, fileType picks
 * upLoadImg, upLoadVideo or a direct toResult. Each finished upload is added to imageList through
 * postFileInfo, and when all are in, toResult reads the form and postData sends the PostBean.
 */
package com.gallebex.house.ui.rentTimeLine

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import androidx.recyclerview.widget.RecyclerView

import cn.lankton.flowlayout.FlowLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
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
import com.luck.picture.lib.style.PictureParameterStyle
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
import com.gallebex.house.model.RentTimeLineDetailModel
import com.gallebex.house.model.RentTimeLineDetailsModel
import com.gallebex.house.model.ResultBean
import com.gallebex.house.ui.community.VestListActivity
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.adapters.RTLImagesAdapter
import com.gallebex.house.ui.rentTimeLine.adapters.SimpleItemTouchHelperCallback
import com.gallebex.house.view.RecyclerViewDivider

import org.greenrobot.eventbus.EventBus

/**
 * desc :发布-租金-时间轴
 */
class RTLEditActivity : AppActivity() {
    /**
     * Sets the layout that every later findViewById call in this activity reads from.
     */
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rtl_release)
    }

    /**
     * Reads the post id, shows the admin section by user type, wires the grid, then requests the
     * post details.
     */
    override fun initView() {
        super.initView()
        setTitleName("我要发布")
        val bundle = intent.extras
        // With no extras the safe call yields null, and toString turns that into the text "null",
        // so getData is then sent that text as the post id.
        itemId = bundle?.getString("itemId", "").toString()
        // User type 0 hides the ll_admin block; every other type shows it.
        if (LoginUtils.getUser().userType == 0) {
            userInfo()
        } else {
            adminInfo()
        }
        // The grid and adapter are wired before the detail request is sent, so initDetails can
        // fill mAdapter whenever the async response arrives.
        initRecycleView()
        getData()
    }

    /**
     * Styles the system bars with white backgrounds and dark status bar icons, and fits content
     * below them.
     */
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
     * These request codes are separate from the picker's PictureConfig.CHOOSE_REQUEST, which is why
     * the results can be told apart by requestCode alone.
     */
    private val REQUEST_TO_TOPIC_GROUP_RESULT_CODE = 0X01
    private val REQUEST_TO_MAP_RESULT_CODE = 0X02
    private var REQUEST_TO_VEST_RESULT_CODE = 0


    /**
     * Wires the submit button, the cycle radio buttons, the address, account and topic pickers,
     * the add-media tile and the video clear and cover-change buttons.
     */
    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_submit)
            .setOnClickListener {
                // imageList is emptied before any upload because postFileInfo only finishes when
                // imageList.size equals the number of files, and entries left from an earlier
                // failed attempt would make that count match too early.
                if (fileType == TAKE_PHOTO_TYPE_IMAGE) {
                    imageList.clear()
                    upLoadImg()
                } else if (fileType == TAKE_PHOTO_TYPE_VIDEO) {
                    imageList.clear()
                    upLoadVideo()
                } else if (fileType == TAKE_PHOTO_TYPE_DEFAULT) {
                    showLoadingDialog("提交中...")
                    toResult()
                }
            }
        // Each radio button sets cycleTime, which toResult later sends as the timeout; if none is
        // checked the field keeps its default of 30.
        findViewById<RRadioButton>(R.id.rb_one).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cycleTime = 3
            }
        }
        findViewById<RRadioButton>(R.id.rb_two).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cycleTime = 7
            }
        }
        findViewById<RRadioButton>(R.id.rb_three).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cycleTime = 10
            }
        }
        // The map screen's result comes back in onActivityResult under REQUEST_TO_MAP_RESULT_CODE
        // and fills tv_address, resultLat and resultLng.
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            ActivityManager.JumpActivity(
                this,
                RTLMapActivity::class.java,
                REQUEST_TO_MAP_RESULT_CODE
            )
        }
        // Picking another account needs a logged-in user; the chosen id is stored in
        // tv_other_account's tag, which toResult reads as the posting uid.
        findViewById<LinearLayout>(R.id.ll_other_account).setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            ActivityManager.JumpActivity(
                this,
                VestListActivity::class.java,
                REQUEST_TO_VEST_RESULT_CODE
            )
        }
        // The current comma-separated topicId and topicName are passed along, and onActivityResult
        // replaces both with whatever the topic screen returns.
        findViewById<LinearLayout>(R.id.ll_topic).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("topicId", topicId)
            bundle.putString("topicName", topicName)
            ActivityManager.JumpActivity(
                this,
                RTLTopicGroupActivity::class.java,
                bundle,
                REQUEST_TO_TOPIC_GROUP_RESULT_CODE
            )
        }
        findViewById<LinearLayout>(R.id.ll_add).setOnClickListener {
            showPhotoOrVideoDialog()
        }
        // Resets the horizontal video back to the empty state: both lists are cleared, only the
        // add tile is visible, and fileType goes back to DEFAULT so submit skips uploading.
        findViewById<ImageView>(R.id.iv_hor_clear).setOnClickListener {
            localVideoList.clear()
            imageList.clear()
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        // Same reset as the horizontal clear button, for the vertical video container.
        findViewById<ImageView>(R.id.iv_ver_clear).setOnClickListener {
            localVideoList.clear()
            imageList.clear()
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        // takePhotoType set to HOR sends the picked cover into onActivityResult's last branch,
        // which rebuilds player_hor with the new thumbnail.
        findViewById<TextView>(R.id.tv_hor_modify).setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
            // A cover change picks exactly one image (PictureConfig.SINGLE) into localList. The video
            // itself stays in localVideoList.
            takePicture(PictureMimeType.ofImage(), localList, PictureConfig.SINGLE)

        }
        // Same as the horizontal case, but the picked cover rebuilds player_ver inside cl_ver.
        findViewById<TextView>(R.id.tv_ver_modify).setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
            takePicture(PictureMimeType.ofImage(), localList, PictureConfig.SINGLE)

        }
    }

    /**
     * takePhotoType tells onActivityResult how to read a picker result (image grid, new video, or
     * cover for one of the two players), while fileType tells submit which upload path to use.
     */
    private var takePhotoType: Int = 0
    private val TAKE_PHOTO_TYPE_IMAGE = 0X0A
    private val TAKE_PHOTO_TYPE_VIDEO = 0X0B
    private val TAKE_PHOTO_TYPE_VIDEO_HOR = 0X0C
    private val TAKE_PHOTO_TYPE_VIDEO_VER = 0X0D
    private val TAKE_PHOTO_TYPE_DEFAULT = -0X0B
    /**
     * A new post starts with no media, so submitting without picking anything goes straight to
     * toResult.
     */
    private var fileType = TAKE_PHOTO_TYPE_DEFAULT

    /**
     * Hides the admin-only block; adminInfo below shows it. initView picks one of the two by user
     * type.
     */
    private fun userInfo() {
        findViewById<LinearLayout>(R.id.ll_admin).visibility = View.GONE
    }

    private fun adminInfo() {
        findViewById<LinearLayout>(R.id.ll_admin).visibility = View.VISIBLE
    }

    /**
     * Sets up the 3-column image grid. localImageList keeps a trailing empty LocalMedia (realPath
     * null) as the add tile whenever it holds fewer than nine entries.
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager =
            GridLayoutManager(this, 3)
        // Stable ids are turned on before the adapter is attached, and the touch helper is built
        // around the same adapter so drag moves act on mAdapter's data.
        mAdapter.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = mAdapter
        val callback =
            SimpleItemTouchHelperCallback(this, mAdapter)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_photo))
        // Adds an 8dp white divider between the grid cells.
        findViewById<RecyclerView>(R.id.rv_photo).addItemDecoration(
            RecyclerViewDivider(
                this,
                0,
                SizeUtils.dp2px(8f),
                Color.parseColor("#ffffff")
            )
        )
        // Tapping the add tile reopens the image picker in multiple mode, with the current
        // localImageList passed as the preselection.
        mAdapter.setOnTakePictureListener {
            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE)
        }
        // Removes the tapped item, then adds the add tile back if the list is now under nine and
        // does not already end in it. Example: nine real images and no tile; removing one leaves
        // eight real images, so a tile is appended and the list is nine entries again.
        mAdapter.setOnClearPictureListener {
            localImageList.removeAt(it)
            if (localImageList.size < 9) {
                if (localImageList[localImageList.lastIndex].realPath != null) {
                    localImageList.add(LocalMedia())
                }
            }
            mAdapter.setList(localImageList)
            mAdapter.notifyDataSetChanged()
            // A size of one means only the add tile is left, so the screen goes back to the
            // empty-media state and submit will skip uploading.
            if (localImageList.size == 1) {
                imageList.clear()
                findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                fileType = TAKE_PHOTO_TYPE_DEFAULT
            }
        }
        // Listens for the picker's external preview delete broadcast, so a photo removed in
        // preview is also removed from the grid.
        BroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * Handles deletions made in the picker's preview screen. The position is only removed when it
     * is below the adapter's item count, and fileType goes back to DEFAULT once the adapter has no
     * data left.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.luck.picture.lib.action.delete_preview_position" == action) {
                // 外部预览图删除按钮回调
                val extras = intent.extras
                val position = extras!!.getInt("position")
                if (position < mAdapter.itemCount) {
                    localImageList.removeAt(position)
                    mAdapter.notifyItemRemoved(position)
                }
                if (mAdapter.data.isEmpty()) {
                    fileType = TAKE_PHOTO_TYPE_DEFAULT
                }
            }
        }
    }

    /**
     * The receiver is unregistered with the same action string it was registered with, so
     * BroadcastManager does not keep a reference to this activity after it is destroyed.
     */
    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        super.onDestroy()
    }

    /**
     * 1.权限
     */
    var permsRequire = arrayOf(
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
    )

    /**
     * Sends each result by request code: picker results (images, a video or a cover), the account
     * pick, the topic pick and the map pick. A cancelled picker puts the grid's add tile back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // PictureConfig.CHOOSE_REQUEST is the request code passed to forResult in
            // initTakePicture, for every picker launch.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker's result replaces localImageList. The add tile is appended only when
                // under nine: picking 4 gives 5 entries, and picking 9 gives 9 with no tile.
                if (takePhotoType == TAKE_PHOTO_TYPE_IMAGE) {
                    imageList.clear()
                    localImageList = PictureSelector.obtainMultipleResult(data)
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    // Image mode shows the grid and hides the add tile and both video players.
                    findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                    findViewById<StandardGSYVideoPlayer>(R.id.player_hor).visibility = View.GONE
                    findViewById<StandardGSYVideoPlayer>(R.id.player_ver).visibility = View.GONE
                    mAdapter.setList(localImageList)
                    mAdapter.notifyDataSetChanged()
                } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO) {
                    imageList.clear()
                    localVideoList = PictureSelector.obtainMultipleResult(data)
                    // The picker may return empty; then the post stays without media.
                    if (localVideoList.isEmpty()) {
                        fileType = TAKE_PHOTO_TYPE_DEFAULT
                        return
                    }
                    // A video hides the grid and the add tile. initVideoImage grabs a frame to use
                    // as the thumbnail and sets videoImage to the saved frame file.
                    findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                    val videoImgView = ImageView(this)
                    videoImgView.scaleType = ImageView.ScaleType.CENTER_CROP
                    initVideoImage(localVideoList[0].realPath, videoImgView)
                    // A landscape video (width greater than height) goes to the horizontal
                    // container. A square or portrait video goes to the vertical one.
                    if (localVideoList[0].width > localVideoList[0].height) {
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                        initVideoPlayer(
                            findViewById<StandardGSYVideoPlayer>(R.id.player_hor),
                            localVideoList[0].realPath,
                            videoImgView
                        )
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                        initVideoPlayer(
                            findViewById<StandardGSYVideoPlayer>(R.id.player_ver),
                            localVideoList[0].realPath,
                            videoImgView
                        )
                    }
                } else {
                    // Cover pick: the single chosen image becomes the thumbnail, and its path
                    // replaces videoImage, so upLoadVideo uploads it as the cover. The existing
                    // video in localVideoList is set up again in whichever container takePhotoType
                    // names.
                    localList = PictureSelector.obtainMultipleResult(data)
                    val videoImgView = ImageView(this)
                    videoImgView.scaleType = ImageView.ScaleType.CENTER_CROP//裁剪视频，使用 centerCrop 效果
                    GlideUtils.loadImgDefault(localList[0].realPath, videoImgView)
                    videoImage = localList[0].realPath
                    if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_HOR) {
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                        initVideoPlayer(
                            findViewById<StandardGSYVideoPlayer>(R.id.player_hor),
                            localVideoList[0].realPath,
                            videoImgView
                        )
                    } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_VER) {
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                        initVideoPlayer(
                            findViewById<StandardGSYVideoPlayer>(R.id.player_ver),
                            localVideoList[0].realPath,
                            videoImgView
                        )
                    }
                }
            } else if (requestCode == REQUEST_TO_VEST_RESULT_CODE) {
                // The account id goes into the TextView's tag, not its text, and toResult reads it
                // back from there as the uid.
                val otherAccountId = data?.getStringExtra("item_id")
                val otherAccount = data?.getStringExtra("item_name")
                findViewById<TextView>(R.id.tv_other_account).text = otherAccount
                findViewById<TextView>(R.id.tv_other_account).tag = otherAccountId
            } else if (requestCode == REQUEST_TO_TOPIC_GROUP_RESULT_CODE) {
                // The topic screen returns comma-separated names and ids. Empty names show the
                // placeholder and clear the chips; otherwise "a,b" is split into two chips.
                topicId = data?.getStringExtra("topicId")!!
                topicName = data.getStringExtra("topicName")!!
                if (topicName.isEmpty()) {
                    findViewById<TextView>(R.id.tv_topic).visibility =
                        View.VISIBLE
                    findViewById<FlowLayout>(R.id.fl_topic).visibility =
                        View.GONE
                    findViewById<FlowLayout>(R.id.fl_topic).removeAllViews()
                } else {
                    findViewById<TextView>(R.id.tv_topic).visibility =
                        View.INVISIBLE
                    val topic = topicName.split(",")
                    initFlow(topic, findViewById<FlowLayout>(R.id.fl_topic))
                }

            } else if (requestCode == REQUEST_TO_MAP_RESULT_CODE) {
                data?.getStringExtra("resultAddress")
                val resultTitle = data?.getStringExtra("resultTitle")
                // Both coordinates fall back to 0.0, and postData leaves out any coordinate whose
                // text is "0.0".
                resultLat = data?.getDoubleExtra("resultLat", 0.0)!!
                resultLng = data.getDoubleExtra("resultLng", 0.0)
                findViewById<TextView>(R.id.tv_address).text = resultTitle
            }
        } else if (resultCode == RESULT_CANCELED) {
            // initTakePicture removed the trailing add tile before opening the picker, so a
            // cancelled image pick has to append it again when under nine. A cancelled video pick
            // with nothing chosen drops back to the empty state.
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
     * Opens the picker only once the storage and camera permissions in permsRequire are granted.
     * Otherwise it shows CustomPermissionDialog, whose bottom button starts the system request
     * through requirePermission.
     */
    private fun takePicture(
        type: Int,
        localMediaList: MutableList<LocalMedia>,
        selectionModel: Int,
    ) {
        //1.判断权限模块
        if (!XXPermissions.isGranted(this, (permsRequire))) {
            val customPermissionDialog =
                CustomPermissionDialog(this)
            customPermissionDialog.setOnClickBottomListener {
                requirePermission(type, localMediaList, selectionModel)
            }
            customPermissionDialog.show()
        } else {
            // The picker's cache directory is cleared before each launch when the permissions are
            // already granted.
            PictureFileUtils.deleteAllCacheDirFile(this)
            initTakePicture(type, localMediaList, selectionModel)
        }
    }

    /**
     * Configures and launches the picker. The result always comes back under
     * PictureConfig.CHOOSE_REQUEST, and the passed list is used as the preselected media.
     */
    private fun initTakePicture(
        type: Int,
        localMediaList: MutableList<LocalMedia>,
        selectionModel: Int,
    ) {
        // Drops the trailing add tile (realPath null) so the picker is only given real media as
        // its preselection. This changes the caller's list in place.
        if (localMediaList.isNotEmpty()) {
            if (localMediaList[localMediaList.lastIndex].realPath == null) {
                localMediaList.removeLast()
            }
        }
        val selectorStyle: PictureParameterStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // Picker settings: between 1 and 9 items, a camera entry, compression at quality 100, no
        // crop, and GIFs excluded. isReturnEmpty(true) lets the picker return an empty list, which
        // the video branch in onActivityResult checks for.
        PictureSelector.create(this)
            .openGallery(type)
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle)
            .setPictureCropStyle(
                PictureSeletorStyleUtils.getDefaultCropStyle(
                    applicationContext, selectorStyle
                )
            )
            .isCamera(true) // 是否显示拍摄按钮
            .isZoomAnim(false)
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(4)
            .openClickSound(false)
            .selectionMedia(localMediaList)
            .isGif(false)
            .isEnableCrop(false)
            // 裁剪框比例设置
            .withAspectRatio(3, 4)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            // 裁剪输出质量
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
     * Holds the one video being posted, either picked locally or built from the server URL in
     * initDetails.
     */
    private var localVideoList: MutableList<LocalMedia> = mutableListOf()
    /**
     * The grid's backing list: real images, followed by an empty LocalMedia add tile while the
     * count is under nine.
     */
    private var localImageList: MutableList<LocalMedia> = mutableListOf()
    /**
     * Collects one FileInfo for each finished file; postFileInfo compares its size against the
     * source list to decide when to submit.
     */
    private var imageList: ArrayList<PostBean.FileInfo> = ArrayList()
    /**
     * Holds the single image picked as a new video cover.
     */
    private var localList: MutableList<LocalMedia> = mutableListOf()
    /**
     * Uploads every grid image that is not already a URL, then submits. Entries starting with
     * "http" came from the server and are recorded without uploading.
     */
    private fun upLoadImg() {
        showLoadingDialog("提交中...")
        // The last adapter item may be the empty LocalMedia "add" tile (realPath null). It is
        // dropped first so that mAdapter.data.size counts only real files for the size check in
        // postFileInfo. With no file left (picker cancelled or permission declined), the post is
        // sent without files.
        if (mAdapter.data.isNotEmpty() && mAdapter.data[mAdapter.data.lastIndex].realPath == null) {//最后一个是空匣子
            mAdapter.data.removeAt(mAdapter.data.lastIndex)//删除
        }
        if (mAdapter.data.isEmpty()) {
            toResult()
            return
        }
        val uploadManager = QiNiuUtils.uploadManager()
        // Each local upload's callback calls postFileInfo with the same mAdapter.data list, so the
        // last completed file triggers toResult. One failed upload stops the submit, because the
        // count can then never match.
        for (i in 0..mAdapter.data.lastIndex) {
            if (mAdapter.data[i].realPath != null) {
                if (mAdapter.data[i].realPath.startsWith("http")) {
                    postFileInfo(
                        mAdapter.data[i].width.toString(),
                        mAdapter.data[i].height.toString(),
                        mAdapter.data[i].realPath, "",
                        if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                        , mAdapter.data
                    )
                } else {
                    // The loop index is part of the key, so two images uploaded in the same
                    // millisecond still get different keys, for example
                    // <prefix><yyyyMMdd>/<millis>_2android.png for index 2.
                    val key: String =
                        Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + "_" + i + "android.png"
                    var realPath = ""
                    realPath = mAdapter.data[i].realPath
                    if (!TextUtils.isEmpty(mAdapter.data[i].realPath)) {
                        realPath = mAdapter.data[i].realPath
                    }
                    val path = realPath
                    // An empty local path stops the whole submit and closes the loading dialog,
                    // even if other uploads have already started.
                    if (StringUtils.isEmpty(path)) {
                        closeLoadingDialog()
                        ToastUtils.showShort("文件数据错误")
                        return
                    }
                    uploadManager.put(
                        path,
                        key,
                        QiNiuUtils.getToken(),
                        { key, info, _ ->
                            if (info.statusCode == 200) {
                                // On HTTP 200 the stored URL is the domain constant plus the
                                // returned key. Width and height are taken from the same adapter
                                // entry, by index i.
                                postFileInfo(
                                    mAdapter.data[i].width.toString(),
                                    mAdapter.data[i].height.toString(),
                                    Constants.QiNIU_IMGURL_DOMIN + key, "",
                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                                    , mAdapter.data
                                )
                            } else {
                                closeLoadingDialog()
                                ToastUtils.showShort(info.error)
                            }
                        },
                        UploadOptions(null, "image/png", true, null, null)
                    )
                }
            }
        }
    }

    /**
     * Appends one uploaded file's metadata and calls toResult only when imageList has as many
     * entries as mList. Example: with three images, the third call is the one that submits.
     */
    private fun postFileInfo(
        width: String,
        height: String,
        url: String,
        cover: String,
        type: String,
        mList: MutableList<LocalMedia>,
    ) {
        val fileInfo = PostBean.FileInfo()
        fileInfo.width = width
        fileInfo.height = height
        fileInfo.type = type
        fileInfo.cover = cover
        fileInfo.url = url
        imageList.add(fileInfo)
        if (imageList.size == mList.size) {
            // Clears the picker's cache files once all uploads are recorded and before the post
            // request is sent.
            PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
            toResult()
        }
    }

    /**
     * Path or URL of the video cover. initVideoImage sets it to the saved frame file (or "" when
     * saving fails), a cover pick sets it to a local image, and initDetails sets it to a URL that
     * initVideoImage then overwrites.
     */
    private var videoImage: String = ""
    /**
     * Chooses among three cases for each video: video and cover both remote, so nothing is
     * uploaded; video remote and cover local, so only the cover is uploaded; video local, so the
     * video is uploaded, followed by its cover when videoImage is not empty.
     */
    private fun upLoadVideo() {
        showLoadingDialog("提交中...")
        val uploadManager = QiNiuUtils.uploadManager()
        for (i in 0..localVideoList.lastIndex) {
            if (localVideoList[i].realPath != null) {
                //验证是否已经上传完全 进行入库操作
                if (localVideoList[i].realPath.startsWith("http") && videoImage.startsWith("http")) {
                    postFileInfo(
                        localVideoList[i].width.toString(),
                        localVideoList[i].height.toString(),
                        localVideoList[i].realPath, if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else localVideoList[i].realPath,
                        if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                        , localVideoList
                    )
                } else if (localVideoList[i].realPath.startsWith("http") && !videoImage.startsWith(
                        "http"
                    )
                ) {
                    // Key for a cover-only upload: the prefix, the date folder, the millisecond
                    // stamp and "android.png".
                    val k: String = System.currentTimeMillis().toString()
                    val key: String =
                        Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + k + "android.png"
                    uploadManager.put(
                        videoImage,
                        key,
                        QiNiuUtils.getToken(),
                        { key, info, _ ->
                            if (info.statusCode == 200) {
                                postFileInfo(
                                    localVideoList[i].width.toString(),
                                    localVideoList[i].height.toString(),
                                    localVideoList[i].realPath,
                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN + key,
                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2",
                                    localVideoList
                                )
                            } else {
                                closeLoadingDialog()
                                ToastUtils.showShort(info.error)
                            }
                        },
                        UploadOptions(null, "test-type", true, null, null)
                    )
                } else {
                    //以当前时间拼接为文件全名称包括后缀 .jpg .png 等等
                    val k: String = System.currentTimeMillis().toString()
                    // Takes the extension after the last dot: "clip.mp4" gives "mp4". With no dot,
                    // lastIndexOf returns -1, the start index becomes 0, and the whole file name
                    // is used.
                    val sub = localVideoList[i].fileName.substring(
                        localVideoList[i].fileName.lastIndexOf(".") + 1
                    )
                    val key: String =
                        Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + k + "android." + sub
                    var realPath = ""
                    realPath = localVideoList[i].realPath
                    if (!TextUtils.isEmpty(localVideoList[i].realPath)) {
                        realPath = localVideoList[i].realPath
                    }
                    val path = realPath
                    // An empty local video path stops the submit and closes the loading dialog.
                    if (StringUtils.isEmpty(path)) {
                        closeLoadingDialog()
                        ToastUtils.showShort("文件数据错误")
                        return
                    }
                    uploadManager.put(
                        path,
                        key,
                        QiNiuUtils.getToken(),
                        { videoKey, info, _ ->
                            if (info.statusCode == 200) {
                                // With no cover file, the video is recorded with an empty cover.
                                // Otherwise the cover upload is chained inside the video callback,
                                // so postFileInfo receives both keys.
                                if (videoImage.isEmpty()) {
                                    postFileInfo(
                                        localVideoList[i].width.toString(),
                                        localVideoList[i].height.toString(),
                                        Constants.QiNIU_IMGURL_DOMIN + videoKey, "",
                                        if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                                        , localVideoList
                                    )
                                } else {
                                    // The cover key reuses the video's stem k with ".png", so a
                                    // video at …/<k>android.mp4 gets its cover at
                                    // …/<k>android.png.
                                    uploadManager.put(
                                        videoImage,
                                        Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + k + "android." + "png",
                                        QiNiuUtils.getToken(),
                                        { coverKey, info, _ ->
                                            if (info.statusCode == 200) {
                                                postFileInfo(
                                                    localVideoList[i].width.toString(),
                                                    localVideoList[i].height.toString(),
                                                    Constants.QiNIU_IMGURL_DOMIN + videoKey,
                                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN + coverKey,
                                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                                                    , localVideoList
                                                )
                                            } else {
                                                closeLoadingDialog()
                                                ToastUtils.showShort(info.error)
                                            }
                                        },
                                        UploadOptions(null, "test-type", true, null, null)
                                    )
                                }
                            } else {
                                closeLoadingDialog()
                                ToastUtils.showShort(info.error)
                            }
                        },
                        UploadOptions(null, "test-type", true, null, null)
                    )
                }
            }
        }
    }

    /**
     * 提交
     */
    private fun toResult() {
        // Reads every form field at submit time. For an image or video post this runs after all
        // uploads have finished, so an empty content field is only caught at that point.
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        val address = findViewById<TextView>(R.id.tv_address).text.toString()
        val phone = findViewById<ClearEditText>(R.id.et_phone).text.toString()
        val houseCode = findViewById<ClearEditText>(R.id.et_house_code).text.toString()
        val isTop = findViewById<RCheckBox>(R.id.cb_top).isChecked
        val prescription = findViewById<TextView>(R.id.tv_date).text.toString()
        // The tag is set either by an account pick or by initDetails when the post belongs to
        // another user; an empty tag falls back to the logged-in user's id.
        val uid = if (findViewById<TextView>(R.id.tv_other_account).tag != null) {
            findViewById<TextView>(R.id.tv_other_account).tag.toString()
        } else {
            ""
        }
        val userId = if (TextUtils.isEmpty(uid)) LoginUtils.getUser().userId else uid
        if (TextUtils.isEmpty(content)) {
            ToastCustomUtils.showShort("说点什么吧~")
            closeLoadingDialog()
            return
        }
        // types is always "1", and cycleTime goes in as the timeout. imageList is empty when the
        // post has no media.
        postData(
            itemId, userId, content, address, resultLng.toString(), resultLat.toString(), topicId
            , "1", cycleTime.toString(), phone, houseCode
            , prescription, isTop
            , imageList
        )
    }

    /**
     * Coordinates of 0.0 mean no location, and postData then leaves lng and lat out of the
     * request.
     */
    var resultLat = 0.0
    var resultLng = 0.0
    /**
     * Comma-separated topic ids and names that stay in step with each other; initDetails builds
     * them and the topic screen's result replaces them.
     */
    var topicId = ""
    var topicName = ""
    val uploadManager = QiNiuUtils.uploadManager()
    /**
     * Sent as the post's timeout; the radio buttons change it to 3, 7 or 10.
     */
    var cycleTime = 30
    private var itemId = ""

    /**
     * Opens a date-time picker defaulting to the TextView's current value, or to now when it is
     * empty. ":00" is appended so "yyyy-MM-dd HH:mm" text matches the seconds pattern. minTime is
     * the current moment, so past times cannot be chosen.
     */
    private fun showDateDialog(dateTime: TextView) {
        val currentDate = DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")//当前时间
        val selectedData = (if (dateTime.text.isEmpty()) {
            DateUtil.getStringDate("yyyy-MM-dd HH:mm")//未选时使用当前时间
        } else {
            dateTime.text //自选时间
        }).toString() + ":00"
        val defaultTimeNew = DateUtil.dateToStamp2(selectedData, "yyyy-MM-dd HH:mm:ss")//选中时间
        val minTime = DateUtil.dateToStamp2(currentDate, "yyyy-MM-dd HH:mm:ss")//最小时间
        val displayType: MutableList<Int> = ArrayList()
        if (displayType.size > 0) {
            displayType.clear()
        }
        // The five display types are passed to the picker's setDisplayType as they stand.
        displayType.add(0)
        displayType.add(1)
        displayType.add(2)
        displayType.add(3)
        displayType.add(4)
        val builder = CardDatePickerDialog.Builder(this)
        builder.setTitle("选择日期")
            .setDisplayType(displayType)
            .setBackGroundModel(2)
            .showBackNow(false)
            .setDefaultTime(defaultTimeNew)
            .setMinTime(minTime)
            .setThemeColor(ColorUtils.getColor(R.color.color_527CEA))
            .showDateLabel(false)
            .setWrapSelectorWheel(false)
            .showFocusDateInfo(true)
            .setOnCancel(StringUtils.getString(R.string.mlvb_cancel)) { }
            .setOnChoose(StringUtils.getString(R.string.mlvb_ok)) { it ->
                dateTime.text = (DateUtil.TimeStamp2Date2("" + it, "yyyy-MM-dd HH:mm"))
            }.build().show()
    }

    /**
     * 设置标签
     */
    @SuppressLint("SetTextI18n")
    private fun initFlow(tab: List<String>, flTab: FlowLayout) {
        // Rebuilds the topic chips from scratch on every call. An empty list hides the FlowLayout.
        flTab.visibility = View.VISIBLE
        flTab.removeAllViews()
        if (tab.isEmpty()) {
            flTab.visibility = View.GONE
            return
        }
        for (i in 0..tab.lastIndex) {
            val lineMargins = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(30f)
            )
            //设置外边距的时候最后一行的粉底线看上去会一边有，一边没有，现在这样最后一行左右都没有粉底线。
            if (i != tab.lastIndex) {
                lineMargins.setMargins(
                    0,
                    0,
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(10f)
                )
            }

            // Each chip is a single-line, 30dp-tall rounded RTextView with blue text on a light
            // background, and its text is prefixed with "# ".
            val rTextView = RTextView(this)
            rTextView.setPadding(
                SizeUtils.dp2px(10f),
                0,
                SizeUtils.dp2px(10f),
                0
            )//设置文本的padding
            rTextView.setTextColor(Color.parseColor("#527CEA"))
            rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            rTextView.helper.backgroundColorNormal =
                Color.parseColor("#EDF3FF")

            rTextView.helper.cornerRadius = SizeUtils.dp2px(14.67f).toFloat()
            rTextView.text = "# " + tab[i]
            rTextView.gravity = Gravity.CENTER_VERTICAL
            rTextView.setLines(1)
            flTab.addView(rTextView, lineMargins)
        }
    }

    /**
     * topicId：圈子id 多个用,隔开
     * id：修改时帖子id
     */
    private fun postData(
        id: String,
        uid: String,
        content: String,
        site: String,
        lng: String,
        lat: String,
        topicId: String,
        types: String,
        timeout: String,
        tel: String,
        houseCode: String,
        addTime: String,
        isTop: Boolean,
        imageList: MutableList<PostBean.FileInfo> = ArrayList<PostBean.FileInfo>(),
    ) {
        // Builds the request body. Optional fields are set only when they have a value; for
        // example, resultLng 0.0 becomes the text "0.0" and is left off.
        val bean = PostBean()
        bean.id = id //修改时帖子id
        bean.uid = uid //用户id
        bean.content = content //内容
        if (!TextUtils.isEmpty(site)) {
            bean.site = site //地址
        }
        if (!TextUtils.equals(lng, "0.0")) {
            bean.lng = lng //经度
        }
        if (!TextUtils.equals(lat, "0.0")) {
            bean.lat = lat //纬度
        }
        if (!TextUtils.isEmpty(topicId)) {
            bean.topicId = topicId //圈子id
        }
        bean.types = types
        bean.timeout = timeout //有效期
        if (!TextUtils.isEmpty(tel)) {
            bean.tel = tel //手机号
        }
        if (!TextUtils.isEmpty(houseCode)) {
            bean.code = houseCode //房源编码
        }

        // The body gets its own new list, with the uploaded file entries copied into it.
        bean.fileInfo = ArrayList()
        bean.fileInfo.addAll(imageList)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).editQzThemes(bean),
            object : BaseObserver<ResultBean>() {
                override fun onSuccess(response: ResultBean) {
                    closeLoadingDialog()
                    // Success needs both isSuccess and code 200. The string event
                    // "RTL_upload_info" is then posted on the default EventBus, and when isTop is
                    // set the pay screen opens with the returned id before this screen closes.
                    if (response.isSuccess && response.code == 200) {
                        EventBus.getDefault().post("RTL_upload_info")
                        if (isTop) {
                            val bundle = Bundle()
                            bundle.putString("itemId", response.data)
                            ActivityManager.JumpActivity(
                                this@RTLEditActivity,
                                RTLPayActivity::class.java,
                                bundle
                            )
                        }
                        finish()
                    } else {
                        // On a server-side rejection the screen stays open and shows the server's
                        // message; the loading dialog was already closed above.
                        ToastCustomUtils.showShort(response.msg)
                    }
                }

                // Network failures and exceptions only close the loading dialog, so the user can
                // submit again.
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })
    }

    private var mAdapter = RTLImagesAdapter()

    /**
     * Requests the post's details with tid = itemId and fills the form only when data is present;
     * a failed request shows a toast.
     */
    private fun getData() {
        val bean = PostBean()
        bean.tid = itemId //帖子id
        val observer: BaseObserver<RentTimeLineDetailsModel> =
            object : BaseObserver<RentTimeLineDetailsModel>() {
                override fun onSuccess(response: RentTimeLineDetailsModel) {
                    if (response.data != null) {
                        initDetails(response.data)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    showShortToast("数据异常")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getRentTimeLineDetail(bean),
            observer
        )
    }

    /**
     * A single file whose type is 2 puts the screen in video mode; any other set of files,
     * including several type-2 files, is shown as an image grid.
     */
    private fun initDetails(data: RentTimeLineDetailModel) {
        if (data.fileInfo != null && data.fileInfo.isNotEmpty()) {
            imageList.clear()
            if (data.fileInfo.size == 1 && data.fileInfo[0].type.toInt() == 2) {
                fileType = TAKE_PHOTO_TYPE_VIDEO
                findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                localVideoList.clear()
                // A LocalMedia is built from the server URL, so upLoadVideo sees an "http" path
                // and does not upload the video again.
                val localMedia = LocalMedia()
                localMedia.height = data.fileInfo[0].height.toInt()
                localMedia.width = data.fileInfo[0].width.toInt()
                localMedia.path = data.fileInfo[0].url
                localMedia.realPath = data.fileInfo[0].url
                localMedia.compressPath = data.fileInfo[0].url
                localMedia.cutPath = data.fileInfo[0].url + Constants.VIDEO_FENGMIAN
                videoImage = data.fileInfo[0].url + Constants.VIDEO_FENGMIAN
                localVideoList.add(localMedia)
                val videoImgView = ImageView(this)
                videoImgView.scaleType = ImageView.ScaleType.CENTER_CROP
                initVideoImage(localVideoList[0].realPath, videoImgView)
                // Picks the container by the stored width and height, and sets takePhotoType so a
                // later cover change goes to that same player.
                if (localVideoList[0].width > localVideoList[0].height) {
                    takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
                    findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                    initVideoPlayer(
                        findViewById<StandardGSYVideoPlayer>(R.id.player_hor),
                        localVideoList[0].realPath,
                        videoImgView
                    )
                } else {
                    takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
                    findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                    initVideoPlayer(
                        findViewById<StandardGSYVideoPlayer>(R.id.player_ver),
                        localVideoList[0].realPath,
                        videoImgView
                    )
                }

            } else {
                takePhotoType = TAKE_PHOTO_TYPE_IMAGE
                fileType = TAKE_PHOTO_TYPE_IMAGE
                localImageList.clear()

                // Server images become LocalMedia entries with URL paths, which upLoadImg later
                // records without uploading. The add tile is appended when there are fewer than
                // nine.
                for (i in data.fileInfo) {
                    val localMedia = LocalMedia()
                    localMedia.height = i.height.toInt()
                    localMedia.width = i.width.toInt()
                    localMedia.path = i.url
                    localMedia.realPath = i.url
                    localMedia.compressPath = i.url
                    localImageList.add(localMedia)
                }
                if (localImageList.size < 9) {
                    localImageList.add(LocalMedia())
                }

                findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                findViewById<StandardGSYVideoPlayer>(R.id.player_hor).visibility = View.GONE
                findViewById<StandardGSYVideoPlayer>(R.id.player_ver).visibility = View.GONE
                mAdapter.setList(localImageList)
                mAdapter.notifyDataSetChanged()
            }
        }
        findViewById<EditText>(R.id.et_content).setText(data.content)
        findViewById<TextView>(R.id.tv_address).text = data.site
        // An empty server coordinate becomes 0.00, which postData leaves out again on submit.
        resultLat =
            if (TextUtils.isEmpty(data.lat)) {
                0.00
            } else {
                data.lat.toDouble()
            }
        resultLng =
            if (TextUtils.isEmpty(data.lng)) {
                0.00
            } else {
                data.lng.toDouble()
            }
        if (data.topicInfo != null && data.topicInfo.isNotEmpty()) {
            // Joins topic names and ids with trailing commas and then cuts the last character, so
            // topics a and b give "a,b".
            for (i in data.topicInfo) {
                topicName += i.name + ","
                topicId += i.id + ","
            }
        }
        if (topicName.isNotEmpty()) {
            topicName = topicName.substring(0, topicName.length - 1)
        }
        if (topicId.isNotEmpty()) {
            topicId = topicId.substring(0, topicId.length - 1)
        }
        if (topicName.isEmpty()) {
            findViewById<TextView>(R.id.tv_topic).visibility = View.VISIBLE
            findViewById<FlowLayout>(R.id.fl_topic).visibility = View.GONE
            findViewById<FlowLayout>(R.id.fl_topic).removeAllViews()
        } else {
            findViewById<TextView>(R.id.tv_topic).visibility = View.INVISIBLE
            val topic = topicName.split(",")
            initFlow(topic, findViewById<FlowLayout>(R.id.fl_topic))
        }
        // When the post's uid is not the logged-in user's, that account is shown and its uid put
        // in the tag, so a resubmit keeps the post under the same account.
        if (!TextUtils.equals(data.uid, LoginUtils.getUser().userId)) {
            findViewById<TextView>(R.id.tv_other_account).text = data.nickName
            findViewById<TextView>(R.id.tv_other_account).tag = data.uid
        }
        findViewById<TextView>(R.id.tv_date).text =
            DateUtil.TimeStamp2Date2(data.addtime, "yyyy-MM-dd HH:mm")
        findViewById<ClearEditText>(R.id.et_phone).setText(data.tel)
        findViewById<ClearEditText>(R.id.et_house_code).setText(data.code)
    }

    /**
     * 拍摄视频还是图片
     */
    private fun showPhotoOrVideoDialog() {
        // Bottom sheet for choosing the media kind. Photo sets both flags to IMAGE and opens a
        // multiple pick over localImageList; video sets both to VIDEO and opens a single pick over
        // localVideoList.
        val bottomSheetDialog = BottomSheetDialog(this)
        val layout =
            LayoutInflater.from(this)
                .inflate(R.layout.dialog_bottom_community_video_image, null)
        val photo = layout.findViewById<TextView>(R.id.tv_photo)
        val video = layout.findViewById<TextView>(R.id.tv_video)
        val tvCancel = layout.findViewById<TextView>(com.leo.library.R.id.tv_cancel)
        photo.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_IMAGE
            fileType = TAKE_PHOTO_TYPE_IMAGE
            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE)
            bottomSheetDialog.dismiss()
        }
        video.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO
            fileType = TAKE_PHOTO_TYPE_VIDEO
            takePicture(PictureMimeType.ofVideo(), localVideoList, PictureConfig.SINGLE)
            bottomSheetDialog.dismiss()
        }
        tvCancel.setOnClickListener { bottomSheetDialog.dismiss() }
        tvCancel.setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(layout)
        // Makes the sheet container transparent so only the inflated layout's own background is
        // drawn.
        val window = bottomSheetDialog.window
        if (window != null) {
            val view =
                window.findViewById<View>(R.id.design_bottom_sheet)
            if (view != null) {
                view.setBackgroundResource(android.R.color.transparent) //透明
            }
        }
        bottomSheetDialog.show()
    }

    /**
     * Grabs the frame at 10,000,000 microseconds (10 seconds) from a local path or a remote URL
     * and uses it as the thumbnail. It is then saved as "cover", and its path goes into
     * videoImage, or "" when saving fails.
     */
    private fun initVideoImage(url: String, videoImgView: ImageView) {
        val media = MediaMetadataRetriever()
        if (url.startsWith("http")) {
            media.setDataSource(url, emptyMap<String, String>())
        } else {
            media.setDataSource(url)
        }
        val frameAtTime = media.getFrameAtTime(10 * 1000 * 1000.toLong(), 2)
        // The retriever is released straight after the frame is taken; the bitmap it returned is
        // still used afterwards.
        media.release()
        videoImgView.setImageBitmap(frameAtTime)
        val frameFile = FileUtils.saveBitmap(
            this,
            "cover",
            frameAtTime
        )
        val frameFilePathOk = frameFile?.absolutePath

        if (frameFilePathOk != null) {
            videoImage = frameFilePathOk
        } else {
            videoImage = ""
        }
    }

    /**
     * Sets up a lazy-loading player for the URL with the given thumbnail. The fullscreen button
     * opens landscape fullscreen, and touch gestures are turned off in the small view.
     */
    private fun initVideoPlayer(
        gsyVideoPlayer: StandardGSYVideoPlayer,
        urlNew: String, videoImgView: ImageView,
    ) {
        gsyVideoPlayer.visibility = View.VISIBLE
        gsyVideoPlayer.setUpLazy(urlNew, true, null, null, "")
        gsyVideoPlayer.thumbImageViewLayout.visibility = View.VISIBLE
        gsyVideoPlayer.thumbImageView = videoImgView
        //隐藏title
        gsyVideoPlayer.titleTextView.visibility = View.GONE
        //隐藏返回键
        gsyVideoPlayer.backButton.visibility = View.GONE
        //设置全屏按键功能
        gsyVideoPlayer.fullscreenButton.setOnClickListener { //直接横屏
            gsyVideoPlayer.startWindowFullscreen(this, false, true)
        }
        // The URL is used as the play tag, and the position is fixed at 0 since the screen shows a
        // single video.
        gsyVideoPlayer.playTag = urlNew
        gsyVideoPlayer.isLockLand = true
        gsyVideoPlayer.playPosition = 0
        //设置全屏宽高
        gsyVideoPlayer.isAutoFullWithSize = true
        //音频焦点冲突时是否释放
        gsyVideoPlayer.isReleaseWhenLossAudio = false
        //全屏动画
        gsyVideoPlayer.isShowFullAnimation = true
        //小屏时不触摸滑动
        gsyVideoPlayer.setIsTouchWiget(false)
    }

    /**
     * 2.申请权限
     */
    private fun requirePermission(
        type: Int,
        localMediaList: MutableList<LocalMedia>,
        selectionModel: Int,
    ) {
        // Requests permsRequire through XXPermissions. The picker only opens when every permission
        // is granted; a partial grant does nothing. A permanent denial shows a toast and opens the
        // app's permission settings page.
        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                    if (!allGranted) {
                        return
                    }
                    initTakePicture(type, localMediaList, selectionModel)
                }

                override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }
}

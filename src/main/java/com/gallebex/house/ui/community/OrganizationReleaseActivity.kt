/*
 * Drives a screen for writing a community post that carries text, an optional topic and section,
 * and either up to nine images or one video with a cover image. Media is picked through
 * PictureSelector, and its results come back in onActivityResult, where takePhotoType routes them
 * into localImageList, localVideoList or localList; fileType records which media mode the post is
 * in. The image list keeps a trailing empty LocalMedia whose path is null as the grid's add tile,
 * so each pick, delete and cancel path either strips that tile or restores it. On submit, media
 * files are uploaded to Qiniu with one put per file, and each success appends a FileInfo to
 * imageList. Once that list matches the media count, postData sends the form and the screen
 * finishes with RESULT_OK.
 */
package com.gallebex.house.ui.community

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.FileUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.leo.library.widget.search.ClearEditText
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
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.ruffian.library.widget.RLinearLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.AddCommunityPostBean
import com.gallebex.house.model.AddTopicModel
import com.gallebex.house.model.SectionInfoModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.adapter.BuildCommentImagesAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import org.greenrobot.eventbus.EventBus

/**
 * 社区：我要发布
 */
class OrganizationReleaseActivity : AppActivity() {

    /**
     * Grid adapter for localImageList, handed that list again after each change; the
     * preview-delete receiver reads its data to tell whether all images are gone.
     */
    var mAdapter: BuildCommentImagesAdapter? = null

    /**
     * 本地图片
     */
    private var localImageList: MutableList<LocalMedia> = ArrayList()

    /**
     * 本地视频
     */
    private var localVideoList: MutableList<LocalMedia> = ArrayList()

    /**
     * 替换视频封面时选择的图片
     */
    private var localList: MutableList<LocalMedia> = ArrayList()

    /**
     * 七牛上图片
     */
    var imageList: MutableList<AddCommunityPostBean.FileInfo> = ArrayList()

    /**
     * Section passed in under the "item" extra; when present its id becomes tv_residential's tag,
     * which postData sends as qid.
     */
    private var item: SectionInfoModel.DataBean? = null

    /**
     * 0->图片 1->视频
     */
    private var fileType: Int = -1

    /**
     * 视频封面本地路径
     */
    private var videoImage: String = ""

    /**
     * Request code for AddTopicActivity, kept apart from PictureConfig.CHOOSE_REQUEST so
     * onActivityResult can tell a topic result from a media pick.
     */
    private val REQUEST_TO_TOPIC_RESULT_CODE = 0x0001

    /**
     * As takePhotoType, 0 routes the next pick result to the image grid; as fileType it marks
     * image mode, which makes submit call upLoadImg.
     */
    private val TAKE_PHOTO_TYPE_IMAGE = 0

    /**
     * Used only as a fileType value, meaning no media has been chosen; submit then posts text
     * alone.
     */
    private val TAKE_PHOTO_TYPE_DEFAULT = -1

    /**
     * Routes a pick result to the video branch and, as fileType, makes submit call upLoadVideo.
     */
    private val TAKE_PHOTO_TYPE_VIDEO = 1

    /**
     * This value and the next mark a cover pick for the horizontal or the vertical player;
     * onActivityResult sends both to the cover branch and shows the matching layout again.
     */
    private val TAKE_PHOTO_TYPE_VIDEO_HOR = 2

    private val TAKE_PHOTO_TYPE_VIDEO_VER = 3

    /**
     * 0->图片 1->视频
     */
    private var takePhotoType = TAKE_PHOTO_TYPE_IMAGE

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_organization_add)
    }

    /**
     * Reads the optional section, then wires the title bar, topic picker, media picker, submit,
     * clear and cover-change buttons before building the image grid.
     */
    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            item = bundle!!.getSerializable("item") as SectionInfoModel.DataBean
        }
        // The section is fixed by the caller, so its view is hidden but still carries the id in
        // its tag for postData.
        if (item != null) {
            findViewById<TextView>(R.id.tv_residential).text = item?.title
            findViewById<TextView>(R.id.tv_residential).tag = item?.id
            findViewById<TextView>(R.id.tv_residential).isSelected = true
            findViewById<TextView>(R.id.tv_residential).visibility = View.GONE
        }
        findViewById<TextView>(R.id.bar_title).text = "我要发布"
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        // The result comes back under REQUEST_TO_TOPIC_RESULT_CODE and is appended to the content
        // as a coloured #topic#.
        findViewById<RLinearLayout>(R.id.rll_add_topic).setOnClickListener {
            ActivityManager.JumpActivity(
                this,
                AddTopicActivity::class.java,
                REQUEST_TO_TOPIC_RESULT_CODE
            )
        }
        findViewById<LinearLayout>(R.id.ll_add).setOnClickListener {
            showPhotoOrVideoDialog()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Posting needs a logged-in user, because postData reads the uid from LoginUtils.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Only the content is required; the title goes out as typed, even when it is empty.
            val text = findViewById<EditText>(R.id.et_content).text.toString()
            if (text.isEmpty()) {
                ToastUtils.showShort("想和大家分享点什么...")
                return@setOnClickListener
            }
            // A complete imageList means the files are already on Qiniu from an earlier attempt,
            // so a retry after a failed post sends the form again without uploading again. Picking
            // new media or clearing it empties imageList, which forces a fresh upload. A partial
            // imageList is cleared and every file is uploaded again.
            val mediaCount = if (fileType == TAKE_PHOTO_TYPE_VIDEO) localVideoList.size else localImageList.count { it.path != null }
            if (imageList.isEmpty() || imageList.size < mediaCount) {
                imageList.clear()
                // fileType, not takePhotoType, picks the route, because takePhotoType can hold a
                // cover-pick value while the post is in video mode.
                when (fileType) {
                    TAKE_PHOTO_TYPE_IMAGE -> {
                        upLoadImg()
                    }
                    TAKE_PHOTO_TYPE_VIDEO -> {
                        upLoadVideo()
                    }
                    TAKE_PHOTO_TYPE_DEFAULT -> {
                        // postData does not open the loading dialog itself, so the text-only path
                        // opens it here; the upload methods open it as their first step.
                        showLoadingDialog("")
                        postData()
                    }
                }
            } else {
                postData()
            }
        }

        // Clearing the video drops both the picked video and any uploaded entries, returning the
        // screen to the empty add panel with no media mode.
        findViewById<ImageView>(R.id.iv_hor_clear).setOnClickListener {
            localVideoList?.clear()
            imageList?.clear()
            findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        // Same reset as the horizontal clear button, for the vertical layout.
        findViewById<ImageView>(R.id.iv_ver_clear).setOnClickListener {
            localVideoList?.clear()
            imageList?.clear()
            findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        // Setting takePhotoType before the pick makes onActivityResult treat the result as a new
        // cover for the horizontal player; selection mode 1 allows one image.
        findViewById<TextView>(R.id.tv_hor_modify).setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
            takePicture(PictureMimeType.ofImage(), localList,1)
        }
        // Same cover pick, routed to the vertical player.
        findViewById<TextView>(R.id.tv_ver_modify).setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
            takePicture(PictureMimeType.ofImage(), localList,1)
        }
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // Status and navigation bars are painted white with dark status-bar icons.
        ImmersionBar.with(this)
            .fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init() //导航栏颜色，不写默认黑色；
    }

    /**
     * Sets up the three-column image grid, its add and delete callbacks, the picker's
     * preview-delete receiver and the initial add tile.
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_images).layoutManager = GridLayoutManager(this, 3)
        mAdapter = BuildCommentImagesAdapter()
        findViewById<RecyclerView>(R.id.rv_images).adapter = mAdapter
        // The divider adds 8dp of white spacing between the grid cells.
        findViewById<RecyclerView>(R.id.rv_images).addItemDecoration(
            RecyclerViewDivider(
                this, RecyclerView.HORIZONTAL, SizeUtils.dp2px(8f), Color.parseColor("#ffffff")
            )
        )
        // Tapping the add tile reopens the picker in multiple mode with the current images
        // preselected; initTakePicture strips the add tile first.
        mAdapter?.setOnTakePictureListener {
            takePicture(PictureMimeType.ofImage(), localImageList,2)
        }
        mAdapter?.setOnClearPictureListener {
            localImageList.removeAt(it)
            // The add tile is appended again only when the last entry is a real image, so it is
            // never doubled: nine images with no tile, minus one, leaves eight images plus a tile.
            if (localImageList.size < 9) {
                //添加按钮
                if (localImageList.last().path != null) localImageList.add(LocalMedia())
            }
            mAdapter?.setList(localImageList)
            mAdapter?.notifyDataSetChanged()
            //等于1说明这时候列表中只有一个添加按钮了所有图片也已经删除了
            if (localImageList.size == 1) {
                // Dropping uploaded entries means a later pick of images is uploaded from scratch.
                imageList?.clear()
                findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                fileType = TAKE_PHOTO_TYPE_DEFAULT
            }
        }
        // Registered here and unregistered in onDestroy; the picker sends this action when an
        // image is deleted from its preview.
        BroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION)

        // On first setup the list is empty, so this seeds the single add tile the grid starts
        // with.
        if (localImageList?.size!! < 9) {
            //添加按钮
            localImageList?.add(LocalMedia())
        }
        mAdapter?.setList(localImageList)
    }

    /**
     * Keeps localImageList in step with deletions made inside the picker's preview, using the
     * position the picker sends in the extras.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BroadcastAction.ACTION_DELETE_PREVIEW_POSITION) {
                val position = intent.extras!!.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION)
                // A position at or past the adapter's item count is ignored rather than removed.
                if (position < mAdapter!!.itemCount) {
                    localImageList!!.removeAt(position)
                    mAdapter!!.notifyItemRemoved(position)
                }
                val size = mAdapter!!.data.isEmpty()
                //如果图片列表已经为空了则初始化标识
                if (size) {
                    fileType = TAKE_PHOTO_TYPE_DEFAULT
                }
            }
        }
    }

    /**
     * Both permissions are checked and requested together; opening the picker needs all of them
     * granted.
     */
    var permsRequire = arrayOf(
        Permission.MANAGE_EXTERNAL_STORAGE,
        Permission.CAMERA
    )

    /**
     * Entry point for every pick; selectionModel goes to PictureSelector, where 1 means single and
     * 2 means multiple selection. When permissions are missing, an explanation dialog comes first
     * and its bottom button starts the request.
     */
    private fun takePicture(type: Int, localMediaList: MutableList<LocalMedia>,selectionModel: Int) {
        //检查权限
        if (!XXPermissions.isGranted(this, permsRequire)) {
            val dialog = CustomPermissionDialog(this)
            dialog.setOnClickBottomListener {
                requirePermission(type,localMediaList,selectionModel)
            }
            dialog.show()
        } else {
            // Only this already-granted path clears the picker's cache directory before opening
            // it.
            PictureFileUtils.deleteAllCacheDirFile(this)
            initTakePicture(type,localMediaList,selectionModel)
        }
    }

    /**
     * Requests both permissions; the picker opens only when all are granted, and a permanent
     * denial shows a toast and opens the app's permission settings page.
     */
    private fun requirePermission(type: Int, localMediaList: MutableList<LocalMedia>,selectionModel: Int) {
        XXPermissions.with(this).permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, all: Boolean) {
                    if (all) {
                        initTakePicture(type,localMediaList,selectionModel)
                    }
                }

                // A denial that is not permanent does nothing and leaves the user on the form.
                override fun onDenied(permissions: MutableList<String?>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被拒绝的，就跳转到应用详情面板手动开启
                        XXPermissions.startPermissionActivity(
                            applicationContext,
                            permissions
                        )
                    }
                }
            })
    }

    /**
     * 打开相册选择图片或视频
     */
    private fun initTakePicture(type: Int, localMediaList: MutableList<LocalMedia>,selectionModel: Int) {
        // The list is passed as the preselected media, so the null-path add tile has to go first;
        // a cancelled pick puts it back in onActivityResult.
        if (localMediaList!!.isNotEmpty() && localMediaList[localMediaList.size - 1].path == null) {
            //去掉最后一个添加按钮
            localMediaList.removeAt(localMediaList.size - 1)
        }
        //默认相册样式
        val selectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // maxSelectNum 9 matches the nine-entry cap the image grid keeps with its add tile;
        // compression is on, which is why upLoadImg prefers compressPath.
        PictureSelector.create(this)
            .openGallery(type)
            .theme(R.style.picture_WeChat_style) //主题样式设置 具体参考 values/styles
            .imageEngine(GlideUtils.createGlideEngine()) //图片加载方式，Glide4需要自定义实现
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true) //单选模式下是否直接返回
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle) //动态自定义相册主题
            .setPictureCropStyle(PictureSeletorStyleUtils.getDefaultCropStyle(applicationContext, selectorStyle))//裁剪主题
            .isCamera(true)
            .isZoomAnim(false) //图片列表点击 缩放效果 默认true
            .maxSelectNum(9) //最多多少张图片
            .minSelectNum(1) //最少多少张
            .imageSpanCount(4) //每行显示个数
            .openClickSound(false) //是否开启点击声音
            .selectionMedia(localMediaList) //传入已选图片
            .isGif(false) //是否显示gif图片
            .isEnableCrop(false) //是否裁剪
            .withAspectRatio(3, 4) //裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .freeStyleCropEnabled(true) //裁剪框是否可拖拽
            .freeStyleCropMode(0)
            .cutOutQuality(100) //裁剪输出质量 默认100
            .previewImage(true)
            .compress(true) //是否压缩 true or false
            .compressFocusAlpha(true)
            .minimumCompressSize(100) //小于100kb的图片不压缩
            .compressQuality(100) //图片压缩后输出质量 0~ 100
            .synOrAsy(false) //压缩 开启同步还是异步 true同步，反之
            .isReturnEmpty(true) //未选择数据时点击按钮是否可以返回
            .isAndroidQTransform(true) //是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && .isEnableCrop(false);有效,默认处理
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //动态自定义屏幕方向 默认SCREEN_ORIENTATION_UNSPECIFIED
            .isOriginalImageControl(false) //是否显示原图控制按钮 如果设置为true 用户则可以选择是否使用原图压缩上传
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE)
            .isMaxSelectEnabledMask(true) //选择到最大张数 是否蒙层 默认false  boolean
            .isAutomaticTitleRecyclerTop(true) //连续点击标题栏RecyclerView是否自动回到顶部,默认true  boolean
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Routes picker results by takePhotoType and topic results by request code; a cancelled pick,
     * resultCode 0 or RESULT_CANCELED, only restores the add tile in image mode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (takePhotoType == TAKE_PHOTO_TYPE_IMAGE) {
                    // Any earlier upload result is stale once a new selection arrives.
                    imageList.clear()
                    // The picker returns the whole selection, preselected images included, so the
                    // list is replaced rather than appended to; fewer than nine gets the add tile,
                    // so four picks give five grid entries.
                    localImageList = PictureSelector.obtainMultipleResult(data)
                    if (localImageList!!.size < 9) {
                        //添加按钮
                        localImageList?.add(LocalMedia())
                    }
                    findViewById<RecyclerView>(R.id.rv_images).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                    findViewById<StandardGSYVideoPlayer>(R.id.player_hor).visibility = View.GONE
                    findViewById<StandardGSYVideoPlayer>(R.id.player_ver).visibility = View.GONE
                    mAdapter?.setList(localImageList)
                    mAdapter?.notifyDataSetChanged()
                } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO) {
                    imageList.clear()
                    // Only the first video is used; an empty result returns before any view
                    // changes.
                    localVideoList = PictureSelector.obtainMultipleResult(data)
                    if (localVideoList.isEmpty()) return
                    findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val realPath = localVideoList!![0].realPath
                    // Grabs a frame as the default cover and stores its file path in videoImage,
                    // which upLoadVideo later uploads as the cover.
                    initVideoImage(realPath, imageView)
                    //横版视频,显示横版布局
                    if (localVideoList!![0].width > localVideoList!![0].height) {
                        // Width above height, for example 1920x1080, picks this horizontal layout;
                        // equal sides or a taller frame such as 1080x1920 use the vertical one.
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                        initVideoPlayer(findViewById<StandardGSYVideoPlayer>(R.id.player_hor), localVideoList!![0].path, imageView)
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                        initVideoPlayer(findViewById<StandardGSYVideoPlayer>(R.id.player_ver), localVideoList!![0].path, imageView)
                    }
                } else {
                    // 替换视频封面时选择的图片
                    localList = PictureSelector.obtainMultipleResult(data)
                    // A picked cover replaces the extracted frame: videoImage now holds this
                    // image's realPath, and the player is set up again on the same video with the
                    // new thumbnail.
                    if (localList.isEmpty()) return
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    GlideUtils.loadImgDefault(localList!![0].path, imageView)
                    val realPath = localList!![0].realPath
                    videoImage = realPath


                    //如果是替换视频封面的话
                    if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_HOR) {
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.GONE
                        initVideoPlayer(findViewById<StandardGSYVideoPlayer>(R.id.player_hor), localVideoList[0].path, imageView)
                    } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_VER){
                        findViewById<ConstraintLayout>(R.id.cl_ver).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_hor).visibility = View.GONE
                        initVideoPlayer(findViewById<StandardGSYVideoPlayer>(R.id.player_ver), localVideoList[0].path, imageView)
                    }
                }
            } else if (requestCode == REQUEST_TO_TOPIC_RESULT_CODE) {
                // The chosen topic is appended as #name# and coloured; the content's tag holds
                // only the last chosen topic id, which postData sends as topicId.
                val model = data?.getSerializableExtra("EXTRA_TOPIC") as AddTopicModel.ListBean
                addForeColorSpan(findViewById<EditText>(R.id.et_content), findViewById<EditText>(R.id.et_content).text.toString() + "#" + model.name + "#")
                findViewById<EditText>(R.id.et_content).tag = model.id
                // The cursor moves to the end so typing continues after the inserted topic.
                findViewById<EditText>(R.id.et_content).setSelection(findViewById<EditText>(R.id.et_content).text.length)
            }
        } else if (resultCode == 0) {
            //取消选择时补回添加按钮
            if (requestCode == PictureConfig.CHOOSE_REQUEST && fileType == TAKE_PHOTO_TYPE_IMAGE) {
                // fileType, set when the dialog option was chosen, decides this branch, because
                // the add tile was removed before the picker opened.
                if (localImageList!!.size < 9) {
                    //添加按钮
                    localImageList?.add(LocalMedia())
                }
                mAdapter?.setList(localImageList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Colours the text from the first '#' through the last one. For "hi#A#", start is 2 and last
     * is 4, so the span covers index 2 up to 5; with a single '#' it runs to the end of the text,
     * and with none the text is set uncoloured.
     */
    private fun addForeColorSpan(tv: EditText, content: String) {
        val start = content.indexOf("#")
        val last = content.lastIndexOf("#")
        val end = if (start == last) {
            content.length
        } else {
            last + 1
        }
        if (start == -1) {
            tv.setText(content)
        } else {
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#527CEA")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.setText(spannableString)
        }

    }

    /**
     * 选择图片或视频的底部弹窗
     */
    private fun showPhotoOrVideoDialog() {
        // Bottom sheet that chooses the media mode; each choice sets takePhotoType and fileType
        // before the picker opens, so the mode stays even if the pick is then cancelled.
        val dialog = BottomSheetDialog(this)
        val view =
            LayoutInflater.from(this)
                .inflate(R.layout.dialog_bottom_community_video_image, null)
        val tvPhoto = view.findViewById<TextView>(R.id.tv_photo)
        val tvVideo = view.findViewById<TextView>(R.id.tv_video)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvPhoto.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_IMAGE
            fileType = takePhotoType
            // Images open in multiple mode with the current grid preselected; video opens in
            // single mode.
            takePicture(PictureMimeType.ofImage(), localImageList,2)
            dialog.dismiss()
        }
        tvVideo.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO
            fileType = takePhotoType
            takePicture(PictureMimeType.ofVideo(), localVideoList,1)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        // design_bottom_sheet is the Material container around the inflated view; clearing its
        // background lets the layout's own background show.
        val parent: View? = dialog.window?.findViewById(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * 初始化视频播放器
     */
    private fun initVideoPlayer(gsyVideoPlayer: StandardGSYVideoPlayer, urlNew: String, imageView: ImageView) {
        // Shows the player with the given thumbnail; setUpLazy stores the source without preparing
        // it until playback starts, and the video's path doubles as the play tag.
        gsyVideoPlayer.visibility = View.VISIBLE
        gsyVideoPlayer.setUpLazy(urlNew, true, null, null, "")
        gsyVideoPlayer.thumbImageViewLayout.visibility = View.VISIBLE
        gsyVideoPlayer.setThumbImageView(imageView)
        gsyVideoPlayer.titleTextView.visibility = View.GONE
        gsyVideoPlayer.backButton.visibility = View.GONE
        //全屏按钮
        gsyVideoPlayer.fullscreenButton.setOnClickListener { gsyVideoPlayer.startWindowFullscreen(this, false, true) }

        gsyVideoPlayer.setPlayTag(urlNew)
        gsyVideoPlayer.isLockLand = true
        gsyVideoPlayer.playPosition = 0
        //设置自动全屏
        gsyVideoPlayer.isAutoFullWithSize = true

        // 配置视频参数
        gsyVideoPlayer.isReleaseWhenLossAudio = false
        gsyVideoPlayer.isShowFullAnimation = true
        // Touch gestures are turned off in the normal, non-fullscreen view.
        gsyVideoPlayer.setIsTouchWiget(false)
    }

    /**
     * Uploads each picked image to Qiniu and calls postData from the callback that brings
     * imageList up to the image count.
     */
    private fun upLoadImg() {
        showLoadingDialog("")
        // Drops the add tile so that localImageList.size equals the number of real images, the
        // count the completion check compares against.
        if (localImageList!![localImageList!!.size - 1].path == null) {
            //去掉最后一个添加按钮
            localImageList?.removeAt(localImageList!!.size - 1)
        }
        // With no images left the post goes out as text only.
        if (localImageList!!.isEmpty()) {
            postData()
            return
        }

        val uploadManager = QiNiuUtils.uploadManager()
        for (i in 0..localImageList!!.size - 1) {
            if (localImageList!![i].path == null) continue
            // Key form: QiNIU_IMGURL + "<yyyyMMdd>/<millis>_<index>android.png". The millisecond
            // stamp is read separately for each image in the same loop.
            val imageKey =
                Constants.QiNIU_IMGURL + DateUtil.getStringDate(
                    "yyyyMMdd"
                ) + "/" + System.currentTimeMillis() + "_" + i + "android.png"

            // compressPath is preferred because compress(true) was set on the picker; the original
            // path is the fallback.
            var imgPath = localImageList!![i].compressPath
            if (TextUtils.isEmpty(imgPath)){
                imgPath = localImageList!![i].path
            }
            if (StringUtils.isEmpty(imgPath)){
                ToastUtils.showShort("文件数据错误")
                closeLoadingDialog()
                return
            }
            // put returns at once and results arrive through the callback, so entries are appended
            // in the order the callbacks arrive, which can differ from the grid order.
            uploadManager.put(
                imgPath, imageKey,
                QiNiuUtils.getToken(), { key1, info, response ->
                    if (info.statusCode == 200) {
                        val fileInfo = AddCommunityPostBean.FileInfo()
                        // Each callback captures its own loop index, so it reads the size of its
                        // own image.
                        fileInfo.width = localImageList!![i].width.toString()
                        fileInfo.height = localImageList!![i].height.toString()
                        fileInfo.type =
                            if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                        fileInfo.cover = ""
                        fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key1
                        imageList!!.add(fileInfo)
                        // Only the callback that brings the count up to the image total posts, so
                        // postData runs once for a full set; three images post after the third
                        // success, whatever order they finish in.
                        if (imageList!!.size == localImageList!!.size) {

                            PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                            postData()
                        }
                    } else {
                        // A failed put closes the dialog and shows Qiniu's error; entries already
                        // added stay, and the next submit clears them because the list is short.
                        closeLoadingDialog()
                        ToastUtils.showShort(info.error)
                    }
                },
                UploadOptions(null, "image/png", true, null, null)
            )
        }
    }

    /**
     * Uploads each video, then its cover under the same millisecond base name, and posts once
     * every video has both files uploaded.
     */
    private fun upLoadVideo() {
        showLoadingDialog("")
        if (localVideoList.isEmpty()) {
            postData()
            return
        }
        val uploadManager = QiNiuUtils.uploadManager()
        for (i in 0..localVideoList!!.size - 1) {
            if (localVideoList!![i].path == null) continue
            // One millisecond stamp names both the video and its cover, giving
            // <yyyyMMdd>/<millis>android.mp4 and <yyyyMMdd>/<millis>android.png.
            val fileName = System.currentTimeMillis().toString()
            var realName = localVideoList!![i].fileName
            // The extension is whatever follows the last '.', so "clip.mp4" gives "mp4"; a name
            // with no dot keeps the whole name, since lastIndexOf returns -1 and substring starts
            // at 0.
            realName = realName.substring(realName.lastIndexOf(".") + 1)
            val videoKey =
                Constants.QiNIU_IMGURL + DateUtil.getStringDate(
                    "yyyyMMdd"
                ) + "/" + fileName + "android." + realName


            // realPath is preferred over path here, unlike images, which prefer compressPath.
            var videoPath = localVideoList!![i].realPath
            if (TextUtils.isEmpty(videoPath)){
                videoPath = localVideoList!![i].path
            }
            if (StringUtils.isEmpty(videoPath)){
                ToastUtils.showShort("文件数据错误")
                closeLoadingDialog()
                return
            }
            uploadManager.put(
                videoPath, videoKey,
                QiNiuUtils.getToken(), { key, info, response ->
                    if (info.statusCode == 200) {

                        // The cover upload starts only after the video succeeds, so a FileInfo is
                        // added only once both files are on Qiniu; the cover file is videoImage,
                        // either the extracted frame or a picked image.
                        uploadManager.put(videoImage,Constants.QiNIU_IMGURL + DateUtil.getStringDate(
                            "yyyyMMdd"
                        ) + "/" + fileName + "android.png", QiNiuUtils.getToken(), { key1, info, response ->
                            if (info.statusCode == 200) {
                                val fileInfo = AddCommunityPostBean.FileInfo()
                                fileInfo.width = localVideoList!![i].width.toString()
                                fileInfo.height = localVideoList!![i].height.toString()
                                fileInfo.type =
                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"
                                // Submit calls this method only in video mode, so cover gets the
                                // cover URL and type is "2".
                                fileInfo.cover = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN + key1
                                fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key
                                imageList!!.add(fileInfo)
                                //原视频和视频封面上传完成
                                if (imageList!!.size == localVideoList!!.size) {
                                    PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                                    postData()
                                }
                            } else {
                                closeLoadingDialog()
                                ToastUtils.showShort(info.error)
                            }
                        }, UploadOptions(null, "image/png", true, null, null))

                    } else {
                        closeLoadingDialog()
                        ToastUtils.showShort(info.error)
                    }
                },
                UploadOptions(null, "test-type", true, null, null)
            )
        }
    }

    /**
     * Builds the form from the views and imageList and sends it; the loading dialog is expected to
     * be open already and is closed on either outcome.
     */
    private fun postData() {
        val postBean = AddCommunityPostBean()
        postBean.title = findViewById<ClearEditText>(R.id.et_title).text.toString()
        postBean.uid = LoginUtils.getUser().userId
        postBean.content = findViewById<EditText>(R.id.et_content).text.toString()
        //   非必填项
        postBean.topicId =
            if (findViewById<EditText>(R.id.et_content).tag == null) "" else findViewById<EditText>(R.id.et_content).tag.toString()
        // qid falls back to "0" when no section was passed in, while topicId falls back to an
        // empty string.
        postBean.qid =
            if (findViewById<TextView>(R.id.tv_residential).tag == null) "0" else findViewById<TextView>(R.id.tv_residential).tag.toString()
        // fileInfo is filled from imageList, so a retry after a failed request sends the same
        // uploaded files.
        postBean.fileInfo.clear()
        postBean.fileInfo.addAll(imageList)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postCommunityData(postBean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                    // Subscribers on the default EventBus receive the plain string "success", and
                    // RESULT_OK tells the caller the post went through.
                    EventBus.getDefault().post("success")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // On failure only the dialog closes; the form and imageList stay, so a second tap
                // can resend without uploading again.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            })
    }

    /**
     * Unregisters the receiver added in initRecycleView and releases any video players.
     */
    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(this)
            .unregisterReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION)
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * 获取第一帧图片
     */
    private fun initVideoImage(url: String, imageView: ImageView) {
        // Takes a frame near the ten-second mark as the default cover: the time is in
        // microseconds, so 10 * 1000000 is ten seconds, and OPTION_CLOSEST_SYNC picks the nearest
        // sync frame.
        val mmr = MediaMetadataRetriever()
        if (url.startsWith("http")) { // 判断 导入链接 还是file 链接
            // Remote URLs go through the overload that takes request headers, here an empty map.
            mmr.setDataSource(url, HashMap())
        } else {
            mmr.setDataSource(url)
        }
        var bitmap: Bitmap? = null
        bitmap = mmr.getFrameAtTime(10 * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        mmr.release()
        imageView.setImageBitmap(bitmap)
        // The frame is saved to a file because upLoadVideo uploads videoImage by path; if saving
        // returns no file, videoImage becomes an empty string.
        val file = FileUtils.saveBitmap(this, "cover", bitmap)
        videoImage = if (file != null) file.absolutePath else ""
    }
}

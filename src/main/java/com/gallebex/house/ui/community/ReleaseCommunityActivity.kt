/*
 * Builds a community post from text with one highlighted #topic#, an optional residential id, an
 * optional vest account, and either up to nine images or one video with a cover. The gallery
 * picker and the helper screens report back through onActivityResult. Two fields steer the flow:
 * takePhotoType decides how a picker result is read, and fileType decides what submit uploads.
 * Submit first uploads files to Qiniu, images one after another through upLoadImg and a video
 * followed by its cover through nested callbacks, collecting FileInfo entries in imageList;
 * postData then sends AddCommunityPostBean and closes the screen on success.
 */
package com.gallebex.house.ui.community

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.configuration.qiniu.QiNiuUtils
import com.gallebex.house.model.AddCommunityPostBean
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AddTopicModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.VestListModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.adapter.BuildCommentImagesAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_community_add.*

class ReleaseCommunityActivity : AppActivity() {

    // Request codes for the helper screens. They differ from PictureConfig.CHOOSE_REQUEST, so
    // onActivityResult can tell all four result sources apart.
    private val REQUEST_TO_TOPIC_RESULT_CODE = 1//跳转添加主题请求码
    private val REQUEST_TO_RESIDENTIAL_RESULT_CODE = 2//跳转添加小区请求码
    private val REQUEST_TO_VEST_RESULT_CODE = 3//选择马甲请求码

    // Shows localImageList, including its trailing empty add tile, in a three-column grid.
    var mAdapter: BuildCommentImagesAdapter? = null
    // Set just before each picker launch so onActivityResult picks the matching branch. Its
    // initial 0 equals TAKE_PHOTO_TYPE_IMAGE.
    private var takePhotoType: Int = 0
    private var TAKE_PHOTO_TYPE_IMAGE = 0//发布图片
    private val TAKE_PHOTO_TYPE_DEFAULT = -1//不确定类型
    private val TAKE_PHOTO_TYPE_VIDEO = 1//发布视频
    private val TAKE_PHOTO_TYPE_VIDEO_HOR = 2//发布横版封面
    private val TAKE_PHOTO_TYPE_VIDEO_VER = 3//发布竖版封面
    // Picked images, at most nine real ones, plus a trailing LocalMedia with a null path that the
    // grid shows as the add tile whenever fewer than nine are picked.
    private var localImageList: MutableList<LocalMedia> = ArrayList()
    // Only index 0 is previewed and used for the cover.
    private var localVideoList: MutableList<LocalMedia> = ArrayList()//选中的视频
    // Holds the cover image picked through the modify buttons, which is passed back to the picker
    // as its preselection.
    private var localList: MutableList<LocalMedia> = ArrayList()//选中的图片
    // Collects one FileInfo per successful upload. It is cleared before each submit and copied
    // into the request by postData.
    var imageList: MutableList<AddCommunityPostBean.FileInfo> = ArrayList()
    // Chooses the submit path: image upload, video upload, or a text-only post when DEFAULT.
    private var fileType: Int = TAKE_PHOTO_TYPE_DEFAULT//文件类型
    // Local path of the cover to upload. It is filled either from a video frame by initVideoImage
    // or from a picked cover image. When empty, the video is posted without a cover.
    private var videoImage: String = "" //视频封面

    // Preset topic id and name from the launching intent. A non-empty id hides the topic picker
    // row.
    private var item: String = ""//预设主题id
    private var itemName: String = ""//预设主题名称


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_community_add)
    }

    override fun initView() {
        super.initView()
        if (intent != null) {
            // With a default given, getString returns an empty string when the key is absent.
            item = intent.extras?.getString("item_id", "")!!
            itemName = intent.extras?.getString("item_name", "")!!
        }
        if (item.isNotEmpty()) {
            // The content field's tag carries the topic id that postData sends as topicId.
            et_content.tag = item
        }
        if (itemName.isNotEmpty()) {
            // Wraps the name in # so addForeColorSpan colours it. For example, empty content with
            // name A becomes "#A#", which is coloured from index 0 to 3.
            addForeColorSpan(et_content, et_content.text.toString() + "#" + itemName + "#")
        }
        bar_title.text = "我要发布"
        toleft.setOnClickListener { finish() }

        rll_add_topic.setOnClickListener {  //跳转添加主题页面
            ActivityManager.JumpActivity(this, AddTopicActivity::class.java, REQUEST_TO_TOPIC_RESULT_CODE)
        }

        ll_add.setOnClickListener {
            showPhotoOrVideoDialog()
        }

        tv_residential.setOnClickListener {  //添加小区
            // Opens the residential list with item_type "1". The choice comes back under
            // REQUEST_TO_RESIDENTIAL_RESULT_CODE.
            val bundle = Bundle()
            bundle.putString("item_type", "1")
            ActivityManager.JumpActivity(this, AddResidentialActivity::class.java, bundle, REQUEST_TO_RESIDENTIAL_RESULT_CODE)
        }

        tv_submit.setOnClickListener {
            // Stops if the user is not logged in or the content is empty, then branches on
            // fileType.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if (et_content.text.isEmpty()) {
                ToastUtils.showShort("说说小区新鲜事~")
                return@setOnClickListener
            }
            // The image path shows the loading dialog here, while upLoadVideo shows its own. The
            // text-only path posts at once.
            if (fileType == TAKE_PHOTO_TYPE_IMAGE) { //如果文件类型是图片类型，先上传图片
                imageList.clear()
                showLoadingDialog("提交中...")
                upLoadImg(0)
            } else if (fileType == TAKE_PHOTO_TYPE_VIDEO) { //如果文件类型是视频类型，先上传视频，再上传封面
                imageList.clear()
                upLoadVideo()
            } else if (fileType == TAKE_PHOTO_TYPE_DEFAULT) {
                showLoadingDialog("提交中...")
                postData()
            }
        }

        //清空选中的视频
        iv_hor_clear.setOnClickListener {
            clearVideoSelection()
        }

        iv_ver_clear.setOnClickListener {
            clearVideoSelection()
        }

        // The HOR or VER type routes the picker result to the cover branch of onActivityResult,
        // which swaps the thumbnail on the matching player.
        tv_hor_modify.setOnClickListener { //修改横版封面
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
            takePicture(PictureMimeType.ofImage(), localList, PictureConfig.SINGLE) //选择类型为照片Image
        }

        tv_ver_modify.setOnClickListener { //修改竖版封面
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
            takePicture(PictureMimeType.ofImage(), localList, PictureConfig.SINGLE) //选择类型为照片Image
        }





        // Also registers the preview-delete receiver that onDestroy unregisters.
        initRecycleView()
        //如果选中了预设主题，就不能再更改
        if (item.isNotEmpty()) {
            rll_add_topic.visibility = View.GONE
        } else {
            rll_add_topic.visibility = View.VISIBLE
        }
        tv_vest.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(this, VestListActivity::class.java, REQUEST_TO_VEST_RESULT_CODE)
        }

        // Only users of type 1 can see the vest row. getVestList still hides it if no vest exists
        // or the request fails.
        if (LoginUtils.getUser().userType == 1) getVestList() else ll_vest.visibility = View.GONE


    }

    // Returns to the no-media state: the add button shows and previews hide. The DEFAULT fileType
    // makes the next submit post text only.
    private fun clearVideoSelection() {
        localVideoList.clear()
        imageList.clear()
        rv_images.visibility = View.GONE
        ll_add.visibility = View.VISIBLE
        cl_hor.visibility = View.GONE
        cl_ver.visibility = View.GONE
        fileType = TAKE_PHOTO_TYPE_DEFAULT
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun onDestroy() {
        // Unregisters with the same action string used at registration and releases every GSY
        // player this screen set up.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }


    private fun initRecycleView() {
        rv_images.visibility = View.GONE
        val mContext = this@ReleaseCommunityActivity
        rv_images.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = BuildCommentImagesAdapter()
        rv_images.adapter = mAdapter
        // Inserts an 8dp white gap between grid cells.
        rv_images.addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(8f), Color.parseColor("#ffffff")))

        // Tapping the add tile reopens multi-select with the current images preselected, so the
        // user can add to the selection or change it.
        mAdapter?.setOnTakePictureListener {
            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE)
        }

        // Before removing, an add slot is appended when the grid holds at most nine entries and
        // the last one is a real image, so the grid keeps its add tile.
        mAdapter?.setOnClearPictureListener { position ->
            if (localImageList.size <= 9) {
                // For example, with nine real images and no tile, a tile is appended to make ten
                // entries. Removing one then leaves eight images and the tile.
                if (localImageList[localImageList.lastIndex].path != null) {
                    localImageList.add(LocalMedia())
                }
            }

            // Removes the tapped entry and pushes the whole list back to the adapter.
            localImageList.removeAt(position)
            mAdapter?.setList(localImageList)
            mAdapter?.notifyDataSetChanged()
            // A size of 1 means only the add tile is left, so the screen falls back to the
            // no-media state, as clearVideoSelection does.
            if (localImageList.size == 1) {
                imageList.clear()
                rv_images.visibility = View.GONE
                ll_add.visibility = View.VISIBLE
                cl_hor.visibility = View.GONE
                cl_ver.visibility = View.GONE
                fileType = TAKE_PHOTO_TYPE_DEFAULT
            }

        }
        // Listens for deletions made inside the picker's preview so the grid stays in step with
        // them.
        BroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")

        // The list starts empty, so this adds only the add tile. The grid stays hidden until
        // images are picked.
        if (localImageList.size < 9) localImageList.add(LocalMedia())
        mAdapter?.setList((localImageList))
    }

    //预览页删除图片时同步移除列表中的图片
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads the removed position from the broadcast extras. The position is checked against
        // the adapter's item count before the entry is dropped from localImageList. If the adapter
        // then reports no data, fileType goes back to DEFAULT.
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val bundle = intent.extras!!
                val position = bundle.getInt("position")
                if (position < mAdapter!!.itemCount) {
                    localImageList.removeAt(position)
                    mAdapter!!.notifyItemRemoved(position)
                }
                if (mAdapter!!.data.isEmpty()) {
                    fileType = TAKE_PHOTO_TYPE_DEFAULT
                }
            }
        }
    }

    // Permission gate for the picker. If any permission in permsRequire is missing, an explanation
    // dialog runs first and its button starts the request. Otherwise the picker's cache directory
    // is cleared and the gallery opens.
    private fun takePicture(type: Int, localMediaList: MutableList<LocalMedia>, selectionModel: Int) {
        val context = this@ReleaseCommunityActivity
        //没有权限时先弹窗说明，再申请权限
        if (!XXPermissions.isGranted(context, permsRequire)) {
            val customPermissionDialog = CustomPermissionDialog(context)
            customPermissionDialog.setOnClickBottomListener {
                requirePermission(type, localMediaList, selectionModel)
            }
            customPermissionDialog.show()
        } else {
            PictureFileUtils.deleteAllCacheDirFile(context)
            initTakePicture(type, localMediaList, selectionModel)
        }
    }

    /**
     * 打开相册选择图片或视频
     */
    private fun initTakePicture(type: Int, localMediaList: MutableList<LocalMedia>, selectionModel: Int) {
        // Drops the trailing add tile so it is not passed to the picker as a selected item. It is
        // added again when the result or the cancellation comes back. A video list never holds a
        // tile, so this check leaves it unchanged.
        if (localMediaList.isNotEmpty() && localMediaList[localMediaList.lastIndex].path == null) {
            localMediaList.removeAt(localMediaList.lastIndex)
        }
        val mSelectorStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // Opens the gallery for the given media type with compression on, so images get a
        // compressPath that upLoadImg prefers. The limit is nine, and isReturnEmpty lets the
        // picker return an empty list, which the video and cover branches handle. The result
        // arrives under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(type).theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(mSelectorStyle)
            .setPictureCropStyle(PictureSeletorStyleUtils.getDefaultCropStyle(applicationContext, mSelectorStyle))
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
            .isReturnEmpty(true)// 未选择任何内容时也可点击确定返回
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置屏幕旋转方向
            .isOriginalImageControl(false)
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION) // 设置RecyclerView预览动画效果
            .setLanguage(LanguageConfig.CHINESE)
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
            .isAutomaticTitleRecyclerTop(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK are read here, apart from the image picker cancellation
        // handled at the end.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Replaces the selection with the picker result and adds the tile again when there
                // is room. For example, four picked images give five grid entries.
                if (takePhotoType == TAKE_PHOTO_TYPE_IMAGE) {  //选择图片
                    imageList.clear()
                    localImageList = PictureSelector.obtainMultipleResult(data)
                    if (localImageList.size < 9) localImageList.add(LocalMedia())
                    rv_images.visibility = View.VISIBLE
                    ll_add.visibility = View.GONE
                    player_hor.visibility = View.GONE
                    player_ver.visibility = View.GONE
                    mAdapter?.setList((localImageList))
                    mAdapter?.notifyDataSetChanged()
                } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO) {     //选择视频
                    imageList.clear()
                    localVideoList = PictureSelector.obtainMultipleResult(data)
                    // An empty result, allowed by isReturnEmpty, resets the screen to the no-media
                    // state.
                    if (localVideoList.isEmpty()) {
                        clearVideoSelection()
                        return
                    }
                    rv_images.visibility = View.GONE
                    ll_add.visibility = View.GONE
                    // This view becomes the player's thumbnail. initVideoImage fills it with a
                    // frame and also sets videoImage to that frame's saved file.
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    initVideoImage(localVideoList[0].realPath, imageView)
                    //本地视频路径
                    if (localVideoList[0].width > localVideoList[0].height) {   //如果视频的宽大于高，就是横版
                        cl_hor.visibility = View.VISIBLE
                        cl_ver.visibility = View.GONE
                        val player: StandardGSYVideoPlayer = findViewById(R.id.player_hor)
                        initVideoPlayer(player, localVideoList[0].path, imageView)
                    } else {
                        cl_ver.visibility = View.VISIBLE
                        cl_hor.visibility = View.GONE
                        val player: StandardGSYVideoPlayer = findViewById(R.id.player_ver)
                        initVideoPlayer(player, localVideoList[0].path, imageView)
                    }
                } else {
                    // Cover branch. The picked image replaces videoImage, and the player for the
                    // chosen orientation is set up again with the same video and the new
                    // thumbnail.
                    localList = PictureSelector.obtainMultipleResult(data)
                    if (localList.isEmpty()) return
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    GlideUtils.loadImgDefault(localList[0].path, imageView)
                    videoImage = localList[0].realPath  //上传的视频封面路径
                    if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_HOR) {  //如果选择的是视频横版选择封面，就用横版视频控件展示
                        cl_hor.visibility = View.VISIBLE
                        cl_ver.visibility = View.GONE
                        val player: StandardGSYVideoPlayer = findViewById(R.id.player_hor)
                        initVideoPlayer(player, localVideoList[0].path, imageView)
                    } else if (takePhotoType == TAKE_PHOTO_TYPE_VIDEO_VER) {
                        cl_ver.visibility = View.VISIBLE
                        cl_hor.visibility = View.GONE
                        val player: StandardGSYVideoPlayer = findViewById(R.id.player_ver)
                        initVideoPlayer(player, localVideoList[0].path, imageView)
                    }
                }
            } else if (requestCode == REQUEST_TO_TOPIC_RESULT_CODE) {
                // Replaces the existing #…# block or appends one. For example, "hi #A# x" gives
                // indexOne 3, indexTwo 5 and end 6, so it becomes "hi #B# x". With a single # as
                // in "a#b", everything from that # to the end is replaced. With no #, "#B#" is
                // appended.
                val topic = data?.getSerializableExtra("EXTRA_TOPIC") as AddTopicModel.ListBean
                var newContent = ""
                val indexOne = et_content.text.indexOf("#")
                val indexTwo = et_content.text.lastIndexOf("#")

                val end = if (indexOne == indexTwo) {
                    et_content.text.length
                } else {
                    indexTwo + 1
                }
                newContent = et_content.text.toString() + "#" + topic.name + "#"
                if (end != -1 && indexOne != -1) {
                    newContent = et_content.text.toString().replaceRange(indexOne, end, "#" + topic.name + "#")
                }
                addForeColorSpan(et_content, newContent)

                // The tag now holds the new topic id for postData, and the cursor moves to the
                // end.
                et_content.tag = topic.id
                et_content.setSelection(et_content.text.length)
            } else if (requestCode == REQUEST_TO_RESIDENTIAL_RESULT_CODE) {
                val residential = data?.getSerializableExtra("EXTRA_RESIDENTIAL") as AddResidentialModel.ListBean
                tv_residential.text = residential.title ?: ""
                // The id travels in the tag as qid. The row appears selected only when a title was
                // returned.
                tv_residential.tag = residential.id
                tv_residential.isSelected = tv_residential.text.isNotEmpty()
            } else if (requestCode == REQUEST_TO_VEST_RESULT_CODE) {  //马甲
                // postData uses the vest id in the tag as the posting uid in place of the
                // logged-in user's id.
                val vestId = data?.getStringExtra("item_id")
                val vestName = data?.getStringExtra("item_name")
                tv_vest.text = vestName
                tv_vest.tag = vestId
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == PictureConfig.CHOOSE_REQUEST
            && fileType == TAKE_PHOTO_TYPE_IMAGE) {
            // A cancelled image pick still had its add tile stripped by initTakePicture, so the
            // tile is added again here.
            if (localImageList.size < 9) localImageList.add(LocalMedia())
            mAdapter?.setList((localImageList))
            mAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 给内容中的话题设置前景色
     * @param tv      输入框
     * @param content 内容文本
     */
    private fun addForeColorSpan(tv: EditText, content: String) {
        // Colours the text from the first # through the last # inclusive. For example, "x#A#y"
        // colours "#A#" from index 1 to 4. With one #, the colour runs from it to the end. With
        // none, the plain text is set. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
        // uncoloured.
        var indexOne = content.indexOf("#")
        val indexTwo = content.lastIndexOf("#")
        // 如果全文只有一个#号,改变全文为指定颜色
        var end = if (indexOne == indexTwo) {
            content.length
        } else {
            indexTwo + 1
        }

        //如果没有#号:'#' return -1
        if (indexOne == -1) {
            tv.setText(content)
            return
        }
        val spannableString = SpannableString(content)
        val span = ForegroundColorSpan(Color.parseColor("#527CEA"))
        spannableString.setSpan(span, indexOne, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv.setText(spannableString)
    }

    /**
     * 选择图片或者视频
     * 照片选中模式
     */
    private fun showPhotoOrVideoDialog() {
        // Bottom sheet that sets fileType and takePhotoType together before opening the picker.
        // Both keep their values even if the picker is then cancelled.
        val mContext = this@ReleaseCommunityActivity
        val dialog = BottomSheetDialog(mContext)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_community_video_image, null)
        val photo = view.findViewById<TextView>(R.id.tv_photo)
        val video = view.findViewById<TextView>(R.id.tv_video)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)

        photo.setOnClickListener {  //选择照片
            fileType = TAKE_PHOTO_TYPE_IMAGE
            takePhotoType = TAKE_PHOTO_TYPE_IMAGE
            takePicture(PictureMimeType.ofImage(), localImageList, PictureConfig.MULTIPLE) //选择类型为照片Image
            dialog.dismiss()
        }
        video.setOnClickListener {  //选择视频
            fileType = TAKE_PHOTO_TYPE_VIDEO
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO
            takePicture(PictureMimeType.ofVideo(), localVideoList, PictureConfig.SINGLE) //选择类型为视频Video
            dialog.dismiss()
        }
        cancel.setOnClickListener { dialog.dismiss() }

        cancel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        // Makes the sheet's own container transparent so only the inflated layout's background
        // shows.
        val bottomSheet = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * 初始化视频
     */
    private fun initVideoPlayer(videoPlayer: StandardGSYVideoPlayer, url: String, img: ImageView) {
        //设置播放URL
        videoPlayer.visibility = View.VISIBLE
        // The lazy setup defers preparing playback until the user starts it. The URL is a local
        // file path here.
        videoPlayer.setUpLazy(url, true, null, null, "")

        //增加封面
        videoPlayer.thumbImageViewLayout.visibility = View.VISIBLE
        // Shows the cover frame over the player until playback starts.
        videoPlayer.setThumbImageView(img)

        //隐藏title
        videoPlayer.titleTextView.visibility = View.GONE

        //设置返回键
        videoPlayer.backButton.visibility = View.GONE

        //设置全屏按键功能
        val resolveStart = videoPlayer.fullscreenButton
        resolveStart.setOnClickListener {
            // Opens the player in a fullscreen window over this activity.
            videoPlayer.startWindowFullscreen(this, false, true)
        }

        //设置一些基本参数
        videoPlayer.setPlayTag(url)
        // Sets the play tag, the position and the fullscreen orientation behaviour, and turns off
        // touch gestures on the small player.
        videoPlayer.setLockLand(true)
        videoPlayer.setPlayPosition(0)
        videoPlayer.setAutoFullWithSize(true)
        videoPlayer.setReleaseWhenLossAudio(false)
        videoPlayer.setShowFullAnimation(true)
        videoPlayer.setIsTouchWiget(false)
    }

    /**
     * 上传视频
     */
    private fun upLoadVideo() {
        // Shows its own loading dialog. With no video selected it posts text only.
        showLoadingDialog("")
        if (localVideoList.isEmpty()) {
            postData()
            return
        }
        val uploadManager = QiNiuUtils.uploadManager()
        // Single-select mode means one entry in practice, but each entry is handled. The key is
        // the upload prefix, a date folder, the timestamp and the file's extension: "clip.mp4"
        // gives "mp4". A name without a dot gives lastIndexOf -1, so the whole name is used.
        localVideoList.indices.forEach {
            if (localVideoList[it].path != null) {
                val timestamp = System.currentTimeMillis().toString()
                val num = localVideoList[it].fileName.lastIndexOf(".")
                val substring = localVideoList[it].fileName.substring(num + 1)
                val key = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + timestamp + "android." + substring
                // Prefers realPath and falls back to path. If both are empty, the submit stops
                // with a toast.
                var filePath: String = localVideoList[it].realPath
                if (TextUtils.isEmpty(filePath)) {
                    filePath = localVideoList[it].path
                }
                if (StringUtils.isEmpty(filePath)) {
                    ToastUtils.showShort("文件数据错误")
                    closeLoadingDialog()
                    return
                }
                val token = QiNiuUtils.getToken()
                // The callback is asynchronous. The post is sent once imageList holds as many
                // entries as there are videos.
                uploadManager.put(filePath, key, token, { key, info, response ->
                    if (info.statusCode == 200) {
                        // Here fileType is VIDEO, so the type is "2" and the cover stays empty.
                        if (videoImage.isEmpty()) { //如果视频没有封面
                            val fileInfo = AddCommunityPostBean.FileInfo()
                            fileInfo.width = localVideoList[it].width.toString()  //视频宽高
                            fileInfo.height = localVideoList[it].height.toString()
                            fileInfo.type = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"  //1：图片 2：视频
                            fileInfo.cover = ""  //视频封面url
                            fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key  //视频图片url
                            imageList.add(fileInfo)
                            if (imageList.size == localVideoList.size) {
                                PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                                postData()
                            }
                        } else {  //如果视频有封面，再上传封面
                            // The cover is uploaded only after the video succeeds, under a png key
                            // with the same timestamp. The resulting FileInfo pairs the cover key
                            // with the outer video key, which the closure captured.
                            val keyImage = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + timestamp + "android." + "png"
                            val tokenImage = QiNiuUtils.getToken()
                            uploadManager.put(videoImage, keyImage, tokenImage, { key1, info1, response1 ->
                                if (info1.statusCode == 200) {
                                    val fileInfo = AddCommunityPostBean.FileInfo()
                                    fileInfo.width = localVideoList[it].width.toString()  //视频宽高
                                    fileInfo.height = localVideoList[it].height.toString()
                                    fileInfo.type = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"  //1：图片 2：视频
                                    fileInfo.cover = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN + key1  //视频封面url
                                    fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key  //视频图片url
                                    imageList.add(fileInfo)
                                    if (imageList.size == localVideoList.size) {
                                        PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
                                        postData()
                                    }
                                } else {
                                    closeLoadingDialog()
                                    ToastUtils.showShort(info1.error)
                                }
                            }, UploadOptions(null, "image/png", true, null, null))
                        }
                    } else {
                        // A failed upload closes the dialog and shows the SDK error, and nothing
                        // is posted.
                        closeLoadingDialog()
                        ToastUtils.showShort(info.error)
                    }
                }, UploadOptions(null, "test-type", true, null, null))
            }
        }
    }

    // Builds the request from the UI state. The uid is the vest id if one was chosen, otherwise
    // the user id. The topic and residential ids come from view tags, with the residential id
    // defaulting to "0". Files come from imageList. A success closes the screen. A failure only
    // hides the dialog, so the user can submit again.
    private fun postData() {
        val bean = AddCommunityPostBean()
        bean.uid = if ((tv_vest.tag?.toString() != null) && tv_vest.tag!!.toString().isNotEmpty()) tv_vest.tag.toString() else LoginUtils.getUser().userId
        bean.title = et_title.text.toString()
        bean.content = et_content.text.toString()
        bean.topicId = if (et_content.tag != null) et_content.tag.toString() else ""  //话题ID
        bean.qid = if (tv_residential.tag != null) tv_residential.tag.toString() else "0" //小区ID
        bean.fileInfo.clear()
        bean.fileInfo.addAll(imageList)
        RequestMethod
            .getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java)
                .postCommunityData(bean), object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                    finish()
                }
            })
    }

    /**
     * 根据路径获取视频帧作为封面
     */
    private fun initVideoImage(url: String, img: ImageView) {
        // HTTP sources use the overload that takes a header map. Local paths use the plain one.
        val retriever = MediaMetadataRetriever()
        if (url.startsWith("http")) {
            retriever.setDataSource(url, emptyMap())
        } else {
            retriever.setDataSource(url)
        }
        // The time is in microseconds, so 10,000,000 asks for the sync frame nearest to 10
        // seconds. The retriever is released before the bitmap is used.
        val bitmap = retriever.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        //释放资源
        retriever.release()
        img.setImageBitmap(bitmap)
        // Saves the frame as "cover". If saving returns null, videoImage becomes empty and the
        // video uploads without a cover.
        val fileUrl = FileUtils.saveBitmap(this, "cover", bitmap)
        videoImage = fileUrl?.absolutePath ?: ""
    }

    /**
     * 上传图片
     */
    val uploadManager = QiNiuUtils.uploadManager()
    // Uploads images one at a time. Each success appends a FileInfo and calls itself with i+1, and
    // the last one calls postData. For example, with three images plus the tile, the call with i 0
    // removes the tile, leaving three entries; uploads 0, 1 and 2 run, then index 3 equals the
    // size and the post is sent. Any failure stops the chain. Every image uses a .png key and the
    // image/png type.
    private fun upLoadImg(i: Int) {
        // A list holding only the add tile means no real images, so the post is text only.
        if (localImageList.all { it.path == null }) {
            postData()
            return
        }
        if (localImageList[localImageList.lastIndex].path == null) {
            localImageList.removeAt(localImageList.lastIndex)
        }
        if (localImageList[i].path != null) {
            val timestamp = System.currentTimeMillis().toString()
            val substring = "png"
            val key = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + timestamp + "android." + substring
            // The compressed file is preferred over the original path.
            var filePath: String = localImageList[i].compressPath ?: ""
            if (TextUtils.isEmpty(filePath)) {
                filePath = localImageList[i].path
            }
            if (StringUtils.isEmpty(filePath)) {
                ToastUtils.showShort("文件数据错误")
                closeLoadingDialog()
                return
            }
            val token = QiNiuUtils.getToken()
            uploadManager.put(filePath, key, token, { key, info, response ->
                if (info.statusCode == 200) {
                    val fileInfo = AddCommunityPostBean.FileInfo()
                    fileInfo.width = localImageList[i].width.toString()  //图片宽高
                    fileInfo.height = localImageList[i].height.toString()
                    fileInfo.type = if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2"  //1：图片 2：视频
                    fileInfo.cover = ""  //视频封面url
                    fileInfo.url = Constants.QiNIU_IMGURL_DOMIN + key  //视频图片url
                    imageList.add(fileInfo)
                    val index = i + 1
                    if (index < localImageList.size) {
                        upLoadImg(index)
                    } else {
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
        }
    }

    // Both permissions are checked and requested together. The picker opens only when all are
    // granted.
    var permsRequire = arrayOf(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)


    /**
     * 申请权限
     */
    private fun requirePermission(type: Int, localMediaList: MutableList<LocalMedia>, selectionModel: Int) {
        // Opens the picker only if every permission was granted. A partial grant does nothing. A
        // permanent denial shows a toast and opens the app's permission settings.
        val mContext = this@ReleaseCommunityActivity
        XXPermissions.with(mContext)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        initTakePicture(type, localMediaList, selectionModel)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }

    /**
     * 获取马甲列表
     */
    private fun getVestList() {
        // Asks for the first page of vest accounts for this user as employer. The vest row stays
        // visible only when that list is non-empty. A null data field, a failure or an exception
        // hides the row.
        val bean = PostBean()
        val page = Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        bean.employerId = LoginUtils.getUser().userId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .getUserList(bean), object : BaseObserver<VestListModel>() {
            override fun onFailed(state: Int, message: String?) {
                ll_vest.visibility = View.GONE
            }

            override fun onSuccess(response: VestListModel) {
                if (response.data == null) {
                    ll_vest.visibility = View.GONE
                    return
                }
                if (response.data?.list?.isEmpty()!!) ll_vest.visibility = View.GONE else ll_vest.visibility = View.VISIBLE
            }

            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                ll_vest.visibility = View.GONE
            }

        })
    }

}

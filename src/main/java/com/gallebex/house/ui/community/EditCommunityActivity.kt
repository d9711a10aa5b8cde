/*
 * Lets the user edit an existing community post. It first loads the post's details for the id
 * passed in, then fills in the content, topic, residential and vest (posting account), and shows
 * either an image grid or one video player. New images, a video or a video cover are picked with
 * PictureSelector, and topic, residential and vest come back from sub-activities through
 * onActivityResult. On submit, each local file is uploaded to Qiniu, and every finished item goes
 * through postFileInfo into imageList; once imageList has as many entries as the media list,
 * postData sends the edit. fileType (what the post contains) and takePhotoType (what the current
 * picker call is for) are shared state that steer both onActivityResult and submission.
 */
package com.gallebex.house.ui.community

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.utils.PictureSeletorStyleUtils
import com.qiniu.android.storage.UpCompletionHandler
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
import com.gallebex.house.model.CommunityDetailsModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SectionPostBean
import com.gallebex.house.model.VestListModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.adapter.BuildCommentImagesAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.view.RecyclerViewDivider

import kotlinx.android.synthetic.main.activity_community_add.*

class EditCommunityActivity : AppActivity() {

    // Request codes for the topic, residential and vest pickers; onActivityResult checks
    // PictureConfig.CHOOSE_REQUEST first and only then matches these in its when block.
    private val REQUEST_TO_TOPIC_RESULT_CODE: Int= 1
    private val REQUEST_TO_RESIDENTIAL_RESULT_CODE: Int= 2
    private val REQUEST_TO_VEST_RESULT_CODE: Int= 3
    // Adapter for the three-column image grid; it stays null until initRecycleView runs, so its
    // callers use safe calls.
    var mAdapter: BuildCommentImagesAdapter? = null

    // fileType value meaning no media is attached; the clear buttons return to it so the next
    // submit takes the text-only route.
    private val TAKE_PHOTO_TYPE_DEFAULT = -1

    // IMAGE and VIDEO mark a fresh pick of images or a video; HOR and VER (below) mark replacing
    // the cover of a horizontal or vertical video.
    private val TAKE_PHOTO_TYPE_IMAGE = 0
    private val TAKE_PHOTO_TYPE_VIDEO = 1
    // Both HOR and VER fall into the last branch of the CHOOSE_REQUEST handling, which treats the
    // picked image as the video cover.
    private val TAKE_PHOTO_TYPE_VIDEO_HOR = 2
    private val TAKE_PHOTO_TYPE_VIDEO_VER = 3
    // Starts as TAKE_PHOTO_TYPE_IMAGE and is set before each picker launch; the grid's add tile
    // does not set it, so it must already be IMAGE for that result to land in the image branch.
    private var takePhotoType = 0
    // Picked or loaded images; when there are fewer than 9, a trailing LocalMedia with a null path
    // stands for the add tile, and it is stripped before picking or uploading.
    private var localImageList: MutableList<LocalMedia> = ArrayList() //图片list
    // The video being posted; only its first entry drives the player, the cover and the upload
    // keys.
    private var localVideoList: MutableList<LocalMedia> = ArrayList() //视频list
    // Result of the cover picker; its first entry's realPath becomes videoImage.
    private var localList: MutableList<LocalMedia> = ArrayList()

    // FileInfo entries gathered for the request; it is cleared before each upload run and filled
    // by postFileInfo as each item finishes.
    var imageList = mutableListOf<AddCommunityPostBean.FileInfo>()
    // Kind of content the post holds; set by the type dialog or by initDetails, and read by the
    // submit button to choose between upLoadImg, upLoadVideo or a plain post.
    private var fileType =  TAKE_PHOTO_TYPE_DEFAULT //内容类型
    // Cover for the video: a URL, a local file path or empty for no cover; upLoadVideo uploads it
    // only when it does not start with http.
    private var videoImage: String = ""
    // Id of the post being edited; sent as tid when loading details and as id when saving.
    private var item: String = ""
    // Both permissions are checked together before the picker opens; if either is missing, the
    // permission dialog is shown first.
    var permsRequire = arrayOf(
        Permission.MANAGE_EXTERNAL_STORAGE,
        Permission.CAMERA
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_community_add)
    }

    // Wires every control; getData is started here, and the post's details fill the views when the
    // response arrives.
    override fun initView() {
        super.initView()
        if (intent != null) {
            // Reads the post id from the "item_id" extra, with "" as the default when the key is
            // missing.
            item = intent.extras?.getString("item_id", "")!!
        }
        getData()
        bar_title.text = "我要发布"
        toleft.setOnClickListener {
            finish()
        }
        // The chosen topic comes back under REQUEST_TO_TOPIC_RESULT_CODE and is written into the
        // content as #name#.
        rll_add_topic.setOnClickListener {
            ActivityManager.JumpActivity(this,AddTopicActivity::class.java,REQUEST_TO_TOPIC_RESULT_CODE)
        }
        ll_add.setOnClickListener {
            showPhotoOrVideoDialog()
        }
        // Opens the residential picker with item_type "1"; the result sets tv_residential's text
        // and tag.
        tv_residential.setOnClickListener {
            val bundle = Bundle().apply {
                putString("item_type", "1")
            }
            ActivityManager.JumpActivity(this,AddResidentialActivity::class.java,bundle,REQUEST_TO_RESIDENTIAL_RESULT_CODE)
        }
        // Checks run in order: login, then non-empty content, then the media route. For example,
        // fileType IMAGE with only the add tile left fails the any{} test and falls through to a
        // direct post with imageList as it stands.
        tv_submit.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if (et_content.text.isEmpty()){
                ToastUtils.showShort("说说小区新鲜事~")
                return@setOnClickListener
            }
            // Only entries with a path count as real images, so the add tile alone never starts an
            // upload.
            if (fileType==TAKE_PHOTO_TYPE_IMAGE && localImageList.any { it.path != null }){
                imageList.clear()
                upLoadImg()
            }else if (fileType==TAKE_PHOTO_TYPE_VIDEO && localVideoList.isNotEmpty()){
                imageList.clear()
                upLoadVideo()
            }else{
                // Text-only or media-free route: no upload runs, so the loading dialog is shown
                // here and postData is called straight away.
                showLoadingDialog("提交中...")
                postData()
            }
        }
        // Removes the video and returns the form to its empty state with the add button visible.
        iv_hor_clear.setOnClickListener {
            localVideoList.clear()
            imageList.clear()
            rv_images.visibility = View.GONE
            ll_add.visibility = View.VISIBLE
            cl_hor.visibility = View.GONE
            cl_ver.visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        iv_ver_clear.setOnClickListener {
            localVideoList.clear()
            imageList.clear()
            rv_images.visibility = View.GONE
            ll_add.visibility = View.VISIBLE
            cl_hor.visibility = View.GONE
            cl_ver.visibility = View.GONE
            fileType = TAKE_PHOTO_TYPE_DEFAULT
        }
        // Cover replacement for a horizontal video: a single-choice image pick into localList,
        // handled by the last branch of onActivityResult.
        tv_hor_modify.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
            takePicture(PictureMimeType.ofImage(),localList,1)
        }
        tv_ver_modify.setOnClickListener {
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
            takePicture(PictureMimeType.ofImage(),localList,1)
        }
        initRecycleView()
        // The vest chosen here overrides the posting user id in postData.
        tv_vest.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(this,VestListActivity::class.java,REQUEST_TO_VEST_RESULT_CODE)
        }
        // The vest row is only offered when userType is 1; getVestList then shows or hides it
        // depending on whether any vests exist.
        if (LoginUtils.getUser().userType==1){
            getVestList()
        }else{
            ll_vest.visibility = View.GONE
        }
    }

    // Light status and navigation bars with dark status-bar text.
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)//第一个状态栏会用空view填充颜色，第二个状态栏会使用windows本省状态栏颜色
            .statusBarDarkFont(true)     // 默认为false  这个方法只是改变状态栏字体的颜色
            .statusBarColor(R.color.white)     //设置为浅白色
            .navigationBarColor(R.color.white)
            .init()
    }

    // Sets up the hidden image grid, its add and remove callbacks and the picker's preview-delete
    // broadcast, then seeds the list with the add tile.
    private fun initRecycleView() {
        rv_images.visibility = View.GONE
        rv_images.layoutManager =
            GridLayoutManager(this, 3)
        mAdapter = BuildCommentImagesAdapter()
        rv_images.adapter = mAdapter
        rv_images.addItemDecoration(
            RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(8f), Color.parseColor("#ffffff")
            )
        )
        // Tapping the add tile reopens the multi-select image picker with the current images
        // preselected.
        mAdapter?.setOnTakePictureListener {
            takePicture(PictureMimeType.ofImage(),localImageList,2)

        }
        // it is the adapter position of the removed image.
        mAdapter?.setOnClearPictureListener {
            // A placeholder is added only when the list holds at most 9 entries and its last entry
            // is a real image. This keeps the "add" tile present after the removal.
            if (localImageList.size <= 9) {
                if (localImageList[localImageList.lastIndex].path != null) {
                    localImageList.add(LocalMedia())
                }
            }
            // Example: 9 real images with no tile get a tile appended (10 entries); removing one
            // leaves 8 images plus the tile.
            localImageList.removeAt(it)
            mAdapter?.setList(localImageList)
            mAdapter?.notifyDataSetChanged()
            // A size of 1 means only the add tile is left, so the grid is hidden and the form goes
            // back to its empty state.
            if (localImageList.size==1){
                imageList.clear()
                rv_images.visibility = View.GONE
                ll_add.visibility = View.VISIBLE
                cl_hor.visibility = View.GONE
                cl_ver.visibility = View.GONE
                fileType = TAKE_PHOTO_TYPE_DEFAULT
            }
        }
        // Paired with the unregister call in onDestroy.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        // The add tile is appended only while there is room for another image.
        if (localImageList.size < 9) {
            localImageList.add(LocalMedia())
        }
        mAdapter?.setList(localImageList)
    }

    // Receives the position of an image deleted in the picker's preview and removes the same index
    // here.
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                // Positions at or past the adapter's item count are ignored.
                if (position < mAdapter!!.itemCount){
                    localImageList.removeAt(position)
                    mAdapter!!.notifyItemRemoved(position)
                }
                // When the adapter reports no data, fileType falls back to DEFAULT.
                if (mAdapter!!.data.isEmpty()){
                    fileType = TAKE_PHOTO_TYPE_DEFAULT
                }
            }
        }
    }

    // Unregisters the preview receiver and releases every GSY player before the activity is torn
    // down.
    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    //选择图片、视频
    private fun takePicture(pictureType: Int,localMediaList: MutableList<LocalMedia>,selectionModel: Int) {
        // Without both permissions, the custom dialog is shown and its bottom button runs
        // requirePermission; with them, the picker's cache directory is emptied and the picker
        // opens.
        if (!XXPermissions.isGranted(this, permsRequire)) {
            val customPermissionDialog = CustomPermissionDialog(this)
            customPermissionDialog.setOnClickBottomListener {
                requirePermission(pictureType,localMediaList,selectionModel)
            }
            customPermissionDialog.show()
        } else
        {
            // Deletes files left in the picker's cache before a new selection.
            PictureFileUtils.deleteAllCacheDirFile(this)
            initTakePicture(pictureType,localMediaList,selectionModel)
        }
    }

    private fun initTakePicture(pictureType: Int,localMediaList: MutableList<LocalMedia>,selectionModel: Int) {
        // Drops the trailing add tile so it isn't passed to selectionMedia as a preselected item;
        // a cancelled image pick puts it back in onActivityResult.
        if (localMediaList.isNotEmpty() && localMediaList[localMediaList.lastIndex].path == null) {
            localMediaList.removeAt(localMediaList.lastIndex)
        }
        var selectorStyle: PictureParameterStyle = PictureSeletorStyleUtils.getDefaultStyle(applicationContext)
        // Opens the gallery for the given mime type with up to 9 items and at least 1. Single or
        // multiple choice comes from selectionModel (1 or 2 here), images of 100 KB or more are
        // compressed, and an empty selection may be returned. The result arrives under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(pictureType)
            .theme(R.style.picture_WeChat_style)
            .imageEngine(GlideUtils.createGlideEngine())
            .selectionMode(selectionModel)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .setPictureStyle(selectorStyle)// 动态自定义相册主题
            .setPictureCropStyle(PictureSeletorStyleUtils.getDefaultCropStyle(applicationContext, selectorStyle))// 动态自定义裁剪主题
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(false)
            .maxSelectNum(9)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .openClickSound(false)// 是否开启点击声音
            .selectionMedia(localMediaList)
            .isGif(false)
            .isEnableCrop(false)
            .withAspectRatio(3, 4)
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .freeStyleCropMode(0)// 裁剪框拖动模式
            .cutOutQuality(100)// 裁剪输出质量 默认100s
            .previewImage(true)// 是否可预览图片
            .compress(true)// 是否压缩
            .compressFocusAlpha(true)// 压缩时是否开启透明通道
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .compressQuality(100)// 图片压缩后输出质量
            .synOrAsy(false)
            .isReturnEmpty(true)// 未选择时也可返回
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && .isEnableCrop(false);有效,默认处理
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 旋转方向，看需求是否传，不传默认情况跟随系统
            .isOriginalImageControl(false)//设置用户是否开启原图选项功能
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setLanguage(LanguageConfig.CHINESE)
            .isMaxSelectEnabledMask(true)//开启已选图片选中数量达到最大的蒙罩层，不设置默认开启。
            .isAutomaticTitleRecyclerTop(true)//连续点击标题栏RecyclerView是否自动回到顶部，默认true
            .forResult(PictureConfig.CHOOSE_REQUEST)// 结果在 onActivityResult 中返回
    }

    // On RESULT_OK, picker results are split by takePhotoType and other request codes by
    // sub-activity. On RESULT_CANCELED, only the image add tile is restored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (takePhotoType == TAKE_PHOTO_TYPE_IMAGE) { //选择的是图片
                    imageList.clear()
                    // Replaces the list object with the picker's result; the adapter receives the
                    // new list through setList.
                    localImageList = PictureSelector.obtainMultipleResult(data)
                    if (localImageList.size < 9) {
                        localImageList.add(LocalMedia())
                    }
                    rv_images.visibility = View.VISIBLE
                    ll_add.visibility = View.GONE
                    player_hor.visibility = View.GONE
                    player_ver.visibility = View.GONE
                    mAdapter?.setList(localImageList)
                    mAdapter?.notifyDataSetChanged()
                } else if (takePhotoType==TAKE_PHOTO_TYPE_VIDEO){ //选择的是视频
                    imageList.clear()
                    localVideoList = PictureSelector.obtainMultipleResult(data)
                    // An empty result leaves the previous video UI untouched.
                    if (localVideoList.isEmpty()) return
                    rv_images.visibility = View.GONE
                    ll_add.visibility = View.GONE

                    val imageView= ImageView(this@EditCommunityActivity)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    // The thumbnail is taken from realPath, while the player below is given path.
                    var videoPath = (localVideoList[0].realPath)
                    initVideoImage(videoPath,imageView)

                    // Example: 1920×1080 goes to the horizontal player; 1080×1080 or 1080×1920
                    // goes to the vertical one.
                    if (localVideoList[0].width>localVideoList[0].height){
                        cl_hor.visibility = View.VISIBLE
                        cl_ver.visibility = View.GONE
                        initVideoPlayer(player_hor,localVideoList[0].path,imageView)
                    }else{
                        cl_ver.visibility = View.VISIBLE
                        cl_hor.visibility = View.GONE
                        initVideoPlayer(player_ver,localVideoList[0].path,imageView)
                    }

                }else{ //修改视频
                    // Cover replacement: the picked image becomes the thumbnail, and the existing
                    // video in localVideoList is set up again in the matching player.
                    localList = PictureSelector.obtainMultipleResult(data)
                    if (localList.isEmpty()) return
                    val imageView= ImageView(this@EditCommunityActivity)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    GlideUtils.loadImgDefault(localList[0].path,imageView)
                    // A picked file path; upLoadVideo uploads it as a new cover when it does not
                    // start with http.
                    videoImage = localList[0].realPath
                    if (takePhotoType==TAKE_PHOTO_TYPE_VIDEO_HOR){
                        cl_hor.visibility = View.VISIBLE
                        cl_ver.visibility = View.GONE
                        initVideoPlayer(player_hor,localVideoList[0].path,imageView)
                    }else if (takePhotoType==TAKE_PHOTO_TYPE_VIDEO_VER){
                        cl_ver.visibility = View.VISIBLE
                        cl_hor.visibility = View.GONE
                        initVideoPlayer(player_ver,localVideoList[0].path,imageView)
                    }
                }
            }else{
                when (requestCode) {
                    // Writes the topic into the content as #name#, replacing the span from the
                    // first '#' onward.
                    REQUEST_TO_TOPIC_RESULT_CODE -> {
                        val topicModel: AddTopicModel.ListBean = data?.getSerializableExtra("EXTRA_TOPIC") as AddTopicModel.ListBean
                        val startIndex = et_content.text.indexOf("#")
                        val endIndex = et_content.text.lastIndexOf("#")
                        // With two or more '#', the replaced span ends after the last one; with
                        // one or none, it runs to the end of the text.
                        var index =if (startIndex==endIndex)et_content.text.length else endIndex + 1
                        var newContent = et_content.text.toString() + "#" + topicModel.name + "#"
                        // Example: "hi #old# now" becomes "hi #new# now"; "a#b" becomes "a#new#";
                        // with no '#', "hello" becomes "hello#new#".
                        if (index != -1 && startIndex != -1) {
                            newContent =
                                 et_content.text.toString()
                                    .replaceRange(startIndex, index, "#" + topicModel.name + "#")
                        }
                        addForeColorSpan(et_content,newContent)
                        // The topic id is kept on the EditText's tag, and postData sends it as
                        // topicId.
                        et_content.tag = topicModel.id
                        et_content.setSelection(et_content.text.length)
                    }
                    REQUEST_TO_RESIDENTIAL_RESULT_CODE -> {
                        // The title is shown and the id kept in the tag, which postData sends as
                        // qid; the view is marked selected when the title is non-empty.
                        val residentialModel: AddResidentialModel.ListBean = data?.getSerializableExtra("EXTRA_RESIDENTIAL") as AddResidentialModel.ListBean
                        tv_residential.text = residentialModel.title
                        tv_residential.tag = residentialModel.id
                        tv_residential.isSelected = tv_residential.text.isNotEmpty()
                    }
                    REQUEST_TO_VEST_RESULT_CODE -> {
                        // The vest id goes into the tag, which postData prefers over the logged-in
                        // user id.
                        val item_id=data?.getStringExtra("item_id")
                        val item_name=data?.getStringExtra("item_name")
                        tv_vest.text = item_name
                        tv_vest.tag = item_id
                    }
                }
            }
        }else  if (resultCode == RESULT_CANCELED) {
            // 取消
            if (requestCode == PictureConfig.CHOOSE_REQUEST && fileType==TAKE_PHOTO_TYPE_IMAGE){
                // Puts back the add tile that initTakePicture removed before opening the picker.
                if (localImageList.size < 9) {
                    localImageList.add(LocalMedia())
                }
                mAdapter?.setList(localImageList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置颜色
     */
    private fun addForeColorSpan(tv: EditText, content: String) {
        // Colors from the first '#' through the last one; with a single '#', it colors to the end
        // of the text. Example: "hi #park# now" gives start 3 and last 8, so characters 3 to 9
        // ("#park#") are colored.
        val start = content.indexOf("#")//首次出现 "#" 的位置
        val last = content.lastIndexOf("#")//最后出现 "#" 的位置
        // end is exclusive, hence last + 1.
        val end = if (start == last) content.length else last + 1
        if (start == -1) {
            tv.setText(content)
            return
        }
        val spannableString = SpannableString(content)

        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#527CEA")),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.setText(spannableString)
    }

    /**
     * 选择类型
     */
    private fun showPhotoOrVideoDialog() {
        // Bottom sheet for choosing photos or a video; each choice sets fileType and takePhotoType
        // before launching the picker, then closes the sheet.
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_bottom_community_video_image, null)
        val tv_photo = view.findViewById(R.id.tv_photo) as TextView
        val tv_video = view.findViewById(R.id.tv_video) as TextView
        val tv_cancel = view.findViewById(com.leo.library.R.id.tv_cancel) as TextView
        // Photos use multiple choice (2) and keep the current images preselected.
        tv_photo.setOnClickListener {
            fileType =TAKE_PHOTO_TYPE_IMAGE
            takePhotoType = TAKE_PHOTO_TYPE_IMAGE
            takePicture(PictureMimeType.ofImage(),localImageList,2)
            dialog.dismiss()
        }
        // A video uses single choice (1) against localVideoList.
        tv_video.setOnClickListener {
            fileType =TAKE_PHOTO_TYPE_VIDEO
            takePhotoType = TAKE_PHOTO_TYPE_VIDEO
            takePicture(PictureMimeType.ofVideo(),localVideoList,1)
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }

        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        // Makes the sheet's container transparent so only the inflated layout's background shows.
        val bottomSheet = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    // Loads the URL lazily with caching on and an empty title, uses imageView as the thumbnail,
    // hides the title and back button, and wires the fullscreen button.
    private fun initVideoPlayer(gsyVideoPlayer: StandardGSYVideoPlayer, urlNew: String, imageView: ImageView){
        gsyVideoPlayer.visibility = View.VISIBLE
        gsyVideoPlayer.setUpLazy(urlNew, true, null, null, "")
        gsyVideoPlayer.thumbImageViewLayout.visibility = View.VISIBLE
        gsyVideoPlayer.setThumbImageView(imageView)
        //隐藏title
        gsyVideoPlayer.getTitleTextView().visibility = View.GONE
        //隐藏返回键
        gsyVideoPlayer.backButton.visibility = View.GONE
        //设置全屏按键功能
        gsyVideoPlayer.fullscreenButton.setOnClickListener { gsyVideoPlayer.startWindowFullscreen(this@EditCommunityActivity, false, true) }
        // The URL serves as the play tag, with position 0, and touch gestures are turned off.
        gsyVideoPlayer.setPlayTag(urlNew)
        gsyVideoPlayer.setLockLand(true)
        gsyVideoPlayer.setPlayPosition(0)
        gsyVideoPlayer.setAutoFullWithSize(true)
        gsyVideoPlayer.setReleaseWhenLossAudio(false)
        gsyVideoPlayer.setShowFullAnimation(true) //打开动画
        gsyVideoPlayer.setIsTouchWiget(false) //关闭手势操作
    }

    // Uploads each real image, or reuses its URL if it is already remote; every finished image
    // calls postFileInfo, which posts once all are in.
    private fun upLoadImg(){
        showLoadingDialog("提交中...")
        // Removes the add tile so the loop and postFileInfo's size check count only real images.
        if (localImageList[localImageList.lastIndex].path == null) {
            localImageList.removeAt(localImageList.lastIndex)
        }
        val uploadManager = QiNiuUtils.uploadManager()
        val n =  localImageList.size


         for (i in 0 until  n) {
             // Example: 3 images, one remote and two local. The remote one is added at once (1 of
             // 3), and the two uploads add entries 2 and 3 in callback order; then postData runs.
             if (localImageList[i].path != null){
                 // An http path came from the loaded post, so it is recorded as-is without a new
                 // upload.
                 if(localImageList[i].path.startsWith("http")){
                     postFileInfo(localImageList[i].width.toString(),localImageList[i].height.toString(),localImageList[i].path,"",if (fileType==TAKE_PHOTO_TYPE_IMAGE) "1" else "2",localImageList)
                 }else{
                     // The key is the upload prefix, a yyyyMMdd day folder, "/", the current
                     // milliseconds, the image's index and "android.png".
                     val key = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + System.currentTimeMillis() + i + "android.png"
                     // 没有压缩路径时使用原路径
                     var url: String = localImageList[i].compressPath
                     // Falls back to path when no compressed file exists.
                     if (TextUtils.isEmpty(url)) {
                         url= localImageList[i].path
                     }
                     val filePath = url
                     // An empty path stops the whole loop and closes the dialog; uploads already
                     // started keep running.
                     val localFile: String =  if ( StringUtils.isEmpty(filePath)) {
                         ToastUtils.showShort("文件数据错误")
                         closeLoadingDialog()
                         return
                     } else {
                         filePath

                     }

                     // Uploads with mime type image/png and CRC checking on.
                     uploadManager.put(
                         localFile,
                         key,
                         QiNiuUtils.getToken(),UpCompletionHandler { key, info, res ->
                             if (info.statusCode == 200) {
                                 // The stored URL is the domain constant followed by the upload
                                 // key; type is "1" for images.
                                 postFileInfo(localImageList[i].width.toString(),localImageList[i].height.toString(),Constants.QiNIU_IMGURL_DOMIN+key,"",if (fileType==TAKE_PHOTO_TYPE_IMAGE) "1" else "2",localImageList)

                             }else {
                                 // A failed upload closes the dialog and shows the error;
                                 // imageList never reaches the list size, so nothing is posted.
                                 closeLoadingDialog()
                                 ToastUtils.showShort(info.error) }
                         }, UploadOptions(
                             null, "image/png", true,
                             null, null
                         ))
                 }
             }
         }

    }
    // Handles three cases for each video: remote video and remote cover, remote video with a new
    // local cover, or a local video with an optional local cover. Every route ends in postFileInfo
    // with type "2".
    private fun upLoadVideo(){
        showLoadingDialog("提交中...")
        val uploadManager = QiNiuUtils.uploadManager()
        val n =  localVideoList.size


        for (i in 0 until  n) {
            if (localVideoList[i].path != null){
                // Both already remote: the stored cover kept in cutPath is reused, and nothing is
                // uploaded.
                if(localVideoList[i].path.startsWith("http")  && videoImage.startsWith("http")){
                    postFileInfo(localVideoList[i].width.toString(),localVideoList[i].height.toString(),localVideoList[i].path,if (fileType==TAKE_PHOTO_TYPE_IMAGE) "" else localVideoList[i].cutPath,if (fileType==TAKE_PHOTO_TYPE_IMAGE) "1" else "2",localVideoList)
                }else if (localVideoList[i].path.startsWith("http")  && !videoImage.startsWith("http")){
                    // Remote video with a new local cover: only the cover is uploaded, and its new
                    // URL is posted with the existing video URL.
                    val fileName: Long = System.currentTimeMillis()
                    val key = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + fileName.toString() + "android.png"
                    val filePath = videoImage
                    uploadManager.put(
                        filePath,
                        key,
                        QiNiuUtils.getToken(), UpCompletionHandler { key, info, res ->
                            if (info.statusCode == 200) {
                                postFileInfo(localVideoList[i].width.toString(),localVideoList[i].height.toString(),localVideoList[i].path,if (fileType==TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN+key,if (fileType==TAKE_PHOTO_TYPE_IMAGE) "1" else "2",localVideoList)

                            }else {
                                closeLoadingDialog()
                                ToastUtils.showShort(info.error) }
                        }, UploadOptions(
                            null, "image/png", true,
                            null, null
                        ))
                }else{
                    // Local video: the file is uploaded first, then the cover, if any.
                    val fileName: Long = System.currentTimeMillis()
                    // The key ends with the file's extension. Example: "clip.mp4" gives
                    // "...android.mp4"; a name with no '.' makes lastIndexOf return -1, so the
                    // whole name is used ("...androidclip").
                    val key = Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + fileName.toString() + "android." + localVideoList[i].fileName.substring(localVideoList[i].fileName.lastIndexOf(".") + 1)
                    // Prefers realPath, falling back to path when it is empty.
                    var videoUrl: String = (localVideoList[i].realPath)
                    if (TextUtils.isEmpty(videoUrl)) {
                        videoUrl = localVideoList[i].path
                    }
                    val filePath =if ( StringUtils.isEmpty(videoUrl)  ) {
                        ToastUtils.showShort("文件数据错误")
                        closeLoadingDialog()
                        return
                    } else {
                        videoUrl
                    }
                    uploadManager.put(
                        filePath,
                        key,
                        QiNiuUtils.getToken(), UpCompletionHandler { key, info, res ->
                            if (info.statusCode == 200) {

                                // No cover: the video is posted with an empty cover.
                                if (videoImage.isEmpty())
                                    postFileInfo(
                                        localVideoList[i].width.toString(),
                                        localVideoList[i].height.toString(),
                                        Constants.QiNIU_IMGURL_DOMIN + key.toString(),
                                        if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else videoImage,
                                        if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2",
                                        localVideoList
                                    ) else {

                                    // 封面与视频使用同一个文件名
                                    val key2 =
                                        Constants.QiNIU_IMGURL + DateUtil.getStringDate("yyyyMMdd") + "/" + fileName.toString() + "android.png"
                                    val filePath = videoImage
                                    // The cover is uploaded only after the video succeeds, so both
                                    // URLs are known when postFileInfo runs.
                                    uploadManager.put(
                                        filePath,
                                        key2,
                                        QiNiuUtils.getToken(), UpCompletionHandler { coverKey, info, res ->
                                            if (info.statusCode == 200) {
                                                // key is the video's key from the outer callback;
                                                // coverKey is the cover's.
                                                postFileInfo(
                                                    localVideoList[i].width.toString(),
                                                    localVideoList[i].height.toString(),
                                                    Constants.QiNIU_IMGURL_DOMIN + key.toString(),
                                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "" else Constants.QiNIU_IMGURL_DOMIN + coverKey.toString(),
                                                    if (fileType == TAKE_PHOTO_TYPE_IMAGE) "1" else "2",
                                                    localVideoList
                                                )

                                            } else {
                                                closeLoadingDialog()
                                                ToastUtils.showShort(info.error)
                                            }
                                        }, UploadOptions(
                                            null, "image/png", true,
                                            null, null
                                        )
                                    )
                                }
                            }else {
                                closeLoadingDialog()
                                ToastUtils.showShort(info.error) }
                        }, UploadOptions(
                            null, "test-type", true,
                            null, null
                        ))
                }
            }
        }
    }

    // Builds one FileInfo from the given strings and appends it; when imageList reaches mList's
    // size, the picker's refresh cache is cleared and postData runs.
    private fun postFileInfo(
        width: String, height: String, url: String, cover: String, type: String,
        mList: MutableList<LocalMedia>
    ){
        var fileInfo = AddCommunityPostBean.FileInfo()
        fileInfo.width = width
        fileInfo.height = height
        fileInfo.type = type
        fileInfo.cover = cover
        fileInfo.url = url
        imageList.add(fileInfo)
        // Each media entry calls this once, so the equality is reached only after every entry has
        // reported.
        if (imageList.size == mList.size) {
            PictureCacheManager.deleteAllCacheDirRefreshFile(applicationContext)
            postData()
        }
    }

    // Assembles the edit request from the form and imageList and sends it; success closes the
    // dialog, shows a toast and finishes the activity.
    private fun postData() {
        var postBean = AddCommunityPostBean()
        // A non-empty vest tag is used as the posting uid; otherwise the logged-in user's id.
        postBean.uid=if( tv_vest.tag==null|| tv_vest.tag.toString().isEmpty()) LoginUtils.getUser().userId else   tv_vest.tag.toString()
        postBean.id=item
        postBean.content = et_content.text.toString()
        // No topic gives an empty topicId; no residential gives qid "0".
        postBean.topicId = if( et_content.tag==null) "" else  et_content.tag.toString()
        postBean.qid = if( tv_residential.tag==null) "0" else tv_residential.tag.toString()
        postBean.fileInfo.clear()
        postBean.fileInfo.addAll(imageList)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).editCommunityData(postBean),
            object :
            BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                    finish()
                }

                // A failure only closes the loading dialog, so the form stays open for another
                // try.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            }
        )
    }
    //获取视频缩略图
    private fun initVideoImage(url: String, imageView: ImageView){
        // Grabs the sync frame closest to 10 s (1000000 µs × 10) and shows it. For a local video
        // this runs on the calling thread, so runOnUiThread runs the block at once and videoImage
        // is set before the method returns.
        val task = Runnable {
            var retriever =  MediaMetadataRetriever()
            val bitmap = try {
                if (url.startsWith("http")) { // 网络视频
                    retriever.setDataSource(url, emptyMap())
                }else{
                retriever.setDataSource(url) // 设置本地视频路径
                }
                retriever.getFrameAtTime(1000000L * 10, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) //获取这一帧
            } catch (e: RuntimeException) {
                // A RuntimeException from the data source or frame grab leaves the thumbnail and
                // videoImage unchanged.
                return@Runnable
            } finally {
                // The retriever is released on every path, including the early return.
                retriever.release()
            }
            runOnUiThread {
                imageView.setImageBitmap(bitmap)
                // The saved frame becomes the local cover file. An empty path means there is no cover to
                // upload. A remote video keeps a cover that is already set.
                if (!url.startsWith("http") || videoImage.isEmpty()) {
                    var videoPath = FileUtils.saveBitmap(this, "cover", bitmap)?.absolutePath
                    videoImage =if (videoPath==null) "" else videoPath
                }
            }
        }
        // A remote video is read on a worker thread; a local one is read at once.
        if (url.startsWith("http")) Thread(task).start() else task.run()
    }

    // Requests the post's details by id; a null data field is ignored, and a failure shows a
    // toast.
    private fun getData() {
        val bean = SectionPostBean()
        bean.tid=item
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommunityDetails(bean),
            object :
                BaseObserver<CommunityDetailsModel>() {
                override fun onSuccess(response: CommunityDetailsModel) {
                    if (response.data != null) {
                        initDetails(response.data)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    showShortToast("数据异常")
                }
            }
        )
    }

    // Fills the form from the loaded post: account, title, colored content, topic, residential,
    // then the media in video or image mode.
    private fun initDetails(item: CommunityDetailsModel.DataBean) {
        tv_vest.text=item.nickName
        tv_vest.tag=item.uid
        et_title.setText(item.title)
        addForeColorSpan(et_content,item.content)
        et_content.tag=item.topicId

        et_content.setSelection(et_content.text.length)
        tv_residential.text=item.getqName()
        tv_residential.tag=item.qid
        tv_residential.isSelected = tv_residential.text.isNotEmpty()
        rll_add_topic.visibility = View.VISIBLE

        // A null fileInfo leaves the media area and fileType unchanged.
        if (item.fileInfo!=null){
            imageList.clear()
            // Exactly one entry with type 2 means video mode; anything else, including an empty
            // list, takes the image branch.
            if (item.fileInfo.size==1 && Integer.parseInt(item.fileInfo[0].type)==2){
                fileType =TAKE_PHOTO_TYPE_VIDEO
                rv_images.visibility = View.GONE
                ll_add.visibility = View.GONE
                localVideoList.clear()
                var media= LocalMedia()
                // Width and height are parsed with Integer.parseInt, so they must be decimal
                // strings.
                media.height=Integer.parseInt(item.fileInfo[0].height)
                media.width = Integer.parseInt(item.fileInfo[0].width)
                media.path = item.fileInfo[0].url
                media.realPath = item.fileInfo[0].url
                media.compressPath = item.fileInfo[0].url
                media.cutPath= item.fileInfo[0].fengmian
                // initVideoImage below keeps this stored cover for the remote video and replaces
                // videoImage with the saved frame only when no cover is stored. That is what
                // upLoadVideo later checks with startsWith("http").
                videoImage=item.fileInfo[0].fengmian
                localVideoList.add(media)

                val imageView= ImageView(this@EditCommunityActivity)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                var videoPath = ( localVideoList[0].path  )
                initVideoImage(videoPath,imageView)

                // Same orientation rule as a fresh pick: only width greater than height counts as
                // horizontal.
                if (localVideoList[0].width>localVideoList[0].height){
                    // takePhotoType is set to HOR or VER here, so a later cover pick reuses the
                    // matching player.
                    takePhotoType = TAKE_PHOTO_TYPE_VIDEO_HOR
                    cl_hor.visibility = View.VISIBLE
                    cl_ver.visibility = View.GONE
                    initVideoPlayer(player_hor,localVideoList[0].path,imageView)
                }else{
                    takePhotoType = TAKE_PHOTO_TYPE_VIDEO_VER
                    cl_ver.visibility = View.VISIBLE
                    cl_hor.visibility = View.GONE
                    initVideoPlayer(player_ver,localVideoList[0].path,imageView)
                }
            }else{
                fileType = TAKE_PHOTO_TYPE_IMAGE
                // Setting IMAGE here lets picks from the grid's add tile, which don't set
                // takePhotoType themselves, land in the image branch.
                takePhotoType = TAKE_PHOTO_TYPE_IMAGE
                localImageList.clear()
                for (index in item.fileInfo){
                    var media= LocalMedia()
                    media.height=Integer.parseInt(index.height)
                    media.width = Integer.parseInt(index.width)
                    media.path = index.url
                    media.realPath = index.url
                    media.compressPath = index.url
                    localImageList.add(media)
                }
                // An empty fileInfo list ends here with just the add tile shown in the grid.
                if (localImageList.size < 9) {
                    localImageList.add(LocalMedia())
                }
                rv_images.visibility = View.VISIBLE
                ll_add.visibility = View.GONE
                player_hor.visibility = View.GONE
                player_ver.visibility = View.GONE
                mAdapter?.setList(localImageList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Requests the first page of vests for the current user; the row is shown only when the list
    // is non-empty.
    private fun getVestList() {
        val bean = PostBean()
        val page = Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        bean.employerId=LoginUtils.getUser().userId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getUserList(bean),
            object :
                BaseObserver<VestListModel>() {
                override fun onSuccess(response: VestListModel) {
                    if (response.data==null){
                        ll_vest.visibility = View.GONE
                    }else{
                        if (response.data?.list==null ||  response.data?.list!!.isEmpty()){
                            ll_vest.visibility = View.GONE
                        }else{
                            ll_vest.visibility = View.VISIBLE
                        }
                    }
                }

                // A network exception or a failed response also hides the vest row.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    ll_vest.visibility = View.GONE
                }
                override fun onFailed(state: Int, message: String?) {
                    ll_vest.visibility = View.GONE
                }
            }
        )
    }
    //申请权限
    private fun requirePermission(pictureType:Int,localMediaList: MutableList<LocalMedia>,selectionModel: Int) {
        // Asks for both permissions; the picker opens only when all are granted.
        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {

                    if (all)
                        initTakePicture(pictureType,localMediaList,selectionModel)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A permanent denial shows a toast and opens the app's permission settings; a
                    // one-time denial does nothing.
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }

}

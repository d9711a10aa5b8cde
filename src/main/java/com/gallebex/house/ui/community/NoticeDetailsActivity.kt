/*
 * Shows the details of one community post and its attached media. initView reads the "item_id"
 * extra and wires the back button. initData then styles the system bars and calls getData, which
 * requests the post and passes its data to initHeadView. initHeadView fills the header text and
 * picks a media view: a single attachment whose type is not "1" plays as video in the horizontal
 * or vertical player, and every other attachment list goes to the image banner. The lifecycle
 * overrides pause, resume and release playback through GSYVideoManager, which covers whichever
 * player was set up.
 */
package com.gallebex.house.ui.community

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.utils.GlideAppSimpleImageManager
import com.leo.library.utils.ScreenUtils
import com.leo.library.widget.glide.GlideUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.CommunityDetailsModel
import com.gallebex.house.model.SectionPostBean
import kotlinx.android.synthetic.main.activity_notice_details.*

class NoticeDetailsActivity : AppActivity() {

    private var itemId: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_notice_details)
    }

    override fun initView() {
        super.initView()
        // With no extras the safe call yields null, and toString turns that into the text "null",
        // so itemId is never a Kotlin null.
        itemId = intent.extras?.getString("item_id", "").toString()
        bar_title.text = "详情"

        toleft.setOnClickListener {
            finish()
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
        getData()
    }

    private fun initHeadView(item: CommunityDetailsModel.DataBean) {
        tv_title.text = item.title
        tv_title.visibility = if (tv_title.text.isEmpty()) View.GONE else View.VISIBLE
        GlideUtils.loadImgDefault(item.qImg, riv_head)
        tv_name.text = item.qName
        tv_content.text = item.content
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" and converted back to a stamp,
        // then passed with addtime to getDistanceTime to build the relative time label.
        tv_time.text = DateUtil.getDistanceTime(item.addtime, DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")).toLong())
        // All three media views are hidden first so only the one chosen below becomes visible; if
        // fileInfo is null, none is shown.
        imageBanner.visibility = View.GONE
        player_hor.visibility = View.GONE
        player_ver.visibility = View.GONE
        item.fileInfo?.let {
            // Only a single attachment can become a video. Lists of two or more, and an empty
            // list, go to the banner whatever their types, so an empty list still makes the banner
            // visible.
            if (it.size == 1) {
                if (it[0].type == "1") {
                    setBanner(item.fileInfo)
                } else {
                    val urlNew = it[0].url
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    // The cover image URL is the video URL with Constants.VIDEO_FENGMIAN appended.
                    GlideUtils.loadImgDefault(urlNew + Constants.VIDEO_FENGMIAN, imageView)
                    // For example, width 1920 and height 1080 selects player_hor, while equal
                    // sides or a taller video select player_ver.
                    if (it[0].width.toInt() > it[0].height.toInt()) {
                        initVideoPlayer(player_hor, urlNew, imageView)
                        calculationVideoScale(it[0].width.toInt(), it[0].height.toInt(), player_hor)
                    }else{
                        initVideoPlayer(player_ver, urlNew, imageView)
                        calculationVideoScale(it[0].width.toInt(), it[0].height.toInt(), player_ver)
                    }
                }
            } else {
                setBanner(item.fileInfo)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }

    private fun getData() {
        val postBean = SectionPostBean()
        postBean.tid = itemId

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommunityDetails(postBean),
            object : BaseObserver<CommunityDetailsModel>() {
                override fun onSuccess(response: CommunityDetailsModel) {
                    // A response with null data leaves the screen showing only the bar title.
                    response.data?.let { initHeadView(it) }
                }

                override fun onFailed(state: Int, message: String) {
                    showShortToast("数据异常")
                }
            })
    }

    private fun setBanner(image: List<CommunityDetailsModel.FileInfo>) {
        imageBanner.visibility = View.VISIBLE

        val imgs = mutableListOf<CommunityDetailsModel.FileInfo>()
        // Copies the attachments into a new mutable list, which is then handed to
        // initListResources.
        for (i in 0..image.size - 1) {
            imgs.add(image[i])
        }

        imageBanner
            .initTips(false, true, false)
            .setDotsSite(13)
            .setDotsWidthAndHeight(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
            .setEnabledColor(Color.parseColor("#ffffff"))
            .setImageLoaderManager(GlideAppSimpleImageManager(13f))
            .setPageNumViewMargin(12, 12, 12, 12)
            .setViewPagerTouchMode(false)
            .initListResources(imgs)
            .switchBanner(true).setOnBannerClickListener { view, position, model ->

            }
    }

    private fun initVideoPlayer(gsyVideoPlayer: StandardGSYVideoPlayer, urlNew: String, imageView: ImageView) {
        gsyVideoPlayer.visibility = View.VISIBLE
        gsyVideoPlayer.setUpLazy(urlNew, true, null, null, "")
        gsyVideoPlayer.thumbImageViewLayout.visibility = View.VISIBLE
        gsyVideoPlayer.setThumbImageView(imageView)
        gsyVideoPlayer.titleTextView.visibility = View.GONE
        gsyVideoPlayer.backButton.visibility = View.GONE
        gsyVideoPlayer.fullscreenButton.setOnClickListener {
            // Opens this player full screen from the current activity.
            gsyVideoPlayer.startWindowFullscreen(this, false, true)
        }

        gsyVideoPlayer.setPlayTag(urlNew)
        gsyVideoPlayer.setLockLand(true)
        gsyVideoPlayer.setPlayPosition(0)
        gsyVideoPlayer.setAutoFullWithSize(true)
        gsyVideoPlayer.setReleaseWhenLossAudio(false)
        gsyVideoPlayer.setShowFullAnimation(true)
        gsyVideoPlayer.setIsTouchWiget(false)
    }

    //计算视频播放界面的大小
    private fun calculationVideoScale(width:Int,height:Int,gsyVideoPlayer: StandardGSYVideoPlayer){
        // Target width is the screen width minus 32dp, and height keeps the video's ratio. For
        // example, a 1080px screen at density 3 leaves 1080 - 96 = 984px; a 1920x1080 video gives
        // scale 0.5125 and height 553px.
        val scale : Float = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f))/width.toFloat()
        val vlp:ViewGroup.LayoutParams = gsyVideoPlayer.layoutParams
        vlp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)
        vlp.height = (height * scale).toInt()
        gsyVideoPlayer.layoutParams = vlp
    }
}

/*
 * Plays the single house video passed in the "responseBean" extra on a StandardGSYVideoPlayer,
 * showing a cover image built from the video URL plus Constants.VIDEO_FENGMIAN. initData
 * configures the player through GSYVideoOptionBuilder and starts playback. OrientationUtils stays
 * disabled until onPrepared enables rotation, and the lock button toggles it afterwards. The
 * lifecycle overrides pause, resume and release the current player, and a back press first leaves
 * window fullscreen before closing. isPlay and isPause together decide whether a configuration
 * change is passed on to the player.
 */
package com.gallebex.house.ui.video

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.SeekParameters
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.glide.GlideUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.player.IPlayerManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HouseVideoModel
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * 视频播放
 */
class VideoHousePlayActivity : AppActivity() {
    /**
     * Read once in initData; if the extra is absent it stays null and the ?. calls below pass null
     * on as the video address.
     */
    var responseBean: HouseVideoModel.ResponseBean? = null
    /**
     * Set only in onPrepared. onConfigurationChanged acts on the player only after that.
     */
    var isPlay = false
    /**
     * Starts true so configuration changes are ignored until onResume first clears it; onPause
     * sets it again.
     */
    var isPause = true
    /**
     * Created in initData for the detailPlayer view and released in onDestroy; the player
     * callbacks below null-check it before use.
     */
    var orientationUtils: OrientationUtils? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_video_house_play)
    }

    override fun initData() {
        super.initData()
        responseBean = intent.getSerializableExtra("responseBean") as HouseVideoModel.ResponseBean?
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.black)
            .navigationBarColor(R.color.white)
            .init()

        //增加封面
        val imageView = ImageView(this)
        // FIT_CENTER keeps the whole cover visible inside the thumbnail area without cropping.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The cover address is the video address with Constants.VIDEO_FENGMIAN appended, so it
        // depends on the same responseBean field.
        GlideUtils.loadImgDefaultFitCenter(
            responseBean?.video + Constants.VIDEO_FENGMIAN,
            imageView
        )
        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getThumbImageViewLayout()
            .visibility = View.VISIBLE
        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).setThumbImageView(imageView)
        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).titleTextView.visibility =
            View.GONE
        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).backButton.visibility =
            View.VISIBLE
        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).backButton.setOnClickListener {
            // Routed through onBackPressed so the on-screen back button also restores portrait and
            // leaves fullscreen first.
            onBackPressed()
        }

        //外部辅助的旋转，帮助全屏
        orientationUtils =
            OrientationUtils(this, findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer)
        //初始化不打开外部的旋转
        orientationUtils!!.setEnable(false)
        // build() applies these options to detailPlayer: automatic rotation and landscape lock are
        // off, the lock button is offered in fullscreen and the video is not cached while playing.
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(responseBean?.video)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils!!.setEnable((findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).isRotateWithSystem())
                    // Together with isPause, this flag lets onConfigurationChanged reach the
                    // player.
                    isPlay = true

                    val player: IPlayerManager? =
                        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).gsyVideoManager.player
                    // Only the Exo2 kernel accepts seek parameters; with NEXT_SYNC a seek lands on
                    // the next sync frame after the requested position, and other kernels keep
                    // their default seeking.
                    if (player is Exo2PlayerManager) {
                        player.setSeekParameter(SeekParameters.NEXT_SYNC)
                    }
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    // backToProtVideo returns the screen to portrait once fullscreen is left.
                    if (orientationUtils != null) {
                        orientationUtils!!.backToProtVideo()
                    }
                }
            }).setLockClickListener(object : LockClickListener {
                override fun onClick(view: View, lock: Boolean) {
                    if (orientationUtils != null) {
                        // While the controls are locked, rotation is disabled so turning the
                        // device does not change orientation; unlocking turns it back on.
                        orientationUtils!!.setEnable(!lock)
                    }
                }
            }).build(findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer)
        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getFullscreenButton()
            .setOnClickListener(View.OnClickListener {
                //直接横屏
                orientationUtils!!.resolveByClick()

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).startWindowFullscreen(
                    this@VideoHousePlayActivity,
                    true,
                    true
                )
            })

        (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).startPlayLogic()
    }

    override fun onBackPressed() {
        // Portrait is restored first; backFromWindowFull returns true when it closed a window
        // fullscreen, and then the activity stays open.
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The video is paused before super.onPause so playback stops as the screen leaves the
        // foreground.
        if ((findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer?) != null && (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getCurrentPlayer() != null) {
            (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getCurrentPlayer()
                .onVideoPause()
        }
        super.onPause()
        // Setting this blocks configuration changes from reaching the player while the screen is
        // paused.
        isPause = true
    }

    /**
     * Only delegates; pausing already happened in onPause.
     */
    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        if ((findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer?) != null && (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getCurrentPlayer() != null) {
            (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getCurrentPlayer()
                .onVideoResume(true)
        }
        super.onResume()
        // Cleared after the player resumes, so later configuration changes are forwarded again.
        isPause = false
    }

    override fun onDestroy() {
        // The player is released whether or not it reached onPrepared. releaseListener stops
        // orientation callbacks so they do not outlive this screen.
        if ((findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer?) != null && (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getCurrentPlayer() != null) {
            (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).getCurrentPlayer().release()
        }
        // The listener is released after the player, before super.onDestroy.
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before onPrepared or while paused, the change only goes to super and the player's layout
        // is left as it is.
        if (isPlay && !isPause) {
            (findViewById(R.id.detailPlayer) as StandardGSYVideoPlayer).onConfigurationChanged(
                this,
                newConfig,
                orientationUtils,
                true,
                true
            )
        }
    }
}

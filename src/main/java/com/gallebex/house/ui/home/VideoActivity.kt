/*
 * Plays one video whose address arrives in the "urlNew" intent extra, inside the LandLayoutVideo
 * view with id gsyVideoPlayer. initView stores the address and then builds the player with a cover
 * image, option settings and a callback. Rotation stays off until the callback's onPrepared runs,
 * which also sets isPlay and, on the ExoPlayer backend, sets how seeks land. The lifecycle
 * overrides pause, resume and release the player, while isPlay and isPause decide whether a
 * configuration change is passed on. Back first returns the screen to portrait and leaves full
 * screen before closing the activity.
 */
package com.gallebex.house.ui.home

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.SeekParameters
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.glide.GlideUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.witger.LandLayoutVideo
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class VideoActivity : AppActivity() {
    /**
     * Becomes true only in onPrepared, so onDestroy and onConfigurationChanged ignore a player
     * that never got ready.
     */
    var isPlay: Boolean = false
    var orientationUtils: OrientationUtils? = null
    /**
     * Starts true so a configuration change before the first onResume is ignored; onPause and
     * onResume flip it after calling super.
     */
    var isPause: Boolean = true
    private var urlNew:String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_video)
    }

    override fun initView() {
        super.initView()
        // Throws if the activity is started without the "urlNew" extra, and must run before
        // initVideoPlayer, which reads urlNew.
        urlNew = intent.getStringExtra("urlNew")!!
        initVideoPlayer()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)

            .statusBarColor(R.color.black)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun initVideoPlayer() {
        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The cover address is the video address with Constants.VIDEO_FENGMIAN appended.
        GlideUtils.loadImgDefaultFitCenter(urlNew+Constants.VIDEO_FENGMIAN,imageView)
        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).thumbImageViewLayout.visibility = View.VISIBLE
        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).thumbImageView = imageView
        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).titleTextView.visibility = View.GONE

        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).backButton.visibility = View.VISIBLE
        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).backButton.setOnClickListener { onBackPressed() }
        // Starts disabled so the screen cannot rotate before the video is prepared.
        orientationUtils = OrientationUtils(this, findViewById(R.id.gsyVideoPlayer))
        //是否旋转
        orientationUtils!!.setEnable(false)
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(urlNew)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    //设置旋转
                    orientationUtils!!.setEnable(if (findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer) != null) findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).isRotateWithSystem else true)
                    isPlay = true
                    if (findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer) != null
                        && findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).gsyVideoManager != null
                        && findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).gsyVideoManager.player is Exo2PlayerManager
                    ) {
                        // The cast is guarded by the is-check above, so other player backends skip
                        // the seek setting.
                        val exo2PlayerManager = findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).gsyVideoManager.player as Exo2PlayerManager
                        // Seeks then land on the next sync frame instead of an exact position.
                        exo2PlayerManager.setSeekParameter(SeekParameters.NEXT_SYNC)
                    }
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)

                    if (orientationUtils != null) {
                        // Leaving full screen also puts the screen back to portrait.
                        orientationUtils!!.backToProtVideo()
                    }
                }
            }).setLockClickListener { _, lock ->
                //配合下方的onConfigurationChanged
                if (orientationUtils != null) {
                    //给上下文设置禁止旋转
                    orientationUtils!!.setEnable(!lock)

                }
            }.build(findViewById(R.id.gsyVideoPlayer))

        // Replaces the default full-screen action: the orientation helper rotates first, then the
        // player opens full screen.
        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).fullscreenButton.setOnClickListener {
            orientationUtils!!.resolveByClick()
            findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).startWindowFullscreen(this, true, true)
        }
        //开始播放
        findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).startPlayLogic()
    }

    /**
     * Back undoes orientation before leaving window full screen.
     */
    override fun onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
        // If full screen was just left, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * The player pauses before super.onPause, and isPause is set only afterwards.
     */
    override fun onPause() {
        if (findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer) != null && findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).currentPlayer != null
        ){
            findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).currentPlayer.onVideoPause()
        }

        super.onPause()
        isPause = true
    }

    override fun onDestroy() {
        // The player is released only if it was prepared, and releaseListener then stops
        // orientation tracking before super.onDestroy.
        if (isPlay && findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer) != null && findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).currentPlayer != null) {
            findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).currentPlayer.release()
        }
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        super.onDestroy()
    }

    override fun onResume() {
        if (findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer) != null && findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).currentPlayer != null
        ){
            // Passing false resumes without seeking back.
            findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).currentPlayer.onVideoResume(false)
        }
        super.onResume()
        isPause = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
//如果旋转了就全屏
        super.onConfigurationChanged(newConfig)
        // Only a prepared video in a resumed activity reacts to rotation by switching full screen
        // on or off.
        if (isPlay && !isPause) {
            findViewById<LandLayoutVideo>(R.id.gsyVideoPlayer).onConfigurationChanged(
                this,
                newConfig,
                orientationUtils,
                true,
                true
            )
        }
    }
}

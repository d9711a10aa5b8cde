// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager), not served by the Maven
// registry. The singleton that knows the player currently playing, its kernel and the player shown
// in window fullscreen, and pauses, resumes or releases them for the screens.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer mCurrentPlayer;
    private IPlayerManager mPlayer;
    private StandardGSYVideoPlayer mFullscreenPlayer;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public IPlayerManager getPlayer() {
        return mPlayer;
    }

    /** A player starts: it becomes the current one, with a fresh kernel. */
    public void prepare(StandardGSYVideoPlayer player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.release();
        }
        mCurrentPlayer = player;
        mPlayer = new Exo2PlayerManager();
    }

    /** The player let go of its media. */
    public void releaseMediaPlayer(StandardGSYVideoPlayer player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
            mPlayer = null;
        }
    }

    public void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        mFullscreenPlayer = player;
    }

    public static void onPause() {
        if (INSTANCE.mCurrentPlayer != null) {
            INSTANCE.mCurrentPlayer.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (INSTANCE.mCurrentPlayer != null) {
            INSTANCE.mCurrentPlayer.onVideoResume(seek);
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.mCurrentPlayer != null) {
            INSTANCE.mCurrentPlayer.release();
        }
    }

    /** Leaves window fullscreen if a player of this screen is in it; false when none was. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = INSTANCE.mFullscreenPlayer;
        if (full == null || full.getHostActivity() != StandardGSYVideoPlayer.findActivity(context)) {
            return false;
        }
        full.exitWindowFullscreen();
        return true;
    }
}

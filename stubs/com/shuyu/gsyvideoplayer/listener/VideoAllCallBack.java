// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.VideoAllCallBack), not served by
// the Maven registry: the player events the app listens to.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** The media is ready to play. */
    void onPrepared(String url, Object... objects);

    /** The player left window fullscreen. */
    void onQuitFullscreen(String url, Object... objects);
}

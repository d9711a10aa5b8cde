// Stand-in for com.tencent.rtmp.TXLivePlayer of the LiteAV SDK (not served; the real one plays live
// streams with a native engine). It keeps its state only: the view, the render mode and the URL
// being played. startLivePlay refuses a URL that does not fit the play type (-1), as the SDK does;
// otherwise it returns 0 and the player counts as playing (nothing is received here).
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    /** Play type of an rtmp:// stream. */
    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private TXCloudVideoView playerView;
    private int renderMode;
    private String playUrl;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public int startLivePlay(String url, int type) {
        if (url == null || (type == PLAY_TYPE_LIVE_RTMP && !url.trim().toLowerCase().startsWith("rtmp://"))) {
            return -1;
        }
        playUrl = url;
        return 0;
    }

    /** Stops playing; isNeedClearLastImg asks the view to drop the last frame (there is none here). */
    public int stopPlay(boolean isNeedClearLastImg) {
        playUrl = null;
        return 0;
    }
}

// Stand-in for com.tencent.rtmp.TXLivePusher of the LiteAV SDK (not served; the real one streams the
// camera over RTMP with a native engine). It keeps its state only: the config, which camera is in use,
// the preview view, and the push URL while pushing. startPusher refuses a URL that is not rtmp://, as
// the SDK does (-1); otherwise it returns 0 and the pusher counts as pushing (no stream leaves here).
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config = new TXLivePushConfig();
    private boolean frontCamera = config.frontCamera;
    private TXCloudVideoView previewView;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
        frontCamera = config.frontCamera;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    /** Stops the preview; isNeedClearLastImg asks the view to drop the last frame (there is none here). */
    public void stopCameraPreview(boolean isNeedClearLastImg) {
        previewView = null;
    }

    /** Swaps between the front and the back camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        pushUrl = url;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}

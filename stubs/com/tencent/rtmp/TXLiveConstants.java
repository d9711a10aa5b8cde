// Stand-in for com.tencent.rtmp.TXLiveConstants of the LiteAV SDK.
package com.tencent.rtmp;

public class TXLiveConstants {
    /** Render the whole picture inside the view, keeping its aspect ratio. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    private TXLiveConstants() {
    }
}

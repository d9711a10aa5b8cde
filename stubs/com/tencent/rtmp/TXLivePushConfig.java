// Stand-in for com.tencent.rtmp.TXLivePushConfig of the LiteAV SDK: the settings of a TXLivePusher.
package com.tencent.rtmp;

public class TXLivePushConfig {
    boolean frontCamera = true;
    boolean nearestIP = true;

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    /** Whether the push goes to the nearest server address found by the SDK. */
    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }
}

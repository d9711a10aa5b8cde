// Stand-in for com.tencent.liteav.beauty.TXBeautyManager of the LiteAV SDK: the beauty-filter settings
// of a pusher (TXLivePusher.getBeautyManager), handed to the BeautyPanel. No filter runs here.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
}

// Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of the LiteAV SDK (not served; its engine is
// native): the view a TXLivePusher previews into or a TXLivePlayer plays into. It shows nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

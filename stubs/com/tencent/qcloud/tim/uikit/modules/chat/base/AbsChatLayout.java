// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout of the Tencent IM UI kit:
// the base of ChatLayout, holding the listener that opens the forward-target picker.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public abstract class AbsChatLayout extends LinearLayout {
    /** Opens the screen that picks where messages are forwarded; forwardMode 0 forwards them one by one. */
    public interface onForwardSelectActivityListener {
        void onStartForwardSelectActivity(int forwardMode, List<MessageInfo> msgInfos);
    }

    private onForwardSelectActivityListener forwardSelectActivityListener;

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForwardSelectActivityListener(onForwardSelectActivityListener listener) {
        forwardSelectActivityListener = listener;
    }

    protected onForwardSelectActivityListener getForwardSelectActivityListener() {
        return forwardSelectActivityListener;
    }
}

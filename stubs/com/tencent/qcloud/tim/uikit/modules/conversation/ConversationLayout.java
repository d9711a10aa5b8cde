// Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout of the Tencent IM UI
// kit: the conversation list screen, here a plain vertical layout with the list operations: pin or
// unpin a conversation, delete it, or clear its messages (in the conversations kept in memory by
// ChatManagerKit). Callbacks come on the main thread.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends LinearLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Pins the conversation to the top of the list, or unpins it when it is pinned. */
    public void setConversationTop(ConversationInfo conversation, final IUIKitCallBack callBack) {
        conversation.setTop(!conversation.isTop());
        mainHandler.post(() -> callBack.onSuccess(null));
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        ChatManagerKit.deleteConversation(conversation.getId(), conversation.isGroup());
    }

    public void clearConversationMessage(int position, ConversationInfo conversation) {
        ChatManagerKit.clearMessages(conversation.getId(), conversation.isGroup());
    }
}

// Stand-in for com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener of the Tencent IM UI
// kit: a plug-in that gives the conversation-list summary of a custom message.
package com.tencent.qcloud.tim.uikit.base;

public interface TUIConversationControllerListener {
    CharSequence getConversationDisplayString(IBaseInfo baseInfo);
}

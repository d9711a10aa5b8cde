// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean of the Tencent IM UI
// kit: what an offline-push notification carries: whether it opens a chat or a call, the chat type,
// and the sender's id and nickname.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public static final int REDIRECT_ACTION_CHAT = 1;
    public static final int REDIRECT_ACTION_CALL = 2;

    public int action = REDIRECT_ACTION_CHAT;
    public int chatType;
    public String sender;
    public String nickname;
}

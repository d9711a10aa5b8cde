// Stand-in for com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil of the Tencent IM UI kit:
// builds MessageInfo objects around new IM messages from the logged-in user.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    private MessageInfoUtil() {
    }

    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, V2TIMManager.getMessageManager().createTextMessage(text));
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        info.setExtra(text);
        return info;
    }

    /** A custom message carrying data; the chat list shows the description, or the data when there is none. */
    public static MessageInfo buildCustomMessage(String data, String description, byte[] extension) {
        MessageInfo info = new MessageInfo();
        V2TIMMessage message = V2TIMManager.getMessageManager()
                .createCustomMessage(data.getBytes(StandardCharsets.UTF_8), description, extension);
        setMessageInfoCommonAttributes(info, message);
        info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        info.setExtra(TextUtils.isEmpty(description) ? data : description);
        return info;
    }

    /** Copies id, sender, time and self from the IM message into msgInfo; false when either is missing. */
    public static boolean setMessageInfoCommonAttributes(MessageInfo msgInfo, V2TIMMessage timMessage) {
        if (msgInfo == null || timMessage == null) {
            return false;
        }
        msgInfo.setTimMessage(timMessage);
        msgInfo.setId(timMessage.getMsgID());
        msgInfo.setFromUser(timMessage.getSender());
        msgInfo.setMsgTime(timMessage.getTimestamp());
        msgInfo.setSelf(timMessage.isSelf());
        return true;
    }
}

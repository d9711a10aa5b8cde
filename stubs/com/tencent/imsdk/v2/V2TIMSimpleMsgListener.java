// Stand-in for com.tencent.imsdk.v2.V2TIMSimpleMsgListener of the Tencent IM SDK: told of text and
// custom messages that other users send to the logged-in user or to a group it is in
// (V2TIMManager.addSimpleMsgListener). Every method does nothing unless overridden.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
    }

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}

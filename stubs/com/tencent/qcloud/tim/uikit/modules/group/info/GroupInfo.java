// Stand-in for com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo of the Tencent IM UI kit: a
// group conversation (a ChatInfo of type V2TIMConversation.V2TIM_GROUP).
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class GroupInfo extends ChatInfo {
    public GroupInfo() {
        setType(V2TIMConversation.V2TIM_GROUP);
    }
}

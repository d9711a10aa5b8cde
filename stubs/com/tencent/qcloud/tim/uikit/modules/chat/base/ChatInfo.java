// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo of the Tencent IM UI kit: which
// conversation a chat screen shows: the other user's or the group's id, the name shown, the type
// (V2TIMConversation.V2TIM_C2C or V2TIM_GROUP), the group type, the unsent draft and the @ mentions.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatInfo implements Serializable {
    private String id;
    private String chatName = "";
    private int type = V2TIMConversation.V2TIM_C2C;
    private String groupType;
    private String draft;
    /** This stand-in keeps no group @ mentions, so the list stays empty. */
    private final ArrayList<V2TIMGroupAtInfo> atInfoList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }
}

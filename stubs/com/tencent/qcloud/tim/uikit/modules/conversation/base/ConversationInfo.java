// Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo of the Tencent IM
// UI kit: one row of the conversation list: the user's or group's id, the title, whether it is a group
// (and its group type), the draft, and whether it is pinned to the top.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.base.IBaseInfo;

public class ConversationInfo implements IBaseInfo {
    private String id;
    private String title;
    private boolean group;
    private String groupType;
    private String draft;
    private boolean top;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getDraft() {
        return draft;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}

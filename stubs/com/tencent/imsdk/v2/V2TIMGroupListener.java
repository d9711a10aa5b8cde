// Stand-in for com.tencent.imsdk.v2.V2TIMGroupListener of the Tencent IM SDK: told of events in the
// groups the logged-in user is in (V2TIMManager.setGroupListener). Every method does nothing unless
// overridden.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }

    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
    }

    /** A custom notice the server sends to the group (not a message of a member). */
    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
    }
}

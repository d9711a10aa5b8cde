// Stand-in for com.tencent.imsdk.v2.V2TIMGroupManager of the Tencent IM SDK: reads the member list of a
// group (V2TIMManager.getGroupManager). Members are the users who joined the group in this process,
// with the profiles V2TIMManager keeps; the whole list comes as one page.
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.getInstance().groupMemberList(groupID, callback);
    }
}

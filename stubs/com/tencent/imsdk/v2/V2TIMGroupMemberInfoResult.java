// Stand-in for com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult of the Tencent IM SDK: one page of a
// group's member list; nextSeq 0 means it was the last page.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupMemberInfoResult {
    long nextSeq;
    List<V2TIMGroupMemberFullInfo> memberInfoList;

    public long getNextSeq() {
        return nextSeq;
    }

    public List<V2TIMGroupMemberFullInfo> getMemberInfoList() {
        return memberInfoList;
    }
}

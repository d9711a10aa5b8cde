// Stand-in for com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo of the Tencent IM SDK: a member in a
// group's member list (V2TIMGroupManager.getGroupMemberList).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    /** Filter of getGroupMemberList: every member. */
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0x00;
}

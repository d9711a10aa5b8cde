// Stand-in for com.tencent.imsdk.v2.V2TIMConversation of the Tencent IM SDK: only its conversation
// type constants are used.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    /** One-to-one chat. */
    public static final int V2TIM_C2C = 1;
    /** Group chat. */
    public static final int V2TIM_GROUP = 2;

    private V2TIMConversation() {
    }
}

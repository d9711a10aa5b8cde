// Stand-in for com.tencent.imsdk.v2.V2TIMGroupAtInfo of the Tencent IM SDK: an @ mention in a group
// conversation (of me, of everyone, or both).
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupAtInfo implements Serializable {
    public static final int AT_TYPE_AT_ME = 1;
    public static final int AT_TYPE_AT_ALL = 2;
    public static final int AT_TYPE_AT_ALL_AT_ME = 3;

    private int atType;

    public int getAtType() {
        return atType;
    }
}

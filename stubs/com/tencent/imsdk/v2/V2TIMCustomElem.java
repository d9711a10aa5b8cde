// Stand-in for com.tencent.imsdk.v2.V2TIMCustomElem of the Tencent IM SDK: the payload of a custom
// message (data, with a description and an extension).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    byte[] data;
    String description;
    byte[] extension;

    public byte[] getData() {
        return data;
    }
}

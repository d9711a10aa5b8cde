// Stand-in for com.tencent.imsdk.v2.V2TIMUserInfo of the Tencent IM SDK: the sender of a one-to-one
// message.
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName != null ? nickName : "";
    }

    public String getFaceUrl() {
        return faceUrl != null ? faceUrl : "";
    }
}

// Stand-in for com.tencent.imsdk.v2.V2TIMUserFullInfo of the Tencent IM SDK: a user's profile. Fields
// never set stay null inside, so setSelfInfo changes only the ones that were set; the getters give ""
// for them, as the SDK does.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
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

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}

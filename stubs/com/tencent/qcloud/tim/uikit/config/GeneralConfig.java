// Stand-in for com.tencent.qcloud.tim.uikit.config.GeneralConfig of the Tencent IM UI kit: keeps the
// logged-in user's avatar URL and nickname for the kit.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    private String userFaceUrl;
    private String userNickname;

    public void setUserFaceUrl(String userFaceUrl) {
        this.userFaceUrl = userFaceUrl;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}

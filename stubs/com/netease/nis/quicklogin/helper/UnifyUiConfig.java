// Stand-in for NetEase one-tap login (com.netease.nis.quicklogin.helper.UnifyUiConfig), not served
// by the Maven registry: the look of the carrier's login page, passed to QuickLogin.setUnifyUiConfig.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

public class UnifyUiConfig {

    public static class Builder {
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}

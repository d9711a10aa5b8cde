// Stand-in for NetEase one-tap login (com.netease.nis.quicklogin.QuickLogin), which the Maven
// registry does not serve. The original asks the mobile carrier's servers for the SIM's number and
// a login token; that service is not available here, so prefetching the number and the one-tap login
// both answer with their error callbacks (on the main thread, as the original does), and the app
// takes its SMS-code login instead.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONObject;

public class QuickLogin {

    private static final String UNAVAILABLE = "one-tap login is not available";
    private static QuickLogin sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mBusinessId;
    private UnifyUiConfig mUiConfig;
    private JSONObject mExtendData;

    private QuickLogin(String businessId) {
        mBusinessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (sInstance == null) {
            sInstance = new QuickLogin(businessId);
        }
        return sInstance;
    }

    public void setExtendData(JSONObject extendData) {
        mExtendData = extendData;
    }

    public void setUnifyUiConfig(UnifyUiConfig uiConfig) {
        mUiConfig = uiConfig;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        mMainHandler.post(() -> listener.onGetMobileNumberError("", UNAVAILABLE));
    }

    public void onePass(QuickLoginTokenListener listener) {
        mMainHandler.post(() -> listener.onGetTokenError("", UNAVAILABLE));
    }

    /** Closes the carrier's login page; none is ever opened here. */
    public void quitActivity() {
    }
}

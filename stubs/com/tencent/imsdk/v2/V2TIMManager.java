// Stand-in for com.tencent.imsdk.v2.V2TIMManager of the Tencent IM SDK (whose classes load the native
// IM library, so the SDK is not part of the build). Everything is local to this process: login
// succeeds for any non-empty user id and signature (there is no server to check the signature), and
// user profiles are kept in memory (setSelfInfo stores the logged-in user's, getUsersInfo reads them;
// a user never seen has a profile with only its id). Callbacks come on the main thread after the call
// returns, as the SDK's do. Calls that need a login fail with ERR_SDK_NOT_LOGGED_IN (6014) before it.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public void login(String userID, String userSig, final V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            mainHandler.post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty"));
            return;
        }
        loginUser = userID;
        mainHandler.post(callback::onSuccess);
    }

    /** The logged-in user's id, or null before login. */
    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void getUsersInfo(List<String> userIDList, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (loginUser == null) {
            mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
            copy.userID = userID;
            V2TIMUserFullInfo stored = profiles.get(userID);
            if (stored != null) {
                copy.nickName = stored.nickName;
                copy.faceUrl = stored.faceUrl;
            }
            result.add(copy);
        }
        mainHandler.post(() -> callback.onSuccess(result));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, final V2TIMCallback callback) {
        if (loginUser == null) {
            mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMUserFullInfo stored = profiles.get(loginUser);
        if (stored == null) {
            stored = new V2TIMUserFullInfo();
            stored.userID = loginUser;
            profiles.put(loginUser, stored);
        }
        if (info.nickName != null) {
            stored.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            stored.faceUrl = info.faceUrl;
        }
        mainHandler.post(callback::onSuccess);
    }
}

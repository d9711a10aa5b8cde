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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all IM state in this one object's maps instead of on a server, so groups hold only users
 * who joined in this process, and a message sent to a group reaches no other member, unlike the
 * SDK, which delivers it through the server.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_SVR_GROUP_PERMISSION_DENIED = 10007;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
    private V2TIMGroupListener groupListener;
    private String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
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

    public void joinGroup(String groupID, String message, final V2TIMCallback callback) {
        if (loginUser == null) {
            mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (TextUtils.isEmpty(groupID)) {
            mainHandler.post(() -> callback.onError(ERR_INVALID_PARAMETERS, "groupID is empty"));
            return;
        }
        Set<String> members = groupMembers.get(groupID);
        // A group not seen before is made on its first join, unlike the SDK, where joining a group
        // that does not exist fails; the message argument is ignored here.
        if (members == null) {
            members = new LinkedHashSet<>();
            groupMembers.put(groupID, members);
        }
        members.add(loginUser);
        final V2TIMGroupMemberInfo entered = new V2TIMGroupMemberInfo();
        entered.userID = loginUser;
        V2TIMUserFullInfo stored = profiles.get(loginUser);
        if (stored != null) {
            entered.nickName = stored.nickName;
            entered.faceUrl = stored.faceUrl;
        }
        mainHandler.post(() -> {
            callback.onSuccess();
            if (groupListener != null) {
                List<V2TIMGroupMemberInfo> memberList = new ArrayList<>();
                memberList.add(entered);
                groupListener.onMemberEnter(groupID, memberList);
            }
        });
    }

    public void quitGroup(String groupID, final V2TIMCallback callback) {
        if (loginUser == null) {
            mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (!isMember(groupID)) {
            mainHandler.post(() -> callback.onError(ERR_SVR_GROUP_PERMISSION_DENIED, "not a group member"));
            return;
        }
        groupMembers.get(groupID).remove(loginUser);
        mainHandler.post(callback::onSuccess);
    }

    /** Sends a custom message to a group the user is in; answers the message sent. Returns its id. */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority,
                                         final V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        if (!isMember(groupID)) {
            mainHandler.post(() -> callback.onError(ERR_SVR_GROUP_PERMISSION_DENIED, "not a group member"));
            return null;
        }
        // The priority argument is ignored here, unlike the SDK, which sends it with the message.
        final V2TIMMessage message = MESSAGE_MANAGER.createCustomMessage(customData, null, null);
        mainHandler.post(() -> callback.onSuccess(message));
        return message.getMsgID();
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    private boolean isMember(String groupID) {
        Set<String> members = groupMembers.get(groupID);
        return members != null && members.contains(loginUser);
    }

    /** The members of a group, with their profiles (V2TIMGroupManager.getGroupMemberList). */
    void groupMemberList(String groupID, final V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        if (loginUser == null) {
            mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (!isMember(groupID)) {
            mainHandler.post(() -> callback.onError(ERR_SVR_GROUP_PERMISSION_DENIED, "not a group member"));
            return;
        }
        final V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        result.memberInfoList = new ArrayList<>();
        for (String userID : groupMembers.get(groupID)) {
            V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
            member.userID = userID;
            V2TIMUserFullInfo stored = profiles.get(userID);
            if (stored != null) {
                member.nickName = stored.nickName;
                member.faceUrl = stored.faceUrl;
            }
            result.memberInfoList.add(member);
        }
        mainHandler.post(() -> callback.onSuccess(result));
    }
}

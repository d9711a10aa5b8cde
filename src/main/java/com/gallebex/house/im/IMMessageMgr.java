/*
 * Drives a live room's chat through the IM SDK's V2TIMManager: logging in, setting the own
 * profile, joining and quitting a group, sending custom group messages and fetching member
 * profiles. Incoming traffic reaches mMsgListener and mGroupListener, which pass group messages
 * and group events on to the single IMMessageListener only when they belong to mGroupID. Order
 * matters: the SDK listeners are registered only after initialize succeeds, and mGroupID is set
 * only after joinGroup succeeds. Until both have happened, group traffic is dropped and
 * sendGroupCustomMessage fails. Custom payloads are UTF-8 JSON whose cmd field decides whether
 * they are delivered as a custom command or as text.
 */
package com.gallebex.house.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的 IM：登录、设置资料、加入/退出直播间的群聊、发送群自定义消息、拉取群成员，
 * 并把所在群的消息和群事件转给 IMMessageListener（直播页、观看页）。
 * 群自定义消息的内容是 CommonJson：cmd 为 "CustomCmdMsg" 时把其中的 data 交给 onGroupCustomMessage。
 */
public class IMMessageMgr {

    /** 直播间消息与事件的接收方 */
    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        void onPusherChanged();

        /**
         * Called for plain group text and also for custom group payloads that are not a
         * CustomCmdMsg command with data; in that case message is the whole JSON text.
         */
        void onGroupTextMessage(String groupID, String senderID, String userName, String headPic, String message);

        /**
         * message is the serialized data member of the payload, not the whole payload; a string
         * data value keeps its JSON quotes.
         */
        void onGroupCustomMessage(String groupID, String senderID, String message);

        /**
         * cmd is the payload's cmd value, or an empty string when the payload does not parse, has
         * no cmd member, or cmd is JSON null.
         */
        void onC2CCustomMessage(String senderID, String cmd, String message);

        void onGroupDestroyed(String groupID);

        /**
         * members is the SDK's list passed through unchanged.
         */
        void onGroupMemberEnter(String groupID, List<V2TIMGroupMemberInfo> members);

        void onGroupMemberExit(String groupID, V2TIMGroupMemberInfo member);

        void onDebugLog(String log);

        void onForceOffline();

        void onReceiveRESTCustomData(String groupID, byte[] data);
    }

    /** 操作结果 */
    public interface Callback {
        void onError(int errCode, String errInfo);

        /**
         * What args holds depends on the call: joinGroup passes the group ID,
         * sendGroupCustomMessage passes the sent V2TIMMessage, and initialize and quitGroup pass
         * nothing.
         */
        void onSuccess(Object... args);
    }

    /**
     * cmd value that marks a group payload as a custom command rather than text.
     */
    private static final String CMD_CUSTOM = "CustomCmdMsg";

    /**
     * May be null; every forwarding path checks it before calling, so events arriving without a
     * listener are dropped.
     */
    private IMMessageListener mListener;
    /** 已加入的群（直播间聊天室） */
    private String mGroupID;

    /**
     * Added only in startListening and removed in quitGroup. Group messages are filtered to
     * mGroupID, but one-to-one custom messages pass through whatever group is joined.
     */
    private final V2TIMSimpleMsgListener mMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            if (mListener == null) {
                return;
            }
            // Decodes the bytes as UTF-8 and forwards the raw text together with its cmd field.
            String text = new String(customData, StandardCharsets.UTF_8);
            mListener.onC2CCustomMessage(sender.getUserID(), readCmd(text), text);
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            if (mListener != null && isMyGroup(groupID)) {
                mListener.onGroupTextMessage(groupID, sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (mListener == null || !isMyGroup(groupID)) {
                return;
            }
            String text = new String(customData, StandardCharsets.UTF_8);
            JsonObject json = parse(text);
            // A payload that is not a JSON object is reported only through onDebugLog and
            // otherwise dropped.
            if (json == null) {
                mListener.onDebugLog("无法解析的群消息: " + text);
                return;
            }
            // Example: {"cmd":"CustomCmdMsg","data":{"a":1}} delivers {"a":1} as a custom message.
            // {"cmd":"chat"}, or a CustomCmdMsg payload without data, goes to onGroupTextMessage
            // with the full JSON text.
            if (CMD_CUSTOM.equals(readCmd(text)) && json.has("data")) {
                mListener.onGroupCustomMessage(groupID, sender.getUserID(), json.get("data").toString());
            } else {
                mListener.onGroupTextMessage(groupID, sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text);
            }
        }
    };

    /**
     * Group events use the same mGroupID filter before forwarding, so events for other groups are
     * ignored.
     */
    private final V2TIMGroupListener mGroupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            if (mListener != null && isMyGroup(groupID)) {
                mListener.onGroupMemberEnter(groupID, memberList);
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            if (mListener != null && isMyGroup(groupID)) {
                mListener.onGroupMemberExit(groupID, member);
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            if (mListener != null && isMyGroup(groupID)) {
                mListener.onGroupDestroyed(groupID);
            }
        }

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            if (mListener != null && isMyGroup(groupID)) {
                mListener.onReceiveRESTCustomData(groupID, customData);
            }
        }
    };

    /** context: the live screen that uses it */
    public IMMessageMgr(Context context) {
    }

    public void setIMMessageListener(IMMessageListener listener) {
        mListener = listener;
    }

    /**
     * 登录 IM（已用同一账号登录时直接成功），成功后开始接收消息与群事件。
     */
    public void initialize(final String userID, String userSig, long appID, final Callback callback) {
        // Fails at once, without contacting the SDK, when either credential is null or empty.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(-1, "IM 账号或签名为空");
            return;
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        // Same user already logged in: the login call is skipped, but the listeners are still
        // registered and onConnected still fires.
        if (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED && userID.equals(manager.getLoginUser())) {
            startListening();
            callback.onSuccess();
            return;
        }
        manager.login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (mListener != null) {
                    mListener.onDebugLog("IM 登录失败: " + code + " " + desc);
                }
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                startListening();
                callback.onSuccess();
            }
        });
    }

    private void startListening() {
        V2TIMManager.getInstance().addSimpleMsgListener(mMsgListener);
        V2TIMManager.getInstance().setGroupListener(mGroupListener);
        if (mListener != null) {
            mListener.onConnected();
        }
    }

    /** 设置自己的昵称与头像，聊天与观众列表里显示 */
    public void setSelfProfile(String nickname, String faceURL) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickname);
        info.setFaceUrl(faceURL);
        // A failure only reaches onDebugLog and success does nothing, so callers get no result
        // from this method.
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (mListener != null) {
                    mListener.onDebugLog("设置资料失败: " + code + " " + desc);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void joinGroup(final String groupID, final Callback callback) {
        // Joins with an empty request message. mGroupID changes only on success, so a failed join
        // leaves any previously joined group as the filter.
        V2TIMManager.getInstance().joinGroup(groupID, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                mGroupID = groupID;
                callback.onSuccess(groupID);
            }
        });
    }

    /** 退出群聊，并停止接收消息 */
    public void quitGroup(final String groupID, final Callback callback) {
        // Listeners are removed before the quit request, so forwarding stops even if quitting
        // fails. Receiving again requires startListening, which runs only from initialize.
        V2TIMManager.getInstance().removeSimpleMsgListener(mMsgListener);
        V2TIMManager.getInstance().setGroupListener(null);
        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // Clears mGroupID only when the quit group is the joined one; quitting some other
                // group leaves the filter in place.
                if (groupID.equals(mGroupID)) {
                    mGroupID = null;
                }
                callback.onSuccess();
            }
        });
    }

    /** 向已加入的群发送自定义消息（CommonJson 文本） */
    public void sendGroupCustomMessage(String data, final Callback callback) {
        // Checks only mGroupID, so a room must have been joined through joinGroup before anything
        // is sent.
        if (mGroupID == null) {
            callback.onError(-1, "尚未加入直播间");
            return;
        }
        // Encodes as UTF-8, the same encoding the receiving listeners decode with.
        V2TIMManager.getInstance().sendGroupCustomMessage(data.getBytes(StandardCharsets.UTF_8), mGroupID, 0,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        callback.onSuccess(message);
                    }
                });
    }

    /** 拉取群成员（最多 num 个）的资料 */
    public void getGroupMembers(String groupID, final int num, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        // Lists all members starting from sequence 0, then resolves profiles for at most num of
        // them with a second call. The callback gets that second call's result, or the error from
        // either call.
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        List<String> userIDs = new ArrayList<>();
                        for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                            // Stops once num IDs are collected. With num 3 and 10 members, only
                            // the first 3 are looked up; with num 0 the ID list stays empty.
                            if (userIDs.size() >= num) {
                                break;
                            }
                            userIDs.add(member.getUserID());
                        }
                        V2TIMManager.getInstance().getUsersInfo(userIDs, callback);
                    }
                });
    }

    private boolean isMyGroup(String groupID) {
        // With no joined group mGroupID is null, so every group ID fails this check.
        return groupID != null && groupID.equals(mGroupID);
    }

    /**
     * Returns null instead of throwing when Gson reports a parse error, and callers treat null as
     * an unparseable payload.
     */
    private static JsonObject parse(String text) {
        try {
            return new Gson().fromJson(text, JsonObject.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Returns an empty string rather than null, so callers can compare with equals without a null
     * check; the text is parsed again here even if the caller already parsed it.
     */
    private static String readCmd(String text) {
        JsonObject json = parse(text);
        if (json == null || !json.has("cmd") || json.get("cmd").isJsonNull()) {
            return "";
        }
        return json.get("cmd").getAsString();
    }
}

/*
 * Checks the rules underneath the chat and live rooms. One test covers how
 * OfflineMessageDispatcher reads the "ext" push extra. Another round-trips a live-room message
 * through Java serialization. Another follows IMMessageMgr through initialize, join, send, member
 * listing and quit. The last shows that a chat with a non-expert offers only building cards. The
 * Result callback records what IMMessageMgr reports, and the tests poll its fields with
 * Backend.await, because most answers come back asynchronously from the backend that LiveTestBase
 * provides.
 */
package com.gallebex.house.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.configuration.imthirdpush.OfflineMessageDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.gallebex.house.im.IMMessageMgr;
import com.gallebex.house.im.SmallMessage;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.gallebex.house.ui.live.LiveSession;
import com.gallebex.house.ui.live.LiveTestBase;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The rules the chat and live rooms rest on: push payloads, the live room's IM, non-expert chats. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest extends LiveTestBase {

    /**
     * A null ext leaves the intent with no "ext" extra at all, which differs from an empty one.
     */
    private static OfflineMessageBean parse(String ext) {
        Intent intent = new Intent();
        if (ext != null) {
            intent.putExtra("ext", ext);
        }
        return OfflineMessageDispatcher.parseOfflineMessage(intent);
    }

    @Test
    public void onlyAChatOrCallPushPayloadIsRead() {
        OfflineMessageBean chat = parse("{\"entity\":{\"action\":1,\"chatType\":1,\"sender\":\"u8\",\"nickname\":\"顾问小李\"}}");
        assertEquals("u8", chat.sender);
        // Only the entity's action is needed to tell a call from a chat.
        assertEquals(OfflineMessageBean.REDIRECT_ACTION_CALL, parse("{\"entity\":{\"action\":2}}").action);
        // No extra, text that is not JSON, JSON without "entity", and an unknown action 9 all give
        // null rather than a bean.
        assertNull(parse(null));
        assertNull(parse("not json"));
        assertNull(parse("{\"other\":1}"));
        assertNull(parse("{\"entity\":{\"action\":9}}"));
    }

    @Test
    public void aLiveTextMessageSurvivesSerialization() throws Exception {
        // The outer cmd is a string and the inner cmd a number. The inner data object carries the
        // text.
        SmallMessage message = JSONObject.parseObject("{\"cmd\":\"0\",\"data\":{\"cmd\":0,\"msg\":\"你好\"}}", SmallMessage.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization throws NotSerializableException if any nested type of the parsed
        // message is not Serializable, so this line checks the whole graph.
        new ObjectOutputStream(bytes).writeObject(message);
        SmallMessage back = (SmallMessage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("你好", back.data.msg);
    }

    /** Records what IMMessageMgr reports. */
    static class Result implements IMMessageMgr.Callback {
        /**
         * A boxed Integer, so null means no error was reported; 0 would be a real code.
         */
        Integer error;
        /**
         * Set from a callback thread and read by the polling in Backend.await.
         */
        boolean ok;

        @Override
        public void onError(int errCode, String errInfo) {
            error = errCode;
        }

        @Override
        public void onSuccess(Object... args) {
            ok = true;
        }
    }

    @Test
    public void liveRoomImSendsOnlyToTheJoinedGroup() {
        IMMessageMgr im = new IMMessageMgr(RuntimeEnvironment.getApplication());
        Result noSig = new Result();
        // An empty signature is refused right away: the error is asserted with no wait, so it must
        // be reported synchronously.
        im.initialize("u7", "", Constants.IM_APPID_LONG, noSig);
        assertNotNull(noSig.error);

        Result login = new Result();
        im.initialize("u7", "sig-7", Constants.IM_APPID_LONG, login);
        Backend.await(() -> login.ok);
        Result early = new Result();
        // Sending before joining a group must fail, and again synchronously.
        im.sendGroupCustomMessage("{\"cmd\":\"CustomCmdMsg\"}", early);
        assertNotNull(early.error);

        Result join = new Result();
        im.joinGroup("91", join);
        Backend.await(() -> join.ok);
        Result sent = new Result();
        im.sendGroupCustomMessage("{\"cmd\":\"CustomCmdMsg\"}", sent);
        Backend.await(() -> sent.ok);
        List<V2TIMUserFullInfo> members = new ArrayList<>();
        // Errors are ignored here, so a failing member query shows up only as a timeout of the
        // wait below.
        im.getGroupMembers("91", 100, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> list) {
                members.addAll(list);
            }
        });
        Backend.await(() -> !members.isEmpty());
        // The sender who joined is listed as the first member of group 91.
        assertEquals("u7", members.get(0).getUserID());

        Result quit = new Result();
        im.quitGroup("91", quit);
        Backend.await(() -> quit.ok);
        Result late = new Result();
        im.sendGroupCustomMessage("{\"cmd\":\"CustomCmdMsg\"}", late);
        // Once the group is quit, sending fails again, so messages go only to a joined group.
        assertNotNull(late.error);
    }

    @Test
    public void chatWithSomeoneWhoIsNoExpertOnlySendsBuildings() {
        // Same IM login and wait as ChatTest's @Before, which this class does not share.
        com.gallebex.house.ui.login.LoginUtils.loginIM();
        Backend.await(() -> com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginStatus() == com.tencent.imsdk.v2.V2TIMManager.V2TIM_STATUS_LOGINED);
        ChatInfo info = new ChatInfo();
        info.setId("u9");
        info.setChatName("访客甲");
        info.setType(1);
        ChatActivity chat = LiveSession.open(ChatActivity.class, LiveSession.intent(ChatActivity.class).putExtra("chatInfo", info));
        View root = chat.getWindow().getDecorView();
        // The send-building action shows that the input row is built, so the two absent expert
        // actions are checked after it, not too early.
        Backend.await(() -> ChatTest.withText(root, chat.getString(R.string.lv_im_send_loupan)) != null);
        assertNull(ChatTest.withText(root, chat.getString(R.string.lv_im_call_expert)));
        assertNull(ChatTest.withText(root, chat.getString(R.string.lv_im_expert_page)));
    }
}

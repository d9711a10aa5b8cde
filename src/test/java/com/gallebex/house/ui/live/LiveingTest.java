/*
 * Drives LiveingActivity as the signed-in anchor, opened by openRoom on room 95 through the
 * LIVE_MODEL extra, and each test opens its own copy. The first test follows one session in order:
 * chat history loads, a line posted on EventBus joins the chat, a long press bans a viewer, the
 * lottery dialog checks its fields, and closing leads to the summary. The other tests cover a
 * single enter event naming two viewers and a double back press that pauses the room. Results are
 * read from the chat adapter, toasts, started intents and the backend's data sets.
 */
package com.gallebex.house.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.AddLivingCommentBean;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.live.adapter.LiveChatAdapter;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The anchor on air: chat, mute, lottery, pause and stop. */
@RunWith(RobolectricTestRunner.class)
public class LiveingTest extends LiveTestBase {

    /** User 7's room 95 as the list hands it over. */
    private static LiveingActivity openRoom() {
        // id and chartRoomId are both "95", so the group id later passed to onGroupMemberEnter
        // names the same room whose records the backend holds.
        LiveRoomModel room = new LiveRoomModel();
        room.id = "95";
        room.title = "我的样板间讲解";
        room.streamId = "stream-95";
        room.chartRoomId = "95";
        room.liveUrl = "rtmp://live.example/live/stream-95";
        room.hotNum = 12345;
        Intent intent = LiveSession.intent(LiveingActivity.class).putExtra(Constants.KEY.LIVE_MODEL, room);
        return LiveSession.open(LiveingActivity.class, intent);
    }

    /**
     * Clicks tv_ok on the most recent dialog, so it must be called right after the step that shows
     * the confirmation.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LiveSession.click(dialog.findViewById(R.id.tv_ok));
    }

    @Test
    public void anchorChatsMutesDrawsAndStops() {
        LiveingActivity live = openRoom();
        RecyclerView chat = live.findViewById(R.id.chatRecycler);
        LiveChatAdapter lines = (LiveChatAdapter) chat.getAdapter();
        // The notice, then the room's chat history.
        Backend.await(() -> lines.getData().size() == 2);
        // Index 0 holds the notice and index 1 the first history line.
        assertEquals("主播好", lines.getData().get(1).msg);

        // A line sent from the comment box shows in the chat once the group took it.
        AddLivingCommentBean comment = new AddLivingCommentBean();
        comment.keyWord = "欢迎大家";
        comment.isSend = true;
        // The activity receives the line from the default EventBus as it would from the comment
        // box, but adds it only after the group accepts it, so the test waits for the size to
        // reach 3.
        EventBus.getDefault().post(comment);
        Backend.await(() -> lines.getData().size() == 3);
        assertEquals("欢迎大家", lines.getData().get(2).msg);

        // A long press on a viewer's line mutes them for an hour.
        chat.measure(0, 0);
        // A forced layout gives the list child views to press; child 1 is the history line whose
        // sender, account 9, is then found in the ban record.
        chat.layout(0, 0, 1000, 1000);
        chat.getChildAt(1).performLongClick();
        confirm();
        // 3600 is the ban length in seconds, 60 × 60 for one hour; the test waits for it before
        // checking the account.
        Backend.await(() -> Backend.data("live_bans").contains("3600"));
        assertTrue(Backend.data("live_bans").contains("\"account\": \"9\""));

        // A lottery needs a duration, a number of winners and a prize.
        LiveSession.click(live.findViewById(R.id.rl_fortune));
        Dialog draw = ShadowDialog.getLatestDialog();
        // An empty submit stops at the first check, the duration, so the toast asks for it.
        LiveSession.click(draw.findViewById(R.id.tv_submit));
        assertEquals("请输入抽奖时长", Toasts.last());
        ((EditText) draw.findViewById(R.id.et_time)).setText("5");
        ((EditText) draw.findViewById(R.id.et_quota)).setText("1");
        LiveSession.click(draw.findViewById(R.id.tv_submit));
        // With duration and winner count filled in, the next missing field is the prize name.
        assertEquals("请输入礼品名称", Toasts.last());
        ((EditText) draw.findViewById(R.id.et_gift_name)).setText("抱枕");
        LiveSession.click(draw.findViewById(R.id.tv_submit));
        // Only after all three fields are set does the draw reach the backend, where it is found
        // by its prize.
        Backend.await(() -> Backend.data("live_draws").contains("抱枕"));

        // Ending the live leads to the summary.
        LiveSession.click(live.findViewById(R.id.anchorClose));
        // Closing asks for confirmation first; the summary then receives room id 95 and the anchor
        // screen finishes.
        confirm();
        Intent over = LiveSession.awaitStarted();
        assertEquals(LiveAnchorOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals("95", over.getStringExtra(Constants.KEY.LIVE_ROOMID));
        assertTrue(live.isFinishing());
    }

    /** A group member as the IM service reports it. */
    private static V2TIMGroupMemberInfo member(String userId, String nickName) throws Exception {
        // Sets userID, nickName and faceUrl by reflection on a fresh instance, with faceUrl left
        // empty.
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        for (String[] f : new String[][]{{"userID", userId}, {"nickName", nickName}, {"faceUrl", ""}}) {
            Field field = V2TIMGroupMemberInfo.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(info, f[1]);
        }
        return info;
    }

    @Test
    public void viewersEnteringTogetherEachGetTheirOwnJoinLine() throws Exception {
        LiveingActivity live = openRoom();
        LiveChatAdapter lines = (LiveChatAdapter) ((RecyclerView) live.findViewById(R.id.chatRecycler)).getAdapter();
        Backend.await(() -> lines.getData().size() == 2);
        // One enter event reports two viewers.
        live.onGroupMemberEnter("95", Arrays.asList(member("8", "小红"), member("9", "小刚")));
        // The call runs on the test thread, so the two join lines come straight after the notice
        // and history line, at indexes 2 and 3 and in the order of the list.
        assertEquals("小红", lines.getData().get(2).userName);
        assertEquals("小刚", lines.getData().get(3).userName);
    }

    @Test
    public void backTwicePausesTheLive() {
        LiveingActivity live = openRoom();
        // The first back press only shows the back_two toast and keeps the screen open.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(live.getString(R.string.back_two), Toasts.last());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Backend.await(live::isFinishing);
        // The second press pauses the room, which the backend records as status 3, and then the
        // screen finishes.
        assertTrue(Backend.data("live_rooms").contains("\"status\": 3"));
    }
}

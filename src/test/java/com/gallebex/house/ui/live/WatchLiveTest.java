/*
 * Runs the viewer screens as user 7 on rooms of user 8, each opened with a ListBean from room(id,
 * status) under LIVE_MODEL_AUDIENCE. Room 91 (status 1) covers the live room: anchor details, the
 * building sheet, chat history and sending, likes and following. Destroying its group covers the
 * path to LiveOverActivity and from there to a replay. Room 92 (status 5) shows the countdown of a
 * booked room, and room 93 (status 2) shows a replay with its chat. Custom group data with cmd 3,
 * 4 and 5 is passed straight to the room to pause it, resume it and start a draw. Most checks wait
 * on screen text or on the backend's data sets, since the screens load their content from it.
 */
package com.gallebex.house.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.AddLivingCommentBean;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.live.adapter.LiveChatAdapter;
import com.gallebex.house.ui.main.adapter.LiveOverAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A viewer: a live room (chat, likes, follow), a booked room's countdown, the end of a live, a replay. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest extends LiveTestBase {

    /** Room id of the data, as the live list hands it over. */
    private static LiveRoomListModel.ListBean room(String id, int status) {
        // Builds every other field from the id, so id "91" gives streamId "stream-91", chartRoomId
        // "91" and a URL ending in stream-91. userId "8" is not the signed-in user, and viewsNum
        // 120 comes back later as "观看人数120" and "120人观看".
        LiveRoomListModel.ListBean room = new LiveRoomListModel.ListBean();
        room.id = id;
        room.userId = "8";
        room.status = status;
        room.streamId = "stream-" + id;
        room.chartRoomId = id;
        room.liveUrl = "rtmp://live.example/live/stream-" + id;
        room.viewsNum = 120;
        return room;
    }

    private static Intent intent(Class<? extends android.app.Activity> screen, LiveRoomListModel.ListBean room) {
        // Each of the viewer screens in these tests reads its room from this key.
        return LiveSession.intent(screen).putExtra(Constants.KEY.LIVE_MODEL_AUDIENCE, room);
    }

    @Test
    public void viewerChatsLikesAndFollows() {
        LiveAudienceActivity watch = LiveSession.open(LiveAudienceActivity.class, intent(LiveAudienceActivity.class, room("91", 1)));
        TextView anchor = watch.findViewById(R.id.mAnchorName);
        // Anchor details arrive from the backend, so the test waits for the name before it checks
        // the building button.
        Backend.await(() -> "顾问小李".equals(anchor.getText().toString()));
        // The room has buildings: their button shows them in a sheet.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.ivHouseList).getVisibility());
        LiveSession.click(watch.findViewById(R.id.ivHouseList));
        RecyclerView houses = ShadowDialog.getLatestDialog().findViewById(R.id.rclView);
        // The room's data holds one building, so the sheet's list has one item.
        assertEquals(1, houses.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView chat = watch.findViewById(R.id.chatRecycler);
        // The chat adapter is checked for null first because the chat may not be set up yet; three
        // lines must have loaded before the test reads index 2.
        Backend.await(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 3);
        LiveChatAdapter lines = (LiveChatAdapter) chat.getAdapter();
        // A record without a user name shows as "用户" and its account.
        assertEquals("用户u10", lines.getData().get(2).userName);

        AddLivingCommentBean comment = new AddLivingCommentBean();
        comment.keyWord = "几号楼在售？";
        comment.isSend = true;
        EventBus.getDefault().post(comment);
        Backend.await(() -> lines.getData().size() == 4);
        // The sent line is appended after the three history lines, at index 3.
        assertEquals("几号楼在售？", lines.getData().get(3).msg);

        // A like counts at once and reaches the room's like counter.
        TextView likes = watch.findViewById(R.id.zanTV);
        // The counter starts at 30 from the room data. A tap shows 31 at once, and the room
        // record's praiseNum then becomes 31.
        Backend.await(() -> likes.getText().toString().equals("30"));
        LiveSession.click(watch.findViewById(R.id.zanLin));
        Backend.await(() -> likes.getText().toString().equals("31"));
        Backend.await(() -> Backend.data("live_rooms").contains("\"praiseNum\": 31"));

        // Following is checked only as a change: the test keeps a snapshot of the anchors data and
        // waits until it differs.
        String fans = Backend.data("anchors");
        LiveSession.click(watch.findViewById(R.id.mAnchorFocus));
        Backend.await(() -> !Backend.data("anchors").equals(fans));
    }

    @Test
    public void endOfTheLiveShowsItsSummaryAndMoreRooms() {
        LiveAudienceActivity watch = LiveSession.open(LiveAudienceActivity.class, intent(LiveAudienceActivity.class, room("91", 1)));
        // The anchor closing the room dismisses its chat group.
        watch.onGroupDestroyed("91");
        Intent ended = LiveSession.awaitStarted();
        assertEquals(LiveOverActivity.class.getName(), ended.getComponent().getClassName());

        // The summary is opened with the very intent the room started, so it keeps the room
        // extras.
        LiveOverActivity over = LiveSession.open(LiveOverActivity.class, ended);
        TextView info = over.findViewById(R.id.liveInfo);
        // Only the end of the text is checked; 120 is the viewsNum of the room.
        Backend.await(() -> info.getText().toString().endsWith("观看人数120"));
        RecyclerView more = over.findViewById(R.id.recyclerView);
        // Five more rooms are listed below the summary.
        Backend.await(() -> ((LiveOverAdapter) more.getAdapter()).getData().size() == 5);
        String fans = Backend.data("anchors");
        LiveSession.click(over.findViewById(R.id.liveFocus));
        Backend.await(() -> !Backend.data("anchors").equals(fans));
        LiveSession.click(over.findViewById(R.id.livePlay));
        assertEquals(LookBackActivity.class.getName(), LiveSession.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void bookedRoomCountsDownForTheViewer() {
        // Status 5 marks the booked room, which is opened in PreviewUserActivity with its
        // countdown shown.
        PreviewUserActivity wait = LiveSession.open(PreviewUserActivity.class, intent(PreviewUserActivity.class, room("92", 5)));
        TextView anchor = wait.findViewById(R.id.anchorName);
        Backend.await(() -> "顾问小李".equals(anchor.getText().toString()));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.countTime).getVisibility());
        String fans = Backend.data("anchors");
        LiveSession.click(wait.findViewById(R.id.anchorFocus));
        Backend.await(() -> !Backend.data("anchors").equals(fans));
    }

    @Test
    public void replayPlaysTheRecordingWithItsChat() {
        LiveRoomListModel.ListBean replay = room("93", 2);
        LookBackActivity back = LiveSession.open(LookBackActivity.class, intent(LookBackActivity.class, replay));
        TextView anchor = back.findViewById(R.id.tv_anchor_name);
        Backend.await(() -> "顾问小李".equals(anchor.getText().toString()));
        // The count is the room's viewsNum of 120 followed by the suffix.
        assertEquals("120人观看", ((TextView) back.findViewById(R.id.tv_anchor_fire)).getText().toString());
        RecyclerView chat = back.findViewById(R.id.chatRecycler);
        // The replay's chat holds a single line, and both its count and its text are checked.
        Backend.await(() -> ((LiveChatAdapter) chat.getAdapter()).getData().size() == 1
                && "回放也来了".equals(((LiveChatAdapter) chat.getAdapter()).getData().get(0).msg));
        StandardGSYVideoPlayer player = back.findViewById(R.id.detailLookBackPlayer);
        assertTrue(player.getCurrentPlayer() != null);
    }

    @Test
    public void roomCommandsPauseRestartAndStartADraw() {
        LiveAudienceActivity watch = LiveSession.open(LiveAudienceActivity.class, intent(LiveAudienceActivity.class, room("91", 1)));
        TextView anchor = watch.findViewById(R.id.mAnchorName);
        Backend.await(() -> "顾问小李".equals(anchor.getText().toString()));
        View away = watch.findViewById(R.id.living_leave_layout);

        // The payload is JSON bytes whose data.cmd picks the action. Here 3 shows the away layout,
        // and then 4 hides it again.
        watch.onReceiveRESTCustomData("91", "{\"data\":{\"cmd\":3}}".getBytes());
        assertEquals(View.VISIBLE, away.getVisibility());
        watch.onReceiveRESTCustomData("91", "{\"data\":{\"cmd\":4}}".getBytes());
        assertEquals(View.GONE, away.getVisibility());

        // A draw started by the anchor shows the fortune bag counting down to its end.
        long stop = System.currentTimeMillis() / 1000 + 90;
        watch.onReceiveRESTCustomData("91", ("{\"data\":{\"cmd\":5,\"drawId\":\"5\",\"giftName\":\"抱枕\",\"typeId\":1,\"number\":1,\"stopTime\":" + stop + "}}").getBytes());
        assertEquals(View.VISIBLE, watch.findViewById(R.id.cl_fortune).getVisibility());
        assertEquals(View.VISIBLE, watch.findViewById(R.id.countTime).getVisibility());
    }
}

/*
 * Opens the anchor's PreviewActivity for a booked room and LiveAnchorOverActivity after a
 * broadcast, against the backend data that LiveTestBase starts. The preview loads the room's
 * intro, shows the countdown, and on start opens LiveingActivity while the stored room status
 * changes. The summary shows viewers, heat and duration, refuses empty advice, and stores
 * filled-in advice before finishing.
 */
package com.gallebex.house.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.hjq.permissions.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The anchor before going on air (countdown of a booked room) and after it (summary and advice). */
@RunWith(RobolectricTestRunner.class)
public class AnchorPreviewAndSummaryTest extends LiveTestBase {

    @Before
    public void grantPermissions() {
        // Granted before every test so that starting the camera stream is not stopped for storage,
        // camera or microphone permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA, Permission.RECORD_AUDIO);
    }

    @Test
    public void bookedRoomCountsDownAndStartsOnAir() {
        // User 7's booked room 94, as the live list hands it over.
        LiveRoomListModel.ListBean booked = new LiveRoomListModel.ListBean();
        // Only id, stream id and status are set. The intro shown later comes from the backend, not
        // from this object.
        booked.id = "94";
        booked.streamId = "stream-94";
        // Status 5 is the booked state that makes the preview show the countdown.
        booked.status = 5;
        Intent intent = LiveSession.intent(PreviewActivity.class).putExtra(Constants.KEY.LIVE_MODEL_AUDIENCE, booked);
        PreviewActivity preview = LiveSession.open(PreviewActivity.class, intent);
        TextView intro = preview.findViewById(R.id.liveIntro);
        // The intro arrives asynchronously; a non-empty text means the room was loaded.
        Backend.await(() -> intro.getText().length() > 0);
        assertEquals("我的周末看房团，欢迎来看", intro.getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.countTime).getVisibility());

        LiveSession.click(preview.findViewById(R.id.liveStart));
        // awaitStarted waits for the start, because going on air waits on a backend reply.
        Intent live = LiveSession.awaitStarted();
        assertEquals(LiveingActivity.class.getName(), live.getComponent().getClassName());
        // The chat room of the started room is the room id itself.
        assertEquals("94", ((LiveRoomModel) live.getSerializableExtra(Constants.KEY.LIVE_MODEL)).chartRoomId);
        // The stored rooms now hold a room with status 1, set when the room went on air.
        assertTrue(Backend.data("live_rooms").contains("\"status\": 1"));
    }

    @Test
    public void summaryShowsTheRoomAndTakesAdvice() {
        // Room 93 ran an hour and a half.
        Intent intent = LiveSession.intent(LiveAnchorOverActivity.class).putExtra(Constants.KEY.LIVE_ROOMID, "93");
        LiveAnchorOverActivity over = LiveSession.open(LiveAnchorOverActivity.class, intent);
        TextView viewers = over.findViewById(R.id.liveView);
        // All summary texts come from one load, so after this wait the heat and duration can be
        // read directly.
        Backend.await(() -> viewers.getText().toString().equals("120人观看"));
        assertEquals("热度值 12345", ((TextView) over.findViewById(R.id.heatTV)).getText().toString());
        assertEquals("01:30:00", ((TextView) over.findViewById(R.id.liveService)).getText().toString());

        LiveSession.click(over.findViewById(R.id.liveCommit));
        // Submitting empty advice only shows a toast and makes no request.
        assertEquals("请先填写建议", Toasts.last());
        ((EditText) over.findViewById(R.id.liveET)).setText("弹幕可以更大一些");
        LiveSession.click(over.findViewById(R.id.liveCommit));
        // The screen finishes only once the advice is stored, so the toast and data checks follow
        // this wait.
        Backend.await(over::isFinishing);
        assertEquals("提交成功", Toasts.last());
        assertTrue(Backend.data("live_advice").contains("弹幕可以更大一些"));
    }
}

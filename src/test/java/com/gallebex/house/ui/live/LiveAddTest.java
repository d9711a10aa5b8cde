/*
 * Creates live rooms through LiveAddActivity against the backend that LiveTestBase starts. A title
 * and then a cover are demanded before anything is sent. The cover goes through the real upload
 * path, and the test waits on the activity's private fmUrl field. Going on air opens
 * LiveingActivity, while a booked time, chosen through an EventBus post, stores the room and lists
 * it first on the live tab. A third test links a building through LiveAddLouPanActivity and sends
 * the picker's result through a Parcel before handing it back.
 */
package com.gallebex.house.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.StartPublicModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.main.adapter.LiveAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** Creating a live room: title and cover are checked, then the room goes on air or is booked (and listed so). */
@RunWith(RobolectricTestRunner.class)
public class LiveAddTest extends LiveTestBase {

    /**
     * A small temporary file with a .png name is enough for the upload, which only needs something
     * to send.
     */
    private static void uploadCover(LiveAddActivity add) throws Exception {
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        add.upLoadImg(cover.getPath());
        // The cover address is kept once the upload is answered.
        java.lang.reflect.Field fmUrl = LiveAddActivity.class.getDeclaredField("fmUrl");
        fmUrl.setAccessible(true);
        Backend.await(() -> {
            try {
                return !((String) fmUrl.get(add)).isEmpty();
            } catch (IllegalAccessException e) {
                // Wraps the checked exception, since the await lambda cannot throw it.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void titleThenCoverAreAskedForThenTheRoomGoesOnAir() throws Exception {
        LiveAddActivity add = LiveSession.open(LiveAddActivity.class, null);
        LiveSession.click(add.findViewById(R.id.liveStart));
        // The title is checked first, so with neither set only the title message appears.
        assertEquals("请先给直播设置标题", Toasts.last());

        ((EditText) add.findViewById(R.id.liveIntro)).setText("周末样板间直播");
        LiveSession.click(add.findViewById(R.id.liveStart));
        assertEquals("请先给直播设置封面", Toasts.last());

        uploadCover(add);
        LiveSession.click(add.findViewById(R.id.liveStart));
        Intent live = LiveSession.awaitStarted();
        assertEquals(LiveingActivity.class.getName(), live.getComponent().getClassName());
        LiveRoomModel room = (LiveRoomModel) live.getSerializableExtra(Constants.KEY.LIVE_MODEL);
        assertEquals("周末样板间直播", room.intro);
        // The new room has its push address and its chat room (named after the room).
        assertTrue(room.liveUrl.startsWith("rtmp://"));
        // A new room's chat room is named after its own id.
        assertEquals(room.id, room.chartRoomId);
        // The create screen closes itself once the live screen starts.
        assertTrue(add.isFinishing());
        assertTrue(Backend.data("live_rooms").contains("周末样板间直播"));
    }

    @Test
    public void aBookedRoomIsAddedAndConfirmed() throws Exception {
        LiveAddActivity add = LiveSession.open(LiveAddActivity.class, null);
        ((EditText) add.findViewById(R.id.liveIntro)).setText("下周开盘直播");
        uploadCover(add);
        // "预约直播" opens the time picker, which answers with the chosen time.
        LiveSession.click(add.findViewById(R.id.liveAppoint));
        StartPublicModel chosen = new StartPublicModel();
        chosen.setStart(true);
        chosen.setLiveRoomTime("2099-06-01 20:30");
        // Stands in for the time picker's answer. The activity receives it on the EventBus and
        // books the room.
        EventBus.getDefault().post(chosen);
        Backend.await(() -> Backend.data("live_rooms").contains("下周开盘直播"));
        // The stored start is the chosen time with seconds added, as epoch milliseconds parsed in
        // the JVM's default time zone.
        long start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-06-01 20:30:00").getTime();
        assertTrue(Backend.data("live_rooms").contains("\"livingTime\": " + start));
        Backend.await(() -> add.findViewById(R.id.homeAdd) != null);
        // A booked room does not go on air, so no screen is started.
        assertEquals(null, LiveSession.nextStarted());

        // The live tab lists it under "预约中" (first, as the newest), and a tap opens its preview.
        MainActivity main = LiveSession.open(MainActivity.class, null);
        LiveSession.click(main.findViewById(R.id.cl_live));
        // The live tab is the pager's item at index 2. requireView throws if that fragment has no
        // view yet.
        View live = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(2).requireView();
        RecyclerView rooms = live.findViewById(R.id.recyclerView);
        LiveAdapter adapter = (LiveAdapter) rooms.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());
        RecyclerView tabs = live.findViewById(R.id.tabRecycler);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 100);
        // Tab child 2 is the booked filter; the list reloads to three rooms.
        LiveSession.click(tabs.getChildAt(2));
        Backend.await(() -> adapter.getData().size() == 3);
        // Newest first, so the room just booked is at index 0.
        assertEquals("下周开盘直播", adapter.getData().get(0).intro);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 1000);
        LiveSession.click(rooms.getChildAt(0));
        // A booked room opens its preview, not the live screen.
        assertEquals(PreviewActivity.class.getName(), LiveSession.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void buildingsAreLinkedToTheRoom() {
        LiveAddActivity add = LiveSession.open(LiveAddActivity.class, null);
        LiveSession.click(add.findViewById(R.id.chooise_loupan_layout));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(LiveAddLouPanActivity.class.getName(), pick.intent.getComponent().getClassName());

        LiveAddLouPanActivity picker = LiveSession.open(LiveAddLouPanActivity.class, pick.intent);
        RecyclerView houses = picker.findViewById(R.id.recyclerView);
        // Both buildings must be listed before the empty confirm, so the refusal comes from having
        // no pick, not from an empty list.
        Backend.await(() -> houses.getAdapter().getItemCount() == 2);
        // Confirming with nothing picked only asks for a pick.
        LiveSession.click(picker.findViewById(R.id.toright_text));
        assertEquals(picker.getString(R.string.please_chooise_loupan), Toasts.last());
        houses.measure(0, 0);
        houses.layout(0, 0, 1000, 2000);
        LiveSession.click(houses.getChildAt(0).findViewById(R.id.chooise_button));
        LiveSession.click(picker.findViewById(R.id.toright_text));
        assertTrue(picker.isFinishing());

        // The result travels parcelled, as between two screens of a device.
        Parcel parcel = Parcel.obtain();
        shadowOf(picker).getResultIntent().writeToParcel(parcel, 0);
        // The read starts over from position 0, where the write began.
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
        // The chosen building's name is shown on the create screen once the result is handled.
        assertEquals("海湾新城", ((TextView) add.findViewById(R.id.chooise_loupan)).getText().toString());
    }
}

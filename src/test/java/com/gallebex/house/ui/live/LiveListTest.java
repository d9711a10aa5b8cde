package com.gallebex.house.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.main.LiveFragment;
import com.gallebex.house.ui.main.adapter.LiveAdapter;
import com.leo.library.widget.banner.widget.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The live tab: rooms by status and type, and where a tap on a banner ad, a room or "+" leads. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest extends LiveTestBase {

    @Test
    public void liveTabListsRoomsByStatusAndTypeAndOpensThem() throws Exception {
        MainActivity main = LiveSession.open(MainActivity.class, null);
        LiveSession.click(main.findViewById(R.id.cl_live));
        // The other tabs' pages hold views of the same ids: the live tab's page is the third.
        ViewPager pages = main.findViewById(R.id.viewPager);
        View live = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).requireView();
        RecyclerView rooms = live.findViewById(R.id.recyclerView);
        LiveAdapter adapter = (LiveAdapter) rooms.getAdapter();
        Backend.await(() -> adapter.getData().size() == 5);
        // The banner of the live channel gets its pages; the first ad (type 11) opens its building.
        BannerLayout banner = live.findViewById(R.id.bannerLayout);
        ViewPager ads = (ViewPager) banner.getChildAt(0);
        Backend.await(() -> ads.getChildCount() > 0 && ads.getWidth() > 0);
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i).getLeft() == ads.getScrollX()) {
                LiveSession.click(ads.getChildAt(i));
                break;
            }
        }
        Intent building = LiveSession.awaitStarted();
        assertEquals(HouseDetailActivity.class.getName(), building.getComponent().getClassName());
        assertEquals(301, building.getIntExtra("loupanId", 0));
        // A filter change asks for the list twice (a refresh and a direct request) and each answer
        // replaces the list: the next change waits for both, or a late answer of this filter would
        // overwrite the list of the next one.
        int[] answers = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });

        // "直播中" (status 1) keeps the one room being streamed.
        RecyclerView tabs = live.findViewById(R.id.tabRecycler);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 100);
        LiveSession.click(tabs.getChildAt(1));
        Backend.await(() -> answers[0] == 2);
        assertEquals(1, adapter.getData().size());
        assertEquals("海湾新城样板间", adapter.getData().get(0).title);

        // A tap on someone else's live room opens it as a viewer.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 1000);
        LiveSession.click(rooms.getChildAt(0));
        Intent watch = LiveSession.awaitStarted();
        assertEquals(LiveAudienceActivity.class.getName(), watch.getComponent().getClassName());
        LiveRoomListModel.ListBean room = (LiveRoomListModel.ListBean) watch.getSerializableExtra(Constants.KEY.LIVE_MODEL_AUDIENCE);
        assertEquals("91", room.id);

        // Type "特价房" on top of "直播中": no room is both.
        RecyclerView types = live.findViewById(R.id.typeRecycler);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 100);
        LiveSession.click(types.getChildAt(2));
        Backend.await(() -> answers[0] == 4);
        assertTrue(adapter.getData().isEmpty());

        // "+" for an anchor whose own room (95) is on air: back to streaming it, once the tab has
        // asked which room is the anchor's (it keeps the stream id; until then "+" adds a room).
        Field own = LiveFragment.class.getDeclaredField("anchorRoomId");
        own.setAccessible(true);
        Fragment tab = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2);
        Backend.await(() -> {
            try {
                return "stream-95".equals(own.get(tab));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        LiveSession.click(live.findViewById(R.id.addLive));
        Intent resume = LiveSession.awaitStarted();
        assertEquals(LiveingActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("stream-95", ((LiveRoomModel) resume.getSerializableExtra(Constants.KEY.LIVE_MODEL)).streamId);
    }
}

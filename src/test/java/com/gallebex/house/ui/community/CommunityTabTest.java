/*
 * Exercises the community tab inside the main screen. openTab builds MainActivity and taps the
 * tab, feed waits for the five posts, and row lays the list out so view holders exist. One test
 * checks the entry buttons and a post tap by the intents they start. The others sign in and check
 * a like, the menu shown on another user's post, and the admin's recommend action. Each of these
 * results is confirmed in the adapter and in the backend record.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.act.ActivityCenterActivity;
import com.gallebex.house.ui.community.adapters.CommunityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The community tab of the main screen: its entries and the post feed with likes and the admin menu. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest extends CommunityTestBase {

    private MainActivity openTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab button brings the community page into the content area that feed
        // searches.
        activity.findViewById(R.id.cl_community).performClick();
        return activity;
    }

    private RecyclerView feed(MainActivity activity) {
        // The search is limited to the content container that holds the tab's page.
        RecyclerView list = activity.findViewById(R.id.fl_content).findViewById(R.id.recyclerView);
        // The adapter can still be null while the tab's page sets up, so the null check comes
        // before the count; five is the number of posts the feed must show.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        return list;
    }

    private View row(RecyclerView list, int position) {
        // The tall exact size, 1080 by 8000, lays out the top rows so their holders exist; the
        // height is larger than the 4000 used by CommunityTesting.row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabShowsTheFeedAndItsEntriesOpenTheirScreens() {
        MainActivity activity = openTab();
        RecyclerView list = feed(activity);
        CommunityAdapter adapter = (CommunityAdapter) list.getAdapter();
        assertEquals("周末小区有跳蚤市场", adapter.getItem(0).getTitle());

        activity.findViewById(R.id.ll_activity_center).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCenterActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.ll_Fujian_video).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitteeDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The video entry opens a committee page with a fixed item id instead of a list screen.
        assertEquals("2980", next.getStringExtra("item_id"));

        row(list, 1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Tapping row 1 opens the detail screen for the post whose id is 2.
        assertEquals("2", next.getStringExtra("communityItemId"));
    }

    @Test
    public void likeCountsOnTheRowAndAtTheBackend() {
        login("11", "邻居小王", 0);
        MainActivity activity = openTab();
        RecyclerView list = feed(activity);
        CommunityAdapter adapter = (CommunityAdapter) list.getAdapter();

        row(list, 0).findViewById(R.id.ll_like).performClick();
        Backend.await(() -> "1".equals(adapter.getItem(0).getIsPraise()));
        // The like is confirmed on the row's model and in the stored theme record, which both read
        // 4.
        assertEquals("4", adapter.getItem(0).getZans());
        assertEquals("4", record("bbs_themes", "id", "1").get("zans").getAsString());
    }

    @Test
    public void anotherUsersPostOffersShareAndReport() {
        login("11", "邻居小王", 0);
        MainActivity activity = openTab();
        RecyclerView list = feed(activity);

        row(list, 0).findViewById(R.id.iv_more).performClick();
        // The menu is a dialog, taken as the latest one shown. It is opened again for report and
        // the newest dialog is read once more.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_share).performClick();
        // Share shows a view with a WeChat target inside the activity rather than starting a new
        // screen.
        assertNotNull(activity.findViewById(R.id.share_wechat));
        row(list, 0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("itemId"));
    }

    @Test
    public void adminRecommendsAPostFromItsMenu() {
        // Signing in with userType 1 makes the post menu offer the recommend entry checked below.
        login("13", "社区管理员", 1);
        MainActivity activity = openTab();
        RecyclerView list = feed(activity);

        row(list, 1).findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu.findViewById(R.id.tv_recommend));
        menu.findViewById(R.id.tv_recommend).performClick();
        // The toast appears only after the backend answers, so the adapter and record checks wait
        // for it.
        Backend.await(() -> "推荐成功".equals(Toasts.last()));
        assertEquals(1, ((CommunityAdapter) list.getAdapter()).getItem(1).getIsgood());
        assertEquals(1, record("bbs_themes", "id", "2").get("isgood").getAsInt());
    }
}

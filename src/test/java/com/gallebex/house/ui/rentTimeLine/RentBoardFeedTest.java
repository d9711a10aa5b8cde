/*
 * Robolectric tests for the rent-board home activity: its two tabs, the newest feed, the nearby
 * feed, and what a reader or an admin does to a feed row. Each test picks a role with renter() or
 * admin(), builds the home with home(), waits for feed() to hold posts, and clicks views inside
 * rows found with row(). Results are checked on the adapter's post models and, through
 * Backend.record, on stored rows in tables such as qz_themes and qz_replies. Steps in a test act
 * on the same list one after another, so later steps see the counts and flags that earlier ones
 * changed.
 */
package com.gallebex.house.ui.rentTimeLine;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.admin;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.renter;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.model.RentTimeLineDetailModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.rentTimeLine.adapters.RentTimeLineAdapter;
import com.gallebex.house.witger.ExpandFlowLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rent-board home: newest and nearby tabs, and what a reader does to the posts of the feed (like, reply, collect, share). */
@RunWith(RobolectricTestRunner.class)
public class RentBoardFeedTest extends RentTestBase {

    /**
     * Runs after every test so the nearby test's stubbed location cannot carry into other tests.
     */
    @After
    public void noLocation() {
        System.clearProperty("house.stub.location");
    }

    private static RTLHomeActivity home() {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(RTLHomeActivity.class).setup().get();
    }

    /** The feed list of the current page, once it holds posts. */
    private static RecyclerView feed(RTLHomeActivity activity) {
        // Unlike the browse helper, this looks up the list once before waiting, so the view must
        // already exist; only its adapter's contents are polled.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RentTimeLineDetailModel post(RecyclerView list, int position) {
        return ((RentTimeLineAdapter) list.getAdapter()).getItem(position);
    }

    @Test
    public void homeHasNewestAndNearbyTabsAndListsTheNewestPosts() {
        renter();
        RTLHomeActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("最新", pager.getAdapter().getPageTitle(0));
        assertEquals("附近", pager.getAdapter().getPageTitle(1));

        RecyclerView list = feed(activity);
        // The newest tab lists post 201 first and post 202 second.
        assertEquals("201", post(list, 0).id);
        assertEquals("202", post(list, 1).id);
        ExpandFlowLayout topics = activity.findViewById(R.id.fl_tab);
        // The topic strip is awaited because it turns visible only once topics have loaded.
        Backend.await(() -> topics.getVisibility() == View.VISIBLE);
    }

    @Test
    public void readerLikesRepliesToAndCollectsPosts() {
        renter();
        RTLHomeActivity activity = home();
        RecyclerView list = feed(activity);

        row(list, 1).findViewById(R.id.ll_like).performClick();
        // A like sets isPraise to "1" and zans to "1", and the stored row for post 202 carries the
        // same count.
        Backend.await(() -> "1".equals(post(list, 1).isPraise));
        assertEquals("1", post(list, 1).zans);
        assertEquals("1", record("qz_themes", "id", "202").get("zans").getAsString());

        // The reply runs through the comment input: type, press release, wait for replys to read
        // "1", then check that the stored reply's tid is 202, the post it answers.
        row(list, 1).findViewById(R.id.ll_comment).performClick();
        View input = activity.getWindow().getDecorView().findViewById(R.id.leave_your_footprints_input);
        ((EditText) input).setText("我也在找湖里的房子");
        activity.getWindow().getDecorView().findViewById(R.id.release).performClick();
        Backend.await(() -> "1".equals(post(list, 1).replys));
        assertEquals("202", record("qz_replies", "content", "我也在找湖里的房子").get("tid").getAsString());

        row(list, 0).findViewById(R.id.iv_more).performClick();
        // The more button opens a dialog; collect is chosen from the latest dialog and sets
        // isCollect to "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_collect).performClick();
        Backend.await(() -> "1".equals(post(list, 0).isCollect));

        // The count is saved before sharing so the check is relative; for example 4 shares must
        // become 5.
        int shares = post(list, 0).shares;
        row(list, 0).findViewById(R.id.ll_forward).performClick();
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.share_wechat));
        // The share completes when a SendMessageToWX.Resp is posted on the default EventBus; the
        // feed reacts by adding one to the post's share count.
        EventBus.getDefault().post(new SendMessageToWX.Resp());
        Backend.await(() -> post(list, 0).shares == shares + 1);
    }

    @Test
    public void adminPinsAndRemovesAndAuthorIsSentToPayForPinning() {
        admin();
        RTLHomeActivity activity = home();
        RecyclerView list = feed(activity);
        row(list, 2).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        Backend.await(() -> post(list, 2).isTop == 1);
        row(list, 2).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Two rows remain after the delete, so the admin's feed held three posts, and post 203's
        // stored row is gone.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertNull(record("qz_themes", "id", "203"));

        // Back as the renter: pinning the reader's own post 202 does not pin it directly but
        // starts RTLPayActivity with itemId 202.
        renter();
        RTLHomeActivity own = home();
        RecyclerView ownList = feed(own);
        row(ownList, 1).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        // Robolectric does not launch the activity; getNextStartedActivity returns the intent that
        // own tried to start.
        Intent next = shadowOf(own).getNextStartedActivity();
        assertEquals(RTLPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("itemId"));
    }

    @Test
    public void nearbyListsThePostsAtTheUsersPlace() {
        System.setProperty("house.stub.location", "24.4798,118.0894,厦门市,厦门市思明区");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        renter();
        RTLHomeActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // instantiateItem returns the nearby page's fragment; requireView throws if its view has
        // not been created yet.
        View nearby = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        Backend.await(() -> {
            RecyclerView list = nearby.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = nearby.findViewById(R.id.recyclerView);
        // Only post 201 is listed for the stubbed location.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("201", post(list, 0).id);
    }

    @Test
    public void nearbyWithoutLocationShowsNoPosts() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        renter();
        RTLHomeActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        View nearby = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        // With no stubbed location, the main looper is run forward five seconds; the page still
        // has no list, only its fl_fragment container.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(nearby.findViewById(R.id.recyclerView));
        assertNotNull(nearby.findViewById(R.id.fl_fragment));
    }
}

/*
 * Robolectric tests that drive the rent-board browsing screens end to end, acting as the signed-in
 * user that renter() sets up. Each test builds an activity with setup(), passing any intent extras
 * it reads, then waits with Backend.await until loading has filled the views before it checks text
 * or the post models behind a list. The list and post helpers share one pattern: wait for a
 * RecyclerView with at least one item, then read its models back through RentTimeLineAdapter. A
 * test that stubs a location does so through a system property, and the @After hook removes that
 * property again.
 */
package com.gallebex.house.ui.rentTimeLine;

import static com.gallebex.house.ui.rentTimeLine.RentTesting.renter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.greendao.ManagerFactory;
import com.gallebex.house.model.RentTimeLineDetailModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.rentTimeLine.adapters.RentTimeLineAdapter;
import com.leo.library.widget.search.ClearEditText;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.yang.flowlayoutlibrary.FlowLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Finding posts on the rent board: the map, search with history, a topic's page, a user's page, the old board screen. */
@RunWith(RobolectricTestRunner.class)
public class RentBoardBrowseTest extends RentTestBase {

    /**
     * Runs after every test, including tests that never set the property, so a stubbed location
     * cannot reach later tests in the same JVM.
     */
    @After
    public void noLocation() {
        System.clearProperty("house.stub.location");
    }

    /**
     * Fails with a ClassCastException or NullPointerException if id is missing under root or is
     * not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The post list under root, once it holds posts. */
    private static RecyclerView list(View root) {
        // The view is looked up again inside the condition because the list may not be inflated on
        // the first poll; a null view or adapter counts as not ready rather than as a failure.
        Backend.await(() -> {
            RecyclerView list = root.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // Looked up once more after the wait, so callers always get a list holding at least one
        // post.
        return root.findViewById(R.id.recyclerView);
    }

    /**
     * Assumes the list's adapter is a RentTimeLineAdapter; position is an adapter index, so 0 is
     * the first post shown.
     */
    private static RentTimeLineDetailModel post(RecyclerView list, int position) {
        return ((RentTimeLineAdapter) list.getAdapter()).getItem(position);
    }

    @Test
    public void mapShowsThePostsAroundTheUserAndOpensOne() {
        // Comma-separated stub location read through a system property; the feed test's nearby
        // case uses the same value.
        System.setProperty("house.stub.location", "24.4798,118.0894,厦门市,厦门市思明区");
        // Both location permissions are granted up front so the activity can read the location
        // without asking for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        renter();
        RTLFindRoomToMapActivity activity = Robolectric.buildActivity(RTLFindRoomToMapActivity.class).setup().get();
        assertEquals("地图找房", text(activity.getWindow().getDecorView(), R.id.bar_title));
        MapView map = activity.findViewById(R.id.roomMapView);
        // The info window appears inside the map only after loading finishes, so its presence is
        // what the test waits for.
        Backend.await(() -> map.findViewById(R.id.location_info_window) != null);

        ((View) map.findViewById(R.id.location_info_window).getParent()).performClick();
        // Waits for the dialog and also for its name view, because a dialog can exist before its
        // content is inflated.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("林房东", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("滨海花园", text(detail.getWindow().getDecorView(), R.id.tv_loction));
    }

    @Test
    public void searchShowsMatchesAndKeepsTheWordInHistory() {
        renter();
        // History is emptied first so that the single-entry check below counts only the word
        // searched in this test.
        ManagerFactory.getInstance().getSearchRentTimeLineHistoryManager().deleteAll();
        RentTimeLineSearchActivity activity = Robolectric.buildActivity(RentTimeLineSearchActivity.class).setup().get();
        ClearEditText search = activity.findViewById(R.id.searchHouse);
        search.setText("湖光");
        // Starts the search through the editor action, the same path as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Matches appear under fl_content, while the no-match case reads its offered posts from
        // the separate like container.
        RecyclerView results = list(activity.findViewById(R.id.fl_content));
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("203", post(results, 0).id);

        // A second, new activity shows that the word was saved, not just kept in the first
        // activity.
        RentTimeLineSearchActivity again = Robolectric.buildActivity(RentTimeLineSearchActivity.class).setup().get();
        FlowLayout history = again.findViewById(R.id.flowHistoryLayout);
        assertEquals(1, history.getChildCount());
        assertEquals("湖光", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void searchWithNoMatchOffersTheNewestPosts() {
        renter();
        RentTimeLineSearchActivity activity = Robolectric.buildActivity(RentTimeLineSearchActivity.class).setup().get();
        ClearEditText search = activity.findViewById(R.id.searchHouse);
        search.setText("别墅");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty view turning visible marks a finished search with no match; only then are the
        // offered posts read.
        Backend.await(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        RecyclerView offered = list(activity.findViewById(R.id.like));
        // At least two posts, not an exact count, since the offered list holds whatever newest
        // posts are loaded.
        assertTrue(offered.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void topicPageShowsItsFiguresAndPosts() {
        renter();
        Intent intent = new Intent().putExtra("topicId", "1").putExtra("topicName", "找室友");
        RentTopActivity activity = Robolectric.buildActivity(RentTopActivity.class, intent).setup().get();
        assertEquals("# 找室友 #", text(activity.getWindow().getDecorView(), R.id.tv_name));
        // The post count loads asynchronously, so its view is polled until it reads "2" before the
        // read count is checked.
        Backend.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_list_size).equals("2"));
        assertEquals("350", text(activity.getWindow().getDecorView(), R.id.tv_read_count));
        RecyclerView posts = list(activity.findViewById(R.id.ly_container));
        assertEquals(2, posts.getAdapter().getItemCount());
        // With two posts, post 203 sits at index 1, the second place.
        assertEquals("203", post(posts, 1).id);
    }

    @Test
    public void ownPageHasPostsAndFavouritesTabs() {
        renter();
        // 101 is the uid that the post tests find on replies written after renter(), so this is
        // the reader's own page.
        Intent intent = new Intent().putExtra("itemUId", "101").putExtra("itemAvatar", "").putExtra("itemNickname", "小租客");
        RentUserActivity activity = Robolectric.buildActivity(RentUserActivity.class, intent).setup().get();
        assertEquals("小租客", text(activity.getWindow().getDecorView(), R.id.tv_name));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("收藏", pager.getAdapter().getPageTitle(1));
        // The pager builds page fragments only on request; instantiateItem returns page 0's
        // fragment, and requireView throws if its view is not created yet.
        RecyclerView posts = list(((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView());
        assertEquals(1, posts.getAdapter().getItemCount());
        assertEquals("202", post(posts, 0).id);

        // another user's page lists that user's posts
        intent = new Intent().putExtra("itemUId", "103").putExtra("itemAvatar", "").putExtra("itemNickname", "林房东");
        // A different uid, 103: its first page lists only that user's post, 201.
        ViewPager other = Robolectric.buildActivity(RentUserActivity.class, intent).setup().get().findViewById(R.id.view_pager);
        RecyclerView theirs = list(((androidx.fragment.app.Fragment) other.getAdapter().instantiateItem(other, 0)).requireView());
        assertEquals(1, theirs.getAdapter().getItemCount());
        assertEquals("201", post(theirs, 0).id);
    }

    @Test
    public void oldBoardScreenStillWorksWhenStarted() {
        renter();
        RentTimeLineActivity activity = Robolectric.buildActivity(RentTimeLineActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("最新", pager.getAdapter().getPageTitle(0));
        // The list is searched from the decor view, so the first recyclerView found is the one
        // counted.
        assertTrue(list(activity.getWindow().getDecorView()).getAdapter().getItemCount() >= 2);
    }
}

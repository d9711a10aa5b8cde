/*
 * Drives the deal list and the community screens against the backend started by
 * SecondHandTestBase, waiting with Backend.await for each asynchronous load before reading any
 * view. Each test checks a list's rows and that tapping a row starts the detail screen with the
 * expected extra. It then builds that detail screen directly with the same extra and checks its
 * texts. These include the placeholder text or hidden view shown when a record lacks a field. Both
 * tests share the row and open helpers.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deal records and their detail; finding a community and its detail page. */
@RunWith(RobolectricTestRunner.class)
public class DealsAndCommunitiesTest extends SecondHandTestBase {

    /**
     * Reads the current text of a TextView found by id; an id that is not a TextView would throw
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays the list out in a 1080 by 1920 area first, because RecyclerView creates no
     * child views until a layout pass and findViewByPosition would return null; a position outside
     * the laid-out rows still returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Builds the screen with one string extra and runs setup, so onCreate, onStart and onResume
     * have all run before it returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void dealListOpensTheDealDetail() {
        DealHouseActivity a = Robolectric.buildActivity(DealHouseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter fills asynchronously, so the count of two rows is awaited rather than
        // asserted at once.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("300", ((TextView) row(list, 0).findViewById(R.id.tv_all_price)).getText().toString());
        row(list, 0).performClick();
        // Under Robolectric the tap only records the started intent without opening the screen, so
        // the extra is read from it and the detail is built separately below.
        assertEquals("301", shadowOf(a).getNextStartedActivity().getStringExtra("itemId"));

        DealDetailsActivity detail = open(DealDetailsActivity.class, "itemId", "301");
        // An empty title means the detail request has not answered yet.
        Backend.await(() -> !text(detail, R.id.tv_title).isEmpty());
        assertEquals("海湾花园 3室2厅 89㎡", text(detail, R.id.tv_title));
        assertEquals("300万", text(detail, R.id.tv_total_price));
        assertEquals("2008年", text(detail, R.id.tv_years));
        // A deal without a build year leaves the year empty.
        DealDetailsActivity other = open(DealDetailsActivity.class, "itemId", "302");
        Backend.await(() -> !text(other, R.id.tv_title).isEmpty());
        assertEquals("", text(other, R.id.tv_years));
    }

    @Test
    public void communityListAndDetail() {
        FindCommunitiesActivity a = Robolectric.buildActivity(FindCommunitiesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Both communities must have loaded; row 0 has an average price while row 1 has none, so
        // the second row shows the no-data text.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("36000元/㎡", ((TextView) row(list, 0).findViewById(R.id.tv_all_price)).getText().toString());
        assertEquals("暂无数据", ((TextView) row(list, 1).findViewById(R.id.tv_all_price)).getText().toString());
        row(list, 0).performClick();
        // The community list passes its id under item_id, while the deal list above uses itemId.
        assertEquals("201", shadowOf(a).getNextStartedActivity().getStringExtra("item_id"));

        SecondHandCommunityDetailsActivity detail = open(SecondHandCommunityDetailsActivity.class, "item_id", "201");
        Backend.await(() -> !text(detail, R.id.tv_title).isEmpty());
        assertEquals("36000元/㎡", text(detail, R.id.tv_price));
        assertEquals("2008年建", text(detail, R.id.tv_build_years));
        assertEquals("海湾小学", text(detail, R.id.tv_community_title));
        View comments = detail.findViewById(R.id.fl_comment);
        // The comment block loads apart from the detail itself, so its heading with the comment
        // count is awaited on its own.
        Backend.await(() -> "说说小区（2）".equals(((TextView) comments.findViewById(R.id.tv_title)).getText().toString()));
        // Its listings strip: the two listings of the community.
        View more = detail.findViewById(R.id.fl_more_communities);
        // The listings strip turns visible only after its data arrives, so visibility is awaited
        // before the adapter count is read.
        Backend.await(() -> more.findViewById(R.id.ll_about).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) more.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // A community without build year or school says so.
        SecondHandCommunityDetailsActivity other = open(SecondHandCommunityDetailsActivity.class, "item_id", "202");
        Backend.await(() -> !text(other, R.id.tv_title).isEmpty());
        assertEquals("暂无数据", text(other, R.id.tv_build_years));
        // A missing school hides the whole school row rather than showing a placeholder.
        assertEquals(View.GONE, other.findViewById(R.id.ll_school).getVisibility());
    }
}

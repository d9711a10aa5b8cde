/*
 * Tests the community search screen: the hot items, the five-tab result pager with its "all"
 * summary, the posts tab with paging through a failed page, the empty view and the search history.
 * Each search is started with onEditorAction on the search box. The posts tab's fragment view is
 * reached through instantiateItem after the main looper has run the page change. The paging case
 * rewrites bbs_themes.json and restores its saved bytes in a finally block.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.ui.community.CommunityTesting.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yang.flowlayoutlibrary.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Community search: hot circles, the five result tabs with the "all" sections, the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchCommunityTest extends CommunityTestBase {

    @Test
    public void searchShowsTheResultTabsAndKeepsTheKeywordInHistory() {
        SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class).setup().get();
        FlowLayout hot = activity.findViewById(R.id.flowLayout);
        // The hot items load from the backend; four are expected.
        Backend.await(() -> hot.getChildCount() == 4);

        EditText box = activity.findViewById(R.id.searchHouse);
        box.setText("海景");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Submitting the search builds the pager with five pages, of which page 2 is titled "话题".
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("话题", pager.getAdapter().getPageTitle(2).toString());
        View all = activity.findViewById(R.id.fl_content);
        // The community section of the "all" page appears once results arrive; its header counts
        // two matching communities.
        Backend.await(() -> all.findViewById(R.id.ll_neighbour).getVisibility() == View.VISIBLE);
        assertEquals("小区 (2)", ((TextView) all.findViewById(R.id.tv_neighbour)).getText().toString());

        pager.setCurrentItem(3);
        // Idling the main looper runs the page change and the fragment creation before the page
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment already created for that page, so requireView gives
        // the page on screen.
        View postsPage = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).requireView();
        RecyclerView posts = postsPage.findViewById(R.id.rv_community);
        Backend.await(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 4);

        // Clearing the box brings back the history layout, which holds the one keyword just
        // searched.
        box.setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_search_layout).getVisibility());
        FlowLayout history = activity.findViewById(R.id.flowHistoryLayout);
        assertEquals(1, history.getChildCount());
        assertTrue(((TextView) history.getChildAt(0)).getText().toString().contains("海景"));
    }

    @Test
    public void aFailedSecondPageKeepsThePostsAndIsAskedForAgain() throws Exception {
        // Twelve posts about 海景: a full first page of ten and a second page of two.
        Path file = Backend.server().dataDir().resolve("bbs_themes.json");
        byte[] kept = Files.readAllBytes(file);
        // Each copy is the first stored theme under a new id from 11 to 18.
        JsonArray themes = Backend.records("bbs_themes");
        for (int id = 11; id <= 18; id++) {
            JsonObject theme = themes.get(0).getAsJsonObject().deepCopy();
            theme.addProperty("id", String.valueOf(id));
            themes.add(theme);
        }
        Files.write(file, themes.toString().getBytes(StandardCharsets.UTF_8));
        try {
            SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class).setup().get();
            EditText box = activity.findViewById(R.id.searchHouse);
            box.setText("海景");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ViewPager pager = activity.findViewById(R.id.view_pager);
            pager.setCurrentItem(3);
            shadowOf(Looper.getMainLooper()).idle();
            View postsPage = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).requireView();
            RecyclerView posts = postsPage.findViewById(R.id.rv_community);
            // Ten rows are the full first page, so the pull up below asks for page two.
            Backend.await(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);

            // The server fails the second page (HTTP 500): the ten posts stay on screen.
            Files.write(file, "{".getBytes(StandardCharsets.UTF_8));
            // With the data file broken, this pull up fails.
            pullUp(postsPage.findViewById(R.id.refreshLayout), posts);
            Backend.await(() -> "连接失败".equals(Toasts.last()));
            assertEquals(View.VISIBLE, posts.getVisibility());
            assertEquals(View.GONE, postsPage.findViewById(R.id.not_pub_data_layout).getVisibility());

            // The next pull up asks for the second page again.
            Files.write(file, themes.toString().getBytes(StandardCharsets.UTF_8));
            pullUp(postsPage.findViewById(R.id.refreshLayout), posts);
            // Twelve rows means the retry appended the two posts of the page that had failed.
            Backend.await(() -> posts.getAdapter().getItemCount() == 12);
        } finally {
            // Restoring the file keeps the extra posts and the broken body out of later cases.
            Files.write(file, kept);
        }
    }

    @Test
    public void aKeywordWithoutResultsShowsTheEmptyView() {
        SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.searchHouse);
        box.setText("不存在的内容");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View all = activity.findViewById(R.id.fl_content);
        // With no match, the "all" page shows its empty layout and leaves the community section
        // hidden.
        Backend.await(() -> all.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.findViewById(R.id.ll_neighbour).getVisibility());
    }
}

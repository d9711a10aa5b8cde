/*
 * Covers the listing search screen and the community search screen. Hot words fill a flow layout
 * on load, and typing shows suggestions. The keyboard search action loads results into a list
 * inside fl_content. A non-empty word is kept as history, which the next screen instance shows;
 * clearing it hides the history block. An empty word still returns results but saves no history.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching listings and communities: hot words, suggestions, results, the kept history and no match. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandSearchTest extends SecondHandTestBase {

    /**
     * Returns -1 while the result list or its adapter does not exist yet, so awaits on a count
     * keep polling instead of throwing.
     */
    private static int results(View screen) {
        RecyclerView list = screen.findViewById(R.id.fl_content).findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Sets the word and fires the keyboard search action, which is what starts a search.
     */
    private static void search(EditText box, String word) {
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listingSearchShowsResultsAndKeepsTheHistory() {
        SecondHandSearchActivity a = Robolectric.buildActivity(SecondHandSearchActivity.class).setup().get();
        ViewGroup hot = a.findViewById(R.id.flowLayout);
        // Two hot words become two child views of the flow layout.
        Backend.await(() -> hot.getChildCount() == 2);
        // Before any search, the history block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.history_search_layout).getVisibility());

        EditText box = a.findViewById(R.id.searchHouse);
        box.setText("海景");
        RecyclerView suggestions = a.findViewById(R.id.rv_search);
        // Suggestions come from typing alone, before the search action.
        Backend.await(() -> suggestions.getAdapter().getItemCount() == 1);
        search(box, "海景");
        View root = a.getWindow().getDecorView();
        Backend.await(() -> results(root) == 1);

        // A new screen instance reads the saved history, so the search above shows as one tag.
        SecondHandSearchActivity again = Robolectric.buildActivity(SecondHandSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_search_layout).getVisibility());
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.flowHistoryLayout)).getChildCount());
        again.findViewById(R.id.clear_history_search).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history_search_layout).getVisibility());
    }

    @Test
    public void anEmptySearchLeavesNoBlankHistoryTag() {
        SecondHandSearchActivity a = Robolectric.buildActivity(SecondHandSearchActivity.class).setup().get();
        search(a.findViewById(R.id.searchHouse), "");
        View root = a.getWindow().getDecorView();
        // An empty word still returns results, awaited as any count above zero.
        Backend.await(() -> results(root) > 0);

        SecondHandSearchActivity again = Robolectric.buildActivity(SecondHandSearchActivity.class).setup().get();
        // The empty word added no history tag, so the block stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.history_search_layout).getVisibility());
    }

    @Test
    public void communitySearchOpensTheCommunityOrShowsNoMatch() {
        FindCommunitiesSearchActivity a = Robolectric.buildActivity(FindCommunitiesSearchActivity.class).setup().get();
        EditText box = a.findViewById(R.id.searchHouse);
        View root = a.getWindow().getDecorView();
        search(box, "海湾");
        // One community matches; the row is then laid out so it can be tapped.
        Backend.await(() -> results(root) == 1);
        RecyclerView list = root.findViewById(R.id.fl_content).findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("201", shadowOf(a).getNextStartedActivity().getStringExtra("item_id"));

        search(box, "无此小区");
        // The no-match page sits inside fl_content, in place of the result list.
        Backend.await(() -> root.findViewById(R.id.fl_content).findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }
}

/*
 * Checks the new-house search screen on the home data. Two hot words load into a flow layout,
 * typing shows one suggestion, and the search action shows one result. Clearing the box brings
 * back the history with the searched word, and clearing the history hides it. A search with no
 * match shows the empty layout with three other buildings offered instead.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New-house search: hot words, suggestions while typing, results, history, nothing found. */
@RunWith(RobolectricTestRunner.class)
public class HouseSearchActivityTest extends HomeTestBase {

    @Test
    public void searchKeepsHistory() {
        HouseSearchActivity activity = Robolectric.buildActivity(HouseSearchActivity.class).setup().get();
        ViewGroup hot = activity.findViewById(R.id.flowLayout);
        // Hot words are added as TextView children of the flow layout once they load, and 海湾花园 is
        // the first.
        Backend.await(() -> hot.getChildCount() == 2);
        assertEquals("海湾花园", ((TextView) hot.getChildAt(0)).getText().toString());

        EditText box = activity.findViewById(R.id.searchHouse);
        // Setting the text alone brings up suggestions, before any search action.
        box.setText("湖畔");
        RecyclerView suggestions = activity.findViewById(R.id.rv_search);
        Backend.await(() -> suggestions.getAdapter().getItemCount() == 1);

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_data_layout).getVisibility());

        // Emptying the box switches back to the history view, where the last searched word, 湖畔, is
        // the first child.
        box.setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_search_layout).getVisibility());
        ViewGroup history = activity.findViewById(R.id.flowHistoryLayout);
        assertEquals("湖畔", ((TextView) history.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.clear_history_search).performClick();
        // The clear control hides the whole history section.
        assertEquals(View.GONE, activity.findViewById(R.id.history_search_layout).getVisibility());
    }

    @Test
    public void nothingFoundSuggestsOtherBuildings() {
        HouseSearchActivity activity = Robolectric.buildActivity(HouseSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.searchHouse);
        box.setText("不存在的楼盘");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> activity.findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE);
        RecyclerView liked = activity.findViewById(R.id.rv_search_empty);
        // For an unmatched keyword, the fallback list offers three buildings.
        Backend.await(() -> liked.getAdapter().getItemCount() == 3);
    }
}

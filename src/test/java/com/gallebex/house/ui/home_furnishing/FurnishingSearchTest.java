/*
 * Covers the furnishing search screen. Submitting a keyword shows the results area with a cases
 * tab and a stores tab, and adds the keyword to a history kept in the app's database. When the box
 * is emptied, the history shows the saved keywords with the newest first. A tap on one searches it
 * again, and the clear button hides the history block. The After hook empties that table so each
 * test starts with no history.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallebex.house.R;
import com.gallebex.house.greendao.ManagerFactory;
import com.gallebex.house.testing.Backend;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Furnishing search: a keyword finds cases and stores in two tabs and is kept in the history,
 * from which it can be searched again or cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class FurnishingSearchTest extends FurnishingTestBase {

    /** The search history lives in the app's database, which later tests share. */
    @After
    public void noHistory() {
        // deleteAll empties the whole history table, not only the keywords this class added.
        ManagerFactory.getInstance().getSearchFurnishingHistoryManager().deleteAll();
    }

    private static void search(FurnishingSearchActivity a, String keyword) {
        EditText box = a.findViewById(R.id.searchHouse);
        box.setText(keyword);
        // setText alone does not search; the IME search action submits the keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordFindsCasesAndStores() {
        FurnishingSearchActivity a = Screens.open(FurnishingSearchActivity.class, null);
        // With no history saved yet, the history block stays hidden when the screen opens.
        assertEquals(View.GONE, a.findViewById(R.id.history_search_layout).getVisibility());
        search(a, "现代简约");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_content).getVisibility());
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        Screens.clickRow(a, R.id.recyclerView, 0);
        assertEquals(CaseDetailsActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());

        // No case matches this one: the cases tab shows its empty note, the stores tab the store.
        search(a, "建材");
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        ((TabLayout) a.findViewById(R.id.tab_search)).getTabAt(1).select();
        // After the switch, the row count read through the same id comes from the stores list.
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 1);
        Screens.clickRow(a, R.id.recyclerView, 0);
        assertEquals(MaterialDetailsActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void historyKeepsKeywordsToSearchAgainOrClear() {
        FurnishingSearchActivity a = Screens.open(FurnishingSearchActivity.class, null);
        search(a, "北欧");
        search(a, "现代简约");
        ((EditText) a.findViewById(R.id.searchHouse)).setText("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_history_data).getVisibility());
        ViewGroup history = a.findViewById(R.id.flowHistoryLayout);
        assertEquals(2, history.getChildCount());

        // Index 1 holds the keyword searched first, because the newest keyword sits at index 0.
        history.getChildAt(1).performClick();
        assertEquals("北欧", ((EditText) a.findViewById(R.id.searchHouse)).getText().toString());
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 1);

        ((EditText) a.findViewById(R.id.searchHouse)).setText("");
        // The box is emptied first so the history view, which holds the clear button, is showing.
        a.findViewById(R.id.clear_history_search).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.history_search_layout).getVisibility());
    }
}

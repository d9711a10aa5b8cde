/*
 * Runs one search on the shops and offices search screen and follows its effects: the result tabs
 * in the content frame, the record kept in the local history store, and the history tags shown
 * once the field is emptied. The history section starts hidden, which assumes no stored history
 * when the test begins.
 */
package com.gallebex.house.ui.shops_office;

import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.greendao.ManagerFactory;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.business.BusinessTestBase;
import com.yang.flowlayoutlibrary.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching shops and offices: the keyword reaches every listing tab and is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class ShopsOfficeSearchTest extends BusinessTestBase {

    @Test
    public void aSearchListsMatchesAndIsRemembered() {
        ShopsOfficeSearchActivity activity = Robolectric.buildActivity(ShopsOfficeSearchActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.history_search_layout).getVisibility());

        EditText field = activity.findViewById(R.id.searchHouse);
        field.setText("软件园");
        // onEditorAction with the search action stands for the keyboard's search key; the content
        // frame shows at once, before results arrive.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_data).getVisibility());
        Backend.await(() -> {
            // The list is looked up inside the condition because the result fragment may not have
            // its view yet; null counts as not ready.
            RecyclerView list = activity.findViewById(R.id.fl_content).findViewById(R.id.recyclerView);
            return list != null && rows(list) == 1;
        });
        RecyclerView offices = activity.findViewById(R.id.fl_content).findViewById(R.id.recyclerView);
        assertEquals("软件园整层办公", rowText(offices, 0, R.id.tv_name));
        // With a single search stored, the first of the recent entries is the word just searched.
        assertEquals("软件园", ManagerFactory.getInstance().getSearchShopsOfficeHistoryManager().queryLast(15).get(0).getSearchResult());

        // emptying the field brings the history back, with the word as a tag
        field.setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history_data).getVisibility());
        FlowLayout history = activity.findViewById(R.id.flowHistoryLayout);
        assertEquals(1, history.getChildCount());
        assertEquals("软件园", ((TextView) history.getChildAt(0)).getText().toString());

        // Clearing the history hides the whole history section again.
        activity.findViewById(R.id.clear_history_search).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.history_search_layout).getVisibility());
    }
}

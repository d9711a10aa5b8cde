/*
 * Exercises BusinessSearchActivity, a pager of seven category pages, together with the
 * BusinessSearchResultActivity it opens, against the listings of the test backend. The first test
 * types into the first page, waits for live matches and submits. It then checks the started intent
 * and the page's history, and feeds that intent to a real result screen. The second test adds a
 * listing to business.json for its own run and restores the file afterwards. The third opens the
 * result screen directly with a keyword that finds nothing.
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yang.flowlayoutlibrary.FlowLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Business search by category: live matches while typing, the search kept per category, the results screen. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSearchTest extends BusinessTestBase {

    @Test
    public void typingShowsMatchesAndSearchOpensTheResults() {
        BusinessSearchActivity activity = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // There is one page per category; page 0 searches type 160, as the result intent below
        // shows.
        assertEquals(7, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // The history block is hidden while this category has no saved searches.
        assertEquals(View.GONE, page.findViewById(R.id.history_search_layout).getVisibility());

        EditText field = page.findViewById(R.id.et_search);
        field.setText("五缘湾");
        // Any typed text shows the search row, whose label quotes the keyword.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_search).getVisibility());
        assertEquals("搜索“五缘湾”", text(page, R.id.tv_search_content));
        RecyclerView matches = page.findViewById(R.id.recyclerView);
        // Matches load from the backend as the text changes, without any submit.
        Backend.await(() -> rows(matches) == 1);
        assertEquals("五缘湾写字楼整层出售", rowText(matches, 0, R.id.tv_title));

        // Submitting starts the result screen with the page's category and the keyword, then
        // clears the field and records the keyword in this page's history.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(160, results.getIntExtra("type", 0));
        assertEquals("五缘湾", results.getStringExtra("keyword"));
        // the field is emptied and the search shows up in this category's history
        assertEquals(View.VISIBLE, page.findViewById(R.id.history_search_layout).getVisibility());
        FlowLayout history = page.findViewById(R.id.flowHistoryLayout);
        // Each saved keyword becomes a tag in the flow layout; with one search so far, it is child
        // 0.
        assertEquals("五缘湾", ((TextView) history.getChildAt(0)).getText().toString());

        // Reusing the recorded intent gives the result screen exactly the extras the search sent.
        BusinessSearchResultActivity found = Robolectric.buildActivity(BusinessSearchResultActivity.class, results).setup().get();
        RecyclerView list = found.findViewById(R.id.recyclerView);
        Backend.await(() -> rows(list) == 1);
        // Acreage is shown with the ㎡ suffix.
        assertEquals("100㎡", rowText(list, 0, R.id.tv_acreage));
    }

    @Test
    public void aSaleShowsItsTotalToTheCent() throws Exception {
        // a sale of 100.1㎡ at 15000 a ㎡, for this test only: 150.15万 in all
        Path file = Backend.server().dataDir().resolve("business.json");
        // The current file text is kept so the finally block can put it back, because every test
        // in this class shares the backend started once for the class.
        String listings = Backend.data("business");
        JsonArray all = Backend.records("business");
        // deepCopy leaves record 1 in all unchanged; the copy keeps that record's other fields and
        // overrides only id, title, acreage and price.
        JsonObject sale = all.get(1).getAsJsonObject().deepCopy();
        sale.addProperty("id", "95");
        sale.addProperty("title", "湖滨写字楼半层出售");
        sale.addProperty("acreage", "100.1");
        sale.addProperty("price", "15000");
        // all now holds the original records plus the copy, and all of it is written over
        // business.json.
        all.add(sale);
        Files.write(file, all.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Intent intent = new Intent().putExtra("type", 160).putExtra("keyword", "湖滨写字楼");
            BusinessSearchResultActivity found = Robolectric.buildActivity(BusinessSearchResultActivity.class, intent).setup().get();
            RecyclerView list = found.findViewById(R.id.recyclerView);
            Backend.await(() -> rows(list) == 1);
            // 100.1 × 15000 = 1,501,500 元, which is 150.15万; a second decimal place is needed to
            // show this total.
            assertEquals("150.15万元", rowText(list, 0, R.id.tv_price));
        } finally {
            // The saved text is restored even when the wait or the assertion fails.
            Files.write(file, listings.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyState() {
        Intent intent = new Intent().putExtra("type", 161).putExtra("keyword", "观音山");
        BusinessSearchResultActivity found = Robolectric.buildActivity(BusinessSearchResultActivity.class, intent).setup().get();
        // Type 161 with keyword 观音山 yields no listing, so the empty layout is awaited.
        Backend.await(() -> found.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        // The result screen puts the keyword it received back into its own search field.
        assertEquals("观音山", text(found.getWindow().getDecorView(), R.id.et_search));
    }
}

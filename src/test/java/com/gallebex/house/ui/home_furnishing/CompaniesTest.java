/*
 * Checks the decoration-company list and detail screens. The list loads two companies, and a
 * keyword search narrows it to one or, with no match, shows the empty-data layout. A row tap
 * starts the detail screen with the company id. The detail screen shows the name, rating and full
 * company name, and its call row either starts a dial intent or is hidden when the company has no
 * phone.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Decoration companies: the list, a keyword search, and a company's details with its call row. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest extends FurnishingTestBase {

    @Test
    public void listSearchesByKeywordAndOpensACompany() {
        RenovationListActivity a = Screens.open(RenovationListActivity.class, null);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        EditText search = a.findViewById(R.id.et_search);
        search.setText("美居");
        // The search runs on the IME search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 1);

        Screens.clickRow(a, R.id.recyclerView, 0);
        Intent next = Screens.nextStarted(a);
        assertEquals(RenovationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The single match is company 2, the same one whose detail hides the call row in the last
        // test.
        assertEquals("2", next.getStringExtra("itemId"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyNote() {
        RenovationListActivity a = Screens.open(RenovationListActivity.class, null);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        EditText search = a.findViewById(R.id.et_search);
        search.setText("没有这家");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the empty layout rather than only an empty list, so the
        // wait checks that layout's visibility.
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void companyDetailShowsRatingAndDials() {
        RenovationDetailActivity a = Screens.open(RenovationDetailActivity.class, Screens.extra("itemId", "1"));
        Backend.await(() -> "安居装饰".equals(Screens.text(a, R.id.tv_title_name)));
        // The rating is shown with one decimal, so 4 appears as 4.0.
        assertEquals("4.0", Screens.text(a, R.id.tv_star));
        assertEquals("厦门安居装饰工程有限公司", Screens.text(a, R.id.tv_company));
        a.findViewById(R.id.ll_call_phone).performClick();
        assertEquals("tel:0592-5550101", Screens.nextStarted(a).getDataString());
    }

    @Test
    public void companyWithoutPhoneHidesTheCallRow() {
        RenovationDetailActivity a = Screens.open(RenovationDetailActivity.class, Screens.extra("itemId", "2"));
        Backend.await(() -> "美居装饰".equals(Screens.text(a, R.id.tv_title_name)));
        // GONE rather than INVISIBLE, so the row is removed from the layout entirely.
        assertEquals(View.GONE, a.findViewById(R.id.ll_call_phone).getVisibility());
    }
}

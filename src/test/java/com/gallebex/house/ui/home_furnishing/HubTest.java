/*
 * Checks the furnishing hub screen, which holds two embedded lists and a booking form. Hot cases
 * and material stores load into lists found inside their own containers. Rows and links start the
 * case detail, store detail, more-cases and search screens. The booking form checks name, phone
 * and community in that order, with a toast for the first empty one. A complete form is posted,
 * confirmed by a toast and then cleared.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The furnishing hub: hot cases, the material stores and the links out, and booking a measuring
 * visit from its form.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends FurnishingTestBase {

    @Test
    public void hubShowsHotCasesAndStoresAndLinksOut() {
        HomeFurnishingActivity a = Screens.open(HomeFurnishingActivity.class, null);
        View hot = a.findViewById(R.id.fl_home_furnishing);
        View stores = a.findViewById(R.id.fl_build_material);
        // Both lists share one id, so each count is read inside its own container view.
        Backend.await(() -> Screens.count(hot, R.id.recyclerView) == 3);
        Backend.await(() -> Screens.count(stores, R.id.recyclerView) == 2);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.tv_more).getVisibility());

        Screens.clickRow(hot, R.id.recyclerView, 0);
        // Each nextStarted call consumes one intent, so every click is checked before the next
        // click.
        assertEquals("1", Screens.nextStarted(a).getStringExtra("itemId"));
        Screens.clickRow(stores, R.id.recyclerView, 1);
        assertEquals(MaterialDetailsActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.tv_look_case).performClick();
        assertEquals(MoreFurnishingCaseActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.rll_search).performClick();
        assertEquals(FurnishingSearchActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void bookingAVisitChecksEachFieldThenPosts() throws Exception {
        HomeFurnishingActivity a = Screens.open(HomeFurnishingActivity.class, null);
        // The form may be laid out after setup returns, so the test waits for the submit button
        // first.
        Backend.await(() -> a.findViewById(R.id.tv_submit) != null);
        EditText name = a.findViewById(R.id.et_name);
        EditText phone = a.findViewById(R.id.et_phone_number);
        EditText community = a.findViewById(R.id.et_community);

        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入称呼", Toasts.last());
        name.setText("张先生");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入联系方式", Toasts.last());
        phone.setText("13900000001");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入小区名称", Toasts.last());

        community.setText("海景花园");
        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> "预约成功".equals(Toasts.last()));
        // An emptied name field shows that the form was reset after the success.
        assertEquals("", name.getText().toString());
        String stored = Backend.data("signups");
        // The stored signups text is passed as the assertion message, so a failure prints it.
        assertTrue(stored, stored.contains("海景花园") && stored.contains("13900000001"));
    }
}

/*
 * Starts the listing and detail screens directly from intents, waits on the test backend with
 * Backend.await, and reads views through the BusinessTesting helpers.
 * officesFilterByRentOrSaleAndKeyword opens category 160 and narrows the list by handing a filter
 * result straight to the activity. It then opens a row's detail and searches for a keyword that
 * has no match. The helper detail builds the detail screen for an id and item type and returns
 * once its title has loaded; the two detail tests use it for listing 91 with type 1 and listing 92
 * with type 2.
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.ui.business.BusinessTesting.clickRow;
import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.community.CommunityFeedbackActivity;
import com.gallebex.house.ui.dialog.filter.FilterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Business listings of a category with their filters, and a listing's detail. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListingTest extends BusinessTestBase {

    @Test
    public void officesFilterByRentOrSaleAndKeyword() {
        // Both the category type and the bar title come from the intent, and the title is shown
        // exactly as given.
        Intent intent = new Intent().putExtra("type", 160).putExtra("title", "写字楼");
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("写字楼", text(root, R.id.bar_title));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Two listings are expected before any filter is applied.
        Backend.await(() -> rows(list) == 2);

        // the filter panel's answer for "for sale"
        FilterResult sale = new FilterResult();
        sale.setType(33);
        sale.setValue("2");
        sale.setName("出售");
        // Calling onSuccess skips the filter panel UI; the activity reloads the list and shows the
        // chosen name in houseTV, just as it would for the panel's answer.
        activity.onSuccess(sale);
        Backend.await(() -> rows(list) == 1);
        // the title starts with the (empty) top tag
        assertEquals("五缘湾写字楼整层出售", rowText(list, 0, R.id.tv_title).trim());
        assertEquals("出售", text(root, R.id.houseTV));

        clickRow(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeBuildingDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the listing id and item type as strings; type 2 here matches
        // the for-sale value set in the filter above.
        assertEquals("92", detail.getStringExtra("itemId"));
        assertEquals("2", detail.getStringExtra("itemType"));

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("观音山");
        // onEditorAction with IME_ACTION_SEARCH runs the search the same way the keyboard's search
        // key would; no office listing matches, so the empty-state layout is awaited.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> activity.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }

    private static OfficeBuildingDetailsActivity detail(String id, String type) {
        Intent intent = new Intent().putExtra("itemId", id).putExtra("itemType", type);
        OfficeBuildingDetailsActivity activity = Robolectric.buildActivity(OfficeBuildingDetailsActivity.class, intent).setup().get();
        // The detail loads asynchronously and its title stays empty until the data arrives, so the
        // activity is returned only after the title has text.
        Backend.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_title).length() > 0);
        return activity;
    }

    @Test
    public void rentDetailShowsRentAndDepositAndCalls() {
        OfficeBuildingDetailsActivity activity = detail("91", "1");
        View root = activity.getWindow().getDecorView();
        // For a rent listing the first tag reads rent and the price carries the per-area monthly
        // unit. The unit-price slot holds the payment terms rather than a price.
        assertEquals("租金", text(root, R.id.tv_tag_1));
        assertEquals("80元/㎡/月", text(root, R.id.tv_price));
        assertEquals("押1付3", text(root, R.id.tv_unit_price));
        assertEquals("思明区", text(root, R.id.tv_region));

        activity.findViewById(R.id.tv_call_phone).performClick();
        // The call button starts an intent with a tel: URI built from the listing's contact
        // number.
        assertEquals("tel:13800000005", shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.tv_feedback).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFeedbackActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the rent-building report type as typesId.
        assertEquals(Constants.ReportType.TYPE_RENT_BUILD, report.getStringExtra("typesId"));
    }

    @Test
    public void saleDetailShowsTheTotalFromUnitPriceAndArea() {
        OfficeBuildingDetailsActivity activity = detail("92", "2");
        View root = activity.getWindow().getDecorView();
        assertEquals("售价", text(root, R.id.tv_tag_1));
        // For a sale the total is derived: 30000 元/㎡ over the listing's 100㎡ gives 3,000,000 元,
        // which is shown as 300.0 in units of 万.
        assertEquals("300.0万", text(root, R.id.tv_price));
        assertEquals("30000元/㎡", text(root, R.id.tv_unit_price));
    }
}

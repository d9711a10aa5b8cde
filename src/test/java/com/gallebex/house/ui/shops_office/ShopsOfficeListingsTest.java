/*
 * Checks the shops and offices hub and the office and shop list screens against seeded listings.
 * Each list test waits for the rows, then reads row fields or clicks a row and inspects the
 * started intent. The filter tests skip the filter panel and call the screen's onSuccess with a
 * hand-built FilterResult, then wait for the list to change.
 */
package com.gallebex.house.ui.shops_office;

import static com.gallebex.house.ui.business.BusinessTesting.clickRow;
import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.business.BusinessTestBase;
import com.gallebex.house.ui.dialog.filter.FilterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shops and offices hub, the office and shop listings with their filters. */
@RunWith(RobolectricTestRunner.class)
public class ShopsOfficeListingsTest extends BusinessTestBase {

    @Test
    public void hubShowsOfficesForRentAndOpensOne() {
        ShopsOfficeActivity hub = Robolectric.buildActivity(ShopsOfficeActivity.class).setup().get();
        ViewPager pager = hub.findViewById(R.id.view_pager);
        // The hub pager holds four tabs, with office rentals first.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("租写字楼", pager.getAdapter().getPageTitle(0));

        // findViewById on the pager returns the first recyclerView in its hierarchy, which the
        // test reads as the office rent tab's list.
        RecyclerView offices = pager.findViewById(R.id.recyclerView);
        Backend.await(() -> rows(offices) == 2);
        assertEquals("软件园整层办公", rowText(offices, 0, R.id.tv_name));
        assertEquals("思明区软件园二期", rowText(offices, 0, R.id.tv_address));
        // The row shows the rent per area as a bare number, with its unit in a separate title
        // view.
        assertEquals("50", rowText(offices, 0, R.id.tv_price));
        assertEquals("元/平米/月", rowText(offices, 0, R.id.tv_price_title));

        clickRow(offices, 1);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(OfficeRentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the second seeded office, so its detail intent carries that listing's id.
        assertEquals("52", detail.getStringExtra("itemId"));

        hub.findViewById(R.id.ll_buy_shops).performClick();
        Intent shops = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShopsActivity.class.getName(), shops.getComponent().getClassName());
        // The buy-shops entry opens the shops list with the sale type as an int extra; 0 is only
        // the fallback if the extra is absent.
        assertEquals(Constants.RentSaleType.TYPE_BUY, shops.getIntExtra("itemType", 0));
    }

    @Test
    public void officeRegionFilterNarrowsTheList() {
        Intent intent = new Intent().putExtra("itemType", Constants.RentSaleType.TYPE_RENT);
        OfficeActivity activity = Robolectric.buildActivity(OfficeActivity.class, intent).setup().get();
        // The rent type labels the price column as rent, while the sale screen below labels it as
        // unit price.
        assertEquals("租金", text(activity.getWindow().getDecorView(), R.id.priceTV));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> rows(list) == 2);

        // what the filter panel hands back when a district is picked
        FilterResult region = new FilterResult();
        // Type 8 with a district name and value is how onSuccess receives a district pick, and the
        // name also replaces the region tab's label.
        region.setType(8);
        region.setName("湖里区");
        region.setTypeValue("350206");
        activity.onSuccess(region);
        // Only one of the two seeded rent offices lies in the picked district.
        Backend.await(() -> rows(list) == 1);
        assertEquals("湖里小面积办公室", rowText(list, 0, R.id.tv_name));
        assertEquals("湖里区", text(activity.getWindow().getDecorView(), R.id.regionTV));
    }

    @Test
    public void shopsForSaleShowTotalsOrNegotiable() {
        Intent intent = new Intent().putExtra("itemType", Constants.RentSaleType.TYPE_BUY);
        ShopsActivity activity = Robolectric.buildActivity(ShopsActivity.class, intent).setup().get();
        assertEquals("单价", text(activity.getWindow().getDecorView(), R.id.priceTV));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> rows(list) == 2);
        // For shops on sale, the row shows the total with its unit set apart and the area with its
        // unit appended.
        assertEquals("45000", rowText(list, 0, R.id.tv_price));
        assertEquals("万", rowText(list, 0, R.id.tv_price_title));
        assertEquals("90㎡", rowText(list, 0, R.id.tv_area));

        clickRow(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopsBuyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("81", detail.getStringExtra("itemId"));
    }

    @Test
    public void anEmptyFilterResultShowsTheEmptyState() {
        OfficeActivity activity = Robolectric.buildActivity(OfficeActivity.class,
                new Intent().putExtra("itemType", Constants.RentSaleType.TYPE_BUY)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> rows(list) == 2);
        FilterResult region = new FilterResult();
        region.setType(8);
        region.setName("海沧区");
        region.setTypeValue("350205");
        activity.onSuccess(region);
        // A filter that matches nothing swaps the list for the empty-state layout instead of
        // showing an empty list.
        Backend.await(() -> activity.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}

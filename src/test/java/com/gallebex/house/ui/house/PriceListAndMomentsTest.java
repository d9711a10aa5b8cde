/*
 * Opens the price list and moments screens for building 1, which has data, and for building 2,
 * which has none. All results are waited for with Backend.await because the backend data arrives
 * asynchronously. Building 1 gives two price pages and two moments. Building 2 must still clear
 * the loading cover on the price list and show the empty-data layout on the moments screen.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.HousePriceActivity;
import com.gallebex.house.ui.house.activity.RealEstateMomentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two screens the listing detail opens: the price list (one page per building, loading cover
 * until the table is built) and the building's moments (opening, permits, delivery).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListAndMomentsTest extends NewHouseTestBase {

    @Test
    public void priceListHasAPagePerBuilding() {
        Bundle b = new Bundle();
        b.putString("itemId", "1");
        b.putString("itemName", "海景花园");
        b.putString("itemCover", "");
        HousePriceActivity a = NhScreens.open(HousePriceActivity.class, b);
        assertEquals("海景花园", NhScreens.text(a, R.id.tv_title));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The null check guards the window before the adapter is set, and two pages means one per
        // building in the data for listing 1.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("1号楼", pager.getAdapter().getPageTitle(0).toString());
        Backend.await(() -> a.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
    }

    @Test
    public void buildingWithoutPriceListDropsTheLoadingCover() {
        Bundle b = new Bundle();
        b.putString("itemId", "2");
        b.putString("itemName", "湖畔雅居");
        b.putString("itemCover", "");
        HousePriceActivity a = NhScreens.open(HousePriceActivity.class, b);
        // Without this, a listing with no price table could leave the loading cover up for good.
        // The wait fails if the cover never goes GONE.
        Backend.await(() -> a.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
    }

    @Test
    public void momentsListShowsTheMomentsOnly() {
        Bundle b = new Bundle();
        b.putString("itemId", "1");
        RealEstateMomentActivity a = NhScreens.open(RealEstateMomentActivity.class, b);
        // Two rows means only moment entries are shown. The empty-data layout must then stay
        // hidden, which is checked next.
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
        assertEquals(View.GONE, a.findViewById(R.id.not_pub_data_layout).getVisibility());
    }

    @Test
    public void buildingWithoutMomentsShowsTheEmptyNote() {
        Bundle b = new Bundle();
        b.putString("itemId", "2");
        RealEstateMomentActivity a = NhScreens.open(RealEstateMomentActivity.class, b);
        // Building 2 has no moments, so the empty-data layout, not an empty list, is what becomes
        // visible.
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }
}

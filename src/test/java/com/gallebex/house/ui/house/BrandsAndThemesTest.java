package com.gallebex.house.ui.house;

import android.os.Bundle;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.BrandPavilionActivity;
import com.gallebex.house.ui.house.activity.BrandPavilionDetailActivity;
import com.gallebex.house.ui.house.activity.HouseTypeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Brand pavilion (brands, then a brand's buildings) and the themed list of a tag. Both read the
 * listings host's building list (loupans), which gives louPanType as a list.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandsAndThemesTest extends NewHouseTestBase {

    @Test
    public void brandsAndABrandsBuildings() {
        BrandPavilionActivity a = NhScreens.open(BrandPavilionActivity.class, null);
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
        Bundle b = new Bundle();
        b.putInt("louPanBrandId", 1);
        BrandPavilionDetailActivity d = NhScreens.open(BrandPavilionDetailActivity.class, b);
        Backend.await(() -> NhScreens.count(d, R.id.recyclerView) == 2);
    }

    @Test
    public void themedListShowsTheTaggedListings() {
        Bundle b = new Bundle();
        b.putString("tags", "1");
        HouseTypeListActivity a = NhScreens.open(HouseTypeListActivity.class, b);
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
    }
}
